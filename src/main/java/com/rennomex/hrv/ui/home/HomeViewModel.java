/*
 * Keeps the home screen's state in BehaviorRelays so views can read the latest value or subscribe
 * to changes. The constructor connects these relays to live pulse values, the active measurement,
 * the activity list, the last exercise, the recorder preference and the account plan. It also
 * derives the pulse bubble colour by combining the live pulse with the stored average pulse. Other
 * methods read these relays to decide whether to upload measurements, reload the analysis or edit
 * the last exercise, and they pass that work to the measurement, BLE, network and data services.
 * Subscriptions added to one list are disposed together when the ViewModel is cleared.
 */
package com.rennomex.hrv.ui.home;

import androidx.lifecycle.ViewModel;

import com.rennomex.hrv.preferences.PreferenceRepository;
import com.rennomex.hrv.services.ble.BleDevice;
import com.rennomex.hrv.services.ble.BleService;
import com.rennomex.hrv.services.ble.BleState;
import com.rennomex.hrv.services.measurement.MeasurementException;
import com.rennomex.hrv.services.measurement.MeasurementService;
import com.rennomex.hrv.services.network.NetworkService;
import com.rennomex.hrv.storage.db.DataRepository;
import com.rennomex.hrv.storage.db.entity.ActivityEntity;
import com.rennomex.hrv.storage.db.entity.ExerciseEntity;
import com.rennomex.hrv.storage.db.entity.HrmChartEntity;
import com.rennomex.hrv.storage.db.entity.HrmEntity;
import com.rennomex.hrv.storage.db.entity.MeasurementEntity;
import com.rennomex.hrv.storage.db.enums.AccountPlan;
import com.rennomex.hrv.storage.db.enums.Company;
import com.rennomex.hrv.storage.db.enums.Mood;
import com.rennomex.hrv.storage.db.enums.Situation;
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto;
import com.rennomex.hrv.tools.AhUtils;
import com.rennomex.hrv.tools.DateUtils;
import com.google.common.base.Optional;
import com.jakewharton.rxrelay2.BehaviorRelay;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

import timber.log.Timber;

/**
 * The ViewModel for the home screen.
 */
public class HomeViewModel extends ViewModel {
    private final MeasurementService measurementService;
    private final BleService bleService;
    private final DataRepository dataRepo;
    private final NetworkService netService;
    private final PreferenceRepository preferenceRepository;
    /**
     * Holds disposables from the constructor and from background work so onCleared can dispose
     * them together; finished tasks are not removed, so each silent upload, analysis reload or
     * cleanup adds one entry.
     */
    private final List<Disposable> bag = new ArrayList<>();
    /**
     * Left and right colour resources for the pulse bubble; both null means no colour, which is
     * also what the combiner emits when either input is missing or zero.
     */
    private final BehaviorRelay<Pair<Integer, Integer>> pulseBubbleColorRes = BehaviorRelay.createDefault(Pair.of(null, null));
    private final BehaviorRelay<Integer> pulseBubbleValue = BehaviorRelay.createDefault(0);
    /**
     * Absent until a reload delivers an analysis, and reset to absent by startMeasurement.
     */
    private final BehaviorRelay<Optional<AnalysisDto>> analysis = BehaviorRelay.createDefault(Optional.absent());
    /**
     * Starts as the FREE plan with no date; the constructor's subscription falls back to the same
     * value if the network stream fails.
     */
    private final BehaviorRelay<kotlin.Pair<AccountPlan, Date>> accountPlan = BehaviorRelay.createDefault(new kotlin.Pair<>(AccountPlan.FREE, null));
    private final BehaviorRelay<List<ActivityEntity>> activities = BehaviorRelay.createDefault(new ArrayList<>());
    private final BehaviorRelay<List<ActivityEntity>> filteredActivities = BehaviorRelay.createDefault(new ArrayList<>());
    /**
     * Created without a default, so getValue() returns null until the repository emits; the
     * exercise setters check for this.
     */
    private final BehaviorRelay<ExerciseEntity> lastExercise = BehaviorRelay.create();
    private final BehaviorRelay<Optional<MeasurementEntity>> measurement = BehaviorRelay.createDefault(Optional.absent());
    private final BehaviorRelay<Boolean> useRecorder = BehaviorRelay.createDefault(false);
    /**
     * Guard against overlapping silent uploads: set before the upload starts and cleared in both
     * the success and the error callback.
     */
    private boolean silentUpload = false;
    /**
     * Time of the last analysis reload attempt; null means the next check reloads right away.
     */
    private Date lastAnalysisUpdate;

