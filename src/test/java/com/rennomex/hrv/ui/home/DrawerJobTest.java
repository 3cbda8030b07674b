/*
 * Checks Home's drawer: its header shows the login and the plan read from the server, and the plan
 * is reloaded when the drawer is opened again. The test walks the entries one by one: screen
 * entries are checked through the activity they start, and link entries through an ACTION_VIEW
 * intent whose data equals a string resource. The HomeRun created in setUp supplies the server,
 * which tearDown stops.
 */
package com.rennomex.hrv.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.ActivityHomeNavigationDrawerBinding;
import com.rennomex.hrv.ui.account.MyAccountActivity;
import com.rennomex.hrv.ui.learn.LearnActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;
import com.rennomex.hrv.ui.settings.SettingsActivity;
import com.rennomex.hrv.ui.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's drawer, its header and its entries. */
@RunWith(RobolectricTestRunner.class)
public class DrawerJobTest {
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
    public void headerShowsTheServersPlanAndTheLoginAndEntriesOpenTheirScreens() {
        Activity home = TestSupport.startApp();
        ActivityHomeNavigationDrawerBinding drawer = HomeRun.drawer(home);
        home.findViewById(R.id.menu).performClick();
        TextView plan = home.findViewById(R.id.textUpload);
        // With the free plan, the header's plan text equals the free product title, and the My
        // account entry opens ProductsActivity.
        TestSupport.waitUntil(() -> home.getString(R.string.product_free_title).equals(plan.getText().toString()));
        assertEquals(AppRun.USER, ((TextView) home.findViewById(R.id.textUserEmail)).getText().toString());
        assertOpens(home, drawer.textMyAccount, ProductsActivity.class);

        // the plan is reloaded from the server when the drawer opens again
        run.server.setPlan(AppRun.USER, "Infinity", "2027-06-30");
        // The menu is clicked twice so that the drawer is opened again after the plan change on
        // the server.
        home.findViewById(R.id.menu).performClick();
        home.findViewById(R.id.menu).performClick();
        // Looks for "2027", the year of the end date just set, and with that plan My account opens
        // MyAccountActivity.
        TestSupport.waitUntil(() -> plan.getText().toString().contains("2027"));
        assertOpens(home, drawer.textMyAccount, MyAccountActivity.class);

        assertOpens(home, drawer.settings, SettingsActivity.class);
        assertOpens(home, drawer.learn, LearnActivity.class);
        assertOpens(home, drawer.layoutLinkLicense, OssLicensesMenuActivity.class);
        assertBrowser(home, drawer.textLinkAnalysis, R.string.url_analysis);
        assertBrowser(home, drawer.textLinkContact, R.string.url_contact);
        assertBrowser(home, drawer.textLinkOrder, R.string.url_order);
        assertBrowser(home, drawer.layoutLinkImprint, R.string.url_imprint);
    }

    private static void assertOpens(Activity home, View entry, Class<? extends Activity> screen) {
        entry.performClick();
        // Compares the class of the activity started from Home after the click with the expected
        // screen.
        assertEquals(screen, TestSupport.followStartedActivities(home).getClass());
    }

    private static void assertBrowser(Activity home, View entry, int url) {
        entry.performClick();
        // Reads the next intent started from Home, which must be a view intent for the entry's URL
        // string.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(home.getString(url), started.getDataString());
    }
}
