/*
 * Settings screen that shows the app version, the paired sensor's details, the login state and the
 * firmware update controls, and passes each button tap to the shared SettingsViewModel or to
 * another activity. The view model is fetched in onCreate, the binding is built in onCreateView,
 * and onActivityCreated subscribes to the view model's relays so that every value they hold
 * redraws the matching widgets. Logout and database reset are both checked against the measuring
 * relay first. The firmware status subscription is kept in its own field, so it can outlive the
 * view and is disposed only in onDestroy or when a new update starts.
 */
package com.rennomex.hrv.ui.settings;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.FragmentSettingsBinding;
import com.rennomex.hrv.services.ble.devices.authealth.AuthealthDevice;
import com.rennomex.hrv.ui.BaseFragment;
import com.rennomex.hrv.ui.devices.DevicesActivity;
import com.rennomex.hrv.ui.login.LoginActivity;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

import timber.log.Timber;

public class SettingsFragment extends BaseFragment {

    /**
     * Simple class name of this fragment, available to callers as a tag when adding or finding it.
     */
    public static final String FRAGMENT_TAG = SettingsFragment.class.getSimpleName();

    /**
     * Set in onCreate from the hosting activity; every click handler and subscription below reads
     * it and assumes it is set.
     */
    @Nullable
    private SettingsViewModel viewModel;
    /**
     * Non-null only between onCreateView and onDestroyView; any callback that can arrive after the
     * view is gone has to check it first.
     */
    @Nullable
    private FragmentSettingsBinding viewDataBinding;

    /**
     * Subscription to the running firmware update's status stream. It is not in a view-lifecycle
     * bag, so it spans view recreation and is disposed only in onDestroy or when
     * startFirmwareUpdate replaces it.
     */
    @Nullable
    private Disposable firmwareUpdateStatusDisposable;