    public HomeViewModel(MeasurementService measurementService, NetworkService networkService,
                         BleService bleService, DataRepository dataRepo, PreferenceRepository preferenceRepository) {
        this.measurementService = measurementService;
        this.bleService = bleService;
        this.dataRepo = dataRepo;
        this.netService = networkService;
        this.preferenceRepository = preferenceRepository;
        // Seeded with 0 and then replaced once by the stored average; it is not updated
        // afterwards, so colours compare against the average as of construction.
        final BehaviorRelay<Double> currentAveragePulse = BehaviorRelay.createDefault(0d);
        currentAveragePulse.accept(preferenceRepository.getAveragePulse());

        // observe new pulse values
        bag.add(bleService.observeHrmLiveValues()
                .map(HrmEntity::getHrmValue)
                .subscribe(pulseBubbleValue));

        // observe changes of the active measurement
        bag.add(dataRepo.observeActiveMeasurement()
                .subscribe(measurement));

        // observe changes of activity list
        bag.add(dataRepo.observeActivityList()
                .subscribe(activities));

        // observe changes of last exercise
        bag.add(dataRepo.observeLastExercise()
                .subscribe(lastExercise));

        // observe changes of use recorder value
        bag.add(preferenceRepository.observeUseDeviceRecorder()
                .subscribe(useRecorder));

        // derive the pulse bubble colors from the live pulse and the average pulse
        bag.add(Observable.combineLatest(
                bleService.observeHrmLiveValues(),
                currentAveragePulse, Pair::of)
                .map(it -> {
                    final HrmEntity pulseLiveValue = it.getLeft();
                    final Double average = it.getRight();
                    // A colour is computed only for a positive live pulse and a non-zero average;
                    // a live value of 0 yields (null, null), so the bubble shows no colour.
                    if (pulseLiveValue != null
                            && pulseLiveValue.getHrmValue() > 0
                            && average != null
                            && average != 0) {
                        return AhUtils.getPulseColor(average, pulseLiveValue.getHrmValue());
                    }

                    return Pair.<Integer, Integer>of(null, null);

                })
                .subscribe(pulseBubbleColorRes));

        dataRepo.initExerciseIfNecessary();

        // onErrorReturnItem turns a failed plan stream into one FREE item, so the relay never
        // receives the error and views keep a usable plan.
        bag.add(
                netService.observeAccountPlan()
                        .onErrorReturnItem(new kotlin.Pair<>(AccountPlan.FREE, null))
                        .subscribe(accountPlan)

        );
    }

    /**
     * Uploads the most recent measurement in the background, at most one at a time; a second call
     * while one is running only logs.
     */
    public void silentUploadLastMeasurement() {
        Timber.i("silentUploadLastMeasurement on thread %s", Thread.currentThread().getName());
        if (!silentUpload) {
            silentUpload = true;
            // toSingle makes an empty Maybe fail, and onErrorResumeNext replaces any error raised
            // before the upload with MeasurementNotFound; errors from the upload itself pass
            // through unchanged.
            Disposable upload = dataRepo.getLastMeasurementForUpload()
                    .toSingle()
                    .onErrorResumeNext(Single.error(new MeasurementException(MeasurementException.Type.MeasurementNotFound)))
                    .flatMap(measurementService::uploadStoppedMeasurement)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(it -> {
                        Timber.i("measurement %d has been successfully uploaded silently: %b", it.getId(), it.getUploadFailedPermanent());
                        silentUpload = false;
                    }, it -> {
                        Timber.i(it);
                        silentUpload = false;
                    });
            bag.add(upload);
        } else Timber.i("silent upload in progress");
    }


