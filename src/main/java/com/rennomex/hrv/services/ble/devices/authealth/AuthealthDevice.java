package com.rennomex.hrv.services.ble.devices.authealth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.os.Handler;

import androidx.core.util.Pair;

import com.rennomex.hrv.AppExecutors;
import com.rennomex.hrv.HRVApplication;
import com.rennomex.hrv.R;
import com.rennomex.hrv.services.ble.BleDevice;
import com.rennomex.hrv.services.ble.LocalBleService;
import com.rennomex.hrv.services.ble.dfu.DfuUtil;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.movesense.mds.Mds;
import com.movesense.mds.MdsConnectionListener;
import com.movesense.mds.MdsException;
import com.movesense.mds.MdsHeader;
import com.movesense.mds.MdsNotificationListener;
import com.movesense.mds.MdsResponseListener;
import com.movesense.mds.MdsSubscription;
import com.movesense.mds.internal.connectivity.MovesenseConnectedDevices;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.scan.ScanRecord;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class AuthealthDevice extends BleDevice {
    /**
     * Public scheme prefix put in front of the request URIs and of the EventListener subscription
     * target.
     */
    public static final String SCHEME_PREFIX = "suunto://";
    /**
     * The {0} placeholder in these templates is filled with movesenseSerial through MessageFormat.
     * In the logbook data template, {1} takes the entry id.
     */
    private static final String URI_HR = SCHEME_PREFIX + "{0}/Meas/HR";
    /**
     * Formatted without the scheme prefix, because it is wrapped in the subscription contract JSON
     * and not sent as a request URI.
     */
    private static final String URI_SUBSCRIBE_HR = "{0}/Meas/HR";
    private static final String URI_TIME = SCHEME_PREFIX + "{0}/Time";
    private static final String URI_TIME_DETAILED = URI_TIME + "/Detailed";
    private static final String URI_DATALOGGER_CONFIG = SCHEME_PREFIX + "{0}/Mem/DataLogger/Config";
    private static final String URI_DATALOGGER_STATE = SCHEME_PREFIX + "{0}/Mem/DataLogger/State";
    private static final String URI_LOGBOOK_ENTRIES = SCHEME_PREFIX + "{0}/Mem/Logbook/Entries";
    private static final String URI_MDS_LOGBOOK_ENTRIES = SCHEME_PREFIX + "MDS/Logbook/{0}/Entries";
    private static final String URI_MDS_LOGBOOK_DATA = SCHEME_PREFIX + "MDS/Logbook/{0}/ById/{1}/Data";
    private static final String URI_ENERGY = SCHEME_PREFIX + "{0}/System/Energy/Level";
    private static final String URI_DFU_PATH = SCHEME_PREFIX + "{0}/System/Mode";
    /**
     * Compared with each dataEntry "path" in the logger config, and written as the only entry by
     * writeLogConfig.
     */
    private static final String URI_DATALOGGER_CONFIG_ALGO = "/Algo/ECGRR";

    private AppExecutors appExecutors;
    private Mds mds;
    /**
     * Subscription to connected-devices events. It is replaced when subscribeToConnectedDevices
     * runs again and released in disconnectPeripheral.
     */
    private MdsSubscription connectionSubscription;
    private ClientCallback clientCallback;
    private MdsSubscription hrmSubscription;
    /**
     * Set only when the subscription response succeeds. While it is false, connect() only records
     * shouldConnectOnSubscription and does not call MDS.
     */
    private boolean subscribedToConnectedDevices;
    /**
     * Empty until MDS reports the sensor, either in onConnectionComplete or in a POST event.
     * Requests guarded by the serial check are refused or turned into idle while it is empty.
     */
    private String movesenseSerial = "";
    private String swVersion = "";
    /**
     * Null until a time step succeeds. It holds sensor UTC milliseconds minus the sensor's
     * relative clock, and it is added to every logged sample timestamp; entry reads fail with
     * jsonError while it is null.
     */
    private Long relativeTimeOffset = null;
    /**
     * Chooses between starting and stopping the data logger during the logConfig init step.
     * enableLogging overwrites it.
     */
    private boolean shouldEnableLogging;
    /**
     * Marks a log read started by readDeviceLog. Completion, error or dispose of the read clears
     * it, and so do disconnect() and cancelReadingSubscriptionOnException.
     */
    private PublishSubject<Completable> readingSubject;
    /**
     * Filled from the addressInfo entry named DFU-BLE in a POST event. updateFirmware reports
     * FAILED while it is empty.
     */
    private String dfuMacAddress = "";
    /**
     * Set when a scan result matches dfuMacAddress, so later scan results do not start a second
     * update. Cleared by terminal DFU callbacks or a scan error.
     */
    private boolean isDfuInProgress = false;

    /**
     * A null advertised name gives false through the Optional chain; otherwise the name is
     * lower-cased and checked by the String overload.
     */
    public static boolean isAutHealth(ScanRecord scanRecord) {
        return Optional.fromNullable(scanRecord.getDeviceName()).transform(String::toLowerCase).transform(AuthealthDevice::isAutHealth).or(false);
    }

    /**
     * Case-insensitive prefix match. For example, "Movesense 123" lower-cases to "movesense 123"
     * and matches, while "My movesense" does not.
     */
    public static boolean isAutHealth(String deviceName) {
        return deviceName.toLowerCase().startsWith("authealth") || deviceName.toLowerCase().startsWith("movesense");
    }

    /**
     * Prefers the name reported by the BluetoothDevice and falls back to the supplied deviceName
     * only when getName() returns null.
     */
    public static boolean isAutHealth(BluetoothDevice bluetoothDevice, String deviceName) {
        String name = Optional.fromNullable(bluetoothDevice.getName()).or(deviceName);
        return isAutHealth(name.toLowerCase());
    }

    /**
     * Holds the DFU scan subscription so a matching scan result can stop scanning with clear().
     */
    private final CompositeDisposable dfuScanningDisposable = new CompositeDisposable();

    /**
     * Starts at IDLE. As a BehaviorRelay it hands the latest status to each new subscriber, so a
     * caller subscribing after updateFirmware returns still sees UPDATING or FAILED.
     */
    private final BehaviorRelay<FirmwareUpdateStatus> firmwareUpdateStatus = BehaviorRelay.createDefault(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.IDLE));

    /**
     * Listener passed to mds.connect. It keeps the inherited connected flag in step with MDS and
     * forwards connect and disconnect to the weakly held callback.
     */
    private class ClientCallback implements MdsConnectionListener {
        @Override
        public void onConnect(String address) {
            Timber.i("movesense connecting %s", address);
        }

        @Override
        public void onConnectionComplete(String address, String serial) {
            Timber.i("movesense connected %s, %s", address, serial);
            movesenseSerial = serial;
            connected = true;
            // The weak reference may already be cleared, so every forward in this file checks for
            // null first.
            LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
            if (bleDeviceCallback != null) {
                bleDeviceCallback.onDeviceConnected();
            }
        }

        @Override
        public void onError(MdsException e) {
            Timber.i("movesense connection exception %d", e.getStatusCode());
            Timber.e(e);
            // Errors are sorted by their cause. Each branch cancels an active log read, but only a
            // BLE disconnect also marks the device disconnected and schedules a reconnect.
            if (e.getCause() instanceof MissingBackpressureException) {
                Timber.i("MissingBackpressureException caught, don't unpair sensor");
                cancelReadingSubscriptionOnException();
            } else if (e.getCause() instanceof BleDisconnectedException) {
                Timber.i("BleDisconnectedException caught, don't unpair sensor, just forward disconnect");
                cancelReadingSubscriptionOnException();
                connected = false;
                LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                if (bleDeviceCallback != null) {
                    bleDeviceCallback.onDeviceDisconnected();
                }
                Timber.i("cancel reconnect runnable");
                // Removing the pending runnable first keeps a single reconnect queued when errors
                // repeat. The reconnect calls connect(), which waits another 2 s before
                // mds.connect, so MDS is asked about 4 s after the error.
                connectionHandler.removeCallbacks(reconnectRunnable);
                Timber.i("schedule reconnect after BleDisconnectException");
                connectionHandler.postDelayed(reconnectRunnable, 2000);
            } else {
                Timber.i("mds exception caught, just cancel reading device log");
                cancelReadingSubscriptionOnException();
            }

        }

        @Override
        public void onDisconnect(String address) {
            Timber.i("movesense disconnected %s", address);
            connected = false;
            LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
            // Cancels the running log read before forwarding the disconnect, so read status
            // listeners see the failure first.
            cancelReadingSubscriptionOnException();
            if (bleDeviceCallback != null) {
                bleDeviceCallback.onDeviceDisconnected();
            }
        }
    }

    /**
     * The connected-devices subscription is requested immediately. A connect() that arrives before
     * the subscription succeeds is deferred through shouldConnectOnSubscription.
     */
    public AuthealthDevice(Mds mds,
                           AppExecutors appExecutors,
                           BluetoothDevice bluetoothDevice,
                           LocalBleService.BleDeviceCallback callback,
                           boolean shouldEnableLogging) {
        super(bluetoothDevice, callback);
        Timber.i("create authealthDevice and map mds");
        this.appExecutors = appExecutors;
        this.mds = mds;
        this.shouldEnableLogging = shouldEnableLogging;
        this.clientCallback = new ClientCallback();
        this.subscribedToConnectedDevices = false;
        // Nothing connects here. The device only connects after connect() is called, either
        // directly or on subscription success.
        subscribeToConnectedDevices();
    }

    /**
     * Set by connect() while the event subscription is not yet confirmed. The subscription success
     * handler then calls connect() again.
     */
    private boolean shouldConnectOnSubscription = false;

    /**
     * Created when the field initializes, so it posts to the Looper of the thread that constructs
     * the device. All connection runnables go through it so that removeCallbacks can cancel them.
     */
    private final Handler connectionHandler = new Handler();

    /**
     * Does the actual MDS connect. It is always posted with a 2 s delay after a disconnect, from
     * connect() or from the timeout.
     */
    private final Runnable connectRunnable = () -> {
        Timber.i("movesense connect to mds %s", getIdentifier());
        this.mds.connect(getIdentifier(), clientCallback);
    };

    /**
     * Posted only by ClientCallback.onError after a BLE disconnect. It reruns the full connect()
     * path, including the 60 s timeout.
     */
    private final Runnable reconnectRunnable = () -> {
        Timber.i("reconnect because of BleDisconnectedException");
        connect();
    };

    // connection attempt timed out: drop it and connect again
    private final Runnable retryConnectRunnable = () -> {
        // Runs 60 s after connect(), unless a POST event has removed it. It does not post itself
        // again, so each connect() call gets at most one timeout retry.
        if (!connected) {
            Timber.i("connection timeout");
            Timber.i("movesense disconnect identifier %s", getIdentifier());
            this.mds.disconnect(getIdentifier());
            Timber.i("movesense retry connect to device with identifier %s after timeout", getIdentifier());
            connectionHandler.removeCallbacks(connectRunnable);
            connectionHandler.postDelayed(connectRunnable, 2000);
        }
    };

    /**
     * lastReadingDate is set when each read starts, and lastReadingSuccess stays null until the
     * first read ends. Both are copied into every ReadDeviceLogStatus this file emits.
     */
    private Date lastReadingDate = null;
    private Boolean lastReadingSuccess = null;

    @Override
    public boolean hasDeviceLog() {
        return true;
    }

    @Override
    public boolean useDeviceLog() {
        return true;
    }

    /**
     * Returns a cold Completable: no log request is sent until the caller subscribes. It fails
     * with notReady before the init chain reaches ready, and with readingBusy when a previous
     * subject still counts as active or when the callback is gone.
     */
    @Override
    public Completable readDeviceLog() {
        if (initState.equals(InitState.ready)) {
            Timber.i("readDeviceLog called");
            final PublishSubject<Completable> localReadingSubject = readingSubject;
            if (localReadingSubject != null) {
                Timber.i("readingSubject hasObservers: %b, hasComplete: %b, hasThrowable: %b", localReadingSubject.hasObservers(), localReadingSubject.hasComplete(), localReadingSubject.hasThrowable());
                // A stored subject counts as stale when it has no observers or has already
                // completed or errored. A stale subject is dropped, and a new read may start.
                if (!localReadingSubject.hasObservers() || localReadingSubject.hasComplete() || localReadingSubject.hasThrowable()) {
                    Timber.i("force readingSubject reset");
                    readingSubject = null;
                }
            }
            if (readingSubject == null) {
                Timber.i("start reading device log at %s", new Date());
                LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                if (bleDeviceCallback != null) {
                    // The latest stored HrmEntity gives the lower time bound. When none is stored,
                    // null is passed and every listed entry within 36 hours is read, except the
                    // active one.
                    Completable readDeviceLogCompletable = bleDeviceCallback.getLastHrmEntity().flatMapCompletable(hrmEntity -> {
                        lastReadingDate = new Date();
                        // Emits a first "reading" status with zero counts as soon as the read is
                        // subscribed, before any sensor request answers.
                        getReadingStatus().accept(new ReadDeviceLogStatus(true, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
                        if (hrmEntity.isPresent()) {
                            Timber.i("hrmEntity is present");
                            return buildReadDeviceLogRequest(hrmEntity.get().getTimestamp());
                        }
                        Timber.i("hrmEntity is NOT present. Proceed to read everything");
                        return buildReadDeviceLogRequest(null);
                    });
                    readingSubject = PublishSubject.create();
                    Observable.just(readDeviceLogCompletable).subscribe(readingSubject);
                    return readDeviceLogCompletable;
                }
            }
            return Completable.error(AuthealthException.create(AuthealthException.Type.readingBusy));
        }

        return Completable.error(AuthealthException.create(AuthealthException.Type.notReady));
    }

    /**
     * One logbook entry to download. id goes into the data URI, and timestamp, in milliseconds,
     * drives the 36-hour filter and the sort.
     */
    private class LogQueueEntry {
        public LogQueueEntry(long id, long timestamp) {
            this.id = id;
            this.timestamp = timestamp;
        }
        public long id;
        public long timestamp;
    }

    /**
     * Opens a separate GATT client with autoConnect false and an empty callback, asks for the
     * given connection priority, logs whether the request was accepted, and closes the client. The
     * read chain calls it with HIGH before listing entries and with BALANCED when the read
     * completes, fails or is disposed.
     */
    private void setTransmissionPower(int connectionPriority){
        BluetoothGatt bluetoothGatt = device.connectGatt(HRVApplication.getAppContext(), false, new BluetoothGattCallback() {
        });
        Timber.i("requestConnectionPriority: %d", connectionPriority);
        boolean success = bluetoothGatt.requestConnectionPriority(connectionPriority);
        if (success){
            Timber.i("request successful");
        } else {
            Timber.i("request failed");
        }
        bluetoothGatt.close();
    }

    private Completable buildReadDeviceLogRequest(Long lastEntityTimestamp) {
        // Chain order: flush the active entry and get its id, raise the connection priority, list
        // entries newer than the bound, then read each entry and save its values. Every outcome
        // restores BALANCED priority and clears readingSubject, and ignoreElements leaves only
        // completion or error for the caller.
        Completable readRequest = buildFlushActiveLogEntryRequest(lastEntityTimestamp)
                .doOnNext(result -> setTransmissionPower(BluetoothGatt.CONNECTION_PRIORITY_HIGH))
                .flatMap(result -> buildReadLogEntriesRequest(result.first, result.second)
                        .doOnNext(logQueueEntries -> {
                            // A non-empty list reports entry 1 of N, with the first entry's id. An
                            // empty list ends at once as a successful, non-reading status.
                            if (logQueueEntries.size() > 0) {
                                getReadingStatus().accept(new ReadDeviceLogStatus(true, logQueueEntries.size(), 1, logQueueEntries.get(0).id, lastReadingDate, lastReadingSuccess));
                            } else {
                                lastReadingSuccess = true;
                                getReadingStatus().accept(new ReadDeviceLogStatus(false, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
                            }
                        })
                        .flatMap(logQueueEntries -> {
                            // Builds one request per entry. Observable.concat subscribes to them
                            // one after another, so only one logbook data request is in flight,
                            // and an error in one entry stops the entries after it.
                            List<Observable<Pair<List<HrmEntity>, Integer>>> singles = new ArrayList<>();
                            for (int i = 0; i < logQueueEntries.size(); i++) {
                                LogQueueEntry logQueueEntry = logQueueEntries.get(i);
                                int index = i;
                                singles.add(buildReadLogEntryRequest(logQueueEntry, index));
                            }
                            return Observable.concat(singles).subscribeOn(Schedulers.from(appExecutors.networkIO()))
                                    .doOnNext(listIntegerPair -> {
                                        Timber.i("update last reading date, to extend reading timeout");
                                        // A null list in the pair is treated as empty, and the
                                        // callback is still called with it.
                                        List<HrmEntity> hrmEntities = Optional.fromNullable(listIntegerPair.first).or(new ArrayList<>());
                                        Timber.i("read hrm entities %d", hrmEntities.size());
                                        LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                                        if (bleDeviceCallback != null) {
                                            Timber.i("onSaveHrm Entities");
                                            bleDeviceCallback.onSaveHrmValues(hrmEntities);
                                        }
                                        Integer index = listIntegerPair.second;
                                        // Progress points at the next entry, counted from 1.
                                        // Example with 3 entries: when index 0 finishes, status
                                        // shows entry 2 of 3 with entries[1].id. After index 2,
                                        // the last one, no progress update is sent.
                                        if (index != null && index + 1 < logQueueEntries.size()) {
                                            LogQueueEntry logQueueEntry = logQueueEntries.get(index + 1);
                                            getReadingStatus().accept(new ReadDeviceLogStatus(true, logQueueEntries.size(), index + 2, logQueueEntry.id, lastReadingDate, lastReadingSuccess));
                                        }
                                    }).map(listIntegerPair -> true);
                        })
                ).doOnNext(aBoolean -> Timber.i("readRequest onNext %b", aBoolean))
                .doOnError(throwable -> {
                    // On failure, restores BALANCED priority, marks the reading as unsuccessful
                    // and clears readingSubject so a new read can start.
                    Timber.i("readRequest onError");
                    Timber.e(throwable);
                    setTransmissionPower(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    lastReadingSuccess = false;
                    getReadingStatus().accept(new ReadDeviceLogStatus(false, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
                    readingSubject = null;
                })
                .doOnComplete(() -> {
                    // Only reached after every entry was read and handed to onSaveHrmValues, or
                    // when the list was empty.
                    Timber.i("readRequest onComplete");
                    setTransmissionPower(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    lastReadingSuccess = true;
                    getReadingStatus().accept(new ReadDeviceLogStatus(false, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
                    readingSubject = null;
                })
                .doOnDispose(() -> {
                    // Disposal by the caller restores priority and clears the subject, but leaves
                    // lastReadingSuccess as it was.
                    Timber.i("readRequest onDispose");
                    setTransmissionPower(BluetoothGatt.CONNECTION_PRIORITY_BALANCED);
                    getReadingStatus().accept(new ReadDeviceLogStatus(false, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
                    readingSubject = null;
                }).ignoreElements();
        return readRequest;
    }

    /**
     * Lists the logbook entries through the MDS logbook path and keeps those to download, oldest
     * first. The connected and serial check runs when the Observable is built, not when it is
     * subscribed. retry(5) resubscribes the create block, which sends a new request, so up to six
     * list requests go out.
     */
    private Observable<List<LogQueueEntry>> buildReadLogEntriesRequest(Long activeEntry, Long lastEntityTimestamp) {
        if (connected && !movesenseSerial.isEmpty()) {
            return Observable.<List<LogQueueEntry>>create(emitter -> {
                Timber.i("read log entries %s", new Date());
                String logbookEntriesURI = MessageFormat.format(URI_MDS_LOGBOOK_ENTRIES, this.movesenseSerial);
                Timber.i("movesense read log entries");
                mds.get(logbookEntriesURI, null, new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        Timber.i("movesense read log entries response: %s", data);
                        if (header.isSuccess()) {
                            try {
                                JSONObject dataRootObject = new JSONObject(data);
                                JSONArray logEntries = dataRootObject.getJSONArray("elements");
                                Timber.i("movesense read log entries response: %s", data);
                                Timber.i("log entries: %d", logEntries.length());
                                Timber.i("active entry id: %d", activeEntry);
                                ArrayList<LogQueueEntry> temporaryQueue = new ArrayList<>();
                                for (int i = 0; i < logEntries.length(); i++) {
                                    JSONObject entry = logEntries.getJSONObject(i);
                                    long id = entry.getLong("Id");
                                    // ModificationTimestamp is taken as seconds and scaled to
                                    // milliseconds, so 1,000 becomes 1,000,000 for the comparisons
                                    // below.
                                    long timestamp = entry.getLong("ModificationTimestamp") * 1000L;
                                    Date date = new Date(timestamp);
                                    long size = entry.optLong("Size", 0L);
                                    long lastTimestamp = Optional.fromNullable(lastEntityTimestamp).or(0L);
                                    Timber.i("log entry %d, timestamp %s, lastEntityTimestamp %s", id, date, new Date(lastTimestamp));
                                    // Skips the entry the flush reported as active, and any entry
                                    // not strictly newer than the bound. With a bound of 1,000,000
                                    // ms, an entry at 1,000 s (1,000,000 ms) is skipped and one at
                                    // 1,001 s is kept. When Content was absent, the active id is
                                    // -1 and matches no entry.
                                    if (!activeEntry.equals(id) && date.getTime() > lastTimestamp) {
                                        Timber.i("add log entry %d %s", id, date);
                                        temporaryQueue.add(new LogQueueEntry(id, timestamp));
                                    } else {
                                        Timber.i("skip log entry %d %s", id, date);
                                    }
                                }

                                Timber.i("movesense drop entries older than 36hours");
                                long now = new Date().getTime();
                                // 36 hours is 1000 × 60 × 60 × 36 = 129,600,000 ms. Entries
                                // modified before now minus that are dropped, whatever the bound.
                                long time = now - (1000L * 60 * 60 * 36);
                                ArrayList<LogQueueEntry> newList = new ArrayList<>();

                                for (LogQueueEntry logQueueEntry : temporaryQueue) {
                                    if (logQueueEntry.timestamp > time) {
                                        newList.add(logQueueEntry);
                                    }
                                }

                                // Ascending by timestamp, so older entries are read and saved
                                // first, and the progress index follows this order.
                                Collections.sort(newList, (logQueueEntry, t1) -> Long.compare(logQueueEntry.timestamp, t1.timestamp));

                                Timber.i("read %d entries", newList.size());
                                emitter.onNext(newList);
                                emitter.onComplete();
                            } catch (JSONException e) {
                                Timber.e(e, "movesense exception");
                                // tryOnError does not pass the error to the global RxJava handler
                                // when the subscriber is already gone. Parse failures and
                                // unsuccessful responses both end this attempt and trigger the
                                // retry.
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.jsonError));
                            }
                        } else {
                            emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.e(e);
                        emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                    }
                });
            }).retry(5).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Observable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * Downloads the samples of one entry and turns each RR sample into an HrmEntity. It emits them
     * together with queueIndex so the caller can report progress. Like the list request, it has a
     * build-time connection check and up to six attempts.
     */
    private Observable<Pair<List<HrmEntity>, Integer>> buildReadLogEntryRequest(LogQueueEntry logQueueEntry, int queueIndex) {
        if (connected && !movesenseSerial.isEmpty()) {
            return Observable.<Pair<List<HrmEntity>, Integer>>create(emitter -> {
                long id = logQueueEntry.id;
                String logbookDataURI = MessageFormat.format(URI_MDS_LOGBOOK_DATA, this.movesenseSerial, id);
                Timber.i("read log entry %d start %s", id, new Date());
                mds.get(logbookDataURI, null, new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        Timber.i("read log entry %d response: %s at %s", id, data, new Date());
                        Timber.i("read log entry %d at %s", id, new Date());
                        if (header.isSuccess()) {
                            try {
                                JSONObject dataRootObject = new JSONObject(data);
                                JSONArray rrIntervalArray = dataRootObject.getJSONArray("Algo");
                                // Without a time offset, sample times cannot be converted. This
                                // attempt fails with jsonError, and the retries repeat the
                                // request, so the whole read fails unless an offset appears
                                // meanwhile.
                                if (relativeTimeOffset == null) {
                                    emitter.tryOnError(AuthealthException.create(AuthealthException.Type.jsonError));
                                    return;
                                }

                                // Falls back to "AUTHEALTH " plus the serial when no device name
                                // is known; the live notification path uses the same rule.
                                String deviceName = AuthealthDevice.this.deviceName.isEmpty() ? "AUTHEALTH " + movesenseSerial : AuthealthDevice.this.deviceName;
                                String macAddress = AuthealthDevice.this.getIdentifier();
                                ArrayList<HrmEntity> entityList = new ArrayList<>();
                                ArrayList<Integer> lastRrIntervals = new ArrayList<>();

                                Timber.i("read log entry %d size %d at %s", id, rrIntervalArray.length(), new Date());

                                for (int i = 0; i < rrIntervalArray.length(); i++) {
                                    JSONObject rrIntervalObject = rrIntervalArray.getJSONObject(i);

                                    int rrInterval = rrIntervalObject.getInt("RR");
                                    long timestamp = rrIntervalObject.getLong("Timestamp");

                                    // heart rate is averaged over the last eight rr intervals
                                    lastRrIntervals.add(60000 / rrInterval);
                                    // Keeps at most eight bpm values: adding a ninth drops the
                                    // oldest. Each value is 60000 / RR, so an RR of 800 gives 75.
                                    while (lastRrIntervals.size() > 8) {
                                        lastRrIntervals.remove(0);
                                    }

                                    // Converts the sample's relative time to wall-clock
                                    // milliseconds. With an offset of 600,000 and a sample
                                    // Timestamp of 450,000, the entity gets 1,050,000.
                                    timestamp = timestamp + relativeTimeOffset;

                                    if (i == 0) {
                                        Timber.i("read log entry %d first %s with timestamp %s at %s", id, rrIntervalObject.toString(), new Date(timestamp), new Date());
                                    } else if (i == rrIntervalArray.length() - 1) {
                                        Timber.i("read log entry %d last %s with timestamp %s at %s", id, rrIntervalObject.toString(), new Date(timestamp), new Date());
                                    }

                                    int sum = 0;
                                    for (int n : lastRrIntervals) {
                                        sum += n;
                                    }

                                    // Integer average of the window. With bpm values 75 and 80,
                                    // the sum is 155 and hr is 77.
                                    int hr = sum / lastRrIntervals.size();

                                    // One entity per sample, carrying that sample's single RR
                                    // interval. It uses the contact value 16, which the live path
                                    // sets when RR data is present.
                                    entityList.add(new HrmEntity(
                                            timestamp, deviceName,
                                            macAddress, 16, hr, new int[]{rrInterval}));

                                    // Only the first sample of an entry is checked, and the size
                                    // test always holds because its entity was just added.
                                    // Removing that entity does not remove its bpm from the
                                    // window, so the value still counts in the next seven
                                    // averages.
                                    if ((hr > 200 || hr < 30) && i == 0 && entityList.size() > 0) {
                                        Timber.i("remove first hrm entity, to flatten pulse chart");
                                        entityList.remove(0);
                                    }
                                }
                                emitter.onNext(Pair.create(entityList, queueIndex));
                                emitter.onComplete();
                            } catch (JSONException e) {
                                Timber.i("read log entry %d exception jsonException %s", id, new Date());
                                Timber.e(e);
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.jsonError));
                            }
                        } else {
                            Timber.i("read log entry %d exception responseStatusError unsuccessful %s", id, new Date());
                            emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.i("read log entry %d exception responseStatusError onError %s", id, new Date());
                        Timber.e(e);
                        emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                    }
                });
            }).retry(5).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Observable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * POSTs to the logbook entries path and reads Content as the id of the active entry,
     * defaulting to -1. It passes lastEntityTimestamp along in the Pair so the list step gets both
     * values. Unlike the list and entry requests, it has no retry.
     */
    private Observable<Pair<Long, Long>> buildFlushActiveLogEntryRequest(Long lastEntityTimestamp) {
        if (connected && !movesenseSerial.isEmpty()) {
            return Observable.<Pair<Long, Long>>create(emitter -> {
                Timber.i("flush log entries %s", new Date());
                String dataLoggerStateURI = MessageFormat.format(URI_LOGBOOK_ENTRIES, this.movesenseSerial);
                mds.post(dataLoggerStateURI, null, new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        if (header.isSuccess()) {
                            try {
                                JSONObject dataRootObject = new JSONObject(data);
                                final long lastActiveId = dataRootObject.optLong("Content", -1L);
                                Timber.i("lastActiveId: %d", lastActiveId);
                                emitter.onNext(Pair.create(lastActiveId, lastEntityTimestamp));
                                emitter.onComplete();
                            } catch (JSONException e) {
                                Timber.i("movesense exception");
                                Timber.e(e);
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.jsonError));
                            }
                        } else {
                            emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.e(e);
                        emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                    }
                });
            }).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Observable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    @Override
    public Single<Boolean> isLoggingEnabled() {
        // Logger state 3 counts as enabled; buildStartLoggingRequest writes the same value and
        // buildStopLoggingRequest checks for it.
        return buildReadLoggingStatus().map(loggingStatus -> loggingStatus == 3);
    }

    /**
     * Reads the logger state first and writes 3 only when the state differs. When it is already 3,
     * the Completable completes without a write.
     */
    private Completable buildStartLoggingRequest() {
        if (connected && !movesenseSerial.isEmpty()) {
            return buildReadLoggingStatus().flatMapCompletable(integer -> {
                if (integer != 3) {
                    return Completable.create(emitter -> {
                        String dataLoggerStateURI = MessageFormat.format(URI_DATALOGGER_STATE, this.movesenseSerial);
                        mds.put(dataLoggerStateURI, "{ \"newState\" : 3 }", new MdsResponseListener() {
                            @Override
                            public void onSuccess(String data, MdsHeader header) {
                                Timber.i("enable logging: %b", header.isSuccess());
                                if (header.isSuccess()) {
                                    emitter.onComplete();
                                } else {
                                    emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                                }
                            }

                            @Override
                            public void onError(MdsException e) {
                                Timber.i("enable logging: false");
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                            }
                        });
                    });
                } else {
                    return Completable.complete();
                }
            }).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Completable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * Writes state 2 only when the current state is exactly 3. Any other state completes without a
     * write.
     */
    private Completable buildStopLoggingRequest() {
        if (connected && !movesenseSerial.isEmpty()) {
            return buildReadLoggingStatus().flatMapCompletable(integer -> {
                if (integer == 3) {
                    return Completable.create(emitter -> {
                        String dataLoggerStateURI = MessageFormat.format(URI_DATALOGGER_STATE, this.movesenseSerial);
                        mds.put(dataLoggerStateURI, "{ \"newState\" : 2 }", new MdsResponseListener() {
                            @Override
                            public void onSuccess(String data, MdsHeader header) {
                                Timber.i("disable logging: %b", header.isSuccess());
                                if (header.isSuccess()) {
                                    emitter.onComplete();
                                } else {
                                    emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                                }
                            }

                            @Override
                            public void onError(MdsException e) {
                                Timber.i("disable logging: false");
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                            }
                        });
                    });
                } else {
                    return Completable.complete();
                }
            }).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Completable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * GETs the logger state. A response without an integer Content fails with jsonError, and an
     * unsuccessful header fails with responseStatusError.
     */
    private Single<Integer> buildReadLoggingStatus() {
        if (connected && !movesenseSerial.isEmpty()) {
            return Single.<Integer>create(emitter -> {
                String dataLoggerStateURI = MessageFormat.format(URI_DATALOGGER_STATE, this.movesenseSerial);
                mds.get(dataLoggerStateURI, null, new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        if (header.isSuccess()) {
                            try {
                                JSONObject dataRootObject = new JSONObject(data);
                                int loggingStatus = dataRootObject.getInt("Content");
                                Timber.i("logging status: %d", loggingStatus);
                                emitter.onSuccess(loggingStatus);
                            } catch (JSONException e) {
                                Timber.i(e, "movesense exception");
                                emitter.tryOnError(AuthealthException.create(AuthealthException.Type.jsonError));
                            }
                        } else {
                            emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.i(e);
                        emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                    }
                });
            }).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Single.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * Stores the flag before building the request, so later init runs follow it even if the
     * returned Completable is never subscribed. Nothing is sent to the sensor until the caller
     * subscribes.
     */
    @Override
    public Completable enableLogging(boolean shouldEnable) {
        shouldEnableLogging = shouldEnable;
        if (shouldEnable) {
            return startLogging();
        } else {
            return stopLogging();
        }
    }

    private Completable startLogging() {
        return buildStartLoggingRequest();
    }

    private Completable stopLogging() {
        return buildStopLoggingRequest();
    }

    @Override
    public Completable clearDeviceLog() {
        return buildDeleteLogEntriesRequest();
    }

    @Override
    public void readBattery() {
        Timber.i("movesense reading battery");
        if (connected && !movesenseSerial.isEmpty() && InitState.ready.equals(initState)) {
            Timber.i("movesense reading battery");
            String energyURI = MessageFormat.format(URI_ENERGY, this.movesenseSerial);
            mds.get(energyURI, null, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        try {
                            JSONObject dataRootObject = new JSONObject(data);
                            deviceBattery = dataRootObject.optInt("Content", -1);
                            LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                            if (bleDeviceCallback != null) {
                                Timber.i("movesense battery read: %d", deviceBattery);
                                bleDeviceCallback.onBatteryLevel(deviceBattery);
                            }
                        } catch (JSONException e) {
                            Timber.e(e, "movesense exception");
                        }
                    } else {
                        Timber.i("movesense exception");
                        Timber.e("Could not read battery level");
                    }
                }

                @Override
                public void onError(MdsException e) {
                    Timber.e(e, "movesense exception");
                }
            });
        }
    }

    /**
     * Subscribes to the MDS connected-devices events with a JSON contract that names the
     * ConnectedDevices URI. An existing subscription is released first, so only one listener
     * remains. The subscription response sets subscribedToConnectedDevices and runs a connect()
     * that was waiting for it.
     */
    private void subscribeToConnectedDevices() {
        if (connectionSubscription != null) {
            Timber.i("movesense mds already has subscribtion for connection notifications, unsubscribe");
            connectionSubscription.unsubscribe();
        }
        Timber.i("movesense subscribe to connected devices");
        String deviceUri = SCHEME_PREFIX + "MDS/ConnectedDevices";
        String contract = formatContractToJson(deviceUri);
        connectionSubscription = mds.subscribe(
                SCHEME_PREFIX + "MDS/EventListener",
                contract,
                new MdsNotificationListener() {
                    @Override
                    public void onNotification(String data) {
                        Timber.i("movesense connected devices event: %s", data);
                        try {
                            JSONObject dataRootObject = new JSONObject(data);
                            String method = dataRootObject.getString("Method");
                            JSONObject body = dataRootObject.getJSONObject("Body");
                            // POST events start initialization and DEL events return it to idle;
                            // other methods are ignored.
                            if ("POST".equals(method)) {
                                // The sensor reported in, so the pending 60 s connection timeout
                                // is cancelled.
                                connectionHandler.removeCallbacks(retryConnectRunnable);
                                Timber.i("movesense connected event");
                                JSONObject deviceInfo = body.getJSONObject("DeviceInfo");
                                String serial = deviceInfo.getString("Serial");
                                String name = deviceInfo.getString("Name");
                                String manufacturer = deviceInfo.getString("manufacturerName");
                                swVersion = deviceInfo.getString("SwVersion");
                                JSONArray addressInfo = deviceInfo.getJSONArray("addressInfo");
                                for (int i = 0; i < addressInfo.length(); i++) {
                                    JSONObject address = addressInfo.getJSONObject(i);
                                    String addressName = address.getString("name");
                                    if (addressName.equals("DFU-BLE")) {
                                        Timber.i("set dfu mac address");
                                        dfuMacAddress = address.getString("address");
                                        // Dashes become colons so the address can be compared with
                                        // RxAndroidBle scan results in startDfuUpdate; for
                                        // example, "AA-BB-CC-DD-EE-FF" becomes
                                        // "AA:BB:CC:DD:EE:FF".
                                        dfuMacAddress = dfuMacAddress.replace("-", ":");
                                    }
                                }
                                Timber.i("movesense device info: %s %s %s %s", name, manufacturer, serial, swVersion);
                                // Only logs; the new serial and name still overwrite the stored
                                // ones.
                                if (movesenseSerial.equals(serial)) {
                                    Timber.w("Serial already exists, should disconnect first");
                                }
                                deviceName = name;
                                deviceManufacturer = manufacturer;
                                movesenseSerial = serial;
                                LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                                if (bleDeviceCallback != null) {
                                    bleDeviceCallback.onDeviceName(name);
                                    bleDeviceCallback.onDeviceManufacturer(manufacturer);
                                    bleDeviceCallback.onDeviceSerial(serial);
                                    bleDeviceCallback.onDeviceVersion(swVersion);
                                }
                                // Starts the init chain. performInitState itself checks the
                                // connected flag and the serial before running the step.
                                performInitState(InitState.utcTime);
                            } else if ("DEL".equals(method)) {
                                Timber.i("movesense disconnected event");
                                performInitState(InitState.idle);
                            }
                        } catch (JSONException e) {
                            Timber.e(e, "movesense device notification subscription json exception");
                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.e(e, "movesense device notification subscription error");
                    }
                },
                new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        Timber.i("subscribe notification response: %s", data);
                        Timber.i("subscribed to mds notifications succssful: %b", header.isSuccess());
                        if (header.isSuccess()) {
                            // From now on, connect() calls MDS directly instead of only setting
                            // shouldConnectOnSubscription.
                            subscribedToConnectedDevices = true;
                            if (shouldConnectOnSubscription) {
                                Timber.i("connect on subscription");
                                connect();
                            }

                        }
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.e(e);
                    }
                });
    }

    /**
     * Returns a completed Completable at once; the connection itself happens later on
     * connectionHandler. Timeline after a call: the sensor is disconnected at 0 s, mds.connect
     * runs at 2 s, and the timeout check runs at 60 s. Removing queued runnables first keeps
     * repeated calls from stacking.
     */
    @Override
    public Completable connect() {
        if (subscribedToConnectedDevices) {
            shouldConnectOnSubscription = false;
            connectionHandler.removeCallbacks(retryConnectRunnable);
            connectionHandler.postDelayed(retryConnectRunnable, 60000);
            Timber.i("try to disconnect movesense in case it was already connected");
            mds.disconnect(this.getIdentifier());
            Timber.i("movesense schedule connect to device with identifier %s", getIdentifier());
            connectionHandler.removeCallbacks(connectRunnable);
            connectionHandler.postDelayed(connectRunnable, 2000);
        } else {
            Timber.i("movesense should connect after subscribed to connected devices");
            shouldConnectOnSubscription = true;
        }
        return Completable.complete();
    }

    /**
     * Fails an active log read, asks the sensor to disable logging, and tears everything down
     * whether that succeeds or not. When not connected, enableLogging(false) errors at once with
     * disconnected, and the teardown still runs.
     */
    @Override
    public Completable disconnect() {
        connectionHandler.removeCallbacks(retryConnectRunnable);
        Timber.i("movesense disconnect from device");

        // Only an unterminated subject is failed, because a subject that has already completed or
        // errored ignores further events.
        if (readingSubject != null && !readingSubject.hasThrowable() && !readingSubject.hasComplete()) {
            readingSubject.onError(AuthealthException.create(AuthealthException.Type.disconnected));
        }
        readingSubject = null;

        enableLogging(false).subscribe(() -> {
            Timber.i("logging disabled");
            disconnectPeripheral();
        }, throwable -> {
            Timber.i(throwable, "logging could not be disabled");
            disconnectPeripheral();
        });
        return Completable.complete();
    }

    /**
     * Releases both MDS subscriptions and disconnects the sensor. It also clears the subscription
     * flags, so a later connect() only records shouldConnectOnSubscription and waits for a
     * subscription response.
     */
    private void disconnectPeripheral() {
        if (connectionSubscription != null) {
            Timber.i("unsubscribe connectionSubscription");
            connectionSubscription.unsubscribe();
            connectionSubscription = null;
        }

        if (hrmSubscription != null) {
            Timber.i("unsubscribe hrmSubscription");
            hrmSubscription.unsubscribe();
            hrmSubscription = null;
        }

        mds.disconnect(this.getIdentifier());

        shouldConnectOnSubscription = false;
        subscribedToConnectedDevices = false;
    }

    /**
     * Init steps in the order performNextInitState walks them: utcTime, relativeTime, logConfig,
     * hrmNotify, ready. idle means no init is running, and failed restarts the connection.
     */
    enum InitState {
        idle,
        utcTime,
        relativeTime,
        logConfig,
        hrmNotify,
        failed,
        ready,
    }

    /**
     * Reached after retry gives up. Reconnecting makes MDS send a new POST event, which starts the
     * chain again from utcTime.
     */
    private void initFailed() {
        Timber.i("movesense init failed, reconnect");
        connect();
    }

    /**
     * Advances from the current initState. failed and ready run their own step again, and idle has
     * no case, so calling this while idle does nothing.
     */
    private void performNextInitState() {
        switch (initState) {
            case utcTime:
                performInitState(InitState.relativeTime);
                break;
            case relativeTime:
                performInitState(InitState.logConfig);
                break;
            case logConfig:
                performInitState(InitState.hrmNotify);
                break;
            case hrmNotify:
                performInitState(InitState.ready);
                break;
            case failed:
                performInitState(InitState.failed);
                break;
            case ready:
                performInitState(InitState.ready);
                break;
        }
    }

    /**
     * Defers the step to the message queue of the calling thread's Looper. Inside, initState
     * changes only when connected and the serial is known, and every change resets initRetries so
     * each step starts with a fresh retry count. Otherwise init falls back to idle.
     */
    private void performInitState(InitState state) {
        Timber.i("movesense performInitState: %s", state);
        new Handler().post(() -> {
            if (connected && !movesenseSerial.isEmpty()) {
                initRetries = 0;
                initState = state;
                switch (initState) {
                    case utcTime:
                        writeUtcTimeIfNecessary();
                        break;
                    case relativeTime:
                        readRelativeTime();
                        break;
                    case logConfig:
                        writeLogConfigIfNecessary();
                        break;
                    case hrmNotify:
                        subscribeHrmNotification();
                        break;
                    case ready:
                        readBattery();
                        break;
                    case failed:
                        initFailed();
                        break;
                }
            } else {
                if (!InitState.idle.equals(initState)) {
                    Timber.i("movesense sensor disconnected, abort initialization");
                }
                initState = InitState.idle;
                initRetries = 0;
            }
        });
    }

    /**
     * Counts failures of the current step. performInitState resets it, and so do the posted blocks
     * that move on to a sub-step.
     */
    private int initRetries = 0;
    private InitState initState = InitState.idle;

    /**
     * Checks whether the logger config already has the ECG RR path. If it does not, the config is
     * written first; either way the logger is then started or stopped according to
     * shouldEnableLogging. Parse, status and transport errors retry this read.
     */
    private void writeLogConfigIfNecessary() {
        if (connected && !movesenseSerial.isEmpty()) {
            String dataLoggerConfigURI = MessageFormat.format(URI_DATALOGGER_CONFIG, this.movesenseSerial);

            mds.get(dataLoggerConfigURI, null, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        try {
                            Timber.i("movesense write log config response: %s", data);
                            JSONObject dataRootObject = new JSONObject(data);
                            JSONObject content = dataRootObject.getJSONObject("Content");
                            JSONObject dataEntries = content.getJSONObject("dataEntries");
                            JSONArray dataEntryArray = dataEntries.getJSONArray("dataEntry");
                            boolean ecgRrIsSet = false;
                            for (int i = 0; i < dataEntryArray.length(); i++) {
                                JSONObject dataEntry = dataEntryArray.getJSONObject(i);
                                String path = dataEntry.getString("path");
                                if (URI_DATALOGGER_CONFIG_ALGO.equals(path)) {
                                    ecgRrIsSet = true;
                                    break;
                                }
                            }
                            final boolean isLogConfigurationOk = ecgRrIsSet;
                            // Posted so the next request starts from the Looper's queue, with the
                            // retry count reset for the sub-step.
                            new Handler().post(() -> {
                                initRetries = 0;
                                if (!isLogConfigurationOk) {
                                    writeLogConfig();
                                } else {
                                    if (shouldEnableLogging) {
                                        startLoggingIfNecessary();
                                    } else {
                                        stopLoggingIfNecessary();
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            Timber.i("movesense exception");
                            Timber.e(e);
                            retry(AuthealthDevice.this::writeLogConfigIfNecessary);
                        }
                    } else {
                        retry(AuthealthDevice.this::writeLogConfigIfNecessary);
                    }
                }

                @Override
                public void onError(MdsException e) {
                    retry(AuthealthDevice.this::writeLogConfigIfNecessary);
                }
            });
        } else {
            performInitState(InitState.idle);
        }
    }

    /**
     * Replaces the logger config with a single data entry for the ECG RR path, then continues with
     * the logging state. A failure retries the write itself, not the earlier config read.
     */
    private void writeLogConfig() {
        if (connected && !movesenseSerial.isEmpty()) {
            String config = "{\"config\": {\"dataEntries\": {\"dataEntry\": [{\"path\": \"/Algo/ECGRR\"}]}}}";
            Timber.i("movesense write log config: %s", config);
            String dataLoggerConfigURI = MessageFormat.format(URI_DATALOGGER_CONFIG, this.movesenseSerial);
            mds.put(dataLoggerConfigURI, config, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        new Handler().post(() -> {
                            initRetries = 0;
                            if (shouldEnableLogging) {
                                startLoggingIfNecessary();
                            } else {
                                stopLoggingIfNecessary();
                            }
                        });
                    } else {
                        retry(AuthealthDevice.this::writeLogConfig);
                    }
                }

                @Override
                public void onError(MdsException e) {
                    Timber.i("movesense write log config exception");
                    Timber.e(e);
                    retry(AuthealthDevice.this::writeLogConfig);
                }
            });
        } else {
            performInitState(InitState.idle);
        }
    }

    private void startLoggingIfNecessary() {
        // Success advances logConfig to hrmNotify. On failure, the retry picks start or stop by
        // the current flag, so a change made through enableLogging during init is followed.
        buildStartLoggingRequest().subscribe(this::performNextInitState, throwable -> {
            retry(() -> {
                if (shouldEnableLogging) {
                    startLoggingIfNecessary();
                } else {
                    stopLoggingIfNecessary();
                }
            });
        });
    }

    private void stopLoggingIfNecessary() {
        // Same as startLoggingIfNecessary, but for the disabled flag; success also advances to
        // hrmNotify.
        buildStopLoggingRequest().subscribe(this::performNextInitState, throwable -> {
            retry(() -> {
                if (shouldEnableLogging) {
                    startLoggingIfNecessary();
                } else {
                    stopLoggingIfNecessary();
                }
            });
        });
    }

    /**
     * initRetries is incremented before the comparison. The first four failures rerun the step,
     * and the fifth moves to failed: for example, a counter of 4 becomes 5, and 5 < 5 is false.
     */
    private void retry(Runnable runnable) {
        Timber.w("error occured in state %s, retry %d", initState, initRetries);
        if (++initRetries < 5) {
            runnable.run();
        } else {
            performInitState(InitState.failed);
        }
    }

    /**
     * DELETEs every logbook entry. Any onSuccess completes, even when the header reports a
     * failure; only onError fails the Completable.
     */
    public Completable buildDeleteLogEntriesRequest() {
        if (connected && !movesenseSerial.isEmpty()) {
            return Completable.create(emitter -> {
                String dataLoggerStateURI = MessageFormat.format(URI_LOGBOOK_ENTRIES, this.movesenseSerial);
                mds.delete(dataLoggerStateURI, null, new MdsResponseListener() {
                    @Override
                    public void onSuccess(String data, MdsHeader header) {
                        Timber.i("movesense deleting log entries is successful: %b", header.isSuccess());
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(MdsException e) {
                        Timber.e(e);
                        emitter.tryOnError(AuthealthException.create(AuthealthException.Type.responseStatusError));
                    }
                });
            }).subscribeOn(Schedulers.from(appExecutors.networkIO()));
        } else {
            return Completable.error(AuthealthException.create(AuthealthException.Type.disconnected));
        }
    }

    /**
     * Subscribes to live heart-rate notifications. The subscription response, not a notification,
     * advances hrmNotify to ready or triggers a retry.
     */
    private void subscribeHrmNotification() {
        if (connected && !movesenseSerial.isEmpty()) {
            String hrmUri = MessageFormat.format(URI_SUBSCRIBE_HR, this.movesenseSerial);
            String contract = formatContractToJson(hrmUri);
            // Releases the previous subscription so running this step again does not leave two
            // listeners.
            if (hrmSubscription != null) {
                hrmSubscription.unsubscribe();
            }
            Timber.i("movesense subscribe hrm notification %s", contract);
            hrmSubscription = mds.subscribe(
                    SCHEME_PREFIX + "MDS/EventListener",
                    contract,
                    new MdsNotificationListener() {
                        @Override
                        public void onNotification(String data) {
                            try {
                                JSONObject dataRootObject = new JSONObject(data);

                                // Live values carry the phone's clock at arrival, not a sensor
                                // timestamp, so they need no time offset.
                                long timestamp = new Date().getTime();
                                String deviceName = AuthealthDevice.this.deviceName.isEmpty() ? "AUTHEALTH " + movesenseSerial : AuthealthDevice.this.deviceName;
                                String macAddress = AuthealthDevice.this.getIdentifier();
                                JSONObject body = dataRootObject.getJSONObject("Body");
                                int hr = body.getInt("average");

                                JSONArray rrDataArray = body.getJSONArray("rrData");
                                int[] rrData = new int[rrDataArray.length()];
                                for (int i = 0; i < rrDataArray.length(); i++) {
                                    rrData[i] = rrDataArray.getInt(i);
                                }

                                // Contact is 16 when the notification carries RR data, and 0 when
                                // the list is empty.
                                int sensorContact = 0;
                                if (rrData.length > 0) {
                                    sensorContact = 16;
                                }

                                HrmEntity hrmEntity = new HrmEntity(
                                        timestamp, deviceName,
                                        macAddress, sensorContact, hr, rrData);
                                LocalBleService.BleDeviceCallback bleDeviceCallback = weakCallback.get();
                                if (bleDeviceCallback != null) {
                                    bleDeviceCallback.onLiveHrmValue(hrmEntity);
                                    // useDeviceLog() returns true here, so live values are only
                                    // shown, and stored values come from reading the device log.
                                    if (!useDeviceLog()){
                                        bleDeviceCallback.onSaveHrmValues(Collections.singletonList(hrmEntity));
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.i("movesense exception");
                                Timber.e(e);
                            }
                        }

                        @Override
                        public void onError(MdsException e) {
                            Timber.e(e, "movesense exception");
                        }
                    },
                    new MdsResponseListener() {
                        @Override
                        public void onSuccess(String data, MdsHeader header) {
                            if (header.isSuccess()) {
                                performNextInitState();
                            } else {
                                retry(AuthealthDevice.this::subscribeHrmNotification);
                            }
                        }

                        @Override
                        public void onError(MdsException e) {
                            retry(AuthealthDevice.this::subscribeHrmNotification);
                        }
                    });
        } else {
            performInitState(InitState.idle);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        Timber.i("finalize AuthealthDevice");
        super.finalize();
    }

    /**
     * Reads the sensor's detailed time to compute relativeTimeOffset, then advances from
     * relativeTime to logConfig. Parse, status and transport errors retry the same read.
     */
    private void readRelativeTime() {
        if (connected && !movesenseSerial.isEmpty()) {
            String timeURI = MessageFormat.format(URI_TIME_DETAILED, this.movesenseSerial);
            mds.get(timeURI, null, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        try {
                            JSONObject dataRootObject = new JSONObject(data);
                            JSONObject content = dataRootObject.getJSONObject("Content");
                            long utcTime = content.getLong("utcTime") / 1000L;
                            long relativeTime = content.getLong("relativeTime");
                            // utcTime arrives in the same scale writeUtcTime writes, milliseconds
                            // × 1000, and is divided back to milliseconds. With utcTime 1,000,000
                            // ms and relativeTime 400,000, the offset is 600,000.
                            long timeOffset = utcTime - relativeTime;
                            Timber.i("movesense time value: %d, %s, %d, %s", utcTime, new Date(utcTime), relativeTime, new Date(timeOffset));
                            relativeTimeOffset = timeOffset;
                            performNextInitState();
                        } catch (JSONException e) {
                            Timber.e(e, "movesense exception");
                            retry(AuthealthDevice.this::readRelativeTime);
                        }
                    } else {
                        retry(AuthealthDevice.this::readRelativeTime);
                    }
                }

                @Override
                public void onError(MdsException e) {
                    retry(AuthealthDevice.this::readRelativeTime);
                }
            });
        } else {
            performInitState(InitState.idle);
        }
    }

    /**
     * Reads the sensor clock and compares it with the phone. If the difference is more than five
     * minutes in either direction, the clock is written. Otherwise the offset from this read is
     * stored.
     */
    private void writeUtcTimeIfNecessary() {
        if (connected && !movesenseSerial.isEmpty()) {
            String timeURI = MessageFormat.format(URI_TIME_DETAILED, this.movesenseSerial);
            mds.get(timeURI, null, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        try {
                            JSONObject dataRootObject = new JSONObject(data);
                            JSONObject content = dataRootObject.getJSONObject("Content");
                            long utcTime = content.getLong("utcTime") / 1000L;
                            long relativeTime = content.getLong("relativeTime");
                            long timeOffset = utcTime - relativeTime;
                            Timber.i("movesense time value: %d, %s, %d, %s", utcTime, new Date(utcTime), relativeTime, new Date(timeOffset));
                            long now = new Date().getTime();

                            // sensor clock is off by more than five minutes: write the current time
                            if (((now - utcTime) > (1000 * 60 * 5)) || ((utcTime - now) > (1000 * 60 * 5))) {
                                // After the write succeeds, performNextInitState goes from utcTime
                                // to relativeTime, so the offset is read again against the
                                // corrected clock.
                                new Handler().post(() -> {
                                    initRetries = 0;
                                    writeUtcTime();
                                });
                            } else {
                                // Goes straight to logConfig and skips relativeTime, since this
                                // read already gave a usable offset.
                                relativeTimeOffset = timeOffset;
                                performInitState(InitState.logConfig);
                            }
                        } catch (JSONException e) {
                            Timber.i("movesense exception");
                            Timber.e(e);
                            retry(AuthealthDevice.this::writeUtcTimeIfNecessary);
                        }
                    } else {
                        retry(AuthealthDevice.this::writeUtcTimeIfNecessary);
                    }
                }

                @Override
                public void onError(MdsException e) {
                    retry(AuthealthDevice.this::writeUtcTimeIfNecessary);
                }
            });
        } else {
            performInitState(InitState.idle);
        }
    }

    /**
     * Writes the phone time scaled by 1000, so 2,000 ms is sent as 2,000,000. The time reads
     * divide utcTime by 1000 to return to milliseconds. Success advances from utcTime to
     * relativeTime.
     */
    private void writeUtcTime() {
        if (connected && !movesenseSerial.isEmpty()) {
            String timeURI = MessageFormat.format(URI_TIME, this.movesenseSerial);
            long nanoTime = new Date().getTime() * 1000L;
            String content = "{ \"value\": " + nanoTime + " }";
            mds.put(timeURI, content, new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    if (header.isSuccess()) {
                        performNextInitState();
                    } else {
                        retry(AuthealthDevice.this::writeUtcTime);
                    }
                }

                @Override
                public void onError(MdsException e) {
                    retry(AuthealthDevice.this::writeUtcTime);
                }
            });
        } else {
            performInitState(InitState.idle);
        }
    }

    /**
     * Does nothing when no read is marked. Otherwise it fails the subject with a backpressure
     * error only while it has observers and has not ended. It always marks the reading as failed,
     * emits a non-reading status and clears the subject.
     */
    private void cancelReadingSubscriptionOnException() {
        if (readingSubject != null) {
            if (readingSubject.hasObservers() && !readingSubject.hasThrowable() && !readingSubject.hasComplete()) {
                readingSubject.onError(AuthealthException.create(AuthealthException.Type.backpressure));
            }
            lastReadingSuccess = false;
            getReadingStatus().accept(new ReadDeviceLogStatus(false, 0, 0, 0L, lastReadingDate, lastReadingSuccess));
            readingSubject = null;
        }
    }

    /**
     * Immutable snapshot of a firmware update that goes out through firmwareUpdateStatus.
     */
    public static class FirmwareUpdateStatus {
        public enum Status {
            IDLE,
            UPDATING,
            UPLOADING,
            COMPLETE,
            FAILED
        }

        /**
         * Status-only snapshot: progress, speeds and part counts are all zero.
         */
        public FirmwareUpdateStatus(Status status) {
            this.status = status;
            this.progress = 0;
            this.speed = 0;
            this.avgSpeed = 0;
            this.currentPart = 0;
            this.totalParts = 0;
        }

        /**
         * Progress snapshots are always UPLOADING and carry the DFU library's percent, speeds and
         * part numbers unchanged.
         */
        public FirmwareUpdateStatus(int progress, float speed, float avgSpeed, int currentPart, int totalParts) {
            this.status = Status.UPLOADING;
            this.progress = progress;
            this.speed = speed;
            this.avgSpeed = avgSpeed;
            this.currentPart = currentPart;
            this.totalParts = totalParts;
        }

        public final Status status;
        public final int progress;
        public final float speed;
        public final float avgSpeed;
        public final int currentPart;
        public final int totalParts;
    }

    /**
     * Maps DFU library events onto firmwareUpdateStatus. Non-terminal events report UPDATING and
     * progress reports UPLOADING. Completion, abort and error clear isDfuInProgress, unregister
     * this listener and reconnect through MDS.
     */
    private DfuProgressListener dfuProgressListener = new DfuProgressListener() {
        @Override
        public void onDeviceConnecting(String deviceAddress) {
            Timber.i("dfuDeviceConnecting %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            Timber.i("dfuDeviceConnected %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            Timber.i("dfuProcessStarting %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            Timber.i("dfuDeviceStarted %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            Timber.i("dfuEnableDfuMode %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            Timber.i("dfuProgressChanged %s, percent: %d, speed: %f, avgSpeed: %f, part: %d, total: %d", deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(percent, speed, avgSpeed, currentPart, partsTotal));
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            Timber.i("dfuFirmwareValidating %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            Timber.i("dfuDeviceDisconnecting %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            Timber.i("dfuDeviceDisconnected %s", deviceAddress);
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        }

        @Override
        public void onDfuCompleted(String deviceAddress) {
            Timber.i("dfuCompleted %s", deviceAddress);
            isDfuInProgress = false;
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.COMPLETE));
            DfuServiceListenerHelper.unregisterProgressListener(HRVApplication.getAppContext(), dfuProgressListener);
            // Reconnects through the normal connect() path, so the init chain runs again once MDS
            // reports the sensor.
            connect();
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            Timber.i("dfuAborted %s", deviceAddress);
            isDfuInProgress = false;
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.FAILED));
            DfuServiceListenerHelper.unregisterProgressListener(HRVApplication.getAppContext(), dfuProgressListener);
            connect();
        }

        @Override
        public void onError(String deviceAddress, int error, int errorType, String message) {
            Timber.i("dfuError %s, error: %d, type: %d, message: %s", deviceAddress, error, errorType, message);
            isDfuInProgress = false;
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.FAILED));
            DfuServiceListenerHelper.unregisterProgressListener(HRVApplication.getAppContext(), dfuProgressListener);
            connect();
        }
    };

    /**
     * Needs a connection, a serial and a DFU address from a POST event; otherwise FAILED is
     * reported at once. It writes the mode value to the System/Mode path, and after either
     * response it waits 5 s and starts scanning for the DFU address. It returns the shared status
     * relay.
     */
    public BehaviorRelay<FirmwareUpdateStatus> updateFirmware() {
        if (connected && !movesenseSerial.isEmpty() && !dfuMacAddress.isEmpty()) {
            String dfuStateURI = MessageFormat.format(URI_DFU_PATH, this.movesenseSerial);
            mds.put(dfuStateURI, "{\"NewState\":12}", new MdsResponseListener() {
                @Override
                public void onSuccess(String data, MdsHeader header) {
                    Timber.i("disconnect to authealth peripheral, then starting update");
                    new Handler().postDelayed(() -> {
                        startDfuUpdate();
                    }, 5000L);

                }

                @Override
                public void onError(MdsException e) {
                    Timber.i("Could not start dfu mode, probably false response, try updating anyway");
                    new Handler().postDelayed(() -> {
                        startDfuUpdate();
                    }, 5000L);
                }
            });
            // UPDATING is emitted right away, before the mode write answers.
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.UPDATING));
        } else {
            firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.FAILED));
        }
        return firmwareUpdateStatus;
    }

    /**
     * Scans for BLE devices on the main thread until one reports dfuMacAddress. It then starts the
     * DFU service with the firmware resource bundled in the app.
     */
    private void startDfuUpdate() {
        Timber.i("startDfuUpdate");
        dfuScanningDisposable.add(
                RxBleClient.create(HRVApplication.getAppContext()).scanBleDevices()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                rxBleScanResult -> {
                                    Timber.i("rxBleScanResult: %s", rxBleScanResult.toString());
                                    Timber.i("isDfuInProgress: %b", isDfuInProgress);
                                    Timber.i("bleMacAddress: %s", rxBleScanResult.getBleDevice().getMacAddress());
                                    Timber.i("dfuMacAddress: %s", dfuMacAddress);
                                    if (!isDfuInProgress && dfuMacAddress.equals(rxBleScanResult.getBleDevice().getMacAddress())) {
                                        // clear() disposes the scan but keeps the container usable
                                        // for a later update.
                                        dfuScanningDisposable.clear();
                                        isDfuInProgress = true;
                                        // Waits 2 s after the match, then registers the progress
                                        // listener before starting DFU, so the first events are
                                        // not missed.
                                        new Handler().postDelayed(() -> {
                                            DfuServiceListenerHelper.registerProgressListener(HRVApplication.getAppContext(), dfuProgressListener);
                                            DfuUtil.runDfuServiceUpdate(HRVApplication.getAppContext(), dfuMacAddress, deviceName, R.raw.authealth_1_9_4);
                                            // Removes the sensor from the MDS connected-device
                                            // list only when it holds exactly one entry; any other
                                            // size is only logged.
                                            if (MovesenseConnectedDevices.getConnectedDevices().size() == 1) {
                                                MovesenseConnectedDevices.getConnectedDevices().remove(0);
                                            } else {
                                                Timber.i("wrong movesense devices list size");
                                            }
                                        }, 2000L);
                                    }
                                },
                                throwable -> {
                                    // A scan failure ends the update attempt as FAILED and allows
                                    // a new attempt.
                                    Timber.i(throwable, "scan ble devices failed");
                                    isDfuInProgress = false;
                                    firmwareUpdateStatus.accept(new FirmwareUpdateStatus(FirmwareUpdateStatus.Status.FAILED));
                                })
        );
    }
    
    /**
     * Puts the URI into the JSON text without escaping. For example, "123/Meas/HR" gives {"Uri":
     * "123/Meas/HR"}.
     */
    public String formatContractToJson(String uri) {
        return "{\"Uri\": \"" + uri + "\"}";
    }

}
