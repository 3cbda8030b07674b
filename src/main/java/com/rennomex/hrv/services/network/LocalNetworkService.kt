/*
 * Implements NetworkService by wrapping each Retrofit call in an RxJava Single or Completable
 * whose create block builds a service, enqueues the call on the network IO executor and hands the
 * emitter to a callback object. Login has two steps: a credential request yields a URI, then a
 * portal authentication request is sent to that URI, followed by profile and, for a manual login,
 * account plan requests. A loginInProgress flag shared by both login paths rejects a second login,
 * and several query methods delay their subscription by 15 seconds while it is set. Relays hold
 * the login name, account plan and logged-in state for observers, with preferences as the stored
 * copy. Internal helpers map HTTP codes and server error-type strings to NetworkException types,
 * some also starting a background re-login.
 */
package com.rennomex.hrv.services.network

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import com.rennomex.hrv.AppExecutors
import com.rennomex.hrv.HRVApplication
import com.rennomex.hrv.preferences.PreferenceRepository
import com.rennomex.hrv.services.network.NetworkException.Type
import com.rennomex.hrv.services.network.data.AveragePulse
import com.rennomex.hrv.services.network.utils.AhJsonEncoder
import com.rennomex.hrv.storage.db.entity.ExerciseEntity
import com.rennomex.hrv.storage.db.entity.HrmEntity
import com.rennomex.hrv.storage.db.enums.AccountPlan
import com.rennomex.hrv.storage.dto.LoginDto
import com.rennomex.hrv.storage.dto.ProfileDto
import com.rennomex.hrv.storage.dto.analysis.AnalysisDto
import com.rennomex.hrv.storage.dto.analysis.PerformanceType
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiFunction
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import timber.log.Timber
import java.net.URI
import java.util.Date
import java.util.NoSuchElementException
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so instances come only from getInstance in the companion object.
 */
class LocalNetworkService private constructor(private val appExecutors: AppExecutors,
                                              private val prefRepo: PreferenceRepository)
