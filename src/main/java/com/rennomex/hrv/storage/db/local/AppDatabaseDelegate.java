/*
 * Bundles the built AppDatabase with the application context and executors, so callers reach all
 * three through the singleton from AppDatabase.getInstance. setDatabase can replace the database
 * reference. hasDatabaseFile returns false while none is set, and otherwise asks the database
 * whether its file exists.
 */
package com.rennomex.hrv.storage.db.local;

import android.content.Context;

import com.rennomex.hrv.AppExecutors;

public class AppDatabaseDelegate {

    private AppDatabase database;

    private final Context context;
    private final AppExecutors appExecutors;

    public AppDatabaseDelegate(AppDatabase db, Context context, AppExecutors appExecutors) {
        this.database = db;
        this.context = context;
        this.appExecutors = appExecutors;
    }

    public boolean hasDatabaseFile() {
        if (this.database == null) return false;
        else return this.database.hasDatabaseFile();
    }

    public void setDatabase(AppDatabase database) {
        this.database = database;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public Context getContext() {
        return context;
    }

    public AppExecutors getAppExecutors() {
        return appExecutors;
    }
}
