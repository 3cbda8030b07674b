/*
 * Keeps account, profile, recorder mode and paired-sensor settings in one SharedPreferences under
 * fixed keys, as a process-wide singleton created by the first getInstance call. Writes use
 * apply(), so they update the in-memory values at once and reach disk in the background. The
 * recorder flag is also mirrored in a BehaviorRelay, seeded when the instance is built and updated
 * by setUseDeviceRecorder. Most string getters fall back to an empty string, while the date and
 * gender getters return null when nothing usable is stored.
 */
package com.rennomex.hrv.preferences;

import android.content.SharedPreferences;

import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.tools.FormatUtils;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.Date;
import java.util.Objects;

import timber.log.Timber;

public class LocalPreferenceRepository implements PreferenceRepository {
    private static final String PREFERENCE_ACCOUNT_PLAN_VALID_UNTIL = "accountPlanValidUntil";
    private static final String PREFERENCE_AUTHENTICATED = "authenticated";
    private static final String PREFERENCE_ACCOUNT_PLAN = "accountPlan";
    private static final String PREFERENCE_USER_NAME = "login";
    private static final String PREFERENCE_PASSWORD = "password";
    private static final String PREFERENCE_AUTHORIZATION_EXPIRATION = "expiration";
    private static final String PREFERENCE_BIRTHDAY = "birthday";
    private static final String PREFERENCE_DEVICE = "device";
    private static final String PREFERENCE_GENDER = "gender";
    private static final String PREFERENCE_AVERAGE_PULSE = "averagePulse";
    private static final String PREFERENCE_UPLOAD = "upload";
    private static final String PREFERENCE_PRODUCT = "product";
    private static final String NOTIFICATION_HINT_APPEARANCE_COUNT = "notificationHintAppearanceCount";
    private static final String PREFERENCE_IS_RECORDER = "isRecorder";
    private static final String PREF_SENSOR_DEVICE_LOG = "prefUseSensorDeviceLog";
    private static final String PREF_SENSOR_IDENTIFIER = "prefBleSensorIdentifier";
    private static final String PREF_SENSOR_MANUFACTURER = "prefBleSensorManufacturer";
    private static final String PREF_SENSOR_NAME = "prefBleSensorName";
    private static final String PREF_SENSOR_VERSION = "prefBleSensorVersion";
    private static final String PREF_SENSOR_SERIAL = "prefBleSensorSerial";

    /**
     * volatile is needed for the double-checked locking in getInstance, so that no thread sees a
     * partly constructed instance.
     */
    private static volatile LocalPreferenceRepository sInstance = null;

    private final SharedPreferences prefs;
    /**
     * Replays its latest value to each new subscriber and never terminates.
     */
    private final BehaviorRelay<Boolean> useDeviceRecorder = BehaviorRelay.create();

    private LocalPreferenceRepository(final SharedPreferences sharedPreferences) {
        this.prefs = sharedPreferences;
        // Seeds the relay so the first subscribers get the stored flag rather than waiting for a
        // change.
        useDeviceRecorder.accept(getUseDeviceRecorder());
    }

