/*
 * Appends every Timber log call to a daily file in the app's external files "logs" folder,
 * whatever its priority, and first deletes any file in that folder last modified seven or more
 * days ago. Each call opens the file in append mode, writes, and closes it, so no stream is kept
 * between calls.
 */
package com.rennomex.hrv.log;

import android.content.Context;
import android.util.Log;

import com.rennomex.hrv.tools.FormatUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

public class FileLoggingTree extends Timber.DebugTree {
    private static final String TAG = "FileLoggingTree";

    private Context context;

    public FileLoggingTree(final Context context) {
        this.context = context;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        OutputStream out = null;
        try {
            File logsDirectory = new File(context.getExternalFilesDir(null), "logs");
            if (!logsDirectory.exists()) {
                logsDirectory.mkdirs();
            }

            long now = new Date().getTime();
            File[] files = logsDirectory.listFiles();
            if (files != null) {
                for (File file : files) {
                    long diff = now - file.lastModified();
                    // The int product is 604,800,000, which fits in an int before it is widened
                    // for the comparison with the long difference.
                    if (diff >= 7 * 24 * 60 * 60 * 1000) { // 7 Days in milliseconds
                        file.delete();
                    }
                }
            }

            // The yyyyMMdd stamp makes all calls on the same day share one file.
            String fileNameDate = new SimpleDateFormat("yyyyMMdd", FormatUtils.getLocale()).format(new Date());
            String timeDate = new SimpleDateFormat("HH:mm:ss:SSS", FormatUtils.getLocale()).format(new Date());

            fileNameDate = fileNameDate + ".log";

            File logFile = new File(logsDirectory, fileNameDate);

            // createNewFile returns false when the file already exists, so the exists check below
            // still lets writing go ahead for an existing day file.
            logFile.createNewFile();
            if (logFile.exists()) {
                // Append mode keeps the lines already written that day.
                out = new FileOutputStream(logFile, true);

                String logString = timeDate + "\t" + tag + "\t" + message + "\n";
                out.write(logString.getBytes());
                // Only the throwable's message is written, right after the line, with no stack
                // trace.
                if (t != null && t.getMessage() != null) {
                    out.write(t.getMessage().getBytes());
                }
                out.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error while logging int o file", e);
        } finally {
            // Still closes the stream when an exception skipped the close above; closing an
            // already closed FileOutputStream is harmless.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "Could not close OutputStream", e);
                }
            }
        }
    }
}
