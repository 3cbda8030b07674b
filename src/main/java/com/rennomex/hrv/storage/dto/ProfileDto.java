/*
 * Holds a profile id, birthday and gender and passes them through Android Parcels. It can be built
 * from the three values directly, from a network Profile, or read back from a Parcel.
 * writeToParcel and the Parcel constructor must handle the same three values in the same order:
 * int, long, then String. Missing values are written as 0, 0 and an empty string, and each is
 * turned back into null on reading.
 */
package com.rennomex.hrv.storage.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.rennomex.hrv.services.network.data.profile.Profile;
import com.rennomex.hrv.services.network.data.profile.UserData;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.tools.FormatUtils;

import java.text.ParseException;
import java.util.Date;

public class ProfileDto implements Parcelable {
    public Integer id;

    public Date birthday;
    public Gender gender;

    public ProfileDto(Integer id, Date birthday, Gender gender) {
        this.id = id;
        this.birthday = birthday;
        this.gender = gender;
    }

    /**
     * Requires profile.getUserData() to be non-null, because its getters are called without a
     * check. A birthday that fails to parse with the shared yyyy-MM-dd format is left null. Any
     * sex value other than exactly "m" or "f" also leaves gender null.
     */
    public ProfileDto(Profile profile) {
        UserData userData = profile.getUserData();
        this.id = userData.getId();
        if (userData.getBirthday() != null) {
            try {
                this.birthday = FormatUtils.getStandardDateFormatForSaving().parse(userData.getBirthday());
            } catch (ParseException e) {
                //ignore just keep null
            }
        }
        if (userData.getSex() != null) {
            if (userData.getSex().equals("m")) {
                this.gender = Gender.MALE;
            } else if (userData.getSex().equals("f")) {
                this.gender = Gender.FEMALE;
            }
        }
    }

    // Parcelable
    public ProfileDto(Parcel in) {
        // An id of 0 or below reads back as null, so a null id written as 0 returns as null. For
        // example, id 7 reads back as 7 and id 0 reads back as null.
        int id = in.readInt();
        if (id > 0)
            this.id = id;

        // Here 0 stands for no birthday, so a birthday at exactly time 0 also reads back as null.
        long bd = in.readLong();
        if (bd != 0) {
            this.birthday = new Date(bd);
        }

        String genderName = in.readString();
        if (genderName != null && !genderName.isEmpty()) {
            try {
                // valueOf needs the exact constant name, so the text written by toString() must
                // match it. An unknown name is caught and gender stays null.
                gender = Gender.valueOf(genderName);
            } catch (IllegalArgumentException e) {
                //ignore illegal argument if default gender value changes
            }
        }
    }

    public int describeContents() { return 0; }

    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the read order in the Parcel constructor: int id, long
        // birthday millis, then String gender.
        out.writeInt((id != null) ? id : 0);
        out.writeLong((birthday != null) ? birthday.getTime() : 0);
        out.writeString((gender != null) ? gender.toString() : "");
    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays from a Parcel. createFromParcel
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<ProfileDto> CREATOR = new Parcelable
            .Creator<ProfileDto>() {
        public ProfileDto createFromParcel(Parcel in) {
            return new ProfileDto(in);
        }

        public ProfileDto[] newArray(int size) {
            return new ProfileDto[size];
        }
    };
}
