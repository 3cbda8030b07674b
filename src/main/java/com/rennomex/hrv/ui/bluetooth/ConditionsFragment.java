/*
 * Runs the checklist that must pass before Bluetooth pairing: Bluetooth on, location on, location
 * permission and, from Android 10, background location permission. Each row starts unticked, and
 * three Rx subscriptions on the shared view model's relays tick rows, show or hide them, and
 * reveal the finish button once location, both permissions and Bluetooth all hold. Row buttons
 * launch the matching system dialog, settings screen or permission request. When the user comes
 * back, onResume re-polls every condition, a broadcast receiver refreshes the location switch, and
 * onRequestPermissionsResult pushes the grant result into the relays.
 */
package com.rennomex.hrv.ui.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentConditionsBinding;
import com.rennomex.hrv.ui.BaseFragment;
import com.kizitonwose.android.disposebag.DisposeBag;
import com.polidea.rxandroidble2.RxBleClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.apache.commons.lang3.tuple.Triple;

import timber.log.Timber;

public class ConditionsFragment extends BaseFragment {

  private FragmentConditionsBinding viewBinding;

  private ConditionsViewModel viewModel;

  /**
   * Holds the checklist subscriptions made in onActivityCreated; its disposal is tied to this
   * fragment's lifecycle by the library.
   */
  private final DisposeBag bag = new DisposeBag(this);

  /**
   * BLE client state logging, subscribed in onResume and disposed in onPause.
   */
  @Nullable private Disposable bleStateDisposable;

  /**
   * Request code for the Bluetooth enable dialog. onActivityResult only delegates to super, so the
   * new state reaches the UI through the bleEnabled relay and the onResume re-poll.
   */
  private static final int BLUETOOTH_REQUEST_ENABLE = 101;

  public static final String FRAGMENT_TAG = "ConditionsFragment";

