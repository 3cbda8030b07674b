/*
 * Starts the app through a HomeRun and begins a measurement from the drawer, keeping the entity in
 * a field so assertExercise can check the exercise last stored for its id. It then picks
 * activities from the second bottom sheet's list and search, changes the running one through
 * ChangeExerciseFragment from the first sheet's menu, and sets that sheet's situation, mood and
 * company toggles. After each step the test waits until the stored exercise matches and checks
 * what Home shows. Home's binding is read again after the change, because its view is made anew.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.FragmentHomeBinding;
import com.rennomex.hrv.databinding.ListItemExerciseBinding;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.function.Predicate;

/** Activities of a running measurement, picked and tagged on Home. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesJobTest {
    private HomeRun run;
    private MeasurementEntity measurement;

    @Before
    public void setUp() throws Exception {
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    @Test
    public void listSearchChangeExerciseAndTogglesAreStoredOnTheMeasurementsExercisesAndShown() {
        Activity home = TestSupport.startApp();
        measurement = run.startFromDrawer(home);
        FragmentHomeBinding binding = homeBinding(home);

        // bottom sheet 2: the list, then the search
        tap(binding.bottomSheet2.recycler, "sport");
        assertExercise(e -> e.getType().equals("sport"));
        assertEquals(home.getString(R.string.category_sport), binding.bottomSheet1.titleExercise.getText().toString());
        binding.bottomSheet2.editExercise.setText("tv");
        // Typing "tv" filters the list, and the test waits until the adapter holds exactly one row
        // before tapping it.
        TestSupport.waitUntil(() -> binding.bottomSheet2.recycler.getAdapter().getItemCount() == 1);
        tap(binding.bottomSheet2.recycler, "tv");
        assertExercise(e -> e.getType().equals("tv"));

        // ChangeExercise from bottom sheet 1's menu changes the running exercise's type
        binding.bottomSheet1.menuThin.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the change item, and the idle lets the
        // fragment transaction run before the lookup by tag.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.change));
        shadowOf(Looper.getMainLooper()).idle();
        ChangeExerciseFragment change = (ChangeExerciseFragment) ((HomeActivity) home).getSupportFragmentManager()
                .findFragmentByTag(ChangeExerciseFragment.FRAGMENT_TAG);
        tap(change.requireView().findViewById(R.id.recycler), "pc");
        assertExercise(e -> e.getType().equals("pc"));

        // bottom sheet 1's toggles, on Home's view made again after ChangeExercise
        FragmentHomeBinding back = homeBinding(home);
        assertEquals(home.getString(R.string.category_pc), back.bottomSheet1.titleExercise.getText().toString());
        back.bottomSheet1.btnJob.performClick();
        back.bottomSheet1.btnGood.performClick();
        back.bottomSheet1.btnAlone.performClick();
        assertExercise(e -> e.getSituation() == Situation.JOB && e.getMood() == Mood.GOOD && e.getCompany() == Company.ALONE);
        assertTrue(back.bottomSheet1.getJobActive() && back.bottomSheet1.getGoodActive() && back.bottomSheet1.getAloneActive());
    }

    /**
     * The idle first finishes any pending view recreation; findBinding then searches from
     * layoutPulse up through its parents for a binding root.
     */
    private static FragmentHomeBinding homeBinding(Activity home) {
        shadowOf(Looper.getMainLooper()).idle();
        return DataBindingUtil.findBinding(home.findViewById(R.id.layoutPulse));
    }

    /** Scrolls the list to the row of the activity type and taps it. */
    private static void tap(RecyclerView list, String type) {
        // Scrolls to each adapter position in turn and advances the clock by 100 ms so rows get
        // laid out, then scans the attached rows for the type.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                ListItemExerciseBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
                if (row.getEntity().getType().equals(type)) {
                    row.tvExercise.performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    return;
                }
            }
        }
        // Reached only when no row of any position has the requested type.
        throw new AssertionError("no row " + type);
    }

    private void assertExercise(Predicate<ExerciseEntity> stored) {
        // Each poll reads the measurement's last exercise with blockingGet, so the predicate is
        // tested against the current stored row, not a cached one.
        TestSupport.waitUntil(() -> stored.test(run.app.getDataRepository().getLastExercise(measurement.getId()).blockingGet()));
    }
}
