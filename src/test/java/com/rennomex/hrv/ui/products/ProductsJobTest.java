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
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void myAccountShowsTheOffersOfThePlan() {
        app.getPreferenceRepository().setUserGender(Gender.MALE);
        app.getPreferenceRepository().setUserBirthday(new Date(631152000000L));
        server.setPlan(AppRun.USER, "Infinity", "2030-06-30");
        Activity login = AppRun.toLogin();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        assertTrue(AppRun.waitForStart());
        Activity home = AppRun.show(AppRun.started().get(0));
        home.findViewById(R.id.textMyAccount).performClick();
        Activity account = AppRun.show(AppRun.started().get(0));
        assertEquals(View.VISIBLE, account.findViewById(R.id.layoutUnlimited).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.layout24h).getVisibility());
        assertEquals(View.GONE, account.findViewById(R.id.layoutFree).getVisibility());
        System.out.println("TITLE " + ((TextView) account.findViewById(R.id.monthly_flat_rate_title_text_view)).getText());
    }
}
