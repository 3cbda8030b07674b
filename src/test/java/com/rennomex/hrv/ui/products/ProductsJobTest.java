/*
 * Covers two ways into plan offers: Products, opened from the welcome screen, and My account,
 * opened from Home's drawer after a login that lands on Home and Devices. Each test resets
 * singletons and starts the replacement server, and tearDown stops it. The Products test checks
 * that both paid offers open the browser at the register URL and that the free offer leads through
 * Profile to Home. The My account test checks which offer layouts show for the plan the server
 * reports, both before and after the plan is changed and reloaded.
 */
package com.rennomex.hrv.ui.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.account.MyAccountActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Products (from Welcome) and My account (from Home's drawer after a paid login). */
@RunWith(RobolectricTestRunner.class)
public class ProductsJobTest {
    private HrvServer server;
    private HRVApplication app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AppRun.startServer();
        app = (HRVApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void shopLinksOpenTheBrowserAndFreeGoesOn() {
        Activity welcome = AppRun.toWelcome();
        welcome.findViewById(R.id.btnProducts).performClick();
        // TestSupport.show is given the first started intent to display Products, since the click
        // only records the start.
        Activity products = TestSupport.show(TestSupport.started().get(0));
        assertEquals(View.VISIBLE, products.findViewById(R.id.viewToLogin).getVisibility());
        Uri shop = Uri.parse(products.getString(R.string.url_register_new_user));
        // Both paid offers open the same register URL. The started list is read after each click,
        // so each offer's own intent is the one checked.
        for (int offer : new int[] {R.id.layoutProduct24h, R.id.layoutProductUnlimited}) {
            products.findViewById(offer).performClick();
            List<Intent> browser = TestSupport.started();
            assertEquals(Intent.ACTION_VIEW, browser.get(0).getAction());
            assertEquals(shop, browser.get(0).getData());
        }

        products.findViewById(R.id.layoutProductFree).performClick();
        Activity profile = TestSupport.show(TestSupport.started().get(0));
        profile.findViewById(R.id.textFemale).performClick();
        profile.findViewById(R.id.btnSave).performClick();
        // Saving the profile after the free choice starts Home and Devices, and the chosen gender
        // is kept in the preferences.
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(TestSupport.started()));
        assertEquals(Gender.FEMALE, app.getPreferenceRepository().getUserGender());
    }

    /** Home's drawer opens My account for a paid plan; its offers follow the plan the server reports. */
    @Test
    public void myAccountShowsTheOffersOfThePlan() {
        Activity home = TestSupport.show(AppRun.loginOpensHomeAndDevices(server).get(0));
        assertEquals(HomeActivity.class, home.getClass());
        View myAccount = HomeRun.drawer(home).textMyAccount;
        TextView plan = home.findViewById(R.id.textUpload);
        // Waits until Home's textUpload shows the plan's year, so My account opens only after the
        // plan has loaded.
        TestSupport.waitUntil(() -> plan.getText().toString().contains("2030"));
        myAccount.performClick();
        Activity account = TestSupport.followStartedActivities(home);
        assertEquals(MyAccountActivity.class, account.getClass());
        // For this plan only the unlimited offer shows, and its title carries the plan's end year.
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), visibility(account, R.id.layoutFree, R.id.layout24h, R.id.layoutUnlimited));
        assertTrue(((TextView) account.findViewById(R.id.monthly_flat_rate_title_text_view)).getText().toString().contains("2030"));

        // The server switches to plan 3 with no end date and the plan is reloaded. The test
        // expects this to map to AccountPlan.DAY_24_H, and it waits on the stored plan rather than
        // the screen.
        server.setPlan(AppRun.USER, "3", null);
        app.getNetworkService().reloadAccountPlan();
        TestSupport.waitUntil(() -> app.getPreferenceRepository().getAccountPlan() == AccountPlan.DAY_24_H);
        myAccount.performClick();
        account = TestSupport.followStartedActivities(home);
        // With the day plan, both the 24-hour and the unlimited offers show, but the 24-hour
        // offer's activate button stays hidden.
        assertEquals(List.of(View.GONE, View.VISIBLE, View.VISIBLE), visibility(account, R.id.layoutFree, R.id.layout24h, R.id.layoutUnlimited));
        assertEquals(View.GONE, account.findViewById(R.id.included_layout_product_24h).findViewById(R.id.btnActivate).getVisibility());
    }

    /**
     * Collects the visibility of each id in the order given, so the result lines up with the
     * expected list.
     */
    private static List<Integer> visibility(Activity activity, int... ids) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(activity.findViewById(id).getVisibility());
        }
        return shown;
    }
}
