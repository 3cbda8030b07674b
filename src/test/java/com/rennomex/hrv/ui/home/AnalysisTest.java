package com.rennomex.hrv.ui.home;

import static com.rennomex.hrv.ui.AppRun.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.FragmentHomeBinding;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Home's minute tick brings the running uploaded measurement's analysis from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalysisTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    private static boolean drawsTenMinutesAgo(ImageView chart) {
        if (!(chart.getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap drawn = ((BitmapDrawable) chart.getDrawable()).getBitmap();
        int x = (int) (drawn.getWidth() * (1 - 10 / 1440.0));
        for (int y = 0; y < drawn.getHeight(); y++) {
            if (drawn.getPixel(x, y) != drawn.getPixel(drawn.getWidth() / 2, y)) return true;
        }
        return false;
    }

    /**
     * A measurement begun 13 minutes ago: an activity "other" from its begin, with values (RR
     * intervals alternating by 40 ms) at its begin, then "pc" from 7 minutes ago, with such values
     * at its begin and values alternating by 100 ms a minute ago. The server's analysis has one
     * step and health index per five minutes of each activity with values: RMSSD 40, then 40 and
     * about 100 for "pc"; the app drops the last of "pc" (the five minutes in progress).
     */
    @Test
    public void theMinuteTickShowsTheAnalysisOfTheUploadedRunningMeasurement() {
        run.server.setPlan(USER, "Infinity", null);
        HomeActivity home = (HomeActivity) TestSupport.startApp();
        HomeViewModel viewModel = HomeActivity.obtainViewModel(home);
        long id = run.measure(home, 6, 800, 840).getId();
        viewModel.changeExercise(viewModel.getActivities().getValue().stream().filter(a -> a.getType().equals("pc")).findFirst().get());
        run.beats(id, 800, 840);
        run.backdate(id, 6);
        run.beats(id, 800, 900);
        MeasurementEntity m = run.backdate(id, 1);
        long lastValue = run.lastValueTime(id);
        // the measurement service's periodic upload of the running measurement
        run.service.uploadMeasurement(run.stored(id)).blockingGet();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestSupport.waitUntil(() -> viewModel.getAnalysis().getValue().isPresent());
        AnalysisDto analysis = viewModel.getAnalysis().getValue().get();
        assertEquals(m.getBegin().getTime() / 1000, analysis.measurementBegin.getTime() / 1000);
        assertEquals(lastValue / 1000, analysis.measurementEnd.getTime() / 1000);
        assertTrue(analysis.heartFireImage.length > 0);

        FragmentHomeBinding screen = DataBindingUtil.getBinding(home.getSupportFragmentManager().findFragmentByTag(HomeFragment.FRAGMENT_TAG).getView());
        TestSupport.waitUntil(() -> screen.firePillText.getText().toString().equals("40"));
        assertEquals(View.VISIBLE, screen.performancePillText.getVisibility());
        assertEquals(home.getString(R.string.category_pc), screen.performancePillTitle.getText().toString());

        // each chart draws the analysis 10 minutes ago, unlike 12 hours ago, before the measurement
        for (ImageView chart : new ImageView[] {screen.layoutPerformance, screen.layoutRegeneration, screen.layoutFire}) {
            TestSupport.waitUntil(() -> drawsTenMinutesAgo(chart));
        }

        screen.performancePill.performClick();
        String performance = HomeRun.latestDialogText();
        assertTrue(performance.contains(screen.performancePillText.getText()));
        assertTrue(performance.contains(home.getString(R.string.analysis_time_min, 1)));
    }
}
