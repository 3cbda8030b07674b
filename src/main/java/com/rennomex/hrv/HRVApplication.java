/*
 * Sets up process-wide state at start: notification channels, a listener for Bluetooth adapter
 * state, file logging, a global RxJava error handler, and a restart of any active measurement.
 * Each getter builds its service through a getInstance factory, passing in the shared AppExecutors
 * and the results of other getters, so onCreate must assign appExecutors before any getter runs.
 * The static instance field lets getAppContext return the application context to code that has no
 * Context. Bluetooth on/off broadcasts go from the receiver into the BLE service's availability
 * flag.
 */
package com.rennomex.hrv;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.rennomex.hrv.log.FileLoggingTree;
import com.rennomex.hrv.preferences.LocalPreferenceRepository;
import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.ble.LocalBleService;
import com.rennomex.hrv.services.measurement.LocalMeasurementService;
import com.rennomex.hrv.services.measurement.MeasurementService;
import com.rennomex.hrv.services.network.LocalNetworkService;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.services.notification.NotificationService;
import com.rennomex.hrv.services.notification.local.LocalNotificationService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.local.AppDatabase;
import com.rennomex.hrv.storage.db.local.AppDatabaseDelegate;
import com.rennomex.hrv.storage.db.local.LocalDataRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import no.nordicsemi.android.dfu.DfuServiceInitiator;

import timber.log.Timber;

public class HRVApplication extends Application {
    /**
     * Set in onCreate and read by getAppContext, so it stays null until the application has been
     * created.
     */
    private static HRVApplication sInstance;
    /**
     * Created once in onCreate and passed on by the database, BLE and network getters.
     */
    private AppExecutors appExecutors;
    /**
     * Used to create the channels below; a notification has to be posted with one of these ids to
     * appear in the matching channel.
     */
    public static final String SERVICE_CHANNEL_ID = "hrvServiceChannel";
    public static final String NOTIFY_CHANNEL_ID = "hrvNotifyChannel";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getAppContext already works for any code that the later steps reach.
        sInstance = this;
        // Must come before the first getter call, because getDatabase, getBleService and
        // getNetworkService pass this field on.
        appExecutors = new AppExecutors();
        createNotificationChannel();

        // listen for bluetooth state changes
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // bleReceiver is set by a field initializer during construction, so it already exists when
        // it is registered here.
        registerReceiver(bleReceiver, filter);

        // Writes the log to files that the log viewer in the settings shows.
        Timber.plant(new FileLoggingTree(this));
        // Logged after the tree is planted, so this line also reaches the file log.
        Timber.i("onCreate Application");
        // Sends RxJava errors that have no consumer to the log; with no handler set, RxJava
        // rethrows them and the process crashes. The subscription below has no error callback, so
        // errors from its stream end up here as well.
        RxJavaPlugins.setErrorHandler(throwable -> Timber.e(throwable, "uncaught rx error"));

        // The catch covers only an IllegalStateException thrown while the chain is built and
        // subscribed; errors emitted later go to the Rx handler set above.
        try {
            // restart active service after app start
            getDataRepository().getActiveMeasurement()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(activeMeasurementEntity -> {
                        // Runs on the main thread once for each item getActiveMeasurement emits,
                        // turning BLE logging on before the foreground service starts.
                        Timber.i("recover logging status from application");
                        // let the ble manager know, that logging is active on the same device
                        getBleService().enableLogging(true);

                        // start foreground service for measurement
                        Timber.i("start service from application");
                        getMeasurementService().startServiceOnly();
                    });
        } catch (IllegalStateException e) {
            Timber.i("exception, while restarting service on app start");
            Timber.e(e);
        }
    }

    /**
     * Creates a low-importance channel for the ongoing service notification, which posts without
     * sound, and a high-importance channel for alerts, which may sound and pop up. It then has the
     * DFU library create its own channel.
     */
    private void createNotificationChannel() {
        CharSequence serviceChannelName = "HRV Measurement Service";
        int serviceImportance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel serviceChannel = new NotificationChannel(SERVICE_CHANNEL_ID, serviceChannelName, serviceImportance);

        CharSequence notifyChannelName = "HRV Notifications";
        int notifyImportance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel notifyChannel = new NotificationChannel(NOTIFY_CHANNEL_ID, notifyChannelName, notifyImportance);

        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        // If getSystemService returns null, both channels are skipped, but the DFU channel is
        // still created.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(serviceChannel);
            notificationManager.createNotificationChannel(notifyChannel);
        }

        DfuServiceInitiator.createDfuNotificationChannel(this);
    }

    public AppExecutors getAppExecutors() {
        return appExecutors;
    }

    /**
     * Each getter calls its factory again on every call: getDataRepository calls getDatabase each
     * time, and getMeasurementService calls the network, BLE, data and preference getters each
     * time.
     */
    public AppDatabaseDelegate getDatabase() {
        return AppDatabase.getInstance(this, appExecutors);
    }

    public DataRepository getDataRepository() {
        return LocalDataRepository.getInstance(getDatabase(), getAppExecutors());
    }

    public BleService getBleService() {
        return LocalBleService.getInstance(appExecutors, getPreferenceRepository(), getDataRepository());
    }

    public MeasurementService getMeasurementService() {
        return LocalMeasurementService.getInstance(getNetworkService(), getBleService(), getDataRepository(), getPreferenceRepository());
    }

    public PreferenceRepository getPreferenceRepository() {
        // Backed by the application's default SharedPreferences.
        return LocalPreferenceRepository.getInstance(PreferenceManager.getDefaultSharedPreferences(this));
    }

    public NetworkService getNetworkService() {
        return LocalNetworkService.getInstance(appExecutors, getPreferenceRepository());
    }

    public static Context getAppContext() {
        // Throws NullPointerException if called before onCreate has set sInstance.
        return sInstance.getApplicationContext();
    }

    public NotificationService getNotificationService() {
        return LocalNotificationService.getInstance();
    }

    // receiver for bluetooth adapter state changes
    private final BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        // A receiver registered without a Handler runs on the main thread, once per adapter state
        // broadcast.
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action != null && action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // If the extra is missing, the value falls back to ERROR, which is not STATE_ON,
                // so Bluetooth is reported as unavailable.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                // The cast succeeds only when getBleService returns a LocalBleService; it is
                // needed to reach setBleAvailable.
                LocalBleService ble = (LocalBleService) getBleService();
                // Only STATE_ON gives true. STATE_TURNING_ON, STATE_TURNING_OFF and STATE_OFF all
                // give false, so Bluetooth counts as available only once the adapter is fully on.
                ble.setBleAvailable(state == BluetoothAdapter.STATE_ON);
            }
        }
    };
}
