/*
 * Runs the DataRepository built by HRVApplication on its Room database after a singleton reset. It
 * checks the seeded activities, a full measurement from start through values, chart slots,
 * exercise changes, stopping and upload bookkeeping, a database reset, and stopping a measurement
 * that has no exercise. Setup waits for a first read and then calls initExerciseIfNecessary, so
 * each test starts with the initial exercise in place. backdate moves a measurement into the past
 * through the DAOs on the disk executor, so the time-based chart and stop logic see several
 * minutes of data.
 */
package com.rennomex.hrv.storage.db.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.rennomex.hrv.AppExecutors;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmChartEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.ActivityType;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The repository as HRVApplication builds it, on the real Room database.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalDataRepositoryTest {
    private static final long MINUTE = 60_000L;

    private AppExecutors executors;
    private AppDatabaseDelegate database;
    private DataRepository repo;

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
        HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
        executors = app.getAppExecutors();
        database = app.getDatabase();
        repo = app.getDataRepository();
        // Blocks until this first read completes, before the initial exercise is created.
        repo.getActiveMeasurement().blockingGet();
        // Creates the exercise of type "other" that the first test expects as the last exercise.
        repo.initExerciseIfNecessary();
    }

    @Test
    public void newDatabaseHoldsTheActivitiesAndAnInitialExercise() {
        List<ActivityEntity> activities = repo.observeActivityList().blockingFirst();
        Set<String> types = new HashSet<>();
        for (ActivityEntity activity : activities) {
            types.add(activity.getType());
            assertFalse(activity.getTitleId().isEmpty());
        }
        Set<String> expected = new HashSet<>();
        for (ActivityType type : ActivityType.values()) {
            expected.add(type.getValue());
        }
        // Exactly 18 activity rows, whose types together equal the set of ActivityType values,
        // each with a non-empty title id.
        assertEquals(18, activities.size());
        assertEquals(expected, types);
        assertEquals("other", repo.observeLastExercise().blockingFirst().getType());
    }

    @Test
    public void measurementCollectsValuesChartAndExercisesThenIsUploaded() {
        MeasurementEntity m = repo.startMeasurement(AccountPlan.DAY_24_H, false).blockingGet();
        // Moved back 30 minutes so that all readings, the last one at minute 25, lie before now.
        long begin = m.getBegin().getTime() - 30 * MINUTE;
        backdate(m.getId(), begin);

        // one value a minute for 11 minutes: 70, 71, ... 80, then one more after a gap
        List<HrmEntity> readings = hrm(begin, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80);
        readings.addAll(hrm(begin + 25 * MINUTE, 81));
        // All 12 values are pending upload for this measurement; the limit of 100 does not cut
        // them off.
        repo.saveHrm(readings).blockingAwait();
        List<HrmEntity> values = repo.getHrmForUpload(m.getId(), 100).blockingGet();
        assertEquals(12, values.size());
        assertEquals(Integer.valueOf(12), repo.getHrmForUploadCount(m.getId()).blockingGet());

        List<HrmChartEntity> chart = repo.getLast24HourHrm(new Date()).blockingGet();
        // Four slots: 70 to 74 from begin (average 72), a slot opened at minute 5 by 75, the slot
        // that ends with 80 before the gap, and a slot for 81. getLast24HourHrm(now) covers all of
        // them because the measurement began 30 minutes ago.
        assertEquals(4, chart.size());
        HrmChartEntity first = chart.get(0);
        assertEquals(begin, first.getTimestamp());
        assertEquals(72, first.getAvgValue());
        assertEquals(70, first.getMinValue());
        assertEquals(74, first.getMaxValue());
        assertTrue(first.isComplete());
        // the value that closes a slot opens the next one
        assertEquals(begin + 5 * MINUTE, chart.get(1).getTimestamp());
        assertEquals(75, chart.get(1).getMinValue());
        // a slot followed by a gap is stored on its own
        assertEquals(80, chart.get(2).getMaxValue());
        assertTrue(chart.get(2).isComplete());
        assertEquals(81, chart.get(3).getMinValue());

        // an activity change and a note while measuring
        ActivityEntity sport = activity(ActivityType.sport);
        // changeExercise adds a second sport exercise to this measurement, titled with the
        // activity's title id; the note is stored through updateExerciseData.
        ExerciseEntity changed = repo.changeExercise(sport).blockingGet();
        changed.setNote("tired");
        repo.updateExerciseData(changed).blockingGet();
        List<ExerciseEntity> exercises = repo.getExercisesForUpload(m.getId()).blockingGet();
        assertEquals(2, exercises.size());
        assertEquals("sport", exercises.get(1).getType());
        assertEquals(sport.getTitleId(), exercises.get(1).getTitle());
        assertEquals("tired", exercises.get(1).getNote());

        // Stopping sets an end time and leaves no active measurement.
        MeasurementEntity stopped = repo.stopMeasurement(m.getId()).blockingGet();
        assertNotNull(stopped.getEnd());
        assertNull(repo.getActiveMeasurement().blockingGet());
        // the running exercise goes on after the measurement, with its note
        ExerciseEntity last = repo.observeLastExercise().blockingFirst();
        assertNull(last.getMeasurementId());
        assertEquals("tired", last.getNote());

        // upload bookkeeping
        assertEquals(m.getId(), repo.getMeasurementsForUpload().blockingGet().get(0).getId());
        for (HrmEntity value : values) {
            value.setUploaded(true);
        }
        // Value 10 is marked failed instead of uploaded, yet the pending count still drops to 0,
        // so failed values are no longer offered for upload.
        values.get(10).setUploaded(false);
        values.get(10).setFailed(true);
        repo.markHrmAsUploadedOrFailed(values).blockingAwait();
        assertEquals(Integer.valueOf(0), repo.getHrmForUploadCount(m.getId()).blockingGet());

        exercises = repo.getExercisesForUpload(m.getId()).blockingGet();
        for (ExerciseEntity exercise : exercises) {
            exercise.setUploaded(true);
            // Server ids are 500 plus the local id, so each row can be checked against its own id
            // below.
            exercise.setServerId(500 + exercise.getId());
        }
        // Upload flags and server ids are written by separate calls; the loop below checks that
        // both were stored.
        repo.markExercisesAsUploadedOrFailed(exercises).blockingAwait();
        repo.updateExerciseServerIds(exercises).blockingAwait();
        for (ExerciseEntity exercise : repo.getExercisesForUpload(m.getId()).blockingGet()) {
            assertTrue(exercise.isUploaded());
            assertEquals(Long.valueOf(500 + exercise.getId()), exercise.getServerId());
        }

        // Once the measurement is marked uploaded, it leaves the upload list and getLastHrmEntity
        // for it returns null.
        repo.markMeasurementAsUploaded(m.getId()).blockingAwait();
        assertTrue(repo.getMeasurementsForUpload().blockingGet().isEmpty());
        assertNull(repo.getLastHrmEntity(m.getId()).blockingGet());
    }

    @Test
    public void resetKeepsActivitiesAndEmptiesTheRest() {
        MeasurementEntity m = repo.startMeasurement(AccountPlan.FREE, false).blockingGet();
        // One stored value gives the reset something to clear.
        repo.saveHrm(hrm(m.getBegin().getTime(), 70)).blockingAwait();

        repo.resetDatabase().blockingAwait();

        // The 18 activities survive the reset. The active measurement, the values, the chart slots
        // and the exercises of the last 24 hours are gone.
        assertEquals(18, repo.observeActivityList().blockingFirst().size());
        assertNull(repo.getActiveMeasurement().blockingGet());
        assertFalse(repo.getLastHrmEntityOrReturnAbsent().blockingGet().isPresent());
        assertTrue(repo.getLast24HourHrm(new Date()).blockingGet().isEmpty());
        assertTrue(repo.getLast24HourExercises(new Date()).blockingGet().isEmpty());
    }

    @Test
    public void aMeasurementWithNoExerciseEndsWhenStopped() {
        // a reset leaves no exercise for the next measurement to copy
        repo.resetDatabase().blockingAwait();
        MeasurementEntity m = repo.startMeasurement(AccountPlan.DAY_24_H, false).blockingGet();
        // Moved back six minutes before stopping; with no exercise, backdate moves only the
        // measurement.
        backdate(m.getId(), m.getBegin().getTime() - 6 * MINUTE);

        assertNotNull(repo.stopMeasurement(m.getId()).blockingGet().getEnd());
        assertNull(repo.getActiveMeasurement().blockingGet());
    }

    private static List<HrmEntity> hrm(long from, int... values) {
        List<HrmEntity> list = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            // One value per minute from the start, each with a single RR interval of 800 ms.
            list.add(new HrmEntity(from + i * MINUTE, "sensor", "AA:BB", 0, values[i], new int[]{800}));
        }
        return list;
    }

    private ActivityEntity activity(ActivityType type) {
        for (ActivityEntity activity : repo.observeActivityList().blockingFirst()) {
            if (activity.getType().equals(type.getValue())) return activity;
        }
        // The test fails if the seeded list has no activity of this type.
        throw new AssertionError(type);
    }

    /**
     * Moves the measurement and its exercise, if it has one, back in time, as if it had been
     * running since begin.
     */
    private void backdate(long measurementId, long begin) {
        // Runs on the disk executor and blocks until done, so the test continues only after the
        // rows are changed.
        Completable.fromAction(() -> {
            // A Room update with an entity carrying the same id overwrites every stored field with
            // these constructor values, not just the begin time.
            MeasurementEntity moved = new MeasurementEntity(null, false, AccountPlan.DAY_24_H, new Date(begin), null, null, false, false, false, false);
            moved.setId(measurementId);
            database.getDatabase().getMeasurementDao().update(moved);
            ExerciseEntity exercise = database.getDatabase().getExerciseDao().getLastByMeasurementSync(measurementId);
            // Only the measurement's last exercise is moved; when there is none, only the
            // measurement changes.
            if (exercise == null) return;
            exercise.setBegin(begin);
            database.getDatabase().getExerciseDao().update(exercise);
        }).subscribeOn(Schedulers.from(executors.diskIO())).blockingAwait();
    }
}
