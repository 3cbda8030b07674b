/*
 * Hosts the device selection screen: it inflates its layout through data binding, sets up a
 * toolbar with an up arrow, and places a single DevicesFragment in the content container. The
 * static obtainViewModel scopes DevicesViewModel to the activity, so the fragment, which calls the
 * same method with its host activity, receives the same instance the activity holds.
 */
package com.rennomex.hrv.ui.devices;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityDevicesBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class DevicesActivity extends BaseActivity {

    private DevicesViewModel viewModel;
    private ActivityDevicesBinding viewDataBinding;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before setupToolbar and setupStatusbar, because both read views
        // from it.
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_devices);
        viewModel = obtainViewModel(this);
        setupStatusbar();
        setupToolbar();
        setupViewFragment();
    }

    private void setupStatusbar() {
        // The listener hands the insets back unchanged, so they are neither consumed nor altered
        // here.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> insets);
    }

    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);
        final ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getText(R.string.device_type));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setupToolbar arrives as android.R.id.home and is treated like
        // the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setupViewFragment() {
        // After a configuration change the fragment manager has already restored the fragment into
        // R.id.content, so a new one is added only when none is found, which avoids stacking two
        // copies.
        DevicesFragment devicesFragment =
                (DevicesFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        if (devicesFragment == null) {
            devicesFragment = DevicesFragment.newInstance();

            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(),
                    devicesFragment, R.id.content, DevicesFragment.FRAGMENT_TAG, false);
        }
    }

    /**
     * Obtains the ViewModel from the given activity.
     */
    public static DevicesViewModel obtainViewModel(@NonNull final FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // Scoping the provider to the activity means every caller passing this activity gets one
        // shared ViewModel built by the factory.
        return ViewModelProviders.of(activity, factory).get(DevicesViewModel.class);
    }
}