    /**
     * Only the SharedPreferences passed on the first call is used; arguments to later calls are
     * ignored.
     */
    public static LocalPreferenceRepository getInstance(final SharedPreferences sharedPreferences) {
        if (sInstance == null) {
            synchronized (LocalPreferenceRepository.class) {
                if (sInstance == null) {
                    sInstance = new LocalPreferenceRepository(sharedPreferences);
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getUserName() {
        return prefs.getString(PREFERENCE_USER_NAME, "");
    }

    @Override
    public void setUserName(final String username) {
        prefs.edit().putString(PREFERENCE_USER_NAME, username).apply();
    }

    @Override
    public String getPassword() {
        return prefs.getString(PREFERENCE_PASSWORD, "");
    }

    @Override
    public void setPassword(String password) {
        prefs.edit().putString(PREFERENCE_PASSWORD, password).apply();
    }

    @Override
    public void setAccountPlan(AccountPlan accountPlan) {
        prefs.edit().putInt(PREFERENCE_ACCOUNT_PLAN, accountPlan.getValue()).apply();
    }

    @Override
    public void setAccountPlanValidUntil(Date validUntil) {
        // A null date is ignored, so any date stored earlier stays in place.
        if (validUntil == null) { return; }
        prefs.edit().putString(PREFERENCE_ACCOUNT_PLAN_VALID_UNTIL, FormatUtils.getStandardDateFormatForSaving().format(validUntil)).apply();
    }

    @Override
    public Date getAccountPlanValidUntil() {
        try {
            String validUntilRaw = prefs.getString(PREFERENCE_ACCOUNT_PLAN_VALID_UNTIL, "");
            // A stored string that fails to parse is logged and null is returned.
            return FormatUtils.getStandardDateFormatForSaving().parse(Objects.requireNonNull(validUntilRaw));
        } catch (ParseException pe) {
            Timber.e("Was not able to parse valid_until string from preferences.");
        }
        return null;
    }

    @Override
    public AccountPlan getAccountPlan() {
        // With nothing stored, the plan falls back to FREE's int value; the stored int must be one
        // that AccountPlan.forInt maps back.
        int accountPlanInt = prefs.getInt(PREFERENCE_ACCOUNT_PLAN, AccountPlan.FREE.getValue());
        return AccountPlan.forInt(accountPlanInt);
    }

    @Override
    public boolean getUseDeviceRecorder() {
        return prefs.getBoolean(PREFERENCE_IS_RECORDER, false);
    }

    @Override
    public void setUseDeviceRecorder(boolean useDeviceRecorder) {
        prefs.edit().putBoolean(PREFERENCE_IS_RECORDER, useDeviceRecorder).apply();
        // Persists before emitting, so a subscriber that calls getUseDeviceRecorder while handling
        // the emission already reads the new value.
        this.useDeviceRecorder.accept(useDeviceRecorder);
    }

    @Override
    public Observable<Boolean> observeUseDeviceRecorder() {
        // Emits only changes made through setUseDeviceRecorder; edits made to the same key by
        // other code are not seen.
        return this.useDeviceRecorder;
    }

    @Override
    public Date getUserBirthday() {
        long birthdayInLongFormat = prefs.getLong(PREFERENCE_BIRTHDAY, 0);
        // Zero marks an unset birthday, so a stored time at or before the 1970 epoch also reads
        // back as null.
        if (birthdayInLongFormat > 0) {
            return new Date(birthdayInLongFormat);
        }
        return null;
    }

    @Override
    public void setUserBirthday(Date birthday) {
        // The birthday must not be null, because getTime is called on it.
        prefs.edit().putLong(PREFERENCE_BIRTHDAY, birthday.getTime()).apply();
    }

    @Override
    public Gender getUserGender() {
        try {
            String genderName = prefs.getString(PREFERENCE_GENDER, null);
            if(genderName != null) {
                // An unknown name makes valueOf throw IllegalArgumentException, which is
                // swallowed, so the method returns null.
                return Gender.valueOf(genderName);
            }
        }
        catch (IllegalArgumentException ignored) { }
        return null;
    }

    @Override
    public void setUserGender(Gender gender) {
        // Stored by toString, so reading it back works only while that string equals the
        // constant's name that valueOf expects.
        prefs.edit().putString(PREFERENCE_GENDER, gender.toString()).apply();
    }

    @Override
    public String getDevice() {
        return prefs.getString(PREFERENCE_DEVICE, "");
    }

    @Override
    public void setDevice(String device) {
        prefs.edit().putString(PREFERENCE_DEVICE, device).apply();
    }


    @Override
    public boolean isDevicePaired() {
        // Pairing depends only on the identifier key being present, so a stored empty identifier
        // still counts as paired until clearPairedDeviceIdentifier removes the key.
        return prefs.contains(PREF_SENSOR_IDENTIFIER);
    }

    @Override
    public void setPairedDeviceIdentifier(String identifier) {
        prefs.edit().putString(PREF_SENSOR_IDENTIFIER, identifier).apply();
    }

    @Override
    public void clearPairedDeviceIdentifier() {
        prefs.edit().remove(PREF_SENSOR_IDENTIFIER).apply();
    }

    @Override
    public String getPairedDeviceIdentifier() {
        // Returns an empty string when no identifier is stored.
        return Objects.requireNonNull(prefs.getString(PREF_SENSOR_IDENTIFIER, ""));
    }

    @Override
    public boolean isPairedDeviceUseLog() {
        return prefs.getBoolean(PREF_SENSOR_DEVICE_LOG, false);
    }

    @Override
    public void setPairedDeviceUseLog(boolean usePairedDeviceLog) {
        prefs.edit().putBoolean(PREF_SENSOR_DEVICE_LOG, usePairedDeviceLog).apply();
    }

    @Override
    public void clearPairedDeviceUseLog() {
        prefs.edit().remove(PREF_SENSOR_DEVICE_LOG).apply();
    }

    @Override
    public void setPairedAuthealthManufacturer(String manufacturerName) {
        prefs.edit().putString(PREF_SENSOR_MANUFACTURER, manufacturerName).apply();
    }

    @Override
    public void clearPairedAuthealthManufacturer() {
        prefs.edit().remove(PREF_SENSOR_MANUFACTURER).apply();
    }

    @Override
    public String getPairedAuthealthManufacturer() {
        return prefs.getString(PREF_SENSOR_MANUFACTURER, "");
    }

    @Override
    public void setPairedDeviceName(String deviceName) {
        prefs.edit().putString(PREF_SENSOR_NAME, deviceName).apply();
    }

    @Override
    public void clearPairedDeviceName() {
        prefs.edit().remove(PREF_SENSOR_NAME).apply();
    }

    @Override
    public String getPairedDeviceName() {
        return prefs.getString(PREF_SENSOR_NAME, "");
    }

    @Override
    public void setPairedAuthealthVersion(String version) {
        prefs.edit().putString(PREF_SENSOR_VERSION, version).apply();
    }

    @Override
    public void clearPairedAuthealthVersion() {
        prefs.edit().remove(PREF_SENSOR_VERSION).apply();
    }

    @Override
    public String getPairedAuthealthVersion() {
        return prefs.getString(PREF_SENSOR_VERSION, "");
    }

    @Override
    public void setPairedAuthealthSerial(String deviceSerial) {
        prefs.edit().putString(PREF_SENSOR_SERIAL, deviceSerial).apply();
    }

    @Override
    public void clearPairedAuthealthSerial() {
        prefs.edit().remove(PREF_SENSOR_SERIAL).apply();
    }

    @Override
    public String getPairedAuthealthSerial() {
        return prefs.getString(PREF_SENSOR_SERIAL, "");
    }

    @Override
    public void setAveragePulse(double averagePulse) {
        // Narrowed to float, so for example 72.123456789 reads back as about 72.12346.
        prefs.edit().putFloat(PREFERENCE_AVERAGE_PULSE, (float)averagePulse).apply();
    }

    @Override
    public void clearAveragePulse() {
        prefs.edit().remove(PREFERENCE_AVERAGE_PULSE).apply();
    }

    @Override
    public double getAveragePulse() {
        // Falls back to 72 when nothing is stored or after clearAveragePulse.
        return prefs.getFloat(PREFERENCE_AVERAGE_PULSE, 72.f);
    }

    @Override
    public int getNotificationHintAppearanceCount() {
        return prefs.getInt(NOTIFICATION_HINT_APPEARANCE_COUNT, 0);
    }

    @Override
    public void setNotificationHintAppearanceCount(int apperance) {
        prefs.edit().putInt(NOTIFICATION_HINT_APPEARANCE_COUNT, apperance).apply();
    }
}
