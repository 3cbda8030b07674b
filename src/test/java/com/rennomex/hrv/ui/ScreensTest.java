package com.rennomex.hrv.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.rennomex.hrv.R;
import com.rennomex.hrv.TestSupport;
import com.rennomex.hrv.databinding.FragmentSettingsBinding;
import com.rennomex.hrv.ui.account.MyAccountActivity;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.learn.LearnActivity;
import com.rennomex.hrv.ui.login.LoginActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;
import com.rennomex.hrv.ui.profile.ProfileActivity;
import com.rennomex.hrv.ui.settings.LogViewerActivity;
import com.rennomex.hrv.ui.settings.SettingsActivity;
import com.rennomex.hrv.ui.splash.SplashActivity;
import com.rennomex.hrv.ui.welcome.IntroActivity;
import com.rennomex.hrv.ui.welcome.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens before Home open under Robolectric, show the views their bindings map and react
 * as their code says, on a fresh install without an account.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        TestSupport.resetSingletons();
    }

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void splashWithoutAccountGoesToIntro() {
        assertEquals(IntroActivity.class.getName(), nextStarted(open(SplashActivity.class)));
    }

    @Test
    public void introPagesThenWelcome() {
        IntroActivity intro = open(IntroActivity.class);
        ViewPager2 pager = intro.findViewById(R.id.pager);
        View back = intro.findViewById(R.id.buttonBack);
        assertEquals(5, pager.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, back.getVisibility());
        intro.findViewById(R.id.btnContinue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, back.getVisibility());

        WelcomeActivity welcome = open(WelcomeActivity.class);
        welcome.findViewById(R.id.btnLearn).performClick();
        assertEquals(LearnActivity.class.getName(), nextStarted(welcome));
        welcome.findViewById(R.id.btnLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome));
    }

    @Test
    public void loginWaitsForTheMedicalHint() {
        LoginActivity login = open(LoginActivity.class);
        View button = login.findViewById(R.id.btnLogin);
        assertFalse(button.isEnabled());
        login.findViewById(R.id.medicalHintCheckbox).performClick();
        assertTrue(button.isEnabled());
    }

    @Test
    public void profileGenderIsExclusive() {
        ProfileActivity profile = open(ProfileActivity.class);
        View female = profile.findViewById(R.id.textFemale);
        View male = profile.findViewById(R.id.textMale);
        assertFalse(profile.findViewById(R.id.btnSave).isEnabled());
        male.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(male.isSelected());
        assertFalse(female.isSelected());
        female.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(female.isSelected());
        assertFalse(male.isSelected());
        assertTrue(profile.findViewById(R.id.btnSave).isEnabled());
    }

    @Test
    public void settingsShowLoginStateThroughTheBinding() {
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.textLogin).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textLogout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.textMyAccount).getVisibility());

        FragmentSettingsBinding binding = FragmentSettingsBinding.inflate(LayoutInflater.from(settings));
        binding.setLoggedIn(true);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.textLogin.getVisibility());
        assertEquals(View.VISIBLE, binding.textLogout.getVisibility());
        assertEquals(View.VISIBLE, binding.textMyAccount.getVisibility());
    }

    @Test
    public void productsAccountAndDevicesWithoutAccount() {
        ProductsActivity products = open(ProductsActivity.class);
        assertEquals(View.VISIBLE, products.findViewById(R.id.viewToLogin).getVisibility());
        assertNotNull(products.findViewById(R.id.layoutProductUnlimited).findViewById(R.id.monthly_flat_rate_title_text_view));

        MyAccountActivity account = open(MyAccountActivity.class);
        assertEquals(View.GONE, account.findViewById(R.id.titleTextView).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.layoutFree).getVisibility());
        assertEquals(View.VISIBLE, account.findViewById(R.id.layout24h).getVisibility());

        DevicesActivity devices = open(DevicesActivity.class);
        assertEquals(View.GONE, devices.findViewById(R.id.viewSensorEkg).getVisibility());
        assertEquals(View.VISIBLE, devices.findViewById(R.id.viewSensorBluetooth).getVisibility());
    }

    @Test
    public void learnListOpensAChapter() throws InterruptedException {
        LearnActivity learn = open(LearnActivity.class);
        RecyclerView list = learn.findViewById(R.id.learnRecycler);
        assertEquals(8, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = learn.findViewById(R.id.textView);
        // The chapter is prepared on the worker thread, then shown from the main thread.
        for (int i = 0; i < 200 && text.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(text.getText().toString().startsWith("Heart-rate variability"));
    }

    @Test
    public void logViewerOpens() {
        LogViewerActivity viewer = open(LogViewerActivity.class);
        assertNotNull(viewer.findViewById(R.id.logEntries));
        assertNotNull(viewer.findViewById(R.id.btnShareLog));
    }
}
