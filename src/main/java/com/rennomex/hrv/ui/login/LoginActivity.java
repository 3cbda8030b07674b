/*
 * Hosts the login screen: it sets a toolbar layout as content, turns the toolbar's up arrow into a
 * back action, and adds a LoginFragment to R.id.content only when none is there yet. A recreated
 * activity therefore keeps the fragment the system restored. obtainViewModel is shared with the
 * fragment, so both get the same LoginViewModel, scoped to this activity and built by the
 * application-wide factory.
 */
package com.rennomex.hrv.ui.login;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityBaseToolbarBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class LoginActivity extends BaseActivity {

    private LoginViewModel viewModel;
    private ActivityBaseToolbarBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_toolbar);
        // Same instance the fragment receives later, since both calls key the ViewModel store on
        // this activity.
        viewModel = obtainViewModel(this);
        setupToolbar();
        setupViewFragment();
    }

    private void setupToolbar() {
        setSupportActionBar(viewBinding.toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(getText(R.string.login_button_label));
        }
    }

    private void setupViewFragment() {
        // After a configuration change the fragment manager restores the existing fragment, so
        // adding another would stack a duplicate in the container.
        if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
            // Create the fragment
            LoginFragment fragment = LoginFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(), fragment, R.id.content, LoginFragment.FRAGMENT_TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow enabled in setupToolbar closes this screen like the back key.
        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static LoginViewModel obtainViewModel(FragmentActivity activity) {
        // Use a Factory to inject dependencies into the ViewModel
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        // ViewModelProviders returns the already stored instance for this activity when one
        // exists, so repeated calls share state.
        return ViewModelProviders.of(activity, factory).get(LoginViewModel.class);
    }
}
