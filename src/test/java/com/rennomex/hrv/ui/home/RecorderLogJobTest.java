/*
 * Checks that a recorder sensor paired with its log in use logs during a measurement, and that its
 * log is read into that measurement on the service's periodic tick. The sensor gets an old log
 * entry before start, then an entry while the phone is away and a live beat after start. Advancing
 * the test clock by the upload interval triggers the read; the status line's texts are recorded to
 * follow its progress, and the stored values are checked in order.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.movesense.mds.RecorderSensor;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.tools.Constants;

import io.reactivex.observers.TestObserver;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * From the app's start: an account (free plan) and the recorder sensor paired with its log
 * in use (RecorderRun). The measurement service's periodic work runs on a test clock, so its log read is due at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderLogJobTest {
    private final TestScheduler clock = new TestScheduler();
    private HRVApplication app;
    private RecorderRun run;
    private RecorderSensor sensor;

    @Before
    public void setUp() throws Exception {
        // Set before RecorderRun resets the singletons, so the measurement service schedules its
        // work on this clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        run = new RecorderRun();
        app = run.app;
        sensor = run.sensor;
    }

    @After
    public void tearDown() {
        run.server.stop();
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    private List<HrmEntity> storedValues(MeasurementEntity measurement) {
        return app.getDataRepository().getHrmForUpload(measurement.getId(), 100).blockingGet();
    }

    @Test
    public void recorderLogsDuringAMeasurementAndItsLogIsReadIntoTheMeasurement() throws Exception {
        // An entry an hour old, logged before the app starts, so it lies well before the
        // measurement.
        sensor.addLogEntry(System.currentTimeMillis() - 3_600_000L, 900, 900);
        Activity home = TestSupport.startApp();
        assertEquals(HomeActivity.class, home.getClass());
        // waitUntilWithClock is used while the computation scheduler is the test clock; the
        // battery reaching 87 marks the sensor as connected and read.
        TestSupport.waitUntilWithClock(() -> app.getBleService().observeBatteryLevel().blockingFirst() == 87);

        // Starts through the measurement service rather than the drawer; test() records completion
        // or error so both can be checked.
        TestObserver<Void> start = app.getMeasurementService().startNewMeasurement().test();
        TestSupport.waitUntilWithClock(start::isTerminated);
        start.assertComplete();
        assertTrue(sensor.isLogging());
        // Logging has just begun, so nothing is logged yet.
        assertEquals(0, sensor.getLoggedSampleCount());
        MeasurementEntity measurement = app.getDataRepository().getActiveMeasurement().blockingGet();

        // A log entry written while the phone was away, then a beat logged while connected.
        Thread.sleep(1200);
        long now = System.currentTimeMillis();
        sensor.addLogEntry(now - 1000, 400, 400);
        Thread.sleep(100);
        // The 100 ms gap keeps the live beat after the away entry.
        sensor.beat(500);
        List<String> shown = new ArrayList<>();
        ((TextView) home.findViewById(R.id.statusReading)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        // Advancing by the upload interval makes the periodic log read due at once.
        clock.advanceTimeBy(Constants.UPLOAD_INTERVAL_MINUTES, TimeUnit.MINUTES);
        TestSupport.waitUntilWithClock(() -> !shown.isEmpty() && shown.get(shown.size() - 1).startsWith("Memory read up to"));
        // The log is read in two parts, and the last text reports how far memory was read.
        assertTrue(shown.toString(), shown.containsAll(List.of("Reading sensor memory 1 / 2", "Reading sensor memory 2 / 2")));
        List<HrmEntity> values = storedValues(measurement);
        // Three values: the away entry of 400 ms first and the live beat of 500 ms last.
        assertEquals(3, values.size());
        assertEquals(400, values.get(0).getRrIntervals()[0]);
        assertEquals(500, values.get(2).getRrIntervals()[0]);

        TestObserver<MeasurementEntity> stop = app.getMeasurementService().stopActiveMeasurement().test();
        // Stopping the measurement also ends the sensor's logging.
        TestSupport.waitUntilWithClock(() -> stop.isTerminated() && !sensor.isLogging());
        assertFalse(sensor.isLogging());
    }
}
