/*
 * Hosts the settings screen. It creates the activity-scoped SettingsViewModel, sets up a toolbar
 * with a white title and an up arrow, and places one SettingsFragment in the content container.
 * Fragments can fetch the same view model instance through obtainViewModel.
 */
package com.rennomex.hrv.ui.settings;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivitySettingsBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    private SettingsViewModel viewModel;
    private ActivitySettingsBinding viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = obtainViewModel(this);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_settings);

        setupStatusbar();
        setupToolbar();
        setupViewFragment();
    }

    private void setupStatusbar() {
        // This listener takes the place of the root view's own inset handling and returns the
        // insets unchanged for further dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> {
            return insets;
        });
    }

    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);
        viewDataBinding.toolbar.setTitleTextColor(ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getText(R.string.menu_settings));
        }
    }

    private void setupViewFragment() {
        // A fragment restored after recreation is found here, so a new one is added only on first
        // creation.
        SettingsFragment settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (settingsFragment == null) {
            // Create the fragment
            settingsFragment = SettingsFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(
                    getSupportFragmentManager(), settingsFragment, R.id.content,
                    SettingsFragment.FRAGMENT_TAG
            );
        }
    }

    /**
     * Scoped to the given activity, so every caller passing the same activity gets the same
     * instance. The factory supplies the constructor dependencies.
     */
    public static SettingsViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(SettingsViewModel.class);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
