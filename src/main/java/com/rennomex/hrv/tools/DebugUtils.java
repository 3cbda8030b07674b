/*
 * Generates fake data for debugging: a long run of HrmEntity readings and a fixed sequence of
 * ExerciseEntity events starting a day ago. Each call builds fresh lists, and the exercise list
 * takes its start from DateUtils.newDate().
 */
package com.rennomex.hrv.tools;

import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class DebugUtils {

    /**
     * 24*60*60*1000 = 86400000, which fits in an int.
     */
    public static int DAY_IN_MILLIS = 24*60*60*1000;

    /**
     * Builds 60000 entries one second apart from starttime, spanning 1000 minutes. Random is
     * seeded with the current time, so each call gives different values.
     */
    public static ArrayList<HrmEntity> getDebugHrmEntities(Date starttime) {
        ArrayList<HrmEntity> des = new ArrayList<>();
        Date now = new Date();
        Random r = new Random(now.getTime());
        for (int x = 0; x < 60000; x++) {
            // v1 lies in 491..510 and v2 = 1000 - v1 lies in 490..509, so each pair always sums to
            // 1000.
            int v1 = 510-r.nextInt(20);
            int v2 = 1000-v1;
            // x*1000 stays within int range because x stays below 60000, giving at most 59999000.
            des.add(new HrmEntity(starttime.getTime()+x*1000, "DemoGenerator", "00:00:00:00:00:00", 16, 120, new int[]{v1,v2}));
        }
        return des;
    }

    public static List<ExerciseEntity> getDebugExerciseEntities() {
        // The start is the current time with milliseconds cleared, minus one day.
        long startTime = DateUtils.newDate().getTime()-DAY_IN_MILLIS;

        List<ExerciseEntity> ees = new ArrayList<>();

        ees.add(new ExerciseEntity("sleep", "Schlafen", startTime, Mood.BAD, Situation.JOB, Company.ALONE, false, false));
        // Each later event starts after the one before it by the step added above it: 500000 ms (8
        // min 20 s), then 1 h, 30 min, 1 h, 2 h, 1 h, 4 h and 2 h. That gives nine events spread
        // over 11 h 38 min 20 s from startTime, and the L suffix keeps each product in long.
        long nextEventTimestamp = startTime+500000;
        ees.add(new ExerciseEntity("car driving", "Autolenken", nextEventTimestamp, Mood.GOOD, Situation.PRIVATE, Company.GROUP, false, false));
        nextEventTimestamp += 60*60*1000L;
        ees.add(new ExerciseEntity("sleep", "Schlafen", nextEventTimestamp, Mood.BAD, Situation.PRIVATE, Company.PARTNER, false, false));
        nextEventTimestamp += 30*60*1000L;
        ees.add(new ExerciseEntity("walk / cycle", "Gehen", nextEventTimestamp, Mood.GOOD, Situation.PRIVATE, Company.NONE, false, false));
        nextEventTimestamp += 60*60*1000L;
        ees.add(new ExerciseEntity("eat / drink", "Essen/Trinken", nextEventTimestamp, Mood.BAD, Situation.JOB, Company.GROUP, false, false));
        nextEventTimestamp += 2*60*60*1000L;
        ees.add(new ExerciseEntity("sleep", "Schlafen", nextEventTimestamp, Mood.BAD, Situation.NONE, Company.GROUP, false, false));
        nextEventTimestamp += 60*60*1000L;
        ees.add(new ExerciseEntity("pc", "Pc", nextEventTimestamp, Mood.NONE, Situation.JOB, Company.NONE, false, false));
        nextEventTimestamp += 4*60*60*1000L;
        ees.add(new ExerciseEntity("mental activities", "Geistige Aktivität", nextEventTimestamp, Mood.NONE, Situation.PRIVATE, Company.GROUP, false, false));
        nextEventTimestamp += 2*60*60*1000L;
        ees.add(new ExerciseEntity("housework", "Manuelle Arbeit", nextEventTimestamp, Mood.GOOD, Situation.JOB, Company.ALONE, false, false));

        return ees;
    }
}
