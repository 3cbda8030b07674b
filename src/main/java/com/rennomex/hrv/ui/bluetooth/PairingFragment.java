/*
 * Shows a checklist of Bluetooth, Bluetooth permission, location services and location
 * permissions, then swaps it for a live list of scanned BLE devices. The list appears once
 * location is on, both location permissions are granted and BLE is available while the fragment is
 * resumed. State is held in BehaviorRelay fields fed by onResume, a location-provider receiver and
 * permission results. onStart wires combineLatest pipelines over those relays that derive
 * startSearching and drive row ticks and visibility, and onStop clears them again. Scan results
 * are merged by device address into searchResults, which feeds the adapter. Tapping a device pairs
 * it through the view model, then routes to the home or settings screen after a dialog.
 */
package com.rennomex.hrv.ui.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.DialogConnectingProgressBinding;
import com.rennomex.hrv.databinding.FragmentPairingBinding;
import com.rennomex.hrv.services.ble.devices.authealth.AuthealthDevice;
import com.rennomex.hrv.services.ble.dfu.DfuUtil;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.home.HomeActivity;
import com.rennomex.hrv.ui.settings.SettingsActivity;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.kizitonwose.android.disposebag.DisposeBag;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;
import org.apache.commons.lang3.tuple.Triple;

import timber.log.Timber;

/**
 * Must be hosted by PairingActivity: onCreate obtains the shared view model through
 * PairingActivity.obtainViewModel, and the permission request codes come from PairingActivity too.
 */