  /**
   * Takes no parameters; the argument bundle is set but stays empty.
   */
  public static ConditionsFragment newInstance() {
    final ConditionsFragment fragment = new ConditionsFragment();
    Bundle arguments = new Bundle();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Passing the host activity gives the same view model instance that ConditionsActivity
    // created.
    viewModel = ConditionsActivity.obtainViewModel(requireActivity());
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager attaches the returned view to the
    // container itself.
    viewBinding = FragmentConditionsBinding.inflate(inflater, container, false);

    // Every row starts unticked with help hidden; the subscriptions in onActivityCreated replace
    // these defaults as soon as they subscribe.
    viewBinding.checkList.checkLocation.setCheckHelp(false);
    viewBinding.checkList.checkLocation.setCheckOk(false);
    viewBinding.checkList.checkLocation.title.setText(
        R.string.label_pairing_checklist_location_enabled_title);
    viewBinding.checkList.checkLocation.text.setText(
        R.string.label_pairing_checklist_location_enabled);
    viewBinding.checkList.checkLocationPermission.setCheckHelp(false);
    viewBinding.checkList.checkLocationPermission.setCheckOk(false);
    viewBinding.checkList.checkLocationPermission.title.setText(
        R.string.label_pairing_checklist_location_permission_title);
    viewBinding.checkList.checkLocationPermission.text.setText(
        R.string.label_pairing_checklist_location_permission);
    viewBinding.checkList.checkBackgroundLocationPermission.setCheckHelp(false);
    viewBinding.checkList.checkBackgroundLocationPermission.setCheckOk(false);
    viewBinding.checkList.checkBackgroundLocationPermission.title.setText(
        R.string.label_pairing_checklist_location_background_permission_title);
    viewBinding.checkList.checkBackgroundLocationPermission.text.setText(
        R.string.label_pairing_checklist_location_background);
    viewBinding.checkList.checkBluetooth.setCheckHelp(false);
    viewBinding.checkList.checkBluetooth.setCheckOk(false);
    viewBinding.checkList.checkBluetooth.title.setText(R.string.label_pairing_checklist_ble);
    viewBinding.checkList.checkBluetooth.text.setText(R.string.label_pairing_checklist_ble_enabled);

    // Row buttons query BleService directly instead of the relays, so the decision uses the
    // current state, and a button for a condition that already holds does nothing.
    viewBinding.checkList.checkBluetooth.button.setOnClickListener((o) -> {
      if (!viewModel.isBleEnabled()) {
        requestBluetooth();
      }
    });

    viewBinding.checkList.checkLocation.button.setOnClickListener((o) -> {
      if (!viewModel.isLocationEnabled()) {
        requestLocation();
      }
    });

    viewBinding.checkList.checkLocationPermission.button.setOnClickListener((o) -> {
      if (!viewModel.hasLocationPermission()) {
        requestLocationPermission();
      }
    });

    viewBinding.checkList.checkBackgroundLocationPermission.button.setOnClickListener((o) -> {
      if (!viewModel.hasBackgroundLocationPermission()) {
        requestBackgroundPermission();
      }
    });

    // The finish button sits in buttonHolder, which is visible only while every condition holds.
    viewBinding.checkList.button.setOnClickListener((o) -> {
      requireActivity().finish();
    });

    return viewBinding.getRoot();
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // combineLatest emits only after each source has emitted once; the relays are created with a
    // default of false, so the first result arrives on subscription and the button starts hidden.
    bag.add(Observable.combineLatest(viewModel.getLocationEnabled(),
            viewModel.getLocationPermissions(),
            viewModel.getBleEnabled(),
            (locationOn, permissionsOk, bleOn) -> {
              return Triple.of(locationOn, permissionsOk, bleOn);
            })
        .map(triple -> {
          // A null part counts as false. For example locationOn true, permissionsOk false and
          // bleOn true map to false, so the button is hidden and the explanatory bottom text is
          // shown.
          boolean locationOnBoolean = false;
          if (triple.getLeft() != null) {
            locationOnBoolean = triple.getLeft();
          }
          boolean permissionsOkBoolean = false;
          if (triple.getMiddle() != null) {
            permissionsOkBoolean = triple.getMiddle();
          }
          boolean bluetoothOkBoolean = false;
          if (triple.getRight() != null) {
            bluetoothOkBoolean = triple.getRight();
          }

          return
              locationOnBoolean &&
                  permissionsOkBoolean &&
                  bluetoothOkBoolean;
        })
        .subscribe((enabled) -> {
          if (enabled) {
            viewBinding.checkList.buttonHolder.setVisibility(View.VISIBLE);
            viewBinding.checkList.bottomText.setVisibility(View.GONE);
          } else {
            viewBinding.checkList.buttonHolder.setVisibility(View.GONE);
            viewBinding.checkList.bottomText.setVisibility(View.VISIBLE);
          }
        }));


    // Ticks the Bluetooth row from the relay that the view model feeds from both BleService's
    // availability stream and the onResume poll.
    Disposable bleAvailable = viewModel
        .getBleEnabled()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((enabled) -> {
          viewBinding.checkList.checkBluetooth.setCheckOk(enabled);
        });

    bag.add(bleAvailable);

    // Drives the location rows from the two separate permission relays, rather than their combined
    // value, because each permission has its own row.
    bag.add(Observable
        .combineLatest(viewModel.getLocationEnabled(),
            viewModel.getLocationPermission(),
            viewModel.getLocationBackgroundPermission(),
            (locationEnabled, locationPermission, locationBackgroundPermission) -> {
              return Triple.of(locationEnabled, locationPermission, locationBackgroundPermission);
            })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((triple) -> {
          // Assigning each Boolean to a primitive unboxes it; the relays start at false, so a
          // value is present from the first emission.
          final boolean locationEnabled = triple.getLeft();
          final boolean locationPermission = triple.getMiddle();
          final boolean locationBackgroundPermission = triple.getRight();

          viewBinding.checkList.checkLocationPermission.setCheckOk(locationPermission);
          viewBinding.checkList.checkBackgroundLocationPermission.setCheckOk(
              locationBackgroundPermission);
          // The location-enabled row is shown only when both permissions are granted. For example
          // permission true and background false hide it, and its tick needs all three values to
          // be true.
          viewBinding.checkList.checkLocation.getRoot()
              .setVisibility(locationPermission && locationBackgroundPermission ? View.VISIBLE
                  : View.GONE);
          viewBinding.checkList.checkLocationDivider.setVisibility(
              locationPermission && locationBackgroundPermission ? View.VISIBLE : View.GONE);
          viewBinding.checkList.checkLocation.setCheckOk(
              locationEnabled &&
                  locationPermission &&
                  locationBackgroundPermission);

          // ACCESS_BACKGROUND_LOCATION exists only from Android 10 (Q), so below that the
          // background row and its divider are hidden.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            viewBinding.checkList.checkBackgroundLocationPermission.getRoot()
                .setVisibility(View.VISIBLE);
            viewBinding.checkList.checkBackgroundLocationPermissionDivider.setVisibility(
                View.VISIBLE);
          } else {
            viewBinding.checkList.checkBackgroundLocationPermission.getRoot()
                .setVisibility(View.GONE);
            viewBinding.checkList.checkBackgroundLocationPermissionDivider.setVisibility(View.GONE);
          }
        }));
  }

  @Override public void onDestroyView() {
    // Dropping the binding lets the destroyed view hierarchy be freed while the fragment instance
    // lives on.
    viewBinding = null;
    super.onDestroyView();
  }

  /**
   * Shows the system dialog that asks the user to turn Bluetooth on.
   */
  private void requestBluetooth() {
    Intent requestBleIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    startActivityForResult(requestBleIntent, BLUETOOTH_REQUEST_ENABLE);
  }

  /**
   * No result is awaited; the providers-changed receiver and the onResume re-poll pick up the new
   * setting.
   */
  private void requestLocation() {
    startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
  }

  /**
   * The request code is matched in onRequestPermissionsResult to route the grant into the right
   * relay.
   */
  private void requestLocationPermission() {
    requestPermissions(
        new String[]{ Manifest.permission.ACCESS_FINE_LOCATION },
        ConditionsActivity.REQUEST_ACCESS_FINE_LOCATION_PERMISSION);
  }

  /**
   * Below Android 10 no request is made, so tapping the row changes nothing.
   */
  private void requestBackgroundPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      requestPermissions(
          new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION },
          ConditionsActivity.REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION);
    }
  }

  /**
   * Reacts only to PROVIDERS_CHANGED_ACTION and re-reads whether location is on; the second action
   * in the filter is received but ignored.
   */
  private final BroadcastReceiver gpsSwitchStateReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
        viewModel.updateLocationEnabled();
      }
    }
  };

  @Override public void onResume() {
    super.onResume();

    // A new RxBleClient is created on every resume, and its state changes are only logged, not
    // shown in the UI; this subscription is disposed in onPause.
    bleStateDisposable = RxBleClient.create(HRVApplication.getAppContext())
        .observeStateChanges()
        .subscribe((state) -> {
          switch (state) {
            case READY:
              Timber.d("Ready for searching");
              break;

            case BLUETOOTH_NOT_AVAILABLE:
              Timber.d("Bluetooth not available");
              break;

            case BLUETOOTH_NOT_ENABLED:
              Timber.d("Bluetooth not enabled");
              break;

            case LOCATION_PERMISSION_NOT_GRANTED:
              Timber.d("Location Permission not granted");
              break;

            case LOCATION_SERVICES_NOT_ENABLED:
              Timber.d("Location Services not enabled");
              break;
          }
        }, (e) -> {
          Timber.e(e, "Could not observe ble state");
        });

    IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
    filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
    // Registered here and unregistered in onPause, so the pair stays balanced across every resume
    // and pause.
    requireActivity().registerReceiver(gpsSwitchStateReceiver, filter);

    // Re-polls all four conditions, since the user may have changed any of them in a dialog or in
    // Settings while the fragment was paused.
    viewModel.updateBehaviorRelays();
  }

  /**
   * An empty grantResults array, which Android delivers when the request is interrupted, counts as
   * denied. The result goes into the matching relay, which updates both the combined permission
   * flag and the rows.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    if (requestCode == ConditionsActivity.REQUEST_ACCESS_FINE_LOCATION_PERMISSION) {
      viewModel.setLocationPermission(grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED);
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Timber.i("location permission granted");
      } else {
        Timber.i("location permission denied");
      }
    } else if (requestCode == ConditionsActivity.REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION) {
      viewModel.setBackgroundLocationPermission(
          grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        Timber.i("location background permission granted");
      } else {
        Timber.i("location background permission denied");
      }
    } else {
      // Codes this fragment did not issue go to the default handling.
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  /**
   * Undoes onResume: removes the receiver and stops the BLE state logging.
   */
  @Override public void onPause() {
    super.onPause();
    requireActivity().unregisterReceiver(gpsSwitchStateReceiver);
    if (bleStateDisposable != null) {
      bleStateDisposable.dispose();
      bleStateDisposable = null;
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }
}
