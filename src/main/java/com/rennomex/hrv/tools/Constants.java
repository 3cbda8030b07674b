/*
 * Collects app-wide time limits, intervals and two endpoint strings as static final constants.
 */
package com.rennomex.hrv.tools;

public class Constants {

    public static final int HRS_IN_DAY = 24;
    /**
     * 60 * 24 = 1440, the same value as MAX_MEASUREMENT_MINUTES.
     */
    public static final int MINUTES_IN_DAY = 60 * HRS_IN_DAY;
    public static final int HOURS_PER_SCREEN = 8;
    public static final int MAX_MEASUREMENT_MINUTES = 1440; // in minutes
    public static final int MIN_MEASUREMENT_MINUTES = 5;
    public static final int MIN_EXERCISE_MINUTES = 5; // minimum time span for an activity

    public static final String URL_ACCOUNT_LOGIN = "https://accounts.example/users/login/portal.json";
    public static final String BASE_URL = "https://portal.example/";

    /**
     * 120*60 = 7200.
     */
    public static final int HRM_UPLOAD_LIMIT = 120*60;

    public static final int UPLOAD_INTERVAL_MINUTES = 5; // periodic uploads every 5 minutes

    public static final int UPDATE_ANALYSIS_MINUTES = 5;
    public static final int UPDATE_HEARTFIRE_MINUTES = 5;

    public static final int SECONDS_IN_MIN = 60;

    /**
     * 5*60*1000 = 300000 ms, computed in int and then widened to long.
     */
    public static final long PULSE_STEP_SIZE = 5*60*1000; // 5 minutes in millisec

}
