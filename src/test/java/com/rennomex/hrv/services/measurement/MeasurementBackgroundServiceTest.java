package com.rennomex.hrv.services.measurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.ui.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue E: the measurement service through LocalMeasurementService as HRVApplication builds it,
 * with the server and heart-rate stand-ins. A measurement is made longer than 5 minutes by moving
 * its stored begin back through the DAOs (HomeRun.backdate).
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementBackgroundServiceTest {
    private HomeRun run;
    private HRVApplication app;
    private DataRepository repo;
    private MeasurementService measurements;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
        app = run.app;
        repo = app.getDataRepository();
        repo.initExerciseIfNecessary(); // as Home's view model does
        measurements = app.getMeasurementService();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    /** Starts a measurement, lets the system start the service, stores sensor values, backdates it and stops it. */
    private MeasurementEntity measureAndStop() {
        assertNull(shadowOf(run.service).getLastForegroundNotification());
        measurements.startNewMeasurement().blockingAwait();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MeasurementBackgroundService.class.getName(), started.getComponent().getClassName());
        run.service.onStartCommand(started, 0, 1);
        Notification notification = shadowOf(run.service).getLastForegroundNotification();
        assertEquals(HRVApplication.SERVICE_CHANNEL_ID, notification.getChannelId());
        assertEquals(app.getString(R.string.notify_measurement_running),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MeasurementEntity active = repo.getActiveMeasurement().blockingGet();
        run.sendHeartRates(31);
        HomeRun.await(() -> repo.getHrmForUploadCount(active.getId()).blockingGet() > 0);
        run.backdate(active.getId(), 10);

        MeasurementEntity stopped = measurements.stopActiveMeasurement().blockingGet();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(active.getId(), stopped.getId());
        assertNotNull(stopped.getEnd());
        assertNull(repo.getActiveMeasurement().blockingGet());
        assertEquals(started.getComponent(), shadowOf(app).getNextStoppedService().getComponent());
        return stopped;
    }

    @Test
    public void freeAccountMeasuresInTheForegroundAndIsNotUploaded() {
        MeasurementEntity stopped = measureAndStop();
        assertFalse(stopped.isUploadFinished());
        assertFalse(run.server.getRequests().contains("POST /api/measurements.json"));
    }

    @Test
    public void paidAccountsMeasurementIsUploadedAndFinishedOnTheServer() {
        run.server.setPlan(HomeRun.USER, "Infinity", null);
        MeasurementEntity stopped = measureAndStop();
        assertTrue(stopped.isUploadFinished());
        assertTrue(run.server.getRequests().containsAll(java.util.List.of(
                "POST /api/measurements.json", "POST /api/activities.json", "PATCH /api/measurements/1.json")));
        assertTrue(repo.getMeasurementsForUpload().blockingGet().isEmpty());
    }
}
