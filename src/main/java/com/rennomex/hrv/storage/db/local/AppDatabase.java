/*
 * Room database over five entity tables at schema version 2, reached only through a lazily built
 * AppDatabaseDelegate singleton. Building the database registers a creation callback that seeds
 * the activity table on the disk IO executor. An upgrade from version 1 runs MIGRATION_1_2. Any
 * other version change with no registered migration falls back to dropping and recreating the
 * tables, which loses their data.
 */
package com.rennomex.hrv.storage.db.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.rennomex.hrv.AppExecutors;
import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmChartEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.local.dao.ActivityDao;
import com.rennomex.hrv.storage.db.local.dao.ExerciseDao;
import com.rennomex.hrv.storage.db.local.dao.HrmChartDao;
import com.rennomex.hrv.storage.db.local.dao.HrmDao;
import com.rennomex.hrv.storage.db.local.dao.MeasurementDao;

import java.util.ArrayList;

@Database(entities = {MeasurementEntity.class, HrmEntity.class, HrmChartEntity.class, ActivityEntity.class, ExerciseEntity.class}, version = 2, exportSchema = false)
@TypeConverters({Converters.class})
public abstract class AppDatabase extends RoomDatabase {

    // volatile makes the double-checked locking in getInstance sound: a thread reading a non-null
    // value also sees the delegate fully constructed.
    private static volatile AppDatabaseDelegate sInstance;
    public static final String DATABASE_NAME = "hrv-db";

    // The first call builds the database and wraps it, and later calls return that same delegate,
    // ignoring their arguments. The application context is stored so that the singleton does not
    // keep an Activity alive.
    public static AppDatabaseDelegate getInstance(final Context context, final AppExecutors executors) {
        if (sInstance == null) {
            synchronized (AppDatabase.class) {
                if (sInstance == null) {
                    AppDatabase database = buildDatabase(context.getApplicationContext(), executors);
                    sInstance = new AppDatabaseDelegate(database, context.getApplicationContext(), executors);
                }
            }
        }
        return sInstance;
    }

    // Requires getInstance to have completed, because it reads the context through sInstance. It
    // reports whether the database file named DATABASE_NAME exists on disk.
    public boolean hasDatabaseFile() {
        return sInstance.getContext().getDatabasePath(DATABASE_NAME).exists();
    }

    private static AppDatabase buildDatabase(final Context context, final AppExecutors executors) {
        return Room.databaseBuilder(context, AppDatabase.class, DATABASE_NAME)
                .addMigrations(MIGRATION_1_2)
                .addCallback(new Callback() {
                    @Override
                    public void onCreate(@NonNull SupportSQLiteDatabase db) {
                        super.onCreate(db);
                        // Seeding is posted to the disk IO executor instead of running inline in
                        // onCreate. It fetches the database through getInstance so that the rows
                        // go through the Room DAO rather than the raw SupportSQLiteDatabase.
                        executors.diskIO().execute(() -> {
                            final AppDatabase database = AppDatabase.getInstance(context, executors).getDatabase();
                            // The first argument of each entry repeats an ActivityType value, so
                            // forValue can map stored rows back to constants. The second argument
                            // is a localized label read once, so stored labels keep the language
                            // that was active at creation.
                            ArrayList<ActivityEntity> activities = new ArrayList<>();
                            activities.add(new ActivityEntity("other", context.getString(R.string.category_other)));
                            activities.add(new ActivityEntity("car driving", context.getString(R.string.category_car)));
                            activities.add(new ActivityEntity("public transport", context.getString(R.string.category_bus_subway)));
                            activities.add(new ActivityEntity("relax / rest", context.getString(R.string.category_relax)));
                            activities.add(new ActivityEntity("eat / drink", context.getString(R.string.category_eat_drink)));
                            activities.add(new ActivityEntity("walk / cycle", context.getString(R.string.category_walk)));
                            activities.add(new ActivityEntity("mental activities", context.getString(R.string.category_mental_activity)));
                            activities.add(new ActivityEntity("communication", context.getString(R.string.category_communication)));
                            activities.add(new ActivityEntity("personal hygiene", context.getString(R.string.category_body_care)));
                            activities.add(new ActivityEntity("strength", context.getString(R.string.category_strength_training)));
                            activities.add(new ActivityEntity("performance test", context.getString(R.string.category_performance_test)));
                            activities.add(new ActivityEntity("housework", context.getString(R.string.category_manual_work)));
                            activities.add(new ActivityEntity("pc", context.getString(R.string.category_pc)));
                            activities.add(new ActivityEntity("sleep", context.getString(R.string.category_sleeping)));
                            activities.add(new ActivityEntity("sex", context.getString(R.string.category_sex)));
                            activities.add(new ActivityEntity("sport", context.getString(R.string.category_sport)));
                            activities.add(new ActivityEntity("telephone", context.getString(R.string.category_phone_call)));
                            activities.add(new ActivityEntity("tv", context.getString(R.string.category_tv)));
                            // All eighteen rows are inserted in one DAO call.
                            database.getActivityDao().insert(activities);
                        });
                    }
                })
                .fallbackToDestructiveMigration()
                .build();
    }

    // migrate receives the version 1 database. The empty default gives existing rows a value for
    // the NOT NULL column. After migrate returns, Room checks the schema against the entities, so
    // this column definition must match HrmEntity's firmware field.
    static final Migration MIGRATION_1_2 = new Migration(1,2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Delete all hrm records that are already uploaded
            database.execSQL("DELETE FROM `hrm` WHERE uploaded = 1");
            // Add 'firmware' column
            database.execSQL("ALTER TABLE `hrm` ADD COLUMN firmware TEXT NOT NULL DEFAULT ''");
        }
    };

    // Room generates the implementations of these DAO getters. Callers reach them through
    // AppDatabaseDelegate.getDatabase.
    public abstract MeasurementDao getMeasurementDao();
    public abstract HrmDao getHrmDao();
    public abstract HrmChartDao getHrmChartDao();
    public abstract ActivityDao getActivityDao();
    public abstract ExerciseDao getExerciseDao();
}
