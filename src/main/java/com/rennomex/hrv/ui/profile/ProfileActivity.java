/*
 * Hosts the profile screen. It reads an optional profile and an account plan from the launching
 * intent into a view model scoped to this activity, then sets up the toolbar and places a single
 * ProfileFragment in the content container. The fragment fetches the same view model instance
 * through obtainViewModel, so the values set here are the ones it displays and saves. The intent
 * is read before the fragment is added, so the fragment's first read of the model already sees
 * those values.
 */
package com.rennomex.hrv.ui.profile;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityProfileBinding;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.dto.ProfileDto;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class ProfileActivity extends BaseActivity {

    /**
     * Intent extra keys. The profile is read as a Parcelable ProfileDto and the plan as the int
     * value of an AccountPlan.
     */
    public static final String EXTRA_PROFILE = "profile";
    public static final String EXTRA_PLAN = "accountPlan";

    private ProfileViewModel viewModel;
    private ActivityProfileBinding viewDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = obtainViewModel(this);
        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_profile);

        // get possible existing profile data
        ProfileDto profile = getIntent().getParcelableExtra(EXTRA_PROFILE);
        // A null extra leaves the view model's current values in place. A non-null one overwrites
        // them on first creation only, so values kept across rotation are not replaced.
        if (savedInstanceState == null) {
            viewModel.setUserProfile(profile);
        }

        // get account plan, free if none was passed
        AccountPlan plan = AccountPlan.forInt(getIntent().getIntExtra(EXTRA_PLAN, AccountPlan.FREE.getValue()));
        // Unlike the profile, the plan is applied again on every creation, including after
        // rotation.
        viewModel.setAccountPlan(plan);

        setupToolbar();
        setupViewFragment();
        setupStatusbar();
    }

    /**
     * Returns the view model scoped to the given activity, so the activity and any fragment that
     * calls this with the same activity share one instance. The factory supplies the view model's
     * constructor dependencies.
     */
    public static ProfileViewModel obtainViewModel(FragmentActivity activity) {
        // use a factory to inject repositories
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());

        return ViewModelProviders.of(activity, factory).get(ProfileViewModel.class);
    }

    private void setupViewFragment() {
        // After recreation the fragment manager restores the fragment into R.id.content, so it is
        // found here and no second copy is added.
        ProfileFragment profileFragment = (ProfileFragment) getSupportFragmentManager().findFragmentById(R.id.content);

        if (profileFragment == null) {
            // Create the fragment
            profileFragment = ProfileFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(
                    getSupportFragmentManager(), profileFragment, R.id.content, ProfileFragment.FRAGMENT_TAG
            );
        }
    }

    private void setupToolbar() {
        setSupportActionBar(viewDataBinding.toolbar);

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(R.string.profile);
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupStatusbar() {
        // This listener takes the place of the root view's own inset handling and returns the
        // insets unchanged for further dispatch.
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> {
            return insets;
        });
    }

}
