package com.rennomex.hrv.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.stubs.HrvServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Steps of the screen jobs: the server with one account, the way to Login, a login, the way to Devices. */
public final class AppRun {
    public static final String USER = "anna@example.com";
    public static final String PASSWORD = "secret-1";

    private AppRun() {
    }

    /** The replacement server holding the one account USER:PASSWORD (free until a test calls setPlan). */
    public static HrvServer startServer() throws IOException {
        Path accounts = Files.createTempFile("accounts", ".txt");
        Files.writeString(accounts, USER + ":" + PASSWORD + "\n");
        return HrvServer.startForTests(accounts);
    }

    /** From the app's start through the five intro pages to Welcome. */
    public static Activity toWelcome() {
        Activity intro = TestSupport.startApp();
        for (int page = 0; page < 5; page++) {
            intro.findViewById(R.id.btnContinue).performClick();
        }
        return TestSupport.followStartedActivities(intro);
    }

    /** From the app's start to Login (Welcome's login choice). */
    public static Activity toLogin() {
        Activity welcome = toWelcome();
        welcome.findViewById(R.id.btnLogin).performClick();
        return TestSupport.followStartedActivities(welcome);
    }

    /** Fills the form on Login, ticks the medical hint and taps Login. */
    public static void logIn(Activity login, String user, String password) {
        ((EditText) login.findViewById(R.id.editUser)).setText(user);
        ((EditText) login.findViewById(R.id.editPassword)).setText(password);
        login.findViewById(R.id.medicalHintCheckbox).performClick();
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * From the app's start: Login with a paid account and a complete profile opens Devices over
     * Home. Returns the two screens' intents.
     */
    public static List<Intent> loginOpensHomeAndDevices(HrvServer server) {
        HRVApplication app = (HRVApplication) RuntimeEnvironment.getApplication();
        app.getPreferenceRepository().setUserGender(Gender.FEMALE);
        app.getPreferenceRepository().setUserBirthday(new Date(631152000000L));
        server.setPlan(USER, "Infinity", "2030-06-30");
        logIn(toLogin(), USER, PASSWORD);
        waitForStart();
        List<Intent> started = TestSupport.started();
        assertEquals(List.of("HomeActivity", "DevicesActivity"), names(started));
        return started;
    }

    /** Waits until the app starts an activity. */
    public static void waitForStart() {
        TestSupport.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The simple class names of the screens the intents open. */
    public static List<String> names(List<Intent> intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getClassName();
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }
}
