/*
 * Exposes a hotel digital-key SDK to React Native JavaScript through promise-based methods and
 * emitted events. initSdk must succeed first. It builds the SDK asynchronously and stores it in
 * the sdk field, guarded by the sdkCreationIsInProgress flag. Every other SDK operation goes
 * through ensureInitialized: it rejects the promise while sdk is null and otherwise runs a helper
 * object with the SDK. Many helpers also receive the module itself, which gives them the sdk and
 * gson fields, the reservation converter, the scanning subscription field and the event senders
 * for lock-scanning and check-in/out results.
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.ProdEnvironment
import com.allatro.mobilesdk.digitalkey.StagingEnvironment
import com.allatro.mobilesdk.digitalkey.UnlockResult
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationKeyType
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationState
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.assaabloy.AssaAbloyKeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor is internal, so only code in this module can create the bridge. JavaScript
 * reaches it under the name returned by getName.
 */
class NorrafenSdkRnBridgeModule internal constructor(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

    internal val reactContext: ReactApplicationContext = reactContext
    /**
     * This one provider instance is handed to the SDK at build time, so a token stored through
     * setApiToken reaches it whether setApiToken runs before or after initSdk.
     */
    private val credentialsProvider = NorrafenSdkRnCredentialsProvider(this.reactContext)
    private val rnLogger = NorrafenSdkRnLogger(this.reactContext)

    /**
     * Stays null until the build in initSdk succeeds. While it is null, every SDK-backed method
     * rejects with SDK_IS_NOT_INITIALIZED.
     */
    internal var sdk: AllatroMobileSdkWithRx? = null
    /**
     * The field is internal so the helper objects that receive this module can serialize results
     * with it. Pretty printing makes the produced JSON multi-line.
     */
    internal val gson: Gson = GsonBuilder()
            .setPrettyPrinting()
            .create()

    @ReactMethod
    fun setApiToken(token: String) {
        logDebug("Native 'setApiToken' is called")
        credentialsProvider.setApiToken(token)
    }

    @ReactMethod
    fun initSdk(applicationId: String, environment: String, supportedLockTypes: ReadableArray, debugMode: Boolean, uploadLogs: Boolean, promise: Promise) {
        logDebug("Native 'initSdk' is called")

        // Holding the module's lock makes the two state checks and the flag update atomic, so two
        // overlapping initSdk calls cannot both start a build. The second one is rejected with
        // SDK_INIT.
        synchronized(this) {
            when {
                sdk != null -> promise.reject("SDK_INIT", "SDK is already initialized")
                sdkCreationIsInProgress -> promise.reject("SDK_INIT", "SDK initialization already in progress")
                else -> {
                    // The flag is raised before any parsing so that a concurrent call already sees
                    // the build as in progress. Each early return below lowers it again, otherwise
                    // initSdk could never be retried.
                    sdkCreationIsInProgress = true
                    val env: ApiEnvironment = try {
                        // An unrecognized environment string makes parse throw. Any Throwable is
                        // caught and turned into a rejection that quotes the string.
                        when (NorrafenEnvironment.parse(environment)) {
                            NorrafenEnvironment.STAGING -> StagingEnvironment
                            NorrafenEnvironment.PRODUCTION -> ProdEnvironment
                        }
                    } catch (error: Throwable) {
                        sdkCreationIsInProgress = false
                        promise.reject(IllegalArgumentException("Illegal 'environment' string - '$environment'"))
                        return
                    }

                    // Each array element must be a String, and a non-string throws
                    // ClassCastException. Only an AssaAbloy entry yields a factory; every other
                    // lock type throws. Any such failure rejects the promise with the exception
                    // message, for example "Illegal 'lockType' string: Unsupported key creator
                    // factory type - …". An empty array produces an empty factory list, which is
                    // passed on unchanged.
                    val factories = try {
                        supportedLockTypes.toArrayList()
                                .map { it as String }
                                .map { LockType.parse(it) }
                                .map {
                                    when (it) {
                                        LockType.Unsupported -> throw IllegalStateException("Unsupported key creator factory type - $it")
                                        LockType.Dormakaba -> throw IllegalStateException("Unsupported key creator factory type - $it")
                                        LockType.Hafele -> throw IllegalStateException("Unsupported key creator factory type - $it")
                                        LockType.Miwa -> throw IllegalStateException("Unsupported key creator factory type - $it")
                                        LockType.Salto -> throw IllegalStateException("Unsupported key creator factory type - $it")
                                        is LockType.AssaAbloy -> AssaAbloyKeyCreatorFactory(
                                                applicationId = it.assaAbloyAppId,
                                                externalDeviceName = it.assaAbloyAppDescription,
                                                serviceCodes = it.defaultLockServiceCodes
                                        )
                                    }
                                }
                    } catch (error: Throwable) {
                        sdkCreationIsInProgress = false
                        promise.reject(IllegalArgumentException("Illegal 'lockType' string: ${error.message}"))
                        return
                    }

                    // The build runs on the IO scheduler and its result is delivered on the main
                    // thread. doOnEvent fires on both success and error, so the in-progress flag
                    // is lowered either way and a failed init can be retried. The returned
                    // Disposable is not kept.
                    AllatroMobileSdkWithRx.build(
                        context = reactContext,
                        environment = env,
                        apiCredentialsProvider = credentialsProvider,
                        applicationId = applicationId,
                        keyCreatorFactories = factories,
                        debugMode = debugMode,
                        logger = rnLogger,
                        uploadLogs = uploadLogs
                    )
                            .doOnEvent { _, _ -> sdkCreationIsInProgress = false }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        // The SDK is stored only on success, so after an error sdk
                                        // stays null and later calls keep being rejected.
                                        sdk = it
                                        promise.resolve(true)
                                    },
                                    { error ->
                                        promise.reject("SDK_INIT", "Error during SDK init", error)
                                    }
                            )
                }
            }
        }
    }

    @ReactMethod
    fun destroySdk(promise: Promise) {
        logDebug("Native 'destroySdk' is called")

        // Like every SDK-backed method here, this rejects instead of running when initSdk has not
        // completed.
        ensureInitialized(sdk, promise, DestroySdkLambda(this, promise))
    }

    @ReactMethod
    fun getMostRecentCheckedInReservation(promise: Promise) {
        logDebug("Native 'getMostRecentCheckedInReservation' is called")

        ensureInitialized(sdk, promise, GetMostRecentCheckedInReservationLambda(this, promise))
    }

    @ReactMethod
    fun getActiveReservationsList(promise: Promise) {
        logDebug("Native 'getActiveReservationsList' is called")

        ensureInitialized(sdk, promise, GetActiveReservationsListLambda(this, promise))
    }

    @ReactMethod
    fun getReservationById(reservationId: String, promise: Promise) {
        logDebug("Native 'getReservationById' is called")

        ensureInitialized(sdk, promise, ReservationByIdFetch(this, reservationId, promise))
    }

    @ReactMethod
    fun tryToImportReservation(confirmationNumber: String, lastName: String, promise: Promise) {
        logDebug("Native 'tryToImportReservation' is called")

        ensureInitialized(sdk, promise, ReservationImportAction(this, confirmationNumber, lastName, promise))
    }

    @ReactMethod
    fun tryToImportReservationByLoyaltyNumber(loyaltyNumber: String, lastName: String, promise: Promise) {
        logDebug("Native 'tryToImportReservationByLoyaltyNumber' is called")

        ensureInitialized(sdk, promise, LoyaltyReservationImportAction(this, loyaltyNumber, lastName, promise))
    }

    @ReactMethod
    fun hasDigitalKey(reservationId: String, promise: Promise) {
        logDebug("Native 'hasDigitalKey' is called")

        // This helper gets only the reservation id and promise, not the module, so it works from
        // the SDK passed in by ensureInitialized.
        ensureInitialized(sdk, promise, HasDigitalKeyCheck(reservationId, promise))
    }

    /**
     * Flattens a reservation into a map of strings only. Null externalId and confirmationNumber
     * become "". Booleans become "true" or "", so a false canCheckIn arrives in JavaScript as an
     * empty, falsy string. Each enum is matched by an exhaustive when expression, so a new enum
     * constant stops compilation until it gets a mapping. The times use their own toString format.
     */
    internal fun convertReservationIntoJson(reservation: AllatroReservationWithDetails): Map<String, String> {
        return mapOf(
                "id" to reservation.id,
                "externalId" to (reservation.externalId ?: ""),
                "confirmationNumber" to (reservation.confirmationNumber ?: ""),
                "lockType" to when(reservation.lockType) {
                    AllatroReservationKeyType.NONE -> "None"
                    AllatroReservationKeyType.UNSUPPORTED -> "Unsupported"
                    AllatroReservationKeyType.ASSA_ABLOY -> "AssaAbloy"
                    AllatroReservationKeyType.DORMAKABA -> "Dormakaba"
                    AllatroReservationKeyType.SALTO -> "Salto"
                    AllatroReservationKeyType.HAFELE -> "Hafele"
                    AllatroReservationKeyType.MIWA -> "Miwa"
                },
                "checkInTime" to reservation.checkInTime.toString(),
                "checkOutTime" to reservation.checkOutTime.toString(),
                "room" to reservation.room,
                "state" to when(reservation.state) {
                    AllatroReservationState.PENDING -> "pending"
                    AllatroReservationState.RESERVED -> "reserved"
                    AllatroReservationState.PRE_CHECKED_IN -> "pre_checked_in"
                    AllatroReservationState.CHECKED_IN -> "checked_in"
                    AllatroReservationState.CHECKED_OUT -> "checked_out"
                    AllatroReservationState.ARCHIVED -> "archived"
                    AllatroReservationState.CANCELED -> "canceled"
                },
                "hotelId" to reservation.hotel.id,
                "hotelName" to reservation.hotel.hotelName,
                "hotelCity" to reservation.hotel.city,
                "canCheckIn" to when(reservation.canCheckIn) {
                    true -> "true"
                    false -> ""
                },
                "canCheckOut" to when(reservation.canCheckOut) {
                    true -> "true"
                    false -> ""
                },
                "creditCardRequirement" to when(reservation.creditCardRequirement) {
                    AllatroCreditCardRequirement.NOT_REQUIRED -> "ccIsNotRequired"
                    AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED -> "ccIsNotOnFileAndManualEntryDenied"
                    AllatroCreditCardRequirement.CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED -> "ccIsOnFileAndManualEntryDenied"
                    AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED -> "ccIsNotOnFileAndManualEntryAllowed"
                },
                "idVerificationRequired" to when(reservation.idVerificationRequired) {
                    true -> "true"
                    false -> ""
                },
                "idIsVerified" to when(reservation.idIsVerified) {
                    true -> "true"
                    false -> ""
                })
    }

    @ReactMethod
    fun getUserInfo(promise: Promise) {
        logDebug("Native 'getUserInfo' is called")

        ensureInitialized(sdk, promise, UserInfoFetch(promise))
    }

    @ReactMethod
    fun getFolio(reservationId: String, promise: Promise) {
        logDebug("Native 'getFolio' is called")

        ensureInitialized(sdk, promise, GetFolioLambda(reservationId, promise))
    }

    @ReactMethod
    fun createDigitalKey(reservationId: String, promise: Promise) {
        logDebug("Native 'createDigitalKey' is called")

        ensureInitialized(sdk, promise, CreateDigitalKeyLambda(reservationId, promise))
    }

    /**
     * Holds the active lock-scanning subscription. stopLockScanning disposes it, and the field is
     * internal so the helpers that receive the module can reach it.
     */
    internal var digitalKeyScanningSubscription: Disposable? = null

    @ReactMethod
    fun startLockScanning(reservationId: String, promise: Promise) {
        logDebug("Native 'startLockScanning' is called")

        ensureInitialized(sdk, promise, StartLockScanningAction(this, reservationId, promise))
    }

    /**
     * Sends the result to JavaScript as an "onLockScanningResultReceived" event, not through a
     * promise, because a scan can produce several results. UNLOCK_FAIL_KEY_REVOKED arrives as
     * "revoked".
     */
    internal fun notifyJsAboutLockScanningResult(reactContext: ReactApplicationContext, unlockResult: UnlockResult) {
        reactContext.sendEventToJs(
                "onLockScanningResultReceived",
                Arguments.makeNativeMap(mapOf(
                        "result" to when (unlockResult) {
                            UnlockResult.UNLOCK_SUCCESS -> "success"
                            UnlockResult.UNLOCK_FAIL -> "failed"
                            UnlockResult.UNLOCK_FAIL_KEY_REVOKED -> "revoked"
                        }
                ))
        )
    }

    @ReactMethod
    fun stopLockScanning() {
        logDebug("Native 'stopLockScanning' is called")

        // The safe call makes stopping a no-op when no scan is running. It needs neither an
        // initialized SDK nor a promise.
        digitalKeyScanningSubscription?.dispose()
        // Clearing the field leaves it showing that no scan is active.
        digitalKeyScanningSubscription = null
    }

    @ReactMethod
    fun requestMobileCheckIn(reservationId: String, promise: Promise) {
        // The helper receives the module, whose notifyJsAboutCheckInResult reports progress states
        // as events separately from this promise.
        ensureInitialized(sdk, promise, MobileCheckInRequest(this, reservationId, promise))
    }

    @ReactMethod
    fun requestMobileCheckInWithPaymentToken(reservationId: String, token: String, promise: Promise) {
        ensureInitialized(sdk, promise, MobileCheckInWithPaymentTokenRequest(this, reservationId, token, promise))
    }

    @ReactMethod
    fun getPaymentRefreshToken(promise: Promise) {
        logDebug("Native 'getPaymentRefreshToken' is called")

        ensureInitialized(sdk, promise, PaymentRefreshTokenFetch(promise))
    }

    @ReactMethod
    fun requestMobileCheckOut(reservationId: String, promise: Promise) {
        ensureInitialized(sdk, promise, MobileCheckOutRequest(this, reservationId, promise))
    }

    @ReactMethod
    fun synchronizeKeyStatus(reservationId: String, promise: Promise) {
        logDebug("Native 'synchronizeKeyStatus' is called")

        ensureInitialized(sdk, promise, SynchronizeKeyStatusAction(reservationId, promise))
    }

    /**
     * React Native registers the module under this string, and JavaScript must use the same name
     * to find it.
     */
    override fun getName(): String {
        return "NorrafenSdkRnBridge"
    }

    /**
     * Same state mapping as the check-out variant; only the event name differs.
     */
    internal fun notifyJsAboutCheckInResult(reactContext: ReactApplicationContext, state: CheckInState) {
        notifyJsAboutCheckInOut(state, "onCheckInOperationResultReceived", reactContext)
    }

    internal fun notifyJsAboutCheckOutResult(reactContext: ReactApplicationContext, state: CheckInState) {
        notifyJsAboutCheckInOut(state, "onCheckOutOperationResultReceived", reactContext)
    }

    /**
     * Converts a check-in or check-out state into a single "state" entry, for example
     * IN_PROGRESS_FOR_LONG_TIME becomes "inProgressForLongTime", and emits it under the given
     * event name.
     */
    private fun notifyJsAboutCheckInOut(state: CheckInState, eventType: String, reactContext: ReactApplicationContext) {
        reactContext.sendEventToJs(
                eventType,
                Arguments.makeNativeMap(mapOf(
                        "state" to when (state) {
                            CheckInState.IN_PROGRESS -> "inProgress"
                            CheckInState.IN_PROGRESS_FOR_LONG_TIME -> "inProgressForLongTime"
                            CheckInState.SUCCESS -> "success"
                            CheckInState.ERROR -> "error"
                            CheckInState.NOT_STARTED -> "notStarted"
                        }
                ))
        )
    }

    /**
     * The SDK is passed in as a parameter, so the null check and the call see the same value.
     * Inside the else branch the smart cast gives the callable a non-null SDK. The callable's
     * return value is ignored.
     */
    private fun ensureInitialized(sdk: AllatroMobileSdkWithRx?, promise: Promise, callable: (sdk: AllatroMobileSdkWithRx) -> Any) {
        if (sdk == null) {
            promise.reject("SDK_IS_NOT_INITIALIZED", "You should initialize SDK to make this operation")
        } else {
            callable(sdk)
        }
    }

    /**
     * True from the start of an initSdk attempt until parsing fails or the build emits success or
     * error. Together with sdk it decides whether initSdk may start a new build.
     */
    private var sdkCreationIsInProgress = false

    /**
     * A key with an empty keyId whose scan emits UNLOCK_FAIL_KEY_REVOKED once and then completes.
     * Passed to notifyJsAboutLockScanningResult, that result becomes a "revoked" event.
     */
    internal class RevokedKey : DigitalKeyWithRx {
        override val keyId: String
            get() = ""

        override fun startScanning(): Observable<UnlockResult> {
            return Observable.just(UnlockResult.UNLOCK_FAIL_KEY_REVOKED)
        }
    }
}
