/*
 * Maps values that SQLite cannot hold directly to and from storable forms for Room: enums to their
 * int values, string and int arrays to comma-joined text, and Date to a long timestamp. Each write
 * converter has a read partner with fallbacks. An unknown plan int becomes FREE, any company,
 * situation or mood constant outside the listed cases becomes NONE, and an unparsable interval
 * item becomes 0. The two date converters shift the instant by the device's UTC offset in opposite
 * directions, so a value written by one is restored by the other.
 */
package com.rennomex.hrv.storage.db.local;

import androidx.room.TypeConverter;

import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Converters {

    private Converters() {

    }

    @TypeConverter
    public static AccountPlan intToAccountPlan(int accountPlanInt) {
        try {
            return AccountPlan.forInt(accountPlanInt);
        } catch (IllegalArgumentException e) {
            // A plan int that forInt rejects with IllegalArgumentException is read as FREE, so the
            // row still loads.
            return AccountPlan.FREE;
        }
    }

    @TypeConverter
    public static int accountPlanToInt(AccountPlan accountPlan) {
        return accountPlan.getValue();
    }

    @TypeConverter
    public static Company intToCompany(int companyInt) {
        Company company = Company.forInt(companyInt);
        // Only ALONE, PARTNER and GROUP pass through; any other constant forInt returns is read as
        // NONE.
        switch (company) {
            case ALONE:
                return Company.ALONE;
            case PARTNER:
                return Company.PARTNER;
            case GROUP:
                return Company.GROUP;
            default:
                return Company.NONE;
        }
    }

    @TypeConverter
    public static int companyToInt(Company company) {
        return company.getValue();
    }

    @TypeConverter
    public static Situation intToSituation(int situationInt) {
        Situation situation = Situation.forInt(situationInt);
        // Only PRIVATE and JOB pass through; every other constant is read as NONE.
        switch (situation) {
            case PRIVATE:
                return Situation.PRIVATE;
            case JOB:
                return Situation.JOB;
            default:
                return Situation.NONE;
        }
    }

    @TypeConverter
    public static int situationToInt(Situation situation) {
        return situation.getValue();
    }

    @TypeConverter
    public static Mood intToMood(int moodInt) {
        Mood mood = Mood.forInt(moodInt);
        // Only GOOD and BAD pass through; every other constant is read as NONE.
        switch (mood) {
            case GOOD:
                return Mood.GOOD;
            case BAD:
                return Mood.BAD;
            default:
                return Mood.NONE;
        }
    }

    @TypeConverter
    public static int moodToInt(Mood mood) {
        return mood.getValue();
    }

    @TypeConverter
    public static String fromStringArray(String[] array) {
        StringBuilder arrayStringBuilder = new StringBuilder();

        // A null array throws on the loop and is caught, so it is stored as an empty string. Each
        // element is followed by a comma, so {"a","b"} becomes "a,b,".
        try {
            for (String s : array)
                arrayStringBuilder.append(s).append(",");
        } catch (NullPointerException ignored) {
        }

        return arrayStringBuilder.toString();
    }

    @TypeConverter
    public static String[] toStringArray(String string) {
        // Empty text gives an empty array. split drops trailing empty items, so "a,b," written by
        // fromStringArray comes back as {"a","b"}.
        if (string.isEmpty())
            return new String[0];
        return string.split(",");
    }

    /**
     * Converts the String to int array, tries to avoid any exception by substituting any
     * unparseable string with the value 0
     *
     * @param rrIntervalString String to convert
     * @return Int array from the String
     */
    @TypeConverter
    public static int[] stringToRrIntervals(String rrIntervalString) {
        // Null or empty text yields an empty array, never null.
        if (rrIntervalString != null && !rrIntervalString.isEmpty()) {
            String[] text = rrIntervalString.split(",");
            int[] rrIntervals = new int[text.length];
            for (int i = 0; i < text.length; i++)
                try {
                    rrIntervals[i] = Integer.parseInt(text[i]);
                } catch (NumberFormatException e) {
                    // A bad item keeps its slot as 0 rather than failing the whole read, so
                    // "800,x,760" becomes {800, 0, 760}.
                    rrIntervals[i] = 0;
                }
            return rrIntervals;
        }

        return new int[]{};
    }

    @TypeConverter
    public static String fromRrIntervals(int[] rrIntervals) {
        if (rrIntervals != null && rrIntervals.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int rrInterval : rrIntervals) {
                stringBuilder.append(rrInterval).append(",");
            }
            // Removes the trailing comma, so {800, 760} is stored as "800,760", which
            // stringToRrIntervals splits back into the same two values.
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);

            return stringBuilder.toString();
        }

        return "";
    }

    /**
     * A new formatter per call, because both date converters change its time zone and a shared
     * SimpleDateFormat would carry that change between calls. The pattern stops at seconds, so
     * milliseconds are dropped.
     */
    private static SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    /**
     * Converts a stored timestamp to a date. The timestamp is formatted in UTC and the
     * result is parsed back in the device's default timezone.
     *
     * @param value Timestamp to convert
     * @return Date object
     */
    @TypeConverter
    public static Date fromTimestamp(Long value) {
        if (value != null) {
            try {
                final SimpleDateFormat sdf = createDateFormat();
                // The UTC wall-clock text is reread as local time. On a UTC+2 device, a stored
                // value of 12:00:00 UTC formats as "12:00:00" and parses back as 12:00 local,
                // which is 10:00 UTC.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                String stringDateUTC = sdf.format(new Date(value));

                sdf.setTimeZone(TimeZone.getDefault());
                return sdf.parse(stringDateUTC);
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Converts {@link Date} object to UTC timestamp
     *
     * @param datetime {@link Date} to convert
     * @return Long timestamp in UTC time
     */
    @TypeConverter
    public static Long toTimestamp(Date datetime) {
        if (datetime != null) {
            try {
                final SimpleDateFormat simpleDateFormat = createDateFormat();
                // format the date in the device's default timezone
                final String stringDateDeviceTZ = simpleDateFormat.format(datetime);
                // then set the timezone to UTC
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // and parse the string so the object will be initialized with UTC date
                final Date dateUTC = simpleDateFormat.parse(stringDateDeviceTZ);

                // This is the reverse of fromTimestamp. A Date at 10:00 UTC on a UTC+2 device
                // formats as "12:00:00" local and parses as 12:00 UTC, and those milliseconds are
                // returned. fromTimestamp then gives back 10:00 UTC.
                return dateUTC.getTime();
            } catch (ParseException e) {
                return null;
            }
        } else {
            return null;
        }
    }
}
