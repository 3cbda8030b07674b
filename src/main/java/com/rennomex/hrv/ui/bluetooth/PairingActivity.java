/*
 * Hosts the pairing screen. It inflates the pairing layout, sets up the toolbar and adds a
 * PairingFragment whose mode comes from a boolean intent extra. obtainViewModel gives the fragment
 * a PairingViewModel scoped to this activity, built through the shared factory.
 */
package com.rennomex.hrv.ui.bluetooth;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityPairingBinding;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.ui.BaseActivity;

public class PairingActivity extends BaseActivity {

  private ActivityPairingBinding viewDataBinding;

  /**
   * These request codes take the same values as ConditionsActivity's, so a single result handler
   * cannot tell the two screens' requests apart by code alone.
   */
  public static final int REQUEST_ACCESS_FINE_LOCATION_PERMISSION = 1;
  public static final int REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION = 2;
  public static final int REQUEST_BLUETOOTH_PERMISSION = 3;

  /**
   * Key of the boolean extra passed to PairingFragment.newInstance; when the extra is absent it
   * reads as false.
   */
  public static final String AUTONOM_HEALTH_ONLY = "rennoMexOnly";

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_pairing);

    setupStatusbar();
    setupToolbar();
    setupViewFragment(getIntent().getBooleanExtra(AUTONOM_HEALTH_ONLY, false));
  }

  private void setupStatusbar() {
    ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.getRoot(), (v, insets) -> {
      return insets;
    });
  }

  private void setupToolbar() {
    setSupportActionBar(viewDataBinding.toolbar);
    viewDataBinding.toolbar.setTitleTextColor(
        ResourcesCompat.getColor(getResources(), R.color.hrvWhite, null));

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(R.string.title_connection);
    }
  }

  /**
   * An existing fragment is reused after recreation, so the extra only takes effect when the
   * fragment is first created.
   */
  private void setupViewFragment(boolean rennoMexOnly) {
    PairingFragment
        connectionFragment =
        (PairingFragment) getSupportFragmentManager().findFragmentById(R.id.content);
    if (connectionFragment == null) {
      // Create the fragment
      connectionFragment = PairingFragment.newInstance(rennoMexOnly);

      ActivityUtils.replaceFragmentInActivity(getSupportFragmentManager(),
          connectionFragment,
          R.id.content,
          PairingFragment.FRAGMENT_TAG);
    }
  }

  /**
   * ViewModelProvider scoped to the activity returns the same PairingViewModel to every caller
   * with this activity.
   */
  public static PairingViewModel obtainViewModel(FragmentActivity activity) {
    // Use a Factory to inject dependencies into the ViewModel
    ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
    return new ViewModelProvider(activity, factory).get(PairingViewModel.class);
  }
}
