/*
 * Keeps the pairing checklist state as Boolean BehaviorRelays that the fragment subscribes to, and
 * fills them from BleService. Bluetooth state arrives both from the service's availability stream
 * and from polling in updateBehaviorRelays; the other conditions come from polling and from the
 * fragment's setters. A derived relay holds whether both location permissions are granted, and
 * every internal subscription is disposed in onCleared.
 */
package com.rennomex.hrv.ui.bluetooth;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.services.ble.BleService;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import org.apache.commons.lang3.tuple.Pair;

public class ConditionsViewModel extends ViewModel {

  private final BleService bleService;

  private final CompositeDisposable disposables = new CompositeDisposable();

  /**
   * Each relay starts at false, so subscribers get a value at once and every check reads as failed
   * until the first poll.
   */
  private final BehaviorRelay<Boolean> bleEnabled = BehaviorRelay.createDefault(false);

  private final BehaviorRelay<Boolean> locationEnabled = BehaviorRelay.createDefault(false);

  private final BehaviorRelay<Boolean> locationPermission = BehaviorRelay.createDefault(false);

  private final BehaviorRelay<Boolean> locationBackgroundPermission = BehaviorRelay.createDefault(false);

  /**
   * Derived value, written only by the subscription in the constructor, never set directly from
   * outside.
   */
  private final BehaviorRelay<Boolean> locationPermissions = BehaviorRelay.createDefault(false);

  public ConditionsViewModel(BleService bleService) {
    this.bleService = bleService;

    // ANDs the two permission relays. For example fine granted with background denied emits false,
    // and granting background afterwards emits true.
    disposables.add(Observable
        .combineLatest(
            locationPermission,
            locationBackgroundPermission,
            (locationPermission, locationBackgroundPermission) -> {
              return Pair.of(locationPermission, locationBackgroundPermission);
            })
                    .map((pair) -> {
                      return pair.getLeft() && pair.getRight();
                    })
        .subscribe((locationPermissionOk) -> {
          locationPermissions.accept(locationPermissionOk);
        }));

    // The relay is subscribed as an observer, so every availability value from the service is
    // forwarded into bleEnabled.
    disposables.add(bleService.observeBluetoothAvailable().subscribe(bleEnabled));
  }

  @Override protected void onCleared() {
    disposables.dispose();
    super.onCleared();
  }

  /**
   * BehaviorRelay does not skip repeated values, so each poll re-emits to all subscribers even
   * when nothing changed.
   */
  public void updateBehaviorRelays() {
    locationPermission.accept(bleService.hasLocationPermission());
    locationBackgroundPermission.accept(bleService.hasBackgroundLocationPermission());
    locationEnabled.accept(bleService.isLocationEnabled());
    bleEnabled.accept(bleService.isBluetoothEnabled());
  }

  public void setLocationPermission(boolean locationPermission) {
    this.locationPermission.accept(locationPermission);
  }

  public void updateLocationEnabled() {
    this.locationEnabled.accept(bleService.isLocationEnabled());
  }

  public void setBackgroundLocationPermission(boolean locationBackgroundPermission) {
    this.locationBackgroundPermission.accept(locationBackgroundPermission);
  }

  /**
   * These query BleService each time and bypass the relays, so they never return a stale cached
   * value.
   */
  public boolean isBleEnabled() {
    return bleService.isBluetoothEnabled();
  }

  public boolean isLocationEnabled() {
    return bleService.isLocationEnabled();
  }

  public boolean hasLocationPermission() {
    return bleService.hasLocationPermission();
  }

  public boolean hasBackgroundLocationPermission() {
    return bleService.hasBackgroundLocationPermission();
  }

  /**
   * Returns the relays themselves, so any holder could also push values into them.
   */
  public BehaviorRelay<Boolean> getBleEnabled() {
    return bleEnabled;
  }

  public BehaviorRelay<Boolean> getLocationEnabled() {
    return locationEnabled;
  }

  public BehaviorRelay<Boolean> getLocationPermission() {
    return locationPermission;
  }

  public BehaviorRelay<Boolean> getLocationBackgroundPermission() {
    return locationBackgroundPermission;
  }

  public BehaviorRelay<Boolean> getLocationPermissions() {
    return locationPermissions;
  }
}
