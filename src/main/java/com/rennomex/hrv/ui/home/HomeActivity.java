/*
 * Hosts the home screen: a navigation drawer, a home fragment in the content container, and the
 * controls to start, stop and upload heart-rate measurements through HomeViewModel. Subscriptions
 * to view-model streams drive the UI state, and every subscription is collected in one DisposeBag.
 * Starting a measurement can pass through a Bluetooth permission request and a
 * battery-optimization request; both callbacks lead to startMeasurement. Uploading runs from a
 * confirmation dialog to a progress dialog to a result dialog, with counters in fields shared
 * between these steps. onResume schedules account-plan reloads and a silent upload and registers a
 * connectivity receiver; onPause removes both again.
 */
package com.rennomex.hrv.ui.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.rennomex.hrv.R;
import com.rennomex.hrv.ViewModelFactory;
import com.rennomex.hrv.databinding.ActivityHomeNavigationDrawerBinding;
import com.rennomex.hrv.databinding.DialogUploadProgressBinding;
import com.rennomex.hrv.databinding.DialogUploadStatusBinding;
import com.rennomex.hrv.databinding.NavHeaderHomeBinding;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.tools.ActivityUtils;
import com.rennomex.hrv.tools.FormatUtils;
import com.rennomex.hrv.ui.BaseActivity;
import com.rennomex.hrv.ui.account.MyAccountActivity;
import com.rennomex.hrv.ui.learn.LearnActivity;
import com.rennomex.hrv.ui.products.ProductsActivity;
import com.rennomex.hrv.ui.settings.SettingsActivity;
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;
import com.google.common.base.Optional;
import com.kizitonwose.android.disposebag.DisposeBag;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import timber.log.Timber;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, HomeFragment.OnClickMenuListener {

    /**
     * Request code for the system battery-optimization screen; onActivityResult starts the
     * measurement when a result with this code arrives.
     */
    public final static int REQUEST_IGNORE_BATTERY_OPTIMIZATIONS = 1;
    /**
     * Request code for the Bluetooth runtime permissions asked for on Android 12 and later;
     * onRequestPermissionsResult matches on it.
     */
    private final static int REQUEST_CODE_BLUETOOTH = 2;

    private ActivityHomeNavigationDrawerBinding viewDataBinding;
    private HomeViewModel viewModel;

    /**
     * Bound to this activity as its lifecycle owner; every subscription in this class is added
     * here so the bag can dispose it with the activity.
     */
    private final DisposeBag bag = new DisposeBag(this);

    /**
     * Runs the delayed account-plan reload and silent upload scheduled in onResume; onPause clears
     * all of its pending callbacks.
     */
    private final Handler handler = new Handler();
    /**
     * Last known plan, set by the nav-header subscription; stays null until that combined stream
     * first emits, and the account link treats null like any non-free plan.
     */
    private AccountPlan accountPlan = null;
    /**
     * Shown as the 1-based position in the progress text; uploadMeasurements sets it to 1 before
     * the first result and increments it per result, so it can end at one past the list size.
     */
    private int measurementUploading = 0;
    private int measurementUploadFailed = 0;
    private int measurementUploadComplete = 0;
    /**
     * Non-null only while an upload is running; it guards against starting a second upload and
     * skips the upload-button refresh in onResume.
     */
    private AlertDialog progressDialog;


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme must be set before super.onCreate inflates anything, otherwise views would use
        // the manifest theme.
        this.setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);

        // When a launcher MAIN intent reaches this activity while it is not the root of its task,
        // it closes at once, so the existing task is shown instead of a second home screen on top
        // of it.
        if (!isTaskRoot() && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return;
        }

        viewDataBinding = DataBindingUtil.setContentView(this, R.layout.activity_home_navigation_drawer);
        viewModel = obtainViewModel(this);

        setupStatusbar();

        setupToolbarAndNavigation();

        setupNavHeader();

        setupViewFragment();

        viewDataBinding.btnStartMeasurement.setOnClickListener(v -> {
            // On Android 12 and later the scan and connect permissions are requested first; the
            // flow continues in onRequestPermissionsResult. Older versions go straight to the
            // battery-optimization check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // request bluetooth permissions if available
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_CODE_BLUETOOTH);
            } else {
                onProceedStartButtonClick();
            }
        });

        viewDataBinding.btnStopMeasurement.setOnClickListener(v ->
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle(R.string.stop_measurement_alert_title)
                .setMessage(R.string.stop_measurement_alert_text)
                .setPositiveButton(R.string.btn_stop, (dialog, i) -> {
                    stopMeasurement();
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.btn_cancel, (dialog, i) -> dialog.cancel())
                .show()
        );

        viewDataBinding.btnUploadMeasurement.setOnClickListener(v -> {
            // Fetches the uploadable measurements once; the callback gets either the list or an
            // error, and on error nothing is shown.
            Disposable disposable = viewModel.getMeasurementsReadyForUpload().observeOn(AndroidSchedulers.mainThread()).subscribe( (measurements, throwable) -> {
                if (throwable != null) {
                    Timber.i(throwable, "could not load uploadable measurements");
                    return;
                }
                Timber.i("check for uploadable measurements, found: %d", measurements.size());
                for (MeasurementEntity measurement : measurements) {
                    Timber.i("measurement %d, serverId: %d, begin: %s, finished: %b, uploaded_hrv: %b, failed: %b",
                        measurement.getId(), measurement.getServerId()!=null?measurement.getServerId():0, measurement.getBegin(), measurement.isUploadFinished(), measurement.isExercisesUploaded(), measurement.getUploadFailedPermanent());
                }
                // An empty list means the button was stale, so it is hidden instead of opening the
                // dialog.
                if (measurements.size() > 0) {
                    // ask the user before uploading
                    showReadyForUploadDialog(measurements);
                } else {
                    viewDataBinding.btnUploadMeasurement.setVisibility(View.GONE);
                }
            });
            bag.add(disposable);
        });

        viewDataBinding.settings.setOnClickListener(v -> startActivity(new Intent(this, SettingsActivity.class)));

        // FREE leads to the products screen and any other plan, including null before the first
        // plan arrives, to the account screen.
        viewDataBinding.textMyAccount.setOnClickListener(v ->
            startActivity(accountPlan == AccountPlan.FREE?
                new Intent(this, ProductsActivity.class):
                new Intent(this, MyAccountActivity.class)
            )
        );

        viewDataBinding.learn.setOnClickListener(v -> startActivity(new Intent(this, LearnActivity.class)));

        viewDataBinding.textLinkAnalysis.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.url_analysis)));
            startActivity(browserIntent);
        });

        viewDataBinding.textLinkContact.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.url_contact)));
            startActivity(browserIntent);
        });

        viewDataBinding.textLinkOrder.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.url_order)));
            startActivity(browserIntent);
        });

        viewDataBinding.layoutLinkImprint.setOnClickListener(v -> {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(getString(R.string.url_imprint)));
            startActivity(browserIntent);
        });

        viewDataBinding.layoutLinkLicense.setOnClickListener(v -> startActivity(new Intent(this, OssLicensesMenuActivity.class)));

        // isMeasurement in the binding follows whether a measurement is currently present, so the
        // layout can switch between start and stop controls.
        bag.add(viewModel.getMeasurement().observeOn(AndroidSchedulers.mainThread()).subscribe(optional -> viewDataBinding.setIsMeasurement(optional.isPresent())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The measurement starts whatever the result code is, so declining the exemption still
        // proceeds, as the comment in onProceedStartButtonClick describes.
        if (requestCode == REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) {
            startMeasurement();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** getting user consent to ignore battery optimizations if necessary */
    private void onProceedStartButtonClick() {

        // question user for permission to ignore battery optimizations
        // if necessary. if cancelled, just proceed to measurement
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Without a PowerManager the exemption cannot be checked, so the measurement starts
        // directly.
        if (powerManager != null) {
            String packageName = getApplicationContext().getPackageName();
            if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                // The result comes back through onActivityResult with
                // REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, which then calls startMeasurement.
                startActivityForResult(intent, REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            } else {
                startMeasurement();
            }
        } else {
            startMeasurement();
        }
    }

    @SuppressLint("CheckResult")
    private void stopMeasurement() {
        // Only logs the outcome: one callback per emitted measurement, reporting whether both HRV
        // data and exercises were uploaded, then the error or completion.
        Disposable disposable = viewModel.stopMeasurement().subscribe( measurement -> {
            if (measurement.isUploadFinished() && measurement.isExercisesUploaded()) {
                Timber.i("measurement has been finished and uploaded");
            } else {
                Timber.i("measurement has been finished but not fully and uploaded");
                Timber.i("hrv uploaded: %b, exercises uploaded: %b", measurement.isUploadFinished(), measurement.isExercisesUploaded());
            }
        }, throwable -> {
            Timber.i(throwable, "an error has occured while uploading");
        }, () -> {
            Timber.i("measurement has been finished and uploaded");
        });

        bag.add(disposable);
    }

    @SuppressLint("CheckResult")
    private void startMeasurement() {
        // Runs after the view model reports the measurement as started; failures go to the second
        // callback, which shows an error dialog.
        Disposable disposable = viewModel.startMeasurement().subscribe( () -> {
            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            // Power-save mode is only reported to the user and does not stop the measurement.
            if (powerManager != null && powerManager.isPowerSaveMode()) {
                new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                        .setTitle(R.string.alert_powersave_enabled_title)
                        .setMessage(R.string.alert_powersave_enabled_text)
                        .setPositiveButton(R.string.btn_ok, (dialog, i) -> dialog.dismiss())
                        .show();
            }

            DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
            drawerLayout.closeDrawer(GravityCompat.START);

            // The bottom sheet may be missing from the current layout, so it is only expanded when
            // found.
            View bottomSheet = findViewById(R.id.bottomSheet1);
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, throwable -> {
            Timber.i(throwable, "measurement could not be started");
            new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(R.string.dialog_start_measurement_failed_title)
                    .setMessage(R.string.dialog_start_measurement_failed_text)
                    .setPositiveButton(R.string.btn_ok, (dialog, i) -> dialog.dismiss())
                    .show();
        });

        bag.add(disposable);
    }

    private void setupStatusbar() {
        // insets are passed through unchanged
        ViewCompat.setOnApplyWindowInsetsListener(viewDataBinding.homeLayout.getRoot(), (v, insetsCompat) -> {
            return insetsCompat;
        });
    }

    private void setupToolbarAndNavigation() {

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // No toolbar is passed, so the toggle only tracks drawer state; opening is done in
        // openNavigationDrawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void setupNavHeader() {
        // Inflates the header layout and attaches it to the navigation view, so the binding's
        // views appear in the drawer.
        NavHeaderHomeBinding navHeaderHomeBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.nav_header_home, viewDataBinding.navView, true);
        Timber.i("Setting up nav header...");
        // combineLatest emits only after both streams have produced a value, then again on each
        // change of either one.
        bag.add(Observable.combineLatest(viewModel.getMeasurement(), viewModel.observeAccountPlan(),
                Pair::of
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> {
            Optional<MeasurementEntity> measurement = pair.getLeft();
            Date planEnd = pair.getRight().getSecond();
            // A present measurement's own plan wins over the plan reported by the account stream,
            // so the header shows the plan the running measurement uses.
            if (measurement.isPresent()) {
                accountPlan = measurement.get().getPlan();
                Timber.i("accountPlan from measurement: %s", accountPlan.name());
            } else {
                accountPlan = pair.getRight().getFirst();
                Timber.i("accountPlan from server: %s", accountPlan.name());
            }
            // FLATRATE shows the plan end date formatted by FormatUtils; unknown plans clear the
            // text.
            switch(accountPlan) {
                case FLATRATE:
                    navHeaderHomeBinding.textUpload.setText(getString(R.string.abo_unlimited_header_valid, FormatUtils.getDateAsString(planEnd, this)));
                    break;
                case DAY_24_H:
                    navHeaderHomeBinding.textUpload.setText(R.string.product_24h_title);
                    break;
                case FREE:
                    navHeaderHomeBinding.textUpload.setText(R.string.product_free_title);
                    break;
                default:
                    navHeaderHomeBinding.textUpload.setText("");
                    break;
            }
        }, e -> Timber.e("error while combining observables: %s", e.getMessage())));
        bag.add(viewModel.observeLogin().observeOn(AndroidSchedulers.mainThread()).subscribe(navHeaderHomeBinding.textUserEmail::setText));
    }

    private void setupViewFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the container already holds the restored fragment, so a new home
        // fragment is only added when it is empty; this avoids stacking duplicates.
        if (fragmentManager.findFragmentById(R.id.content) == null) {
            HomeFragment homeFragment = HomeFragment.newInstance();
            ActivityUtils.replaceFragmentInActivity(fragmentManager, homeFragment, R.id.content, HomeFragment.FRAGMENT_TAG, false);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onResume() {
        super.onResume();

        // reload AccountPlan
        viewModel.reloadAccountPlan();

        // and after 15s
        WeakReference<HomeViewModel> weakViewModel = new WeakReference<>(viewModel);
        // Reloads the plan a second time 15000 ms later; the weak reference keeps the delayed task
        // from holding the view model, and the task does nothing if it has been cleared.
        handler.postDelayed(() -> {
            HomeViewModel model = weakViewModel.get();
            if (model != null)
                model.reloadAccountPlan();
        },15000);

        // While the progress dialog is open an upload is in progress, so the button is left as it
        // is.
        if (progressDialog == null) {
            // check for measurements ready for upload
            updateMeasurementUploadButton();
        }

        // Network availability is checked once at resume; if it is available, a silent upload is
        // scheduled 5000 ms later. Later changes are handled by networkStatusReceiver.
        if (viewModel.isNetworkAvailable()) {
            // and upload after 5s of availability
            handler.postDelayed(() -> {
                HomeViewModel model = weakViewModel.get();
                if (model != null)
                    model.silentUploadLastMeasurement();
            },5000);
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on each resume and unregistered in onPause, so the receiver is only active
        // while the activity is in the foreground.
        registerReceiver(networkStatusReceiver, filter);
    }

    private void updateAccountPlan() {
        viewModel.reloadAccountPlan();
    }

    private void updateMeasurementUploadButton() {
        // Same query as the upload button click, but it only toggles the button's visibility from
        // the list size and never opens a dialog.
        Disposable disposable = viewModel.getMeasurementsReadyForUpload().observeOn(AndroidSchedulers.mainThread()).subscribe( (measurements, throwable) -> {
            if (throwable != null) {
                Timber.i(throwable, "could not load uploadable measurements");
                return;
            }
            Timber.i("check for uploadable measurements, found: %d", measurements.size());
            for (MeasurementEntity measurement : measurements) {
                Timber.i("measurement %d, serverId: %d, begin: %s, finished: %b, uploaded_hrv: %b, uploaded_exercises: %b, failed: %b",
                    measurement.getId(),
                    measurement.getServerId()!=null?measurement.getServerId():0,
                        measurement.getBegin(),
                        measurement.getEnd()!=null,
                        measurement.isUploadFinished(),
                        measurement.isExercisesUploaded(),
                        measurement.getUploadFailedPermanent()
                );
            }

            if (measurements.size() > 0) {
                viewDataBinding.btnUploadMeasurement.setVisibility(View.VISIBLE);
            } else {
                viewDataBinding.btnUploadMeasurement.setVisibility(View.GONE);
            }
        });
        bag.add(disposable);
    }

    private void showReadyForUploadDialog(List<MeasurementEntity> measurements) {
        // Cancelable, so tapping outside or choosing later leaves the measurements untouched.
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_measurements_ready_for_upload_title)
                .setMessage(R.string.dialog_measurements_ready_for_upload_text)
                .setCancelable(true)
                .setPositiveButton(R.string.btn_upload_now, (dialog, i) -> uploadMeasurements(measurements))
                .setNegativeButton(R.string.btn_upload_later, (dialog, i) -> dialog.cancel())
                .show();
    }

    private void uploadMeasurements(List<MeasurementEntity> measurementsToUpload) {

        // A non-null progressDialog means an upload is already running, and the call is ignored.
        if (progressDialog == null) {
            DialogUploadProgressBinding dialogUploadProgressBinding = DialogUploadProgressBinding.inflate(getLayoutInflater());

            measurementUploadFailed = 0;
            measurementUploadComplete = 0;
            measurementUploading = 1;
            // Collects measurements that ended neither completed nor permanently failed;
            // showUploadResult offers these for a later retry or to be ignored.
            List<MeasurementEntity> measurementsTry = new ArrayList<>();

            dialogUploadProgressBinding.dialogProgressMsg.setText(getString(R.string.dialog_measurements_uploading_text, measurementUploading, measurementsToUpload.size()));
            progressDialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                    .setTitle(R.string.dialog_measurements_uploading_title)
                    .setView(dialogUploadProgressBinding.getRoot())
                    .create();
            progressDialog.show();

            // Each emission is one measurement's upload result, sorted into failed, complete or
            // retry; completion dismisses the progress dialog and shows the summary.
            Disposable disposable = viewModel.uploadMeasurements(measurementsToUpload).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    measurement -> {
                        measurementUploading++;
                        if (measurement.getUploadFailedPermanent()) {
                            measurementUploadFailed++;
                            Timber.i("measurement " + measurement.getId() + " upload failed permanent");
                        } else if (measurement.isExercisesUploaded() && measurement.isUploadFinished()) {
                            measurementUploadComplete++;
                            Timber.i("measurement " + measurement.getId() + " upload successful");
                        } else {
                            measurementsTry.add(measurement);
                            if (measurement.isExercisesUploaded()) {
                                Timber.i("measurement " + measurement.getId() + " could not be uploaded, but nothing permanent");
                            } else {
                                Timber.i("measurement " + measurement.getId() + " could not upload activities");
                            }
                        }
                        // The counter runs one past the list after the last result, so the text is
                        // only updated while it is within range. For 3 measurements: 1 of 3 at the
                        // start, 2 and 3 after the first two results, and after the third the
                        // counter is 4 and the text stays at 3 of 3.
                        if (measurementUploading <= measurementsToUpload.size()) {
                            dialogUploadProgressBinding.dialogProgressMsg.setText(getString(R.string.dialog_measurements_uploading_text, measurementUploading, measurementsToUpload.size()));
                        }
                    },
                    (throwable) -> {
                        Timber.i(throwable, "exception when uploading messages");
                        // On error the summary dialog is not shown, only the error dialog; the
                        // progress dialog is still released so a new upload can start.
                        showUploadError(throwable);
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                    },
                    () -> {
                        // The dialog is nulled as well as dismissed, since progressDialog being
                        // null is what allows the next upload and the button refresh in onResume.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        showUploadResult(measurementsTry, measurementUploadComplete, measurementUploadFailed, measurementsToUpload.size());
                    }
            );
            bag.add(disposable);
        }
    }

    private void showUploadError(Throwable throwable) {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_measurements_upload_error_title)
                .setMessage(R.string.dialog_measurements_upload_error_text)
                .setNegativeButton(R.string.btn_ok, (dialog, i) -> dialog.dismiss())
                .show();
    }

    /**
     * The three counts split the total. For example, total 5, complete 3, failed 1 shows a success
     * line for 3, an error line for 5-3-1 = 1, and a failed line for 1; each line with a zero
     * count is hidden.
     */
    private void showUploadResult(List<MeasurementEntity> measurements, int complete, int failed, int total) {
        Timber.i("upload result complete: %d, failed: %d, total: %d", complete, failed, total);
        DialogUploadStatusBinding dialogUploadStatusBinding = DialogUploadStatusBinding.inflate(getLayoutInflater());

        if (complete > 0)
            dialogUploadStatusBinding.dialog1.setText(getString(R.string.dialog_measurements_upload_text_success, complete));
        else
            dialogUploadStatusBinding.dialog1.setVisibility(View.GONE);

        if (total-complete-failed > 0)
            dialogUploadStatusBinding.dialog2.setText(getString(R.string.dialog_measurements_upload_text_error, total-complete-failed));
        else
            dialogUploadStatusBinding.dialog2.setVisibility(View.GONE);

        if (failed > 0)
            dialogUploadStatusBinding.dialog3.setText(getString(R.string.dialog_measurements_upload_text_failed, failed));
        else
            dialogUploadStatusBinding.dialog3.setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_measurements_upload_title)
                .setView(dialogUploadStatusBinding.getRoot());
        // Only when some measurements can still be retried does the dialog offer "later" or
        // "ignore"; otherwise it has a single OK.
        if (measurements.size() > 0) {
            builder.setPositiveButton(R.string.btn_upload_later, (dialog, i) -> dialog.dismiss())
                    .setNegativeButton(R.string.btn_upload_ignore, (dialog, i) -> showUploadIgnore(measurements));
        } else {
            builder.setNegativeButton(R.string.btn_ok, (dialog, i) -> dialog.dismiss());
        }
        // Runs on any dismissal, including the button taps: it closes the drawer, refreshes the
        // upload button and lets the view model delete failed measurements.
        builder.setOnDismissListener((dialog) -> {
                viewDataBinding.drawerLayout.closeDrawer(GravityCompat.START);
                updateMeasurementUploadButton();
                viewModel.deleteFailedMeasurements();
            })
            .show();
    }

    private void showUploadIgnore(List<MeasurementEntity> measurements) {
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog)
                .setTitle(R.string.dialog_measurements_mark_as_failed_title)
                .setMessage(R.string.dialog_measurements_mark_as_failed_text)
                .setPositiveButton(R.string.btn_upload_later, (dialog, i) -> dialog.dismiss())
                .setNegativeButton(R.string.btn_upload_ignore, (dialog, i) -> {
                    // doFinally runs after success or error, so the button is refreshed and failed
                    // measurements deleted either way.
                    Disposable disposable = viewModel.markAsFailed(measurements).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> {
                        updateMeasurementUploadButton();
                        viewModel.deleteFailedMeasurements();
                    }).subscribe();
                    bag.add(disposable);
                })
                .show();
    }

    /**
     * Reacts to each connectivity broadcast by starting a silent upload whenever the view model
     * reports the network as available.
     */
    private final BroadcastReceiver networkStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Timber.i("network action change %s", action);
            if (viewModel.isNetworkAvailable()) {
                Timber.i("network available, silent upload");
                viewModel.silentUploadLastMeasurement();
            }
        }
    };
    
    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback, so the delayed plan reload and silent
        // upload from onResume never run after the activity pauses.
        handler.removeCallbacksAndMessages(null);
        viewModel.cleanDatabase();

        // Pairs with the registration in onResume; without it the receiver would keep running in
        // the background.
        unregisterReceiver(networkStatusReceiver);
    }

    @Override
    protected void onDestroy() {
        // Drops the binding before destruction so it no longer holds the view hierarchy.
        viewDataBinding = null;
        super.onDestroy();
    }

    /**
     * The ViewModelProvider is scoped to the given activity, so repeated calls with the same
     * activity return the same HomeViewModel, also across configuration changes.
     */
    public static HomeViewModel obtainViewModel(FragmentActivity activity) {
        ViewModelFactory factory = ViewModelFactory.getInstance(activity.getApplication());
        return new ViewModelProvider(activity, factory).get(HomeViewModel.class);
    }

    @Override
    public void onBackPressed() {

        // Back first closes the drawer, then collapses an open bottom sheet, and only then falls
        // through to the default behaviour.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            View bottomSheet = findViewById(R.id.bottomSheet1);
            if (bottomSheet != null) {
                BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
                if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every drawer item only closes the drawer; returning true marks the item as handled.
        viewDataBinding.drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void openNavigationDrawer() {
        DrawerLayout drawerLayout = viewDataBinding.drawerLayout;
        // Toggles the drawer; on opening, the upload button and the account plan are refreshed so
        // the drawer shows current data.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);

            updateMeasurementUploadButton();
            updateAccountPlan();
        }
    }

    @Override
    public void openChangeExerciseFragment() {
        // Replaces the content container with the exercise fragment; unlike the initial home
        // fragment, it passes true as the last argument.
        ChangeExerciseFragment fragment = ChangeExerciseFragment.newInstance();
        ActivityUtils.replaceFragmentInActivity(
                this.getSupportFragmentManager(),
                fragment,
                R.id.content,
                ChangeExerciseFragment.FRAGMENT_TAG,
                true
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The measurement flow continues whether or not the permissions were granted; the grant
        // results are only logged.
        if (requestCode == REQUEST_CODE_BLUETOOTH) {
            Timber.i("Permissions for code %s: %s, Grant Results: %s", REQUEST_CODE_BLUETOOTH, permissions, Arrays.toString(grantResults));
            this.onProceedStartButtonClick();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
