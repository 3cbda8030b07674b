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
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;
import com.rennomex.hrv.ui.account.MyAccountActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Job 5: Products (from Welcome) and My account (from Home's drawer after a paid login). */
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
        Activity products = AppRun.show(AppRun.started().get(0));
        assertEquals(View.VISIBLE, products.findViewById(R.id.viewToLogin).getVisibility());
        Uri shop = Uri.parse(products.getString(R.string.url_register_new_user));
        for (int offer : new int[] {R.id.layoutProduct24h, R.id.layoutProductUnlimited}) {
            products.findViewById(offer).performClick();
            List<Intent> browser = AppRun.started();
            assertEquals(Intent.ACTION_VIEW, browser.get(0).getAction());
            assertEquals(shop, browser.get(0).getData());
        }

        products.findViewById(R.id.layoutProductFree).performClick();
        Activity profile = AppRun.show(AppRun.started().get(0));
        profile.findViewById(R.id.textFemale).performClick();
        profile.findViewById(R.id.btnSave).performClick();
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(AppRun.started()));
        assertEquals(Gender.FEMALE, app.getPreferenceRepository().getUserGender());
    }

    /**
     * Home's drawer opens My account for a paid plan with a plain intent; Home itself does not
     * settle under Robolectric (HomeFragment's chart-holder resize at HomeFragment.java:1218 lays
     * out again on every pass), so My account is started here as the drawer starts it.
     */
    @Test
    public void myAccountShowsTheOffersOfThePlan() {
        PreferenceRepository prefs = app.getPreferenceRepository();
        prefs.setUserGender(Gender.MALE);
        prefs.setUserBirthday(new Date(631152000000L));
        server.setPlan(AppRun.USER, "Infinity", "2030-06-30");
        AppRun.logIn(AppRun.toLogin(), AppRun.USER, AppRun.PASSWORD);
        assertTrue(AppRun.waitForStart());
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(AppRun.started()));
        Activity account = AppRun.show(new Intent(app, MyAccountActivity.class));
        assertEquals(List.of(View.GONE, View.GONE, View.VISIBLE), visibility(account, R.id.layoutFree, R.id.layout24h, R.id.layoutUnlimited));
        assertTrue(((TextView) account.findViewById(R.id.monthly_flat_rate_title_text_view)).getText().toString().contains("2030"));

        server.setPlan(AppRun.USER, "3", null);
        app.getNetworkService().reloadAccountPlan();
        assertTrue(AppRun.waitFor(() -> prefs.getAccountPlan() == AccountPlan.DAY_24_H));
        account = AppRun.show(new Intent(app, MyAccountActivity.class));
        assertEquals(List.of(View.GONE, View.VISIBLE, View.VISIBLE), visibility(account, R.id.layoutFree, R.id.layout24h, R.id.layoutUnlimited));
        assertEquals(View.GONE, account.findViewById(R.id.included_layout_product_24h).findViewById(R.id.btnActivate).getVisibility());
    }

    private static List<Integer> visibility(Activity activity, int... ids) {
        List<Integer> shown = new ArrayList<>();
        for (int id : ids) {
            shown.add(activity.findViewById(id).getVisibility());
        }
        return shown;
    }
}
