/*
 * Shows the connection checklist screen: it inflates the base toolbar layout, sets up the toolbar
 * and places a ConditionsFragment in the content container. The activity and its fragment share
 * one ConditionsViewModel, because both obtain it through obtainViewModel with this activity as
 * the scope.
 */
package com.rennomex.hrv.ui.bluetooth;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityBaseToolbarBindingImpl;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class ConditionsActivity extends BaseActivity {

  private ActivityBaseToolbarBindingImpl viewBinding;

  private ConditionsViewModel viewModel;

  /**
   * Request codes the fragment passes to requestPermissions and matches in
   * onRequestPermissionsResult. The two values must stay distinct.
   */
  public static final int REQUEST_ACCESS_FINE_LOCATION_PERMISSION = 1;
  public static final int REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Creates the activity-scoped view model before the fragment exists, so the fragment's later
    // lookup returns this same instance.
    this.viewModel = obtainViewModel(this);

    viewBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_toolbar);

    setupStatusbar();
    setupToolbar();
    setupViewFragment();
  }

  /**
   * A listener set through ViewCompat takes the place of the root view's own inset handling, and
   * returning the insets unchanged passes them on to the children without consuming them.
   */
  private void setupStatusbar() {
    ViewCompat.setOnApplyWindowInsetsListener(viewBinding.getRoot(), (v, insets) -> {
      return insets;
    });
  }

  private void setupToolbar() {
    setSupportActionBar(viewBinding.toolbar);
    viewBinding.toolbar.setTitleTextColor(
        ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.title_connection);
    }
  }

  private void setupViewFragment() {
    // The fragment is added only when the container is empty, because after recreation the
    // fragment manager restores the existing one and a second add would stack a duplicate.
    if (getSupportFragmentManager().findFragmentById(R.id.content) == null) {
      // Create the fragment
      ConditionsFragment connectionFragment = ConditionsFragment.newInstance();

      ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(),
          connectionFragment,
          R.id.content,
          PairingFragment.FRAGMENT_TAG);
    }
  }

  /**
   * Scoped to the given activity, so each caller passing the same activity gets one shared
   * instance; the factory supplies the constructor's BleService.
   */
  public static ConditionsViewModel obtainViewModel(FragmentActivity activity) {
    // Use a Factory to inject dependencies into the ViewModel
    ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
    return ViewModelProviders.of(activity, factory).get(ConditionsViewModel.class);
  }

}