    public boolean isNetworkAvailable() {
        return netService.isNetworkAvailable();
    }

    public void updateBatteryLevel() {
        bleService.refreshBatteryLevel();
    }

    /**
     * Reads the stored count, adds one and writes it back, so a count of 2 becomes 3.
     */
    public void increaseNotificationHintAppearanceCount() {
        int count = preferenceRepository.getNotificationHintAppearanceCount();
        count += 1;

        preferenceRepository.setNotificationHintAppearanceCount(count);
    }

    public int getNotificationHintAppearanceCount() {
        return preferenceRepository.getNotificationHintAppearanceCount();
    }

    public Single<List<HrmChartEntity>> getLast24HoursHrm(Date createdAt) {
        return dataRepo.getLast24HourHrm(createdAt);
    }

    public Single<List<ExerciseEntity>> getLast24HoursExercises(Date createdAt) {
        return dataRepo.getLast24HourExercises(createdAt);
    }

    /**
     * Clearing the timestamp lets the next updateAnalysisAndHeartfireIfNecessary call skip the
     * five-minute wait.
     */
    public void resetUpdateDates() {
        lastAnalysisUpdate = null;
    }

    public Single<List<MeasurementEntity>> getMeasurementsReadyForUpload() {
        Timber.i("check for finished measurements that should be uploaded");
        return dataRepo.getMeasurementsForUpload();
    }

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
     * Passes the current time, so the cut-off is 24 hours before the call.
     */
    public void cleanDatabase() {
        bag.add(dataRepo.deleteOlderThan24Hours(new Date()).subscribe());
    }

    public Observable<Integer> getBatteryLevel() {
        return bleService.observeBatteryLevel();
    }

    public Completable markAsFailed(List<MeasurementEntity> measurements) {
        return dataRepo.markAsFailed(measurements);
    }

    /**
     * flatMap subscribes to every upload without waiting for the previous one, so items arrive in
     * completion order, not list order; an error from any upload ends the stream, and an empty
     * list completes without emitting.
     */
    public Observable<MeasurementEntity> uploadMeasurements(List<MeasurementEntity> measurements) {
        return Observable.fromIterable(measurements)
                .flatMap(it ->
                        measurementService.uploadStoppedMeasurement(it)
                                .toObservable())
                .doOnNext(it ->
                        Timber.i("uploaded measurement: %d", it.getId()))
                .doOnError(it ->
                        Timber.e("could not upload measurement, error: %s", it.getLocalizedMessage()));
    }

    public void deleteFailedMeasurements() {
        dataRepo.deleteFailedMeasurements().subscribe();
    }

    public boolean hasAccount() {
        return netService.hasAccount();
    }

    public void resetPulseValue() {
        pulseBubbleValue.accept(0);
    }

    /**
     * Reloads only when a measurement is active and lastAnalysisUpdate is null or DateUtils
     * reports it older than five minutes; otherwise the call does nothing.
     */
    public void updateAnalysisAndHeartfireIfNecessary() {
        if (measurement.getValue().isPresent()
                && (lastAnalysisUpdate == null || DateUtils.olderThanMinutes(lastAnalysisUpdate, 5))) {
            // reload analysis if necessary
            final MeasurementEntity measurement = this.measurement.getValue().get();
            // With no server id nothing is requested and the timestamp stays unchanged, so the
            // next call checks again.
            if (measurement.getServerId() != null) {
                updateAnalysisAndHeartfire(measurement.getServerId());
            }
        }
    }

    private void updateAnalysisAndHeartfire(long serverId) {
        // The timestamp is set before the request so repeated calls do not start parallel reloads;
        // the previous value is kept so a failure can restore it and allow an immediate retry.
        final Date lastUpdate = lastAnalysisUpdate;
        lastAnalysisUpdate = new Date();
        Timber.i("update analysis and heartfire");
        final Disposable reloadAnalysis = netService.reloadAnalysisAndHeartfire(serverId)
                .subscribe(it -> {
                    // fromNullable maps a null result to absent rather than failing.
                    analysis.accept(Optional.fromNullable(it));
                }, throwable -> {
                    // catch silently
                    Timber.i("reload analysis failed");
                    Timber.e(throwable);
                    lastAnalysisUpdate = lastUpdate;
                });
        bag.add(reloadAnalysis);
    }

