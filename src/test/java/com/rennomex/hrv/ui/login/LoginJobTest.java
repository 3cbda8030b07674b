/*
 * Runs the login screen against the replacement HTTP server, reaching it through the app's normal
 * start path. Each test resets singletons, starts a fresh server and reads the application's
 * PreferenceRepository, and tearDown stops the server again. One test covers the medical-hint
 * checkbox, which gates the login button, and failed logins. Another covers a successful login
 * that goes on to ProfileActivity. The third covers a login that uploads a locally kept profile
 * but meets an unpaid plan until the server's plan is changed.
 */
package com.rennomex.hrv.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.ui.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Date;
import java.util.List;

/** Login, reached from the app's start through intro and welcome, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Replacement backend for this test. It records the requests it receives, and its plan per
     * user can be changed mid-test with setPlan.
     */
    private HrvServer server;
    private PreferenceRepository prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AppRun.startServer();
        prefs = ((HRVApplication) RuntimeEnvironment.getApplication()).getPreferenceRepository();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hintEnablesLoginAndWrongOrEmptyEntryFails() {
        Activity login = AppRun.toLogin();
        // The login button starts disabled and is enabled only while the medical hint is checked.
        // The second click leaves the box unchecked again before AppRun.logIn runs.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.medicalHintCheckbox).performClick();
        assertTrue(login.findViewById(R.id.btnLogin).isEnabled());
        login.findViewById(R.id.medicalHintCheckbox).performClick();

        AppRun.logIn(login, AppRun.USER, "wrong");
        // Login finishes off the main thread, so the failure dialog is polled for rather than read
        // at once.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog wrong = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.dialog_login_failed_title), shadowOf(wrong).getTitle());
        // A luminance below 0.5 means the negative button's text colour is dark rather than light.
        assertTrue(Color.luminance(wrong.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor()) < 0.5f);
        assertFalse(((HRVApplication) RuntimeEnvironment.getApplication()).getNetworkService().hasAccount());
        wrong.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        AppRun.logIn(login, AppRun.USER, "");
        // Waiting for a dialog other than the first one proves the empty password produced a fresh
        // failure dialog, not the old one still showing.
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != wrong);
        assertEquals(login.getString(R.string.dialog_login_failed_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Neither failed attempt stores a password, yet the login request still reached the
        // server.
        assertEquals("", prefs.getPassword());
        assertTrue(server.getRequests().contains("POST /users/login/portal.json"));
    }

    @Test
    public void loginIsStoredAndIncompleteProfileGoesOnToProfile() {
        Activity login = AppRun.toLogin();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        AppRun.waitForStart();
        // An account without a profile leads to ProfileActivity alone, and the credentials that
        // worked are kept in the preferences.
        assertEquals(List.of("ProfileActivity"), AppRun.names(TestSupport.started()));
        assertTrue(((HRVApplication) RuntimeEnvironment.getApplication()).getNetworkService().hasAccount());
        assertEquals(AppRun.USER, prefs.getUserName());
        assertEquals(AppRun.PASSWORD, prefs.getPassword());
    }

    @Test
    public void completeProfileShowsUnpaidPlanDialogThenGoesOnWhenPaid() {
        // a profile kept on the device only, as Products' free choice leaves it; the login uploads it
        prefs.setUserGender(Gender.FEMALE);
        prefs.setUserBirthday(new Date(631152000000L));
        // With gender and birthday already set on the device, login does not stop at Profile.
        // Without a paid plan, it stops at the unpaid-plan dialog instead.
        Activity login = AppRun.toLogin();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog unpaid = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.alert_login_no_plan_selected_title), shadowOf(unpaid).getTitle());
        // Reading the server's profile shows that the login uploaded the locally kept gender.
        assertEquals(Gender.FEMALE, ((HRVApplication) RuntimeEnvironment.getApplication()).getNetworkService().queryProfile().blockingGet().gender);

        // The server's plan is changed before the positive button is pressed, so the check that
        // follows the press finds a paid plan. The test expects the plan name Infinity to map to
        // AccountPlan.FLATRATE.
        server.setPlan(AppRun.USER, "Infinity", "2030-01-01");
        unpaid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitForStart();
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(TestSupport.started()));
        assertEquals(AccountPlan.FLATRATE, prefs.getAccountPlan());
    }
}