    /**
     * Attaches an empty argument bundle, so getArguments() returns a non-null bundle.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the reset subscriptions. It is bound to the fragment's own lifecycle rather than its
     * view's, unlike the bag built in onActivityCreated.
     */
    private final DisposeBag bag = new DisposeBag(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fetched through requireActivity(), so this must run while the fragment is attached; the
        // same instance serves every later callback.
        viewModel = SettingsActivity.obtainViewModel(requireActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewDataBinding = FragmentSettingsBinding.inflate(inflater, container, false);

        // The label reads versionName, a dash, then versionCode, so a name "2.0" with code 7 shows
        // "2.0 - 7". Locale.US keeps the digits ASCII. If the package lookup fails, the stack
        // trace is printed and the label keeps its layout text.
        try {
            PackageInfo pInfo = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0);
            String versionName = pInfo.versionName;
            int versionCode = pInfo.versionCode;

            viewDataBinding.appVersion
                    .setText(String.format(Locale.US, "%s - %d", versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        viewDataBinding.btnLogViewer.setOnClickListener(view -> startLogViewerActivity());
        viewDataBinding.sensorAdd.setOnClickListener(view -> startPairingActivity());
        viewDataBinding.sensorUnpair.setOnClickListener(view -> viewModel.unpair());
        viewDataBinding.btnResetDatabase.setOnClickListener(view -> showResetDatabaseDialog());
        viewDataBinding.btnResetMds.setOnClickListener(view -> resetMds());
        viewDataBinding.textLogout.setOnClickListener(view -> {
            // measuring has no default value, so it is null until the active-measurement stream
            // first emits. Null is treated like an ongoing measurement, and logout is refused with
            // the dialog.
            Boolean measuring = viewModel.isMeasuring().getValue();
            if (measuring == null || measuring) {
                new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(R.string.dialog_logout_ongoing_measurement_title)
                        .setMessage(R.string.dialog_logout_ongoing_measurement_text)
                        .setNegativeButton(R.string.btn_ok, (dialog, which) -> {
                            dialog.cancel();
                        })
                        .show();
            } else {
                // The Completable's outcome is not handled here; the login and logout rows change
                // only through the isLoggedIn subscription.
                viewModel.logout().subscribe();
            }
        });
        viewDataBinding.textLogin.setOnClickListener(view -> {
            startLoginActivity();
        });
        viewDataBinding.textMyAccount.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Opens the account URL from string resources in whichever app handles ACTION_VIEW for
            // it.
            intent.setData(Uri.parse(getString(R.string.url_account)));
            startActivity(intent);
        });

        // The button is disabled before the dialog opens, so repeated taps cannot stack dialogs.
        // It is re-enabled when the dialog is cancelled or by any firmware status that arrives.
        viewDataBinding.btnFirmwareUpdate.setOnClickListener((v) -> {
            viewDataBinding.btnFirmwareUpdate.setEnabled(false);
            showUpdateWarning();
        });

        return viewDataBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Later callbacks, such as the firmware status subscriber, see null after this and skip
        // their UI updates.
        viewDataBinding = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The firmware status subscription ends here, on fragment destruction, not when only the
        // view is destroyed.
        if (firmwareUpdateStatusDisposable != null) {
            firmwareUpdateStatusDisposable.dispose();
            firmwareUpdateStatusDisposable = null;
        }
        super.onDestroy();
    }

    /**
     * Runs the MDS reset through the view model and shows a completion dialog or a failure dialog.
     * The subscription goes into the fragment-level bag, so it is released with the fragment.
     */
    private void resetMds() {
        Disposable d = this.viewModel.resetMds()
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                            .setTitle(R.string.dialog_reset_mds_complete_title)
                            .setMessage(R.string.dialog_reset_mds_complete_text)
                            .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                                dialog.cancel();
                            })
                            .show();
                }, e -> {
                    new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                            .setTitle(R.string.dialog_reset_mds_failed_title)
                            .setMessage(R.string.dialog_reset_mds_failed_text)
                            .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                                dialog.cancel();
                            })
                            .show();
                });
        bag.add(d);
    }

    /**
     * Both ways of backing out re-enable the button: the negative button does so directly, and
     * back press or an outside tap does so through the cancel listener. The positive choice leaves
     * the button disabled until startFirmwareUpdate receives its first status.
     */
    private void showUpdateWarning() {
        new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_firmware_update_title)
                .setMessage(R.string.dialog_firmware_update_message)
                .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                    viewDataBinding.btnFirmwareUpdate.setEnabled(true);
                    dialog.cancel();
                })
                .setPositiveButton(R.string.btn_firmware_update_exec, (dialog, which) -> {
                    startFirmwareUpdate();
                })
                .setOnCancelListener(dialog -> viewDataBinding.btnFirmwareUpdate.setEnabled(true))
                .show();
    }

    private void showResetDatabaseDialog() {
        // The reset is offered only when measuring is known to be false. Both null and true lead
        // to the ongoing-measurement dialog instead.
        Boolean measuring = viewModel.isMeasuring().getValue();
        if (measuring != null && !measuring) {
            new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle(R.string.dialog_reset_database_title)
                    .setMessage(R.string.dialog_reset_database_text)
                    .setNegativeButton(R.string.btn_cancel, (dialog, which) -> {
                        dialog.cancel();
                    })
                    .setPositiveButton(R.string.btn_delete_data, (dialog, which) -> {
                        // The result is observed on the main thread before either dialog is built.
                        // On failure the error is logged first and then the failure dialog is
                        // shown.
                        bag.add(viewModel.resetDatabase()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        this::showDatabaseResetSuccess,
                                        e -> {
                                            Timber.i(e, "database not reset");
                                            showDatabaseResetFailed();
                                        }
                                ));
                    })
                    .show();
        } else {
            new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.dialog_reset_ongoing_measurement_title)
                    .setMessage(R.string.dialog_reset_ongoing_measurement_text)
                    .setNegativeButton(R.string.btn_ok, (dialog, which) -> {
                        dialog.cancel();
                    })
                    .show();
        }
    }

    /**
     * Confirms a completed database reset with a single OK button.
     */
    private void showDatabaseResetSuccess() {
        Timber.i("showResetSuccess");
        new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_reset_database_complete_title)
                .setMessage(R.string.dialog_reset_database_complete_text)
                .setNegativeButton(R.string.btn_ok, (dialog, which) -> {
                    dialog.cancel();
                })
                .show();
    }

    /**
     * Reports a failed database reset; the error has already been logged by the caller.
     */
    private void showDatabaseResetFailed() {
        new AlertDialog.Builder(requireActivity(), R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_reset_database_failed_title)
                .setMessage(R.string.dialog_reset_database_failed_text)
                .setNegativeButton(R.string.btn_ok, (dialog, which) -> {
                    dialog.cancel();
                })
                .show();
    }

    /**
     * Starts the update through the view model and mirrors each status the returned relay emits
     * onto the sensor row. Any earlier status subscription is disposed before the new one is made,
     * so at most one update drives the UI.
     */
    private void startFirmwareUpdate() {
        BehaviorRelay<AuthealthDevice.FirmwareUpdateStatus> relay = viewModel.updateFirmware();
        if (firmwareUpdateStatusDisposable != null) {
            firmwareUpdateStatusDisposable.dispose();
            firmwareUpdateStatusDisposable = null;
        }
        firmwareUpdateStatusDisposable = relay.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(fds -> {
                    // This subscription outlives the view, so statuses that arrive while no view
                    // exists are dropped without touching the UI.
                    if (viewDataBinding == null) {
                        return;
                    }
                    // Add and unpair stay disabled during UPDATING and UPLOADING and are
                    // re-enabled on IDLE, COMPLETE or FAILED, so the pairing is not changed
                    // mid-transfer. UPDATING hides the update button and shows the status label,
                    // whose text later states overwrite.
                    switch (fds.status) {
                        case IDLE:
                            viewDataBinding.labelFirmwareUpdate.setVisibility(View.GONE);
                            viewDataBinding.sensorUnpair.setEnabled(true);
                            viewDataBinding.sensorAdd.setEnabled(true);
                            break;
                        case UPDATING:
                            viewDataBinding.sensorUnpair.setEnabled(false);
                            viewDataBinding.sensorAdd.setEnabled(false);
                            viewDataBinding.btnFirmwareUpdate.setVisibility(View.GONE);
                            viewDataBinding.labelFirmwareUpdate.setVisibility(View.VISIBLE);
                            viewDataBinding.labelFirmwareUpdate.setText(R.string.firmware_update_updating);
                            break;
                        case UPLOADING:
                            // fds.progress fills the format argument of the uploading string, so
                            // each progress emission rewrites the label.
                            viewDataBinding.labelFirmwareUpdate.setText(getString(R.string.firmware_update_uploading, fds.progress));
                            viewDataBinding.sensorUnpair.setEnabled(false);
                            viewDataBinding.sensorAdd.setEnabled(false);
                            break;
                        case COMPLETE:
                            viewDataBinding.labelFirmwareUpdate.setText(R.string.firmware_update_complete);
                            viewDataBinding.sensorUnpair.setEnabled(true);
                            viewDataBinding.sensorAdd.setEnabled(true);
                            break;
                        case FAILED:
                            // FAILED sets the label visible again, so the failure text shows even
                            // if the label was hidden by an earlier IDLE.
                            viewDataBinding.labelFirmwareUpdate.setVisibility(View.VISIBLE);
                            viewDataBinding.labelFirmwareUpdate.setText(R.string.firmware_update_failed);
                            viewDataBinding.sensorUnpair.setEnabled(true);
                            viewDataBinding.sensorAdd.setEnabled(true);
                            break;
                    }
                    viewDataBinding.btnFirmwareUpdate.setEnabled(true);
                });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These subscriptions touch viewDataBinding, so they start after the view exists.
        // BehaviorRelay replays its current value on subscribe, so each one renders immediately.
        // They are bound to the view's lifecycle, so they are released when the view is destroyed.
        DisposeBag bag = new DisposeBag(getViewLifecycleOwner());
        bag.add(viewModel.isLoggedIn()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isLoggedIn -> viewDataBinding.setLoggedIn(isLoggedIn)));
        // Each of the six sensor subscriptions redraws the whole sensor row. The value that fired
        // is passed in and the other five are read from their relays' current values. All six
        // relays have defaults, so none of the values is null when it is unboxed.
        bag.add(viewModel.getAuthealthVersion()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> this.updateSensorStatus(viewModel.getSensorPaired().getValue(), viewModel.getSensorConnected().getValue(), viewModel.getSensorBattery().getValue(), viewModel.getSensorName().getValue(), viewModel.getAuthealthSerial().getValue(), v)));
        bag.add(viewModel.getAuthealthSerial()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> this.updateSensorStatus(viewModel.getSensorPaired().getValue(), viewModel.getSensorConnected().getValue(), viewModel.getSensorBattery().getValue(), viewModel.getSensorName().getValue(), v, viewModel.getAuthealthVersion().getValue())));
        bag.add(viewModel.getSensorName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> this.updateSensorStatus(viewModel.getSensorPaired().getValue(), viewModel.getSensorConnected().getValue(), viewModel.getSensorBattery().getValue(), v, viewModel.getAuthealthSerial().getValue(), viewModel.getAuthealthVersion().getValue())));
        bag.add(viewModel.getSensorBattery()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(v -> this.updateSensorStatus(viewModel.getSensorPaired().getValue(), viewModel.getSensorConnected().getValue(), v, viewModel.getSensorName().getValue(), viewModel.getAuthealthSerial().getValue(), viewModel.getAuthealthVersion().getValue())));
        bag.add(viewModel.getSensorPaired()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(p -> this.updateSensorStatus(p, viewModel.getSensorConnected().getValue(), viewModel.getSensorBattery().getValue(), viewModel.getSensorName().getValue(), viewModel.getAuthealthSerial().getValue(), viewModel.getAuthealthVersion().getValue())));
        bag.add(viewModel.getSensorConnected()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(c -> this.updateSensorStatus(viewModel.getSensorPaired().getValue(), c, viewModel.getSensorBattery().getValue(), viewModel.getSensorName().getValue(), viewModel.getAuthealthSerial().getValue(), viewModel.getAuthealthVersion().getValue())));
        // The update button's visibility follows authealthUpdate alone; startFirmwareUpdate hides
        // it again once an update reaches UPDATING.
        bag.add(viewModel.getAuthealthUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(au -> viewDataBinding.btnFirmwareUpdate.setVisibility(au ? View.VISIBLE : View.GONE)));
    }

    /**
     * Redraws the sensor row from one snapshot of all six values. A name starting with "authealth"
     * in any letter case is shown as AUTHEALTH, and any other name is shown as given. Either form
     * is followed by memory or live mode from useDeviceLog. An empty name shows the not-found text
     * even while paired.
     */
    private void updateSensorStatus(boolean paired, boolean connected, int battery, String sensorName, String serial, String version) {
        if (paired) {
            viewDataBinding.sensorUnpair.setVisibility(View.VISIBLE);
            viewDataBinding.sensorAdd.setVisibility(View.GONE);
            if (sensorName.isEmpty()) {
                viewDataBinding.textSensor.setText(R.string.settings_sensor_not_found);
            } else {
                if (sensorName.toLowerCase().startsWith("authealth")) {
                    viewDataBinding.textSensor.setText("AUTHEALTH (" + (viewModel.useDeviceLog() ? getString(R.string.label_sensor_memory) : getString(R.string.label_sensor_live)) + ")");
                } else {
                    viewDataBinding.textSensor.setText(sensorName + " (" + (viewModel.useDeviceLog() ? getString(R.string.label_sensor_memory) : getString(R.string.label_sensor_live)) + ")");
                }
            }
            if (connected) {
                // -1 is the battery relay's default, and any negative value hides the text; for
                // example, -1 hides it, while 80 fills the battery string with 80.
                if (battery >= 0) {
                    viewDataBinding.textBattery.setText(getString(R.string.label_sensor_battery, battery));
                    viewDataBinding.textBattery.setVisibility(View.VISIBLE);
                } else {
                    viewDataBinding.textBattery.setVisibility(View.GONE);
                }
            } else {
                // Only the text changes in this branch; the visibility stays as the last update
                // left it.
                viewDataBinding.textBattery.setText(R.string.sensor_disconnected);
            }

            // Empty serial and version strings, which are their relays' defaults, hide their
            // fields instead of showing blank text.
            if (serial.isEmpty()) {
                viewDataBinding.textSerial.setVisibility(View.GONE);
            } else {
                viewDataBinding.textSerial.setText(serial);
                viewDataBinding.textSerial.setVisibility(View.VISIBLE);
            }

            if (version.isEmpty()) {
                viewDataBinding.textVersion.setVisibility(View.GONE);
            } else {
                viewDataBinding.textVersion.setText(version);
                viewDataBinding.textVersion.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a pairing, only the add button shows, and all detail fields are hidden
            // whatever the other values are.
            viewDataBinding.sensorAdd.setVisibility(View.VISIBLE);
            viewDataBinding.sensorUnpair.setVisibility(View.GONE);
            viewDataBinding.textBattery.setVisibility(View.GONE);
            viewDataBinding.textSensor.setText(R.string.settings_sensor_not_found);
            viewDataBinding.textVersion.setVisibility(View.GONE);
            viewDataBinding.textSerial.setVisibility(View.GONE);
        }
    }

    private void startLogViewerActivity() {
        Intent intent = new Intent(requireActivity(), LogViewerActivity.class);
        startActivity(intent);
    }

    private void startPairingActivity() {
        Intent intent = new Intent(requireActivity(), DevicesActivity.class);
        startActivity(intent);
    }

    private void startLoginActivity() {
        Intent intent = new Intent(requireActivity(), LoginActivity.class);
        startActivity(intent);
    }
}
