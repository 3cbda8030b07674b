/*
 * Runs HomeActivity under Robolectric with native graphics and checks the drawer, the two bottom
 * sheets and the pulse pill through their data-binding classes instead of view lookups. Before
 * each test a stub server is started through AppRun and singletons are reset, and tearDown stops
 * that server. The one test works in a fixed order: it opens the drawer, then closes it again
 * without animation, then expands the first sheet, and finally taps the pill. Main-looper time is
 * advanced by hand, with idle for posted work and settle for animations.
 */
package com.rennomex.hrv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.ActivityHomeNavigationDrawerBinding;
import com.rennomex.hrv.databinding.FragmentHomeBinding;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.stubs.HrvServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Home inflates its processed layout through its binding classes: the drawer opens while it is
 * drawn, the bottom sheets follow their peek view, the pulse pill opens its dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreensTest {

    private HrvServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before the singletons are reset, and tearDown stops it, so each
        // test gets its own instance.
        server = AppRun.startServer();
        TestSupport.resetSingletons();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * setup() takes the activity through create, start and resume, and the idle that follows runs
     * work posted to the main looper, so the views exist before any assertion.
     */
    private static <T extends FragmentActivity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static <B extends androidx.databinding.ViewDataBinding> B fragmentBinding(FragmentActivity activity) {
        // The content fragment must already have a view, because requireView throws if it does
        // not; the binding type B is inferred from the variable the caller assigns it to.
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.content).requireView());
    }

    /** Lets the drawer and sheet animations finish. */
    private static void settle() {
        // idleFor moves the paused main looper's clock on one second and runs every task due
        // within it, including animation frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void homeOpensWithDrawerAndBothSheets() throws Exception {
        HomeActivity activity = open(HomeActivity.class);
        ActivityHomeNavigationDrawerBinding drawer = DataBindingUtil.getBinding(activity.findViewById(R.id.drawer_layout));
        FragmentHomeBinding home = fragmentBinding(activity);
        assertNotNull(drawer.navView.findViewById(R.id.textUserEmail));
        assertEquals(View.VISIBLE, drawer.btnStartMeasurement.getVisibility());

        activity.openNavigationDrawer();
        settle();
        draw(activity); // the drawer moves on while it is drawn
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer counts as open only after the settle, the draw and the idle have all run.
        assertTrue(drawer.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Closing without animation takes effect at once, so no settle is needed before the sheet
        // checks.
        drawer.drawerLayout.closeDrawer(GravityCompat.START, false);

        BottomSheetBehavior<View> sheet1 = BottomSheetBehavior.from(home.bottomSheet1.getRoot());
        BottomSheetBehavior<View> sheet2 = BottomSheetBehavior.from(home.bottomSheet2.getRoot());
        // Before any tap the second sheet is hidden; tapping the first sheet's peek view expands
        // it and brings the second sheet up as collapsed.
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, sheet2.getState());
        home.bottomSheet1.exercisePeekView.performClick();
        settle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet1.getState());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet2.getState());
        assertEquals(View.VISIBLE, home.bottomSheet1.menuThin.getVisibility());

        home.pulsePill.performClick();
        // The click is expected to show a dialog synchronously, because no looper idle runs before
        // this check.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The bitmap takes the decor view's laid-out size, and Bitmap.createBitmap throws for a width
     * or height of zero, so the activity must already be laid out.
     */
    private static void draw(FragmentActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
