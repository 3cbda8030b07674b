/*
 * Runs a measurement's life from Home's drawer: a short one that is dropped at stop, then one that
 * is kept, charted and ended. HomeRun starts each from the drawer, stores 29 beats, and moves
 * stored times back through the DAOs, so the 5-minute minimum is passed without waiting. Native
 * graphics mode makes the charts' bitmaps hold real pixels, which pixels() counts by colour to
 * prove that something was drawn.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.services.measurement.MeasurementBackgroundService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * Measure, from the app's start. The measurement is made longer than 5 minutes by moving
 * its stored times back through the DAOs (HomeRun.backdate).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureJobTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    @Test
    public void drawerStartMeasuresInTheForegroundChartsTheValuesAndStopEndsIt() {
        DataRepository repo = run.app.getDataRepository();
        Activity home = TestSupport.startApp();
        assertEquals(HomeActivity.class, home.getClass());

        // a measurement under 5 minutes is dropped, with its values and activities
        assertNull(shadowOf(run.service).getLastForegroundNotification());
        MeasurementEntity dropped = run.startFromDrawer(home);
        run.beats(dropped.getId(), 1000, 990);
        run.stopFromDrawer(home);
        // If the row is gone, any error from the lookup becomes an empty Maybe, so blockingGet
        // gives null instead of throwing.
        assertNull(repo.getMeasurement(dropped.getId()).toMaybe().onErrorComplete().blockingGet());
        assertFalse(repo.getLastHrmEntityOrReturnAbsent().blockingGet().isPresent());
        assertTrue(repo.getExercisesForUpload(dropped.getId()).blockingGet().isEmpty());

        MeasurementEntity m = run.startFromDrawer(home);
        // Starting closes the drawer; the stop button is then waited for, as it shows once the
        // running state reaches the view.
        assertFalse(HomeRun.drawer(home).drawerLayout.isDrawerOpen(GravityCompat.START));
        TestSupport.waitUntil(() -> HomeRun.drawer(home).btnStopMeasurement.getVisibility() == View.VISIBLE);
        assertEquals(HRVApplication.SERVICE_CHANNEL_ID, shadowOf(run.service).getLastForegroundNotification().getChannelId());
        run.beats(m.getId(), 1000, 990);
        // Moving the begin 6 minutes back puts the measurement over the 5-minute limit; the second
        // beats call then adds values stamped now, so stored values lie at both ends of the moved
        // span.
        run.backdate(m.getId(), 6);
        run.beats(m.getId(), 1000, 990);

        // the next minute tick draws the values into the 24 h pulse chart and the exercise into the timeline
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        ImageView pulse = home.findViewById(R.id.layoutPulse);
        int line = home.getColor(R.color.pulseChartLine);
        // Waits rather than asserting, since the chart may be redrawn after the tick; one pixel in
        // the line colour is enough to show values were drawn.
        TestSupport.waitUntil(() -> pixels(pulse, line) > 0);
        ImageView timeline = home.findViewById(R.id.layoutExercise);
        // Fewer pixels in the background colour than in the whole bitmap means something else, the
        // exercise bar, was drawn over part of it.
        assertTrue(pixels(timeline, home.getColor(R.color.exerciseChartBackground)) < pixels(timeline, null));

        Intent stopped = run.stopFromDrawer(home);
        // The kept measurement gets an end time at stop, while the dropped one above was deleted.
        assertNotNull(repo.getMeasurement(m.getId()).blockingGet().getEnd());
        assertEquals(MeasurementBackgroundService.class.getName(), stopped.getComponent().getClassName());
    }

    /** How many pixels of the chart's bitmap have the colour (all of them for null). */
    private static int pixels(ImageView chart, Integer color) {
        // Expects the view to hold a BitmapDrawable and scans every pixel, so a 100 by 50 bitmap
        // takes 5000 getPixel calls.
        Bitmap bitmap = ((BitmapDrawable) chart.getDrawable()).getBitmap();
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // An exact match is needed, so blended edge pixels of the line or bar are not
                // counted.
                if (color == null || bitmap.getPixel(x, y) == color) count++;
            }
        }
        return count;
    }
}
