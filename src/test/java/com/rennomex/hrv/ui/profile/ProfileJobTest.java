/*
 * Checks the profile screen that login opens for an account without a profile, against a fresh
 * replacement server for each test. The first save stores gender and birthday in the preferences
 * and creates the profile on the server with a POST. A second save, on Profile shown again from
 * the same intent, changes the gender and updates the same profile with a PATCH on its id. The
 * server's copy is read back through the network service and compared with what was stored
 * locally.
 */
package com.rennomex.hrv.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.storage.db.enums.Gender;
import com.rennomex.hrv.storage.dto.ProfileDto;
import com.rennomex.hrv.stubs.HrvServer;
import com.rennomex.hrv.tools.FormatUtils;
import com.rennomex.hrv.ui.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Profile, as Login opens it for an account without a profile, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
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
    public void savingStoresLocallyCreatesOnServerThenUpdates() {
        Activity login = AppRun.toLogin();
        AppRun.logIn(login, AppRun.USER, AppRun.PASSWORD);
        AppRun.waitForStart();
        List<Intent> started = TestSupport.started();
        // The intent Login started is kept so the same screen can be shown again later.
        Activity profile = TestSupport.show(started.get(0));
        assertEquals(ProfileActivity.class, profile.getClass());

        View female = profile.findViewById(R.id.textFemale);
        View male = profile.findViewById(R.id.textMale);
        // Save stays disabled until a gender is picked. Picking male also leaves female
        // unselected.
        assertFalse(profile.findViewById(R.id.btnSave).isEnabled());
        male.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(male.isSelected());
        assertFalse(female.isSelected());
        assertTrue(profile.findViewById(R.id.btnSave).isEnabled());
        ((DatePicker) profile.findViewById(R.id.datePickerBirthday)).updateDate(1985, 4, 17);
        // DatePicker months are zero-based, so the date set just above, with month 4, is saved as
        // 1985-05-17.
        profile.findViewById(R.id.btnSave).performClick();
        AppRun.waitForStart();
        assertEquals(List.of("HomeActivity", "DevicesActivity"), AppRun.names(TestSupport.started()));
        PreferenceRepository prefs = app.getPreferenceRepository();
        assertEquals(Gender.MALE, prefs.getUserGender());
        // Dates are compared as strings in the app's saving format, so only the calendar day
        // matters.
        assertEquals("1985-05-17", FormatUtils.getStandardDateFormatForSaving().format(prefs.getUserBirthday()));
        ProfileDto held = app.getNetworkService().queryProfile().blockingGet();
        assertEquals(Gender.MALE, held.gender);
        assertEquals("1985-05-17", FormatUtils.getStandardDateFormatForSaving().format(held.birthday));
        // With no profile yet on the server, the first save creates one with a POST.
        assertTrue(server.getRequests().contains("POST /api/profiles.json"));

        // Nothing in the app reopens Profile once it is complete: it is started again as Login starts it.
        Activity again = TestSupport.show(started.get(0));
        again.findViewById(R.id.textFemale).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.textFemale).isSelected());
        assertFalse(again.findViewById(R.id.textMale).isSelected());
        again.findViewById(R.id.btnSave).performClick();
        AppRun.waitForStart();
        assertEquals(Gender.FEMALE, prefs.getUserGender());
        // The second save updates the profile created earlier, addressed by the id the server
        // returned.
        assertTrue(server.getRequests().contains("PATCH /api/profiles/" + held.id + ".json"));
    }
}
