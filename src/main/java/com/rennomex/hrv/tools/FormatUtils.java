/*
 * Provides date formatting helpers with fixed patterns for database queries, on-screen display and
 * JSON. Some helpers build a new formatter per call, and others return shared static
 * SimpleDateFormat instances. The shared instances are handed out as they are, so any setting a
 * caller changes on one affects every later user.
 */
package com.rennomex.hrv.tools;

import android.content.Context;

import com.rennomex.hrv.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class FormatUtils {

    //region Date Helper

    private final static String dateFormatStringYMD = "yyyy-MM-dd";

    /**
     * Built once at class load with the default locale of that moment. getDateForDBQuery instead
     * asks getLocale() on each call.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatStringYMD, Locale.getDefault());



    private final static String dateFormatStringDMY = "dd.MM.yyyy";

    // standard date format for json
    private final static String dateFormatStringYMDhms = "yyyy-MM-dd'T'HH:mm:ssZ";
    /**
     * The Z in the pattern formats and parses numeric offsets such as +0100.
     */
    private static SimpleDateFormat dateFormatForJson = new SimpleDateFormat(dateFormatStringYMDhms, Locale.GERMAN);

    public static Locale getLocale() {
        return Locale.getDefault();
    }

    /**
     * Returns null for a null date, otherwise the date as yyyy-MM-dd text.
     */
    public static String getDateForDBQuery(Date date) {
        String dateString = null;
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStringYMD, getLocale());
            dateString = formatter.format(date);
        }

        return dateString;
    }


    /**
     * A null date yields the localized R.string.unknown_date text from context instead of
     * throwing, while any other date is shown as dd.MM.yyyy.
     */
    public static CharSequence getDateAsString(Date date, Context context) {
        CharSequence result;
        if (date != null) {
            SimpleDateFormat formatter = new SimpleDateFormat(dateFormatStringDMY, getLocale());
            String dateString = formatter.format(date);
            result = dateString;
        } else {
            result = context.getText(R.string.unknown_date);
        }

        return result;
    }

    public static SimpleDateFormat getStandardDateFormatForSaving() {
        return dateFormat;
    }

    public static SimpleDateFormat getDateFormatForJson() {
        return dateFormatForJson;
    }

    //endregion

}