public class PairingFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = "PairingFragment";

    /**
     * Request code for the system enable-Bluetooth dialog; onActivityResult only forwards to the
     * superclass, so Bluetooth state reaches the checklist through viewModel.getBleAvailable
     * rather than through this result.
     */
    private static final int BLUETOOTH_REQUEST_ENABLE = 123;
    /**
     * Argument key under which newInstance stores the filter flag and onCreate reads it back.
     */
    private static final String AUTONOM_HEALTH_ONLY = "rennoMexOnly";

    /**
     * Holds the scan subscription and the version subscriptions made in pairDevice; unlike
     * startedBag it is not cleared in onStop, so the scan must be disposed separately through
     * searchDisposable.
     */
    private final DisposeBag bag = new DisposeBag(this);
    /**
     * Subscriptions made in onStart, cleared in onStop so every start subscribes afresh without
     * piling up duplicate pipelines.
     */
    private final CompositeDisposable startedBag = new CompositeDisposable();
    /**
     * Holds the BLE state-logging subscription added in onResume and cleared in onPause.
     */
    private final CompositeDisposable resumedBag = new CompositeDisposable();
    /**
     * Each relay starts at false so that combineLatest over them can emit at once, because a
     * BehaviorRelay replays its latest value to each new subscriber.
     */
    private final BehaviorRelay<Boolean> bluetoothPermission = BehaviorRelay.createDefault(false);
    private final BehaviorRelay<Boolean> locationEnabled = BehaviorRelay.createDefault(false);
    private final BehaviorRelay<Boolean> locationPermission = BehaviorRelay.createDefault(false);
    private final BehaviorRelay<Boolean> locationBackgroundPermission = BehaviorRelay.createDefault(false);
    /**
     * AND of locationPermission and locationBackgroundPermission; written by a pipeline in onStart
     * and also directly in onResume.
     */
    private final BehaviorRelay<Boolean> locationPermissions = BehaviorRelay.createDefault(false);
    /**
     * Derived in onStart as location enabled AND locationPermissions AND BLE available; the
     * Bluetooth permission relay is not part of it.
     */
    private final BehaviorRelay<Boolean> startSearching = BehaviorRelay.createDefault(false);
    /**
     * True between onResume and onPause; gates both scanning and the result list.
     */
    private final BehaviorRelay<Boolean> fragmentResumed = BehaviorRelay.createDefault(false);
    /**
     * The list held here is mutated in place by the scan callback and then re-emitted, so the
     * adapter receives the same list object each time until startSearch puts a new one in.
     */
    private final BehaviorRelay<List<ScanResult>> searchResults =
            BehaviorRelay.createDefault(new ArrayList<>());
    private PairingViewModel viewModel;
    /**
     * Handle to the running scan, null when none; lets stopSearch end just the scan without
     * clearing everything else in bag.
     */
    private Disposable searchDisposable = null;
    private FragmentPairingBinding viewDataBinding;
    private DeviceRecyclerViewAdapter recyclerViewAdapter;
    /**
     * Passes the tapped result on to pairDevice together with the AuthealthDevice.isAutHealth
     * check on its underlying Bluetooth device, which picks the pairing path.
     */
    OnDeviceClickListener deviceClickListener =
            result ->
                    pairDevice(result,
                            AuthealthDevice.isAutHealth(result.getBleDevice().getBluetoothDevice(), ""));
    /**
     * Passed to viewModel.searchDevices to filter the scan; stays false when the fragment has no
     * arguments.
     */
    private boolean autonomHealtOnly;

    public PairingFragment() {
    }

    public static PairingFragment newInstance(boolean autonomHealtOnly) {
        PairingFragment fragment = new PairingFragment();
        Bundle args = new Bundle();
        args.putBoolean(AUTONOM_HEALTH_ONLY, autonomHealtOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is obtained from the host activity, so the fragment and activity share
        // one instance.
        viewModel = PairingActivity.obtainViewModel(requireActivity());

        Bundle args = getArguments();
        // A fragment created without newInstance has no arguments and keeps the default false.
        if (args != null) {
            autonomHealtOnly = args.getBoolean(AUTONOM_HEALTH_ONLY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        viewDataBinding = FragmentPairingBinding.inflate(inflater, container, false);
        recyclerViewAdapter = new DeviceRecyclerViewAdapter(deviceClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireActivity());

        viewDataBinding.deviceList.setLayoutManager(layoutManager);
        viewDataBinding.deviceList.setAdapter(recyclerViewAdapter);
        // The connecting progress bar stays hidden here; pairDevice shows its own progress dialog
        // instead.
        viewDataBinding.progressBarConnecting.setVisibility(View.GONE);
        // Every checklist row starts unticked and without help; the onStart pipelines set the real
        // ticks once they subscribe.
        viewDataBinding.checkList.checkLocation.setCheckHelp(false);
        viewDataBinding.checkList.checkLocation.setCheckOk(false);
        viewDataBinding.checkList.checkLocation.title.setText(R.string.label_pairing_checklist_location_enabled_title);
        viewDataBinding.checkList.checkLocation.text.setText(R.string.label_pairing_checklist_location_enabled);

        viewDataBinding.checkList.checkLocationPermission.setCheckHelp(false);
        viewDataBinding.checkList.checkLocationPermission.setCheckOk(false);
        viewDataBinding.checkList.checkLocationPermission.title.setText(R.string.label_pairing_checklist_location_permission_title);
        viewDataBinding.checkList.checkLocationPermission.text.setText(R.string.label_pairing_checklist_location_permission);

        viewDataBinding.checkList.checkBackgroundLocationPermission.setCheckHelp(false);
        viewDataBinding.checkList.checkBackgroundLocationPermission.setCheckOk(false);
        viewDataBinding.checkList.checkBackgroundLocationPermission.title.setText(R.string.label_pairing_checklist_location_background_permission_title);
        viewDataBinding.checkList.checkBackgroundLocationPermission.text.setText(R.string.label_pairing_checklist_location_background);

        viewDataBinding.checkList.checkBluetooth.setCheckHelp(false);
        viewDataBinding.checkList.checkBluetooth.setCheckOk(false);
        viewDataBinding.checkList.checkBluetooth.title.setText(R.string.label_pairing_checklist_ble);
        viewDataBinding.checkList.checkBluetooth.text.setText(R.string.label_pairing_checklist_ble_enabled);

        viewDataBinding.checkList.checkBluetoothPermission.setCheckHelp(false);
        viewDataBinding.checkList.checkBluetoothPermission.setCheckOk(false);
        viewDataBinding.checkList.checkBluetoothPermission.title.setText(R.string.label_pairing_checklist_bluetooth_permission);
        viewDataBinding.checkList.checkBluetoothPermission.text.setText(R.string.label_pairing_checklist_bluetooth_permission_enabled);

        viewDataBinding.checkOther.setCheckOk(false);
        // The sensor row is static and the only one with help turned on; nothing later changes it.
        viewDataBinding.checkOther.setCheckHelp(true);
        viewDataBinding.checkOther.title.setText(R.string.label_pairing_checklist_sensor);
        viewDataBinding.checkOther.text.setText(R.string.label_pairing_checklist_sensor_checks);

        // Each row button acts only while its condition is unmet, so tapping an already satisfied
        // row does nothing.
        viewDataBinding.checkList.checkBluetooth.button.setOnClickListener(
                v1 -> {
                    if (!viewModel.isBleEnabled()) {
                        requestBluetooth();
                    }
                });

        viewDataBinding.checkList.checkBluetoothPermission.button.setOnClickListener(
                v1 -> {
                    if (!viewModel.hasBluetoothPermission()) {
                        requestBluetoothPermission();
                    }
                });

        viewDataBinding.checkList.checkLocation.button.setOnClickListener(
                v1 -> {
                    if (!viewModel.isLocationEnabled()) {
                        requestLocation();
                    }
                });

        viewDataBinding.checkList.checkLocationPermission.button.setOnClickListener(
                v1 -> {
                    // Location permissions are asked for through an explanation dialog first
                    // rather than directly.
                    if (!viewModel.hasLocationPermission()) {
                        showLocationExplanationDialog();
                    }
                });

        viewDataBinding.checkList.checkBackgroundLocationPermission.button.setOnClickListener(
                v1 -> {
                    if (!viewModel.hasBackgroundLocationPermission()) {
                        showBackgroundLocationExplanationDialog();
                    }
                });


        return viewDataBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // take(1) makes this a one-shot prompt when the fragment starts with BLE unavailable;
        // later changes only update the Bluetooth tick further down.
        startedBag.add(viewModel
                .getBleAvailable()
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        enabled -> {
                            if (!enabled) {
                                requestBluetooth();
                            }
                        }));

        // Derives startSearching from its three inputs, treating a null value as false; for
        // example location on, permissions true and BLE false gives false, so scanning stays off.
        startedBag.add(
                Observable.combineLatest(
                        locationEnabled,
                        locationPermissions,
                        viewModel.getBleAvailable(),
                        Triple::of)
                        .map(tuple -> {
                            boolean locEnabled = tuple.getLeft() != null ? tuple.getLeft() : false;
                            boolean locPermissions = tuple.getMiddle() != null ? tuple.getMiddle() : false;
                            boolean bleAvailable = tuple.getRight() != null ? tuple.getRight() : false;
                            return locEnabled && locPermissions && bleAvailable;
                        })
                        .subscribe(startSearching));

        // Starts or stops the scan and swaps the checklist for the search list. There is no
        // distinctUntilChanged, so every emission with both values true calls startSearch again,
        // which restarts the scan and empties the result list.
        startedBag.add(
                Observable.combineLatest(startSearching, fragmentResumed, Pair::of)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(tuple -> {
                            // The relays cannot hold null, so unboxing directly is fine here.
                            boolean ss = tuple.getLeft();
                            boolean fr = tuple.getRight();
                            if (ss && fr) {
                                startSearch(autonomHealtOnly);
                                viewDataBinding.checkList.getRoot().setVisibility(View.GONE);
                                viewDataBinding.searchList.setVisibility(View.VISIBLE);
                            } else {
                                stopSearch();
                                viewDataBinding.checkList.getRoot().setVisibility(View.VISIBLE);
                                viewDataBinding.searchList.setVisibility(View.GONE);
                            }
                        }));

        // Keeps locationPermissions equal to locationPermission AND locationBackgroundPermission;
        // for example true and false gives false, which in turn blocks startSearching.
        startedBag.add(Observable.combineLatest(locationPermission,
                        locationBackgroundPermission,
                        Pair::of)
                        .map(tuple -> tuple.getLeft() && tuple.getRight())
                        .subscribe(locationPermissions));

        // The Bluetooth tick follows every BLE availability change, unlike the one-shot prompt
        // above.
        startedBag.add(viewModel
                .getBleAvailable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        enabled -> viewDataBinding.checkList.checkBluetooth.setCheckOk(enabled)));

        // The Bluetooth permission tick only changes when onResume re-reads the permission,
        // because no result handler here writes this relay.
        startedBag.add(bluetoothPermission
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        enabled -> viewDataBinding.checkList.checkBluetoothPermission.setCheckOk(enabled)));

        // Updates the location rows and also sets the API-dependent visibility of the background
        // location and Bluetooth permission rows, so those only refresh when one of these three
        // relays emits.
        startedBag.add(Observable.combineLatest(locationEnabled, locationPermission, locationBackgroundPermission, Triple::of)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        tuple -> {
                            boolean locEnabled = tuple.getLeft();
                            boolean locPermission = tuple.getMiddle();
                            boolean bgLocPermission = tuple.getRight();

                            viewDataBinding.checkList.checkLocationPermission.setCheckOk(locPermission);
                            viewDataBinding.checkList.checkBackgroundLocationPermission.setCheckOk(bgLocPermission);

                            // The location-enabled row and its divider appear only after both
                            // location permissions are granted; for example fine location true and
                            // background false hides them.
                            viewDataBinding.checkList.checkLocation.getRoot().setVisibility((locPermission && bgLocPermission) ? View.VISIBLE : View.GONE);
                            viewDataBinding.checkList.checkLocationDivider.setVisibility((locPermission && bgLocPermission) ? View.VISIBLE : View.GONE);
                            // The location tick needs all three values true, so a visible row
                            // cannot show as done while a permission is missing.
                            viewDataBinding.checkList.checkLocation.setCheckOk(locEnabled && locPermission && bgLocPermission);

                            // The background location row exists only from API 29 (Q), matching
                            // requestBackgroundPermission, which asks for nothing below that.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                viewDataBinding.checkList.checkBackgroundLocationPermission.getRoot().setVisibility(View.VISIBLE);
                                viewDataBinding.checkList.checkBackgroundLocationPermissionDivider.setVisibility(View.VISIBLE);
                            } else {
                                viewDataBinding.checkList.checkBackgroundLocationPermission.getRoot().setVisibility(View.GONE);
                                viewDataBinding.checkList.checkBackgroundLocationPermissionDivider.setVisibility(View.GONE);
                            }

                            // The Bluetooth permission row exists only from API 31 (S), matching
                            // requestBluetoothPermission.
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                viewDataBinding.checkList.checkBluetoothPermission.getRoot().setVisibility(View.VISIBLE);
                                viewDataBinding.checkList.checkBluetoothPermissionDivider.setVisibility(View.VISIBLE);
                            } else {
                                viewDataBinding.checkList.checkBluetoothPermission.getRoot().setVisibility(View.GONE);
                                viewDataBinding.checkList.checkBluetoothPermissionDivider.setVisibility(View.GONE);
                            }
                        }));

        // Chooses between the empty placeholder and the device list. While scanning, an empty list
        // shows the placeholder but is still passed to the adapter; while not scanning the adapter
        // keeps its old items behind the hidden list.
        startedBag.add(Observable.combineLatest(startSearching, fragmentResumed, searchResults, Triple::of)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tuple -> {
                    boolean ss = tuple.getLeft();
                    boolean fr = tuple.getMiddle();
                    List<ScanResult> list = tuple.getRight();
                    if (ss && fr) {
                        if(list.isEmpty()){
                            viewDataBinding.emptyDeviceList.setVisibility(View.VISIBLE);
                            viewDataBinding.deviceList.setVisibility(View.GONE);
                        }else{
                            viewDataBinding.emptyDeviceList.setVisibility(View.GONE);
                            viewDataBinding.deviceList.setVisibility(View.VISIBLE);
                        }
                        recyclerViewAdapter.setResults(list);
                    }else{
                        viewDataBinding.emptyDeviceList.setVisibility(View.VISIBLE);
                        viewDataBinding.deviceList.setVisibility(View.GONE);
                    }
                }));
    }

    /**
     * Restarts the scan with a fresh list. MATCH_LOST removes the stored entry with the same MAC
     * address; any other callback type adds the result only when its address is new, so later
     * updates for a known device never replace the stored one. Errors are only logged.
     */
    private void startSearch(boolean autonomHealtOnly) {
        // Disposing any running scan first keeps at most one scan subscription alive.
        stopSearch();
        Timber.i("startSearching");
        // Drops results from the previous scan so the adapter starts empty.
        searchResults.accept(new ArrayList<>());
        // The disposable goes both into bag and into searchDisposable, so stopSearch can end this
        // scan alone.
        bag.add(
                searchDisposable = viewModel
                .searchDevices(autonomHealtOnly)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        scanResult -> {
                            Timber.i("callbackType: %s", scanResult.getCallbackType().name());
                            Timber.i("device: %s", scanResult.getScanRecord().getDeviceName());
                            List<ScanResult> results = searchResults.getValue();
                            if(scanResult.getCallbackType().equals(ScanCallbackType.CALLBACK_TYPE_MATCH_LOST)) {
                                // Because containsDevice keeps addresses unique, at most one entry
                                // can match, so breaking after the first removal is enough.
                                for(int i = 0; i < results.size(); ++i) {
                                    ScanResult res = results.get(i);
                                    if(scanResult.getBleDevice().getBluetoothDevice().getAddress().equals(res.getBleDevice().getBluetoothDevice().getAddress())) {
                                        results.remove(i);
                                        break;
                                    }
                                }
                                // Re-emitted even when no entry matched, so subscribers see the
                                // unchanged list again.
                                searchResults.accept(results);
                            } else {
                                // Results are re-emitted only when something was added, so
                                // repeated advertisements from a known device cause no UI update.
                                if(!containsDevice(results, scanResult)){
                                    results.add(scanResult);
                                    searchResults.accept(results);
                                }
                            }
                        }, e ->{
                          Timber.e(e,"searching failed");
                }));
    }

    /**
     * Linear search comparing MAC address strings; returns false for an empty list.
     */
    private boolean containsDevice(List<ScanResult> results, ScanResult res){
        for(ScanResult result : results){
            if(result.getBleDevice().getBluetoothDevice().getAddress().equals(res.getBleDevice().getBluetoothDevice().getAddress())){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {
        // The scan lives in bag, not startedBag, so it has to be stopped explicitly; clearing
        // startedBag only disposes the onStart pipelines.
        stopSearch();
        startedBag.clear();
        super.onStop();
    }

    /**
     * Safe to call repeatedly: after the first call searchDisposable is null and nothing happens.
     */
    private void stopSearch() {
        if (searchDisposable != null) {
            Timber.i("stopSearching");
            searchDisposable.dispose();
            searchDisposable = null;
        }
    }

    private void requestBluetooth() {
        // Shows the system enable-Bluetooth prompt; the outcome reaches this screen only through
        // viewModel.getBleAvailable.
        Intent enableBltIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBltIntent, BLUETOOTH_REQUEST_ENABLE);
    }

    private void requestLocation() {
        // Opens the system location settings; returns no result, so the provider receiver and the
        // re-read in onResume pick up the change.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    private void requestBluetoothPermission(){
        // Below API 31 nothing is requested. The result code is not handled in
        // onRequestPermissionsResult, so bluetoothPermission refreshes only when onResume runs
        // again.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // We need to explicitly get the permission to scan for BLE devices
            requestPermissions(
                    new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT},
                    PairingActivity.REQUEST_BLUETOOTH_PERMISSION
            );
        }
    }

    /**
     * The result is handled in onRequestPermissionsResult and written to locationPermission.
     */
    private void requestLocationPermission() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                PairingActivity.REQUEST_ACCESS_FINE_LOCATION_PERMISSION
        );
    }

    private void requestBackgroundPermission(){
        // A no-op below API 29, where the background row is hidden anyway.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                    PairingActivity.REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION
            );
        }
    }

    /**
     * The positive button leads on to the fine-location request; the negative button just closes
     * the dialog.
     */
    private void showLocationExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_title));
        builder.setMessage(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_message));

        builder.setPositiveButton(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestLocationPermission();
                    }
                });

        builder.setNegativeButton(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        builder.create().show();
    }

    /**
     * Same flow as the fine-location dialog, but the positive button requests background location.
     */
    private void showBackgroundLocationExplanationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_title));
        builder.setMessage(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_message));

        builder.setPositiveButton(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_continue),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestBackgroundPermission();
                    }
                });

        builder.setNegativeButton(getString(R.string.label_pairing_checklist_bluetooth_permission_alert_cancel), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });

        builder.create().show();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A new state subscription is added on every resume and disposed in onPause. It only logs
        // the state; the checklist rows are driven by the view model instead.
        resumedBag.add(RxBleClient.create(HRVApplication.getAppContext())
                .observeStateChanges()
                .subscribe(
                        state -> {
                            switch(state) {
                                case READY: {
                                    Timber.i("Ready for searching");
                                    break;
                                }
                                case BLUETOOTH_NOT_AVAILABLE:
                                    Timber.i("Bluetooth not available");
                                    break;
                                case BLUETOOTH_NOT_ENABLED:
                                    Timber.i("Bluetooth not enabled");
                                    break;
                                case LOCATION_PERMISSION_NOT_GRANTED:
                                    Timber.i("Location Permission not granted");
                                    break;
                                case LOCATION_SERVICES_NOT_ENABLED:
                                    Timber.i("Location Services not enabled");
                                    break;
                            }
                        },
                        e -> {
                            Timber.i(e, "Could not observe ble state");
                        }));

        // Registered here and unregistered in onPause, so registrations stay paired. Both actions
        // are in the filter, but onReceive only reacts to PROVIDERS_CHANGED_ACTION. From API 33
        // the flags overload states the export mode explicitly.
        IntentFilter filter = new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION);
        filter.addAction(Intent.ACTION_PROVIDER_CHANGED);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(gpsSwitchStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(gpsSwitchStateReceiver, filter);
        }

        // Re-read on every resume so changes made in system settings show up. fragmentResumed is
        // set last, so the scan pipeline already sees the fresh values when resumption lets it
        // start. locationPermissions is written directly so the combined value is current right
        // away.
        bluetoothPermission.accept(viewModel.hasBluetoothPermission());
        locationPermissions.accept(viewModel.hasLocationPermission() && viewModel.hasBackgroundLocationPermission());
        locationPermission.accept(viewModel.hasLocationPermission());
        locationBackgroundPermission.accept(viewModel.hasBackgroundLocationPermission());
        locationEnabled.accept(viewModel.isLocationEnabled());

        fragmentResumed.accept(true);
    }

    @Override
    public void onDestroyView() {
        // Safe because onStop has already cleared startedBag, whose pipelines are the ones that
        // touch the binding.
        viewDataBinding = null;
        super.onDestroyView();
    }

    /**
     * Re-reads the location state through the view model whenever the providers change, which can
     * flip startSearching while the fragment is resumed.
     */
    private final BroadcastReceiver gpsSwitchStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
                locationEnabled.accept(viewModel.isLocationEnabled());
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The two location codes match requestLocationPermission and requestBackgroundPermission.
        // Each of those asks for a single permission, so only grantResults[0] is read. Any other
        // code, including the one from requestBluetoothPermission, goes to the superclass.
        if(requestCode == PairingActivity.REQUEST_ACCESS_FINE_LOCATION_PERMISSION){
            // A denial here turns locationPermissions and then startSearching false, which stops
            // any running scan.
            locationPermission.accept(grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Timber.i("location permission granted");
            } else {
                Timber.i("location permission denied");
            }
        } else if(requestCode == PairingActivity.REQUEST_ACCESS_BACKGROUND_LOCATION_PERMISSION){
            locationBackgroundPermission.accept(grantResults[0] == PackageManager.PERMISSION_GRANTED);
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Timber.i("location background permission granted");
            } else {
                Timber.i("location background permission denied");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Setting fragmentResumed to false before unregistering stops the scan through the onStart
        // pipeline and shows the checklist again.
        fragmentResumed.accept(false);
        requireActivity().unregisterReceiver(gpsSwitchStateReceiver);
        resumedBag.clear();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; the Bluetooth enable result is not read here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The flag parameter shadows the field and comes from the AutHealth check in the click
     * listener, not from the arguments. When true, a non-cancelable progress dialog stays up until
     * the view model reports a version; otherwise the success dialog appears at once.
     */
    private void pairDevice(ScanResult scanResult, boolean autonomHealtOnly) {
        viewModel.pairDevice(scanResult, autonomHealtOnly);
        if(autonomHealtOnly) {
            DialogConnectingProgressBinding dialogContent = DialogConnectingProgressBinding.inflate(getLayoutInflater());
            dialogContent.dialogProgressMsg.setText(R.string.dialog_connecting_text);
            AlertDialog connectingProgressDialog = new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog)
                    .setView(dialogContent.getRoot())
                    .setCancelable(false)
                    .create();

            connectingProgressDialog.show();
            // Empty version strings are ignored, so the progress dialog stays until a non-empty
            // one arrives. The getContext check skips the follow-up dialog when the fragment is no
            // longer attached.
            bag.add(viewModel
                    .getAuthealthVersion()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(version -> {
                        if (!version.isEmpty()) {
                            connectingProgressDialog.dismiss();

                            Context context = getContext();
                            if (context != null) {
                                // DfuUtil.shouldUpdate picks the destination: settings when it
                                // returns true, home otherwise. Both dialogs show the same text.
                                boolean updateNeeded = DfuUtil.shouldUpdate(version);
                                if(updateNeeded) {
                                    new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                            .setTitle(R.string.connect_bluetooth_successfully_hint_title)
                                            .setMessage(R.string.connect_bluetooth_successfully_hint_text)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.btn_lets_go, (dialog1, which) -> {
                                                startSettingsActivity();
                                            })
                                            .show();
                                } else {
                                    new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                                            .setTitle(R.string.connect_bluetooth_successfully_hint_title)
                                            .setMessage(R.string.connect_bluetooth_successfully_hint_text)
                                            .setCancelable(false)
                                            .setPositiveButton(R.string.btn_lets_go, (dialog1, which) -> {
                                                startHomeActivity();
                                            })
                                            .show();
                                }
                            }
                        }
                    }));
        } else {
            // Devices that fail the AutHealth check get the success dialog straight away and go to
            // the home screen without waiting for a version.
            new AlertDialog.Builder(requireContext(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.connect_bluetooth_successfully_hint_title)
                    .setMessage(R.string.connect_bluetooth_successfully_hint_text)
                    .setCancelable(false)
                    .setPositiveButton(R.string.btn_lets_go, (dialog, which) -> {
                        startHomeActivity();
                    })
                    .show();
        }
    }

    private void startSettingsActivity() {
        Intent homeIntent = new Intent(requireActivity(), HomeActivity.class);
        // startActivities builds a back stack with settings on top of home, so leaving settings
        // returns to the home screen.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent settingsIntent = new Intent(requireActivity(), SettingsActivity.class);

        // Start the home screen and load settings on top of it.
        requireActivity().finishAffinity(); // thus finishing this activity
        requireActivity().startActivities(new Intent[]{homeIntent, settingsIntent});
    }

    /**
     * finishAffinity closes this activity and the others in its task before home starts, so back
     * does not return to pairing.
     */
    private void startHomeActivity() {
        Intent homeIntent = new Intent(requireActivity(), HomeActivity.class);
        requireActivity().finishAffinity(); // thus finishing this activity
        startActivity(homeIntent);
    }
}