    public void setSituation(Situation situation) {
        // Changes the cached entity in place and then persists it; if no exercise has been emitted
        // yet, the call does nothing. The other exercise setters follow the same pattern.
        final ExerciseEntity exercise = lastExercise.getValue();
        if (exercise != null) {
            exercise.setSituation(situation);
            dataRepo.updateExerciseData(exercise).subscribe();
        }
    }

    public void setMood(Mood mood) {
        final ExerciseEntity exercise = lastExercise.getValue();
        if (exercise != null) {
            exercise.setMood(mood);
            dataRepo.updateExerciseData(exercise).subscribe();
        }
    }

    public void setCompany(Company company) {
        final ExerciseEntity exercise = lastExercise.getValue();
        if (exercise != null) {
            exercise.setCompany(company);
            dataRepo.updateExerciseData(exercise).subscribe();
        }
    }

    public void setNote(String note) {
        final ExerciseEntity exercise = lastExercise.getValue();
        if (exercise != null) {
            exercise.setNote(note);
            dataRepo.updateExerciseData(exercise).subscribe();
        }
    }

    public void startMeasurementServiceOnly() {
        measurementService.startServiceOnly();
    }

    public Completable startMeasurement() {
        // The throttle and the shown analysis are reset when this method is called, not when the
        // returned Completable is subscribed, so the previous measurement's analysis is cleared
        // even if the start never runs.
        resetUpdateDates();
        analysis.accept(Optional.absent()); // clear current analysis view
        return measurementService.startNewMeasurement();
    }

    public Maybe<MeasurementEntity> stopMeasurement() {
        return measurementService.stopActiveMeasurement();
    }

    public Observable<String> observeLogin() {
        return netService.observeLogin();
    }

    /**
     * Returns the network stream directly, without the FREE fallback that the accountPlan relay
     * applies.
     */
    public Observable<kotlin.Pair<AccountPlan, Date>> observeAccountPlan() {
        return netService.observeAccountPlan();
    }

    public void reloadAccountPlan() {
        netService.reloadAccountPlan();
    }

    public BehaviorRelay<Integer> observePulseBubbleValue() {
        return pulseBubbleValue;
    }

    public Integer getPulseBubbleValue() {
        return pulseBubbleValue.getValue();
    }

    public BehaviorRelay<Optional<AnalysisDto>> getAnalysis() {
        return analysis;
    }

    public BehaviorRelay<kotlin.Pair<AccountPlan, Date>> getAccountPlan() {
        return accountPlan;
    }

    public BehaviorRelay<List<ActivityEntity>> getActivities() {
        return activities;
    }

    public BehaviorRelay<List<ActivityEntity>> getFilteredActivities() {
        return filteredActivities;
    }

    public BehaviorRelay<ExerciseEntity> getLastExercise() {
        return lastExercise;
    }

    public BehaviorRelay<Optional<MeasurementEntity>> getMeasurement() {
        return measurement;
    }

    public BehaviorRelay<Boolean> getUseRecorder() {
        return useRecorder;
    }

    public BehaviorRelay<BleDevice.ReadDeviceLogStatus> getReadDeviceLogStatus() {
        return bleService.observeReadingStatus();
    }

    public BehaviorRelay<BleState> getBleState() {
        return bleService.observeBluetoothState();
    }

    public void changeExerciseType(ActivityEntity exercise) {
        dataRepo.changeExerciseType(exercise).subscribe();
    }

    public void changeExercise(ActivityEntity activity) {
        Timber.i("changeExercise %s", activity.getType());
        dataRepo.changeExercise(activity).subscribe();
    }

    /**
     * Disposes every stored subscription that is still active, then empties the list so it no
     * longer holds references to them.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        for (Disposable disposable : bag)
            if (!disposable.isDisposed())
                disposable.dispose();
        bag.clear();
    }

    public BehaviorRelay<Pair<Integer, Integer>> getPulseBubbleColorRes() {
        return pulseBubbleColorRes;
    }

}
