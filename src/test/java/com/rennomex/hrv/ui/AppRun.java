package com.rennomex.hrv.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.stubs.HrvServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps of the screen jobs: the server with one account, the way to Login, a login, a bounded wait. */
public final class AppRun {
    public static final String USER = "anna@example.com";
    public static final String PASSWORD = "secret-1";

    private AppRun() {
    }

    /** The replacement server holding the one account USER:PASSWORD. */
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

    /** Runs the main looper until done holds, for at most five seconds; returns done's last answer. */
    public static boolean waitFor(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** Waits until the app starts an activity. */
    public static boolean waitForStart() {
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** Takes the activities started since, in the order the app started them (Robolectric hands them back last first). */
    public static List<Intent> started() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> started = new ArrayList<>();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.add(0, next);
        }
        return started;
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

    /** Shows the activity that the intent starts. */
    public static Activity show(Intent intent) {
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
