/*
 * Hosts the subscription screen. It inflates the data-bound layout, obtains the activity-scoped
 * MyAccountViewModel, configures the toolbar with up navigation, and places MyAccountFragment into
 * R.id.content. The fragment calls obtainViewModel with this same activity, so both share one view
 * model instance, which also survives configuration changes.
 */
package com.rennomex.hrv.ui.account;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityMyAccountBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class MyAccountActivity extends BaseActivity {
    private ActivityMyAccountBinding viewDataBinding;
    private MyAccountViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_my_account);
        viewModel = obtainViewModel(this);

        setupStatusbar();
        setupToolbar();
        setupViewFragment();
    }

    private void setupStatusbar() {
        // Pass-through listener: the root view's insets are returned unchanged
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> {
            return insets;
        });
    }

    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);
        // The title colour is applied to the toolbar only after it has become the support action
        // bar.
        viewDataBinding.toolbar.setTitleTextColor(ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow leads to onSupportNavigateUp, which behaves like the back button.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.my_subscription);
        }
    }

    private void setupViewFragment() {
        MyAccountFragment myAccountFragment = (MyAccountFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        // After recreation the fragment manager restores the fragment itself, so this lookup finds
        // it and no second copy is added.
        if (myAccountFragment == null) {
            // Create the fragment
            myAccountFragment = MyAccountFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), myAccountFragment, R.id.content, MyAccountFragment.FRAGMENT_TAG);
        }
    }

    /**
     * Scoping the provider to the activity makes every caller with the same activity receive the
     * same MyAccountViewModel.
     */
    public static MyAccountViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return ViewModelProviders.of(activity, factory).get(MyAccountViewModel.class);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true reports that the up navigation was handled.
        return true;
    }
}
