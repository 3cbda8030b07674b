/*
 * Picks the first screen at launch from three checks in SplashViewModel, which comes from the
 * shared ViewModelFactory. Without an account it opens IntroActivity. With an account it opens
 * HomeActivity when a sensor is paired or the device recorder is on, and otherwise opens
 * PairingActivity stacked above HomeActivity. Every route that onCreate takes ends with
 * finishAffinity, so the splash screen does not stay on the back stack.
 */
package com.rennomex.hrv.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.ui.bluetooth.PairingActivity;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.welcome.IntroActivity;
import com.rennomex.hrv.ui.welcome.WelcomeActivity;

import timber.log.Timber;

/**
 * Splash screen that routes to the intro, the sensor pairing or the home screen
 * depending on account and sensor state.
 */
public class SplashActivity extends AppCompatActivity {

    private SplashViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        viewModel = obtainViewModel(this);

        // The account check comes first because the sensor and recorder state only matter once an
        // account exists.
        if (viewModel.hasAccount()) {
            Timber.i("booting, has pairedSensor %b, useRecorder %b", viewModel.hasPairedSensor(), viewModel.isUseRecorder());

            // A paired sensor or the recorder setting is each enough to reach the home screen;
            // with neither, the user must pair a sensor first.
            if (viewModel.hasPairedSensor() || viewModel.isUseRecorder()) {
                startHomeActivity();
            } else {
                startDeviceActivity();
            }
        } else {
            startIntroActivity();
        }
    }

    private void startIntroActivity() {
        startActivity(new Intent(this, IntroActivity.class));
        finishAffinity();
    }

    private void startHomeActivity() {
        startActivity(new Intent(this, HomeActivity.class));
        finishAffinity();
    }

    private void startDeviceActivity() {
        // HomeActivity is added to the builder first so it sits below PairingActivity, and
        // pressing back from pairing lands on the home screen.
        Intent upIntent = new Intent(this, HomeActivity.class);
        Intent deviceIntent = new Intent(this, PairingActivity.class);
        startActivities(TaskStackBuilder.create(this)
                .addNextIntent(upIntent)
                .addNextIntent(deviceIntent).getIntents());

        finishAffinity();
    }

    private void startWelcomeActivity() {
        Timber.i("start welcome activity");
        startActivity(new Intent(this, WelcomeActivity.class));
    }

    /**
     * Public and static, and it takes any FragmentActivity; the factory supplies the constructor
     * dependencies, and ViewModelProviders keeps one instance per activity across configuration
     * changes.
     */
    public static SplashViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(SplashViewModel.class);
    }

}
