package com.rennomex.hrv.services.network

import com.rennomex.hrv.services.network.data.AveragePulse
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.rennomex.hrv.storage.dto.LoginDto
import com.rennomex.hrv.storage.dto.ProfileDto
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto
import com.rennomex.hrv.storage.dto.analysis.PerformanceType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import kotlin.Pair

/**
 * access the backend services, abstracts away all implementation details
 */
interface NetworkService {

    /** query the account plan */
    fun queryAccountPlan(): Single<Pair<AccountPlan, Date?>>

    /** force a reload of the account plan */
    fun reloadAccountPlan()

    /** creates an activity log starting at the given begin date */
    fun createActivityLog(beginDate: Date): Single<Long>

    /** creates a measurment on the server */
    fun createMeasurement(beginDate: Date, hrmValues: List<HrmEntity>): Single<Pair<Long, List<HrmEntity>>>

    /** finish a measurment with the given serverId at a certain endData */
    fun finishMeasurement(serverId: Long, endData: Date): Completable

    /** finish an activity log with the given serverId */
    fun finishActivityLog(serverId: Long): Completable

    /** uploads the hrm values to the specified measurement */
    fun uploadHrmValues(serverId: Long, measurementBeginDate: Date, hrmValues: List<HrmEntity>): Single<List<HrmEntity>>

    /**
     * As a Single, this gives callers exactly one average pulse or one error, never a stream of
     * updates.
     */
    fun queryAveragePulse(): Single<AveragePulse>

    /**
     * Takes the same serverId and useActivityLog pair as getExerciseServerIdMap. The exercise end
     * is a separate parameter next to the entity.
     */
    fun uploadExercise(
        serverId: Long, useActivityLog: Boolean, measurementBegin: Date,
        exercise: ExerciseEntity, exerciseEnd: Date
    ): Single<ExerciseEntity>

    /**
     * query the performance type for a measurement
     *
     * @param serverId the server id of the measurement
     * @return an emitter which emits the performace type
     */
    fun queryLastPerformanceType(serverId: Long): Single<PerformanceType>

    /**
     * reloads the analysis data and queries the heartfire type
     *
     * @param serverId the server id of the measurement
     * @return an emitter which emits the analysis on success, error with the given exception else
     */
    fun reloadAnalysisAndHeartfire(serverId: Long): Single<AnalysisDto>

    /**
     * queries a map of device ids to activity log ids associated with the given serverId
     *
     * @param serverId the server id of the measurement
     * @param useActivityLog true if this measurement uses an activity log
     * @return an emitter which emits a map of device to activity ids
     */
    fun getExerciseServerIdMap(serverId: Long, useActivityLog: Boolean): Single<Map<Long, Long>>

    /** query the profile */
    fun queryProfile(): Single<ProfileDto>

    /**
     * Signals only completion or an error. Unlike queryProfile, it emits no profile back.
     */
    fun saveProfile(profile: ProfileDto): Completable

    /** check whether the networkservice can be used or not (networkconnection available) */
    val isNetworkAvailable: Boolean

    /** query the current account plan */
    fun getAccountPlan(): AccountPlan

    /** query the valid until date of the current account plan */
    fun getAccountPlanValidUntil(): Date?

    /** observe if the user is currently logged in */
    fun observeLoggedIn(): Observable<Boolean>

    /** tries the login and completes on success or errors with expcetion on failure */
    fun tryLogin(): Completable

    /** performs the login with the given credentials */
    fun login(user: String, password: String): Single<LoginDto>
    /**
     * Ends with completion or an error and emits no value, like saveProfile.
     */
    fun logout(): Completable

    /**
     * Typed as non-null, like the value observed through observeLogin.
     */
    fun getPassword(): String
    fun getLogin(): String
    /**
     * Carries the same pair as queryAccountPlan: the plan and a valid-until date that may be null.
     */
    fun observeAccountPlan(): Observable<Pair<AccountPlan, Date?>>
    /**
     * The login value as a stream; getLogin answers synchronously.
     */
    fun observeLogin(): Observable<String>
    /**
     * Answers synchronously, whereas observeLoggedIn reports the login state as a stream.
     */
    fun hasAccount(): Boolean
}
