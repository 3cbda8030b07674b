/*
 * Checks the measurement service's notifications: the ongoing foreground one as soon as a
 * measurement starts, and the activity reminder once the measurement is over an hour old. RxJava's
 * computation scheduler is replaced by a TestScheduler before HomeRun resets the app's singletons,
 * so the service's periodic work is timed by this clock and runs only when the test advances it.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The notifications while measuring. RxJava's computation scheduler, on which the
 * measurement service's periodic work runs, is a TestScheduler here, so its 5-minute tick comes at
 * once; the exercise is made an hour old by moving its stored begin back through the DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsJobTest {
    /**
     * JUnit creates a new instance per test, so each test gets its own clock starting at zero.
     */
    private final TestScheduler clock = new TestScheduler();
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        // Installed before HomeRun, so everything created during its setup already uses the test
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
        // Passing null restores RxJava's default computation scheduler for the tests that follow.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void foregroundNotificationWhileMeasuringAndTheReminderWhenNotificationUtilsSaysItIsDue() {
        Activity home = TestSupport.startApp();
        MeasurementEntity measurement = run.startFromDrawer(home);
        Notification running = shadowOf(run.service).getLastForegroundNotification();
        assertEquals(HRVApplication.SERVICE_CHANNEL_ID, running.getChannelId());
        // The ongoing flag keeps the notification from being swiped away while the measurement
        // runs.
        assertTrue((running.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(run.app.getString(R.string.notify_measurement_running), running.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Moving the begin 61 minutes back makes the measurement over an hour old before the tick;
        // advancing 5 minutes then lets the periodic check run and see that age.
        run.backdate(measurement.getId(), 61);
        clock.advanceTimeBy(5, TimeUnit.MINUTES);
        NotificationManager manager = (NotificationManager) run.app.getSystemService(Context.NOTIFICATION_SERVICE);
        String reminder = run.app.getString(R.string.notify_activity_reminder_title);
        TestSupport.waitUntil(() -> titles(shadowOf(manager).getAllNotifications()).contains(reminder));
    }

    private static List<String> titles(List<Notification> notifications) {
        List<String> titles = new java.util.ArrayList<>();
        // String.valueOf turns a missing title into the text "null" instead of failing, so
        // untitled notifications stay in the list.
        for (Notification n : notifications) titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        return titles;
    }
}
