/*
 * Checks uploads from Home with the server started by HomeRun: a paid plan's stopped measurement
 * is sent with its values and activities, a free one is not, measurements stopped offline go out
 * on resume and from the upload dialog, and a refused one is marked failed and deleted. Each test
 * sets the plan before starting the app, builds 10 to 30 minute measurements with HomeRun.measure,
 * and judges the outcome by the server's request log and the stored rows.
 */
package com.rennomex.hrv.ui.home;

import static com.rennomex.hrv.ui.AppRun.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** A paid plan's measurements reach the server from Home; a free plan's do not. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    private List<String> uploads() {
        // Keeps only measurement and activity calls from the server's request log, in order, so
        // other requests do not change the list.
        return run.server.getRequests().stream().filter(r -> r.contains("/api/measurements") || r.contains("/api/activities"))
                .collect(Collectors.toList());
    }

    @Test
    public void stopUploadsAPaidMeasurementWithItsValuesAndActivities() {
        // Set before the app starts so the account is on a paid plan from the first check.
        run.server.setPlan(USER, "Infinity", null);
        HomeActivity home = (HomeActivity) TestSupport.startApp();
        // Ten minutes back with RR intervals alternating 800 and 840 ms, well over the 5-minute
        // minimum, so the measurement is kept at stop.
        MeasurementEntity m = run.measure(home, 10, 800, 840);
        // Read before the stop, as the last stored value is what the server's measurement end must
        // match.
        long lastValue = run.lastValueTime(m.getId());
        run.stopFromDrawer(home);

        TestSupport.waitUntil(() -> run.stored(m.getId()).isUploadFinished());
        MeasurementEntity stored = run.stored(m.getId());
        assertTrue(stored.isHrmUploaded() && stored.isExercisesUploaded());
        assertTrue(run.app.getDataRepository().getMeasurementsForUpload().blockingGet().isEmpty());
        long serverId = stored.getServerId();
        List<ExerciseEntity> exercises = run.onDisk(() -> run.db().getExerciseDao().getExercisesForMeasurementSync(m.getId()));
        assertTrue(exercises.get(0).isUploaded());
        // The order shows the flow: create the measurement, look up and post the activities, then
        // patch the created measurement by its server id.
        assertEquals(List.of("POST /api/measurements.json", "GET /api/activities.json", "POST /api/activities.json",
                "PATCH /api/measurements/" + serverId + ".json"), uploads());
        // the server has the values: its measurement ends with the last of them
        AnalysisDto analysis = run.app.getNetworkService().reloadAnalysisAndHeartfire(serverId).blockingGet();
        // Compared in whole seconds, so 12345678 ms and 12345000 ms both give 12345.
        assertEquals(lastValue / 1000, analysis.measurementEnd.getTime() / 1000);
    }

    @Test
    public void aFreeMeasurementIsNotUploaded() {
        HomeActivity home = (HomeActivity) TestSupport.startApp();
        MeasurementEntity m = run.measure(home, 10, 800, 840);
        run.stopFromDrawer(home);

        // No server id means the measurement was never created on the server.
        assertNull(run.stored(m.getId()).getServerId());
        assertFalse(run.stored(m.getId()).isUploadFinished());
        assertEquals(List.of(), uploads());
        // The manual upload button stays hidden for a free plan.
        assertEquals(View.GONE, HomeRun.drawer(home).btnUploadMeasurement.getVisibility());
    }

    /** Measurements stopped offline: the silent upload on resume takes the last, the dialog the rest. */
    @Test
    public void resumeAndTheUploadDialogUploadWhatWasStoppedOffline() {
        run.server.setPlan(USER, "Infinity", null);
        HomeActivity home = (HomeActivity) TestSupport.startApp();
        run.setOnline(false);
        // Measurements of 30, 20 and 10 minutes, each stopped while offline, so ids[2] is the last
        // one stopped.
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = run.measure(home, 30 - 10 * i, 800, 840).getId();
            run.stopFromDrawer(home);
        }
        assertEquals(List.of(), uploads());

        run.setOnline(true);
        // Pausing and resuming Home triggers the silent upload; five seconds of looper time let
        // its posted work run.
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(home);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestSupport.waitUntil(() -> run.stored(ids[2]).isUploadFinished());
        // Only the last stopped measurement goes silently; the two earlier ones are left for the
        // dialog.
        assertFalse(run.stored(ids[0]).isUploadFinished() || run.stored(ids[1]).isUploadFinished());

        // The upload button appears while unsent measurements remain.
        TestSupport.waitUntil(() -> HomeRun.drawer(home).btnUploadMeasurement.getVisibility() == View.VISIBLE);
        HomeRun.drawer(home).btnUploadMeasurement.performClick();
        run.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitUntil(() -> run.stored(ids[0]).isUploadFinished() && run.stored(ids[1]).isUploadFinished());
    }

    /** The plan ended before the upload: the server refuses, the measurement is marked failed and goes with the dialog. */
    @Test
    public void aRefusedUploadIsMarkedFailedAndDeletedFromTheDialog() {
        run.server.setPlan(USER, "Infinity", null);
        HomeActivity home = (HomeActivity) TestSupport.startApp();
        run.setOnline(false);
        MeasurementEntity m = run.measure(home, 10, 800, 840);
        run.stopFromDrawer(home);
        // Plan 0 after the stop means the server refuses the upload made when the phone is back
        // online.
        run.server.setPlan(USER, "0", null);
        run.setOnline(true);

        HomeRun.drawer(home).btnUploadMeasurement.performClick();
        run.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        // The refusal is stored as a permanent failure on the measurement.
        TestSupport.waitUntil(() -> run.stored(m.getId()).getUploadFailedPermanent());
        // The result dialog counts failures; its negative button deletes the failed measurement,
        // so its row disappears.
        TestSupport.waitUntil(() -> HomeRun.latestDialogText().contains("1 failed"));
        run.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        TestSupport.waitUntil(() -> run.stored(m.getId()) == null);
    }
}