: NetworkService {

    /**
     * Set when a login chain is built rather than when it is subscribed. It is cleared by that
     * chain's completion, error or dispose hooks. It is read by both login paths and by the query
     * methods that postpone themselves by 15 seconds.
     */
    private var loginInProgress: Boolean = false

    /**
     * Created without a seed value, so observeLoggedIn subscribers receive nothing until a value
     * is accepted. It is internal, so code outside this class in the same module can push into it;
     * nothing in this class does.
     */
    internal val loggedIn: BehaviorRelay<Boolean> = BehaviorRelay.create()
    /**
     * Seeded from preferences in init and updated only by setCredentials; observeLogin exposes it.
     */
    private val login = BehaviorRelay.create<String>()
    /**
     * Holds the plan together with its valid-until date. It is seeded from preferences in init and
     * replaced by every successful account plan request and by clearCredentials.
     */
    private val accountPlan = BehaviorRelay.create<Pair<AccountPlan, Date?>>()
    private val ahJsonEncoder = AhJsonEncoder()

    /**
     * The relays are seeded before the automatic login starts, so observers see the stored values
     * even if that login fails or never runs.
     */
    init {
        login.accept(prefRepo.getUserName())
        accountPlan.accept(Pair(prefRepo.getAccountPlan(), prefRepo.getAccountPlanValidUntil()))

        // onErrorComplete turns every failure into completion, including Unauthorized when no
        // credentials are stored, so start-up never surfaces an error.
        tryLogin()
                .onErrorComplete()
                .subscribe()

        // This handler is process-wide. Undeliverable errors from any Rx chain, such as an emitter
        // firing after disposal, are logged instead of going to the default RxJava handling, which
        // rethrows them.
        RxJavaPlugins.setErrorHandler { e -> Timber.e("an error occurred within rx flow: " + e.message) }

    }

    /**
     * Unlike tryLogin, a successful manual login also fetches the account plan and returns it with
     * the profile as a LoginDto.
     */
    override fun login(user: String, password: String): Single<LoginDto> {
        Timber.i("manual login")
        return if (!this.loginInProgress) {
            Timber.i("LoginNotInProgress")
            val usr = user.trim()
            val pw = password.trim()
            // Input that is blank after trimming fails at once with Unauthorized, sends no request
            // and leaves the flag untouched.
            if (usr.isNotEmpty() && pw.isNotEmpty()) {
                this.loginInProgress = true
                // The flag is cleared as soon as the portal step finishes, before the zipped plan
                // and profile requests run. The zip subscribes to both, fails if either fails, and
                // pairs plan and profile into a LoginDto. Passing true tells LoginCallback that
                // these are newly entered credentials.
                buildLoginRequest(usr, pw, true)
                        .flatMapCompletable { setPortalUrl(it) }
                        .doOnComplete { loginInProgress = false }
                        .doOnError { loginInProgress = false }
                        .doOnDispose { loginInProgress = false }
                        .andThen(
                                Single.zip(
                                        buildAccountPlanRequest(),
                                        buildProfileRequest(),
                                        BiFunction { plan: Pair<AccountPlan, Date?>, profile: ProfileDto ->  LoginDto(profile, plan) }
                                )
                        )
            } else {
                Single.error(NetworkException(Type.Unauthorized))
            }
        } else {
            Timber.i("LoginInProgress")
            Timber.i("skip Login Attempt")
            // A concurrent login attempt is rejected outright rather than queued.
            Single.error(NetworkException(Type.LoginInProgress))
        }
    }

    /**
     * Uses the stored credentials. The flag is raised before they are checked, so every early exit
     * must lower it again, as the else branch does.
     */
    override fun tryLogin(): Completable {
        Timber.i("try automatic login")
        return if (!this.loginInProgress) {
            Timber.i("login - LoginNotInProgress")
            this.loginInProgress = true
            Timber.i("login - try login")
            val usr = this.prefRepo.getUserName()?.trim()
            val pw = this.prefRepo.getPassword()?.trim()
            // Null or blank values after trimming count as no account. Examples are a never-set
            // name or a password emptied by clearCredentials.
            if (usr != null && usr.isNotEmpty() && pw != null && pw.isNotEmpty()) {
                // Passes false, so LoginCallback is told the stored credentials are reused. The
                // flag stays set until the profile request after the portal step succeeds or any
                // step fails. ignoreElement then drops the profile.
                buildLoginRequest(usr, pw, false)
                        .flatMapCompletable { setPortalUrl(it) }
                        .andThen(buildProfileRequest())
                        .doOnSuccess { loginInProgress = false }
                        .doOnError { loginInProgress = false }
                        .doOnDispose { loginInProgress = false }
                        .ignoreElement()
            } else {
                this.loginInProgress = false
                Timber.e(NetworkException(Type.Unauthorized), "login - Unauthorized")
                Completable.error(NetworkException(Type.Unauthorized))
            }
        } else {
            Timber.e(NetworkException(Type.LoginInProgress), "login - skip login attempt, login in progress")
            Completable.error(NetworkException(Type.LoginInProgress))
        }

    }

    /**
     * True only when the active network reports at least one of the Wi-Fi, cellular or Ethernet
     * transports. Null capabilities, for example with no active network, give false.
     */
    override val isNetworkAvailable: Boolean get() {
        val cm = HRVApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @SuppressLint("MissingPermission")
        val network = cm.activeNetwork

        @SuppressLint("MissingPermission")
        val networkCapabilities = cm.getNetworkCapabilities(network)

        return networkCapabilities != null &&(
                networkCapabilities.hasTransport(TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(TRANSPORT_ETHERNET)
                )
    }

    /**
     * Each subscription builds a service with the given credentials. The login URL is read from
     * the "hrv.loginUrl" system property, falling back to a fixed default. The resulting URI feeds
     * setPortalUrl.
     */
    private fun buildLoginRequest(username: String, password: String, updateCredentials: Boolean): Single<URI> {

        return Single.create<URI> { emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java, username, password)
            service.loginRequest(System.getProperty("hrv.loginUrl", "https://accounts.service.example/users/login/portal.json")).enqueue(
                    LoginCallback(updateCredentials, this, username, password, emitter)
            )
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }

    /**
     * Second login step. It sends the portal authentication request to the URI produced by
     * buildLoginRequest, using a service built without credentials.
     */
    private fun setPortalUrl(loginUrl: URI): Completable {
        return Completable.create { emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildAuthRequest")
            service.portalAuthentication(loginUrl.toString()).enqueue(AuthorizationCallback(this, emitter))

        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    /**
     * Persists both values but publishes only the name to the login relay; the password is never
     * exposed through an observable.
     */
    internal fun setCredentials(login: String, password: String) {
        prefRepo.setUserName(login)
        prefRepo.setPassword(password)
        this.login.accept(login)
    }



    /**
     * Only the password is cleared, so getLogin and observeLogin still return the name, while
     * hasAccount and tryLogin now treat the user as having no account. The plan falls back to FREE
     * with no end date, both in preferences and in the relay.
     */
    internal fun clearCredentials() {
        prefRepo.setPassword("")
        prefRepo.setAccountPlan(AccountPlan.FREE)
        prefRepo.setAccountPlanValidUntil(null)
        accountPlan.accept(Pair(AccountPlan.FREE, null))
    }


    private fun buildLastPerformanceTypeRequest(serverId: Long): Single<PerformanceType> {
        return Single.create<PerformanceType> {  singleEmitter->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildLastPerformanceTypeRequest")
            service.getLastPerformanceStep(serverId.toString()).enqueue(LastPerformanceTypeCallback(singleEmitter, this))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    /**
     * Returns the exception rather than throwing it. 401 and 403 map to Unauthorized and, when
     * asked, start a background re-login whose errors are swallowed; a LoginInProgress rejection
     * is dropped this way. 404 maps to NotFound. Any other code, for example 500, maps to
     * IllegalResponse.
     */
    internal fun handleResponseCodeError(responseCode: Int, shouldTryAutoLogin: Boolean): Exception {
        Timber.e("handleResponseCodeError: $responseCode")
        return when (responseCode) {
            401, 403 -> {
                if (shouldTryAutoLogin) tryLogin().onErrorComplete().subscribe()
                NetworkException(Type.Unauthorized)
            }
            404 -> NetworkException(Type.NotFound)
            else -> NetworkException(Type.IllegalResponse)
        }
    }



    private fun buildAveragePulseRequest(): Single<AveragePulse> {
        return Single.create<AveragePulse> { singleEmitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            service.getAveragePulse().enqueue(AveragePulseCallback(singleEmitter, this))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    /**
     * The doOnSuccess sits inside this builder, so every successful plan query writes the plan to
     * preferences and the relay. This covers manual login, queryAccountPlan and reloadAccountPlan.
     * A failed request changes neither.
     */
    private fun buildAccountPlanRequest(): Single<Pair<AccountPlan, Date?>> {
        return Single
                .create<Pair<AccountPlan, Date?>> { singleEmitter ->
                    val service = ServiceGenerator.createService(NetworkRequestService::class.java)
                    Timber.i("buildAccountPlanRequest")
                    service.getAllServices().enqueue(AccountPlanCallback(singleEmitter, this))
                }
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
                .doOnSuccess { accountPlanDatePair ->
                    prefRepo.setAccountPlan(accountPlanDatePair.first)
                    prefRepo.setAccountPlanValidUntil(accountPlanDatePair.second)
                    accountPlan.accept(accountPlanDatePair)
                }
    }



    /**
     * Only sends the logout request; no local credentials, plan or relay values are cleared here.
     */
    override fun logout(): Completable {
        return buildLogoutRequest()
    }

    private fun buildLogoutRequest(): Completable {
        return Completable.create {emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildLogoutRequest")
            service.logout().enqueue(LogoutCallback(this, emitter))

        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }


    /**
     * The AnalysisDto from the earlier steps is handed to the callback together with the emitter.
     */
    private fun buildHeartfireImageRequest(serverId: Long, analysisDto: AnalysisDto): Single<AnalysisDto> {
        return Single.create<AnalysisDto> {singleEmitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildHeartfireRequest")
            service.getHeartFireImage(serverId.toString()).enqueue(HeartfireImageCallback(analysisDto, singleEmitter, this))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    private fun buildMeasurementRequest(serverId: Long, analysisDto: AnalysisDto): Single<AnalysisDto> {

        return Single.create<AnalysisDto> { singleEmitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildMeasurementRequest")
            service.getMeasurement(serverId.toString()).enqueue(MeasurementDatesCallback(analysisDto, singleEmitter, this))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }


    /**
     * Runs three requests in sequence: analysis, measurement, then heartfire image, each passing
     * its AnalysisDto on. The flag is checked when this method is called, not on subscription. The
     * fixed 15-second delay applies to the whole chain's start and does not wait for the flag to
     * clear.
     */
    override fun reloadAnalysisAndHeartfire(serverId: Long): Single<AnalysisDto> {
        return if(loginInProgress)
            buildReloadAnalysisRequest(serverId)
                    .delaySubscription(15, TimeUnit.SECONDS, Schedulers.from(appExecutors.networkIO()))
                    .flatMap{ buildMeasurementRequest(serverId, it) }
                    .flatMap{ buildHeartfireImageRequest(serverId, it) }
        else
            buildReloadAnalysisRequest(serverId)
                    .flatMap{ buildMeasurementRequest(serverId, it) }
                    .flatMap{ buildHeartfireImageRequest(serverId, it) }

    }

    private fun buildReloadAnalysisRequest(serverId: Long): Single<AnalysisDto> {
        return Single.create<AnalysisDto> {emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildAnalysisRequest")
            service.getAnalysis(serverId.toString())
                    .enqueue(ReloadAnalysisCallback(emitter, this))
        }
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))

    }



    /**
     * Same login-aware pattern as the other queries: a fixed 15-second delay if a login is running
     * when the method is called, otherwise an immediate request.
     */
    override fun queryAveragePulse(): Single<AveragePulse> {
        return if(loginInProgress)
            buildAveragePulseRequest()
                    .delaySubscription(15, TimeUnit.SECONDS, Schedulers.from(appExecutors.networkIO()))
        else
            buildAveragePulseRequest()
    }

    override fun queryAccountPlan(): Single<Pair<AccountPlan, Date?>> {
        return if(loginInProgress)
            buildAccountPlanRequest()
                    .delaySubscription(15, TimeUnit.SECONDS, Schedulers.from(appExecutors.networkIO()))
        else
            buildAccountPlanRequest()
    }


    override fun queryLastPerformanceType(serverId: Long): Single<PerformanceType> {
        return if(loginInProgress)
            buildLastPerformanceTypeRequest(serverId)
                    .delaySubscription(15, TimeUnit.SECONDS, Schedulers.from(appExecutors.networkIO()))
        else
            buildLastPerformanceTypeRequest(serverId)
    }



    /**
     * Reads the relay, falling back to FREE if it holds no value.
     */
    override fun getAccountPlan(): AccountPlan {
        return this.accountPlan.value?.first ?: AccountPlan.FREE
    }


    /**
     * Read from preferences rather than the relay. Both are written together in
     * buildAccountPlanRequest and clearCredentials, so they agree after either runs.
     */
    override fun getAccountPlanValidUntil(): Date? {
        return this.prefRepo.getAccountPlanValidUntil()
    }


    /**
     * Fire-and-forget refresh. The fallback pair is evaluated when this method is called and only
     * emitted on failure. Because onErrorReturnItem comes after the builder's doOnSuccess, the
     * fallback is not written back to preferences or the relay.
     */
    override fun reloadAccountPlan() {
        if(loginInProgress)
            buildAccountPlanRequest()
                    .onErrorReturnItem(Pair(getAccountPlan(), getAccountPlanValidUntil()))
                    .delaySubscription(15, TimeUnit.SECONDS, Schedulers.from(appExecutors.networkIO()))
                    .subscribe()
        else
            buildAccountPlanRequest()
                    .onErrorReturnItem(Pair(getAccountPlan(), getAccountPlanValidUntil()))
                    .subscribe()
    }

    /**
     * A BehaviorRelay replays its latest pair, and init seeds it, so a new subscriber gets the
     * current plan at once.
     */
    override fun observeAccountPlan(): Observable<Pair<AccountPlan, Date?>> {
        return this.accountPlan
    }



    /**
     * Fetches the server's profile first, so the save step knows whether to create or update and
     * can encode both versions.
     */
    override fun saveProfile(profile: ProfileDto): Completable {
        return buildProfileRequest().flatMapCompletable{externProfile -> buildSaveProfileRequest(profile, externProfile)}
    }

    private fun buildProfileRequest(): Single<ProfileDto> {
        return Single.create<ProfileDto> { singleEmitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            Timber.i("buildProfileRequest")
            service.getUserProfile().enqueue(ProfileCallback(singleEmitter, this))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    /**
     * Precondition: gender and birthday must be set locally. Otherwise the result is
     * IllegalRequest and no request is sent. The encoder receives both the local and the remote
     * profile.
     */
    private fun buildSaveProfileRequest(local: ProfileDto, remote: ProfileDto): Completable {
        if(local.gender != null && local.birthday != null)
            return Completable.create {emitter ->
                val service = ServiceGenerator.createService(NetworkRequestService::class.java)
                Timber.i("buildSaveProfileRequest")
                val jsonObject = ahJsonEncoder.encodeProfile(local, remote)
                val call: Call<ResponseBody>
                // A remote profile without an id means none exists on the server yet, so one is
                // created; otherwise it is updated by that id.
                if (remote.id == null) {
                    Timber.i("remote id is null")
                    call = service.createUserProfile(jsonObject)
                    Timber.i("profile save request: %s", call.request().toString())
                } else {
                    Timber.i("remote id is %d", remote.id)
                    call = service.updateUserProfile(remote.id.toString(), jsonObject)

                }

                call.enqueue(SaveProfileCallback(emitter, this@LocalNetworkService))
            }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
        return Completable.error(NetworkException(Type.IllegalRequest))
    }

    override fun getLogin(): String {
        return prefRepo.getUserName()
    }

    override fun getPassword(): String {
        return prefRepo.getPassword()
    }

    override fun observeLogin(): Observable<String> {
        return this.login
    }

    /**
     * Checks the untrimmed stored values, while tryLogin trims them. A whitespace-only password
     * therefore counts as an account here, but tryLogin fails it with Unauthorized.
     */
    override fun hasAccount(): Boolean {
        return (prefRepo.getUserName() != null && prefRepo.getUserName().isNotEmpty() && prefRepo.getPassword() != null && prefRepo.getPassword().isNullOrEmpty() == false)
    }

    /**
     * Unlike the other queries, this one is never delayed while a login is running.
     */
    override fun queryProfile(): Single<ProfileDto> {
        return buildProfileRequest()
    }

    override fun observeLoggedIn(): Observable<Boolean> {
        return loggedIn

    }



    /**
     * Matching is by substring, in the order listed, and the first hit wins. For example, a string
     * containing both "security-error" and "validation-error" yields Unauthorized and starts a
     * background re-login. Unmatched strings give IllegalResponse.
     */
    internal fun handleFinishedResponseException(errorTypeString: String) : Exception {
        return when {
            errorTypeString.contains("not-enough-upload-credits") -> {
                NetworkException(Type.NotEnoughUploadCredits)
            }
            errorTypeString.contains("not-a-live-measurement") -> {
                NetworkException(Type.NotALiveMeasurement)
            }
            errorTypeString.contains("security-error") -> {
                tryLogin().onErrorComplete().subscribe()
                NetworkException(Type.Unauthorized)
            }
            errorTypeString.contains("validation-error") -> {
                NetworkException(Type.HrmValidation)
            }
            else -> {
                NetworkException(Type.IllegalResponse)
            }
        }
    }

    /**
     * The encoded JSON is also handed to the callback along with the emitter.
     */
    override fun createActivityLog(beginDate: Date): Single<Long> {

        return Single.create<Long> { emitter ->
            val jsonActivityLog = ahJsonEncoder.encodeBeginActivityLog(beginDate)
            ServiceGenerator.createService(NetworkRequestService::class.java)
                    .createActivityLog(jsonActivityLog)
                    .enqueue(CreateActivityLogCallback(emitter, this, jsonActivityLog))

        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    override fun finishActivityLog(serverId: Long): Completable {
        return Completable.create {completable ->
            Timber.i("build finish activity request")
            val jsonActivityLog = ahJsonEncoder.encodeEndActivityLog()
            ServiceGenerator.createService(NetworkRequestService::class.java)
                    .updateActivityLog(serverId.toString(), jsonActivityLog)
                    .enqueue(FinishActivityLogCallback(completable, this, jsonActivityLog))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }

    /**
     * The callback receives the HRM list, the encoded JSON and the begin date as well as the
     * emitter. The result pairs a Long with an HRM list.
     */
    override fun createMeasurement(beginDate: Date, hrmValues: List<HrmEntity>): Single<Pair<Long, List<HrmEntity>>> {
        return Single.create<Pair<Long, List<HrmEntity>>>{singleEmitter: SingleEmitter<Pair<Long, List<HrmEntity>>> ->
            Timber.i("build create measurement request")
            val jsonMeasurement = ahJsonEncoder.encodeBeginMeasurement(beginDate, hrmValues)
            ServiceGenerator.createService(NetworkRequestService::class.java)
                    .createMeasurement(jsonMeasurement)
                    .enqueue(CreateMeasurementCallback(singleEmitter, this, hrmValues, jsonMeasurement, beginDate))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))

    }


    override fun uploadHrmValues(serverId: Long, measurementBeginDate: Date, hrmValues: List<HrmEntity>): Single<List<HrmEntity>> {
        return Single.create<List<HrmEntity>>{singleEmitter: SingleEmitter<List<HrmEntity>> ->
            Timber.i("build updateMeasurement request for uploading hrm values")
            // HRM values are encoded relative to the measurement begin time in milliseconds.
            val jsonMeasurement = ahJsonEncoder.encodeHrmEntities(measurementBeginDate.time, hrmValues)
            ServiceGenerator.createService(NetworkRequestService::class.java)
                    .updateMeasurement(serverId.toString(), jsonMeasurement)
                    .enqueue(UploadHrmValuesCallback(singleEmitter, this, hrmValues, jsonMeasurement, measurementBeginDate))
        }
    }


    override fun finishMeasurement(serverId: Long, endData: Date): Completable {
        return Completable.create{completable ->
            Timber.i("build finish measurement request")
            val jsonMeasurement = ahJsonEncoder.encodeEndMeasurement(endData)
            ServiceGenerator.createService(NetworkRequestService::class.java)
                    .updateMeasurement(serverId.toString(), jsonMeasurement)
                    .enqueue(FinishMeasurementCallback(completable, this, jsonMeasurement))
        }.subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }

    /**
     * delaySubscription without a scheduler runs the delay on RxJava's default computation
     * scheduler. The request itself still subscribes on the network IO executor.
     */
    override fun getExerciseServerIdMap(serverId: Long, useActivityLog: Boolean): Single<Map<Long, Long>>{
        return if(loginInProgress)
            buildGetExerciseServerIdMapRequest(serverId, useActivityLog)
                    .delaySubscription(15, TimeUnit.SECONDS)
        else
            buildGetExerciseServerIdMapRequest(serverId, useActivityLog)
    }

    /**
     * The flag picks the endpoint: activities of an activity log or of a measurement. Both results
     * go to the same callback type.
     */
    private fun buildGetExerciseServerIdMapRequest(serverId: Long, useActivityLog: Boolean): Single<Map<Long, Long>>{
        Timber.i("buildGetExerciseServerIdMapRequest")
        return Single.create<Map<Long, Long>> { emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            val call = if(useActivityLog)
                service.getActivityLogActivities(serverId.toString())
            else
                service.getMeasurementActivities(serverId.toString())
            call.enqueue(ExerciseServerIdMapCallback(emitter, this))
        }
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }

    override fun uploadExercise(serverId: Long, useActivityLog: Boolean, measurementBegin: Date, exercise: ExerciseEntity, exerciseEnd: Date): Single<ExerciseEntity> {
        return if (loginInProgress) {
            buildUploadExerciseRequest(serverId, useActivityLog, measurementBegin, exercise, exerciseEnd)
                    .delaySubscription(15, TimeUnit.SECONDS)
        } else {
            buildUploadExerciseRequest(serverId, useActivityLog, measurementBegin, exercise, exerciseEnd)
        }
    }



    /**
     * An exercise that already has a server id is updated under that id; otherwise a new activity
     * is created. The callback receives the exercise itself.
     */
    private fun buildUploadExerciseRequest(serverId: Long, useActivityLog: Boolean, measurementBeginDate: Date, exercise: ExerciseEntity, exerciseEndDate: Date): Single<ExerciseEntity> {
        Timber.i("buildUploadExerciseRequest")
        return Single.create<ExerciseEntity>{ emitter ->
            val service = ServiceGenerator.createService(NetworkRequestService::class.java)
            val jsonActivity = ahJsonEncoder.encodeActivity(serverId, useActivityLog, measurementBeginDate, exercise, exerciseEndDate)
            Timber.i("encoded jsonActivity: $jsonActivity")
            val call: Call<ResponseBody> = if (exercise.serverId != null)
                service.updateActivity(exercise.serverId.toString(), jsonActivity)
            else
                service.createActivity(jsonActivity)

            call.enqueue(UploadExerciseCallback(emitter, this, exercise))
        }
                .subscribeOn(Schedulers.from(appExecutors.networkIO()))
    }



    /**
     * A missing "type" field reads as an empty string, so it falls through to IllegalResponse.
     * Only a type ending in "security-error" triggers a re-login.
     */
    internal fun handleJsonResponseOnError(jsoMessage: JSONObject): Exception {
        val responseType = jsoMessage.optString("type", "")

        return if (responseType.endsWith("security-error")) {
            tryLogin().onErrorComplete().subscribe()
            NetworkException(Type.Unauthorized)
        } else {
            NetworkException(Type.IllegalResponse)
        }
    }

    /**
     * Same ordered substring matching as handleFinishedResponseException, with two extra RR-data
     * cases. Those first log the measurement's timing before returning their exception.
     */
    internal fun handleHrmUploadResponseError(errorTypeString: String, measurementBeginDate: Date, hrmValues: List<HrmEntity>): Exception {
        return when {
            errorTypeString.contains("not-enough-upload-credits") -> {
                NetworkException(Type.NotEnoughUploadCredits)
            }
            errorTypeString.contains("not-enough-rr-data") -> {
                handleNotCorrectAmountOfRrData(measurementBeginDate, hrmValues)
                NetworkException(Type.NotEnoughRrData)
            }
            errorTypeString.contains("not-a-live-measurement") -> {
                NetworkException(Type.NotALiveMeasurement)
            }
            errorTypeString.contains("too-much-rr-data") -> {
                handleNotCorrectAmountOfRrData(measurementBeginDate, hrmValues)
                NetworkException(Type.TooMuchRrData)
            }
            errorTypeString.contains("security-error") -> {
                tryLogin().onErrorComplete().subscribe()
                NetworkException(Type.Unauthorized)
            }
            errorTypeString.contains("validation-error") -> {
                NetworkException(Type.HrmValidation)
            }
            else -> {
                NetworkException(Type.IllegalResponse)
            }
        }
    }

    /**
     * Diagnostic logging only. The duration is the last value's timestamp minus the begin time;
     * for example, a begin of 1000 and a last timestamp of 61000 log 60000. An empty list makes
     * first() throw NoSuchElementException, which is caught and logged.
     */
    private fun handleNotCorrectAmountOfRrData(measurementBeginDate: Date, hrmValues: List<HrmEntity>){
        var beginDateMs = measurementBeginDate.time
        Timber.e("measurement begin: $measurementBeginDate, ms: $beginDateMs")
        try{
            val firstHrv = hrmValues.first()
            val lastHrv = hrmValues.last()
            Timber.e("first rr: " + firstHrv.timestamp)
            Timber.e("last rr: " + lastHrv.timestamp)
            Timber.e("measurement hrv count: " + hrmValues.size)
            Timber.e("measurement duration: " + (lastHrv.timestamp -  measurementBeginDate.time))
        }catch (e: NoSuchElementException){
            Timber.e("Measurement has not hrm data")
        }
    }


    companion object {
        private var sInstance: LocalNetworkService? = null

        /**
         * The first call's arguments build the only instance, and later arguments are ignored.
         * Construction runs init, which starts an automatic login and installs the global Rx error
         * handler.
         */
        @JvmStatic
        fun getInstance(appExecutors: AppExecutors, preferenceRepository: PreferenceRepository): LocalNetworkService {
            return sInstance ?: synchronized(LocalNetworkService::class.java) {
                sInstance ?: LocalNetworkService(appExecutors, preferenceRepository).also { sInstance = it }
            }
        }
    }

}
