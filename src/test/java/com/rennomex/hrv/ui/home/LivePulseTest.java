/*
 * Drives Home with the paired heart-rate sensor set up by HomeRun and checks that the status
 * icons, the connection label and the pulse pill follow each change of the sensor. One test walks
 * an ordered story: connected with a full battery, a heart-rate packet, a lower battery read on
 * the minute tick, the sensor leaving range and coming back. Each step changes the sensor, calls
 * settle so its output is delivered, then waits on a visible view before asserting the rest, so
 * the later asserts do not race the update.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Home shows the paired sensor's connection, heart rate and battery, and follows them. */
@RunWith(RobolectricTestRunner.class)
public class LivePulseTest {
    private HomeRun run;

    @Before
    public void setUp() throws Exception {
        // A new HomeRun per test stores the login and paired address and waits until the app is
        // logged in; tearDown stops its server.
        run = new HomeRun();
    }

    @After
    public void tearDown() {
        run.server.stop();
    }

    private static int icon(Activity home, int id) {
        // Identifies the drawable by the resource id that Robolectric records when it is created,
        // so icons are compared as R.drawable ids rather than by pixels.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(Activity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheSensorsPulseBatteryAndConnectionAndFollowsThem() {
        Activity home = TestSupport.startApp();
        assertEquals(HomeActivity.class, home.getClass());
        View battery = home.findViewById(R.id.statusIconBattery);
        // The battery icon becoming visible marks the first status update; HomeRun gives the
        // sensor a battery of 87, which the test expects to show as the 100 icon.
        TestSupport.waitUntil(() -> battery.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_ble_battery_100, icon(home, R.id.statusIconBattery));
        assertEquals(R.drawable.ic_ble_pulse, icon(home, R.id.statusIconConnection));
        assertEquals(home.getString(R.string.label_sensor_live), text(home, R.id.statusConnection));

        // A rate of 60 with two RR intervals; only the rate appears in the pill, and the
        // connection icon turns to its live variant once data has arrived.
        run.sensor.sendHeartRate(60, 1000, 990);
        run.sensor.settle();
        TestSupport.waitUntil(() -> text(home, R.id.pulsePillText).equals("60"));
        assertEquals(R.drawable.ic_ble_pulse_live, icon(home, R.id.statusIconConnection));

        // The battery is read again on Home's minute tick.
        run.sensor.setBattery(25);
        // Moving the main looper's clock on by 60 seconds fires Home's tick, which asks the sensor
        // again; settle then delivers the reply, and 25 is expected to map to the 10 icon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        run.sensor.settle();
        TestSupport.waitUntil(() -> icon(home, R.id.statusIconBattery) == R.drawable.ic_ble_battery_10);

        run.sensor.goAway();
        run.sensor.settle();
        // Once the sensor is gone the service reports battery -1, and Home hides the battery icon
        // and the pulse pill.
        TestSupport.waitUntil(() -> battery.getVisibility() == View.GONE);
        assertEquals(Boolean.FALSE, run.app.getBleService().observeDeviceConnected().blockingFirst());
        assertEquals(-1, (int) run.app.getBleService().observeBatteryLevel().blockingFirst());
        assertEquals(R.drawable.ic_ble_pulse_off, icon(home, R.id.statusIconConnection));
        assertEquals(View.GONE, home.findViewById(R.id.pulsePillText).getVisibility());

        run.sensor.comeBack();
        run.sensor.settle();
        // After the sensor returns, the battery icon shows again and the connection icon goes back
        // to plain pulse until new data arrives.
        TestSupport.waitUntil(() -> battery.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_ble_pulse, icon(home, R.id.statusIconConnection));
        assertEquals(Boolean.TRUE, run.app.getBleService().observeDeviceConnected().blockingFirst());
    }
}
