/*
 * Declares the settings store that the app reads and writes for login, account plan, profile,
 * recorder mode and paired-sensor details, mostly as get/set pairs, with clear methods for the
 * sensor fields and the average pulse. The recorder flag is also offered as an Observable.
 */
package com.rennomex.hrv.preferences;

import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;

import io.reactivex.Observable;

import java.util.Date;

public interface PreferenceRepository {
    String getUserName();

    void setUserName(String username);

    String getPassword();

    void setPassword(String password);

    void setAccountPlan(AccountPlan accountPlan);

    void setAccountPlanValidUntil(Date validUntil);

    /**
     * LocalPreferenceRepository returns null when the stored value cannot be parsed.
     */
    Date getAccountPlanValidUntil();

    AccountPlan getAccountPlan();

    boolean getUseDeviceRecorder();

    void setUseDeviceRecorder(boolean useDeviceRecorder);

    /**
     * In LocalPreferenceRepository each new subscriber first gets the current flag, then each
     * value passed to setUseDeviceRecorder.
     */
    Observable<Boolean> observeUseDeviceRecorder();

    Date getUserBirthday();

    void setUserBirthday(Date birthday);

    Gender getUserGender();

    void setUserGender(Gender gender);

    String getDevice();

    void setDevice(String device);

    /**
     * In LocalPreferenceRepository this is true whenever an identifier is stored, whatever the
     * other sensor fields hold.
     */
    boolean isDevicePaired();

    void setPairedDeviceIdentifier(String identifier);

    void clearPairedDeviceIdentifier();

    String getPairedDeviceIdentifier();

    boolean isPairedDeviceUseLog();

    void setPairedDeviceUseLog(boolean usePairedDeviceLog);

    void clearPairedDeviceUseLog();

    void setPairedAuthealthManufacturer(String manufacturerName);

    void clearPairedAuthealthManufacturer();

    String getPairedAuthealthManufacturer();

    void setPairedDeviceName(String deviceName);

    void clearPairedDeviceName();

    String getPairedDeviceName();

    void setPairedAuthealthVersion(String version);

    void clearPairedAuthealthVersion();

    String getPairedAuthealthVersion();

    void setPairedAuthealthSerial(String serial);

    void clearPairedAuthealthSerial();

    String getPairedAuthealthSerial();

    void setAveragePulse(double averagePulse);

    void clearAveragePulse();

    /**
     * LocalPreferenceRepository stores this value as a float and returns 72 when it is unset.
     */
    double getAveragePulse();

    int getNotificationHintAppearanceCount();

    void setNotificationHintAppearanceCount(int apperance);
}
