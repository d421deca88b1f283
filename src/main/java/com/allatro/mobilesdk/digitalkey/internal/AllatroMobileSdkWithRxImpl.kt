/*
 * Serves the Rx SDK interface by delegating each call to the injected clients, persisters and
 * managers. Every public method except destroy() first checks the destroyed flag and, if it is
 * set, returns an error stream carrying the shared IllegalStateException. Key creation loads the
 * reservation through reservationsManager, then runs DigitalKeyCreationFunction, and keeps one
 * shared Single per reservation id under a lock. Check-in and check-out go through a
 * CheckInOutLogic built from the state persister and the base client. destroy() sets the flag on
 * subscription, then clears keys, keystore, reservations, the stored app install, key creators and
 * check-in/out state, in that order.
 */
package com.allatro.mobilesdk.digitalkey.internal

import android.content.Context

import com.allatro.android.logger.Logger
import com.allatro.android.logger.LoggerWrapper
import com.allatro.api.v1.ticket.TicketDetailsResponse
import com.allatro.logging.internal.withLockType
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.KeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioException
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient
import com.allatro.mobilesdk.digitalkey.internal.api.models.AbsentAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.KeyManager
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.OperationType
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState
import com.allatro.mobilesdk.digitalkey.internal.persistence.ReservationManager
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class AllatroMobileSdkWithRxImpl(
    private val context: Context,
    internal val kcsBaseClient: KcsBaseClient,
    internal val dksClient: DksClient,
    private val kcsTicketClient: KcsTicketClient,
    private val myCheckClient: MyCheckClient,
    private val reservationsManager: ReservationManager,
    internal val keyManager: KeyManager,
    private val keystore: Keystore,
    internal val appInstallPersister: AppInstallPersister,
    private val mobileCheckInCheckOutStatePersister: MobileCheckInCheckOutStatePersister,
    private val folioDownloader: FolioDownloader,
    private val environment: ApiEnvironment,
    keyCreatorFactories: List<KeyCreatorFactory>,
    internal val logger: Logger
) : AllatroMobileSdkWithRx {

    /**
     * Set only in destroy's doOnSubscribe. Every other method reads it when it is called, not when
     * its stream is subscribed, so a stream obtained before destroy still runs its upstream work.
     */
    private var isDestroyed = false
    /**
     * Guards only reservationIdKeySingleMap.
     */
    private val lock = Any()

    // One shared key creation per reservation, so concurrent callers reuse the same result
    private val reservationIdKeySingleMap = mutableMapOf<String, Single<DigitalKeyWithRx>>()
    /**
     * The same instance goes to every error stream, so its stack trace points at SDK construction
     * rather than at the call that failed.
     */
    private val sdkDestroyedException = IllegalStateException("SDK has been destroyed. Please, recreate SDK from scratch.")
    /**
     * Maps each factory's lockType to the creator it builds, with a logger tagged by that lock
     * type. If two factories share a lockType, toMap keeps the later one.
     */
    internal val keyCreators = keyCreatorFactories
        .map { keyCreatorFactory ->
            keyCreatorFactory.lockType to keyCreatorFactory.buildKeyCreator(
                context = context,
                keystore = keystore,
                logger = logger.withLockType(keyCreatorFactory.lockType),
                environment = environment
            )
        }
        .toMap()
    private val checkInOutLogic = CheckInOutLogic(mobileCheckInCheckOutStatePersister, kcsBaseClient)

    override fun getDigitalKey(reservationId: String): Single<DigitalKeyWithRx> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        // Logged before the cache lookup, so a call that reuses a cached Single still logs a
        // start.
        LoggerWrapper.withReservationId(logger, reservationId).info("Start digital key creation")

        // Checking and inserting inside one synchronized block stops two callers for the same id
        // from each building their own Single. Entries are not removed here, so later calls for
        // that id get the same instance.
        return synchronized(lock) {
            if (!reservationIdKeySingleMap.containsKey(reservationId)) {
                reservationIdKeySingleMap[reservationId] = createDigitalKeySingle(reservationId)
            }
            reservationIdKeySingleMap[reservationId]!!
        }
    }

    /**
     * share() lets concurrent subscribers ride on one upstream run of getReservation plus key
     * creation. singleOrError turns the shared stream back into a Single with the same one result
     * or error.
     */
    private fun createDigitalKeySingle(reservationId: String): Single<DigitalKeyWithRx> =
        reservationsManager.getReservation(reservationId)
            .flatMap(DigitalKeyCreationFunction(this, reservationId))
            .toObservable()
            .share()
            .singleOrError()

    /**
     * Delegates straight to keyManager once the destroyed check passes; hasDigitalKey and
     * synchronizeKeyStatus below follow the same pattern.
     */
    override fun removeDigitalKey(reservationId: String): Completable =
        if (isDestroyed) {
            Completable.error(sdkDestroyedException)
        } else {
            keyManager.removeKey(reservationId)
        }

    override fun hasDigitalKey(reservationId: String): Observable<Boolean> =
        if (isDestroyed) {
            Observable.error(sdkDestroyedException)
        } else {
            keyManager.hasKey(reservationId)
        }

    override fun synchronizeKeyStatus(reservationId: String): Completable =
        if (isDestroyed) {
            Completable.error(sdkDestroyedException)
        } else {
            keyManager.updateKeyStatus(reservationId)
        }

    override fun getAppInstall(): Single<String> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        // fromCallable defers reading the persisted install until subscription, so each subscriber
        // sees the value stored at that moment.
        return Single.fromCallable { appInstallPersister.appInstall }
            .map(AppInstallUnwrapper)
            .map(AppInstallIdMapper)
    }

    override fun updateFcmToken(fcmToken: String): Completable =
        if (isDestroyed) {
            Completable.error(sdkDestroyedException)
        } else {
            // Reads the stored install at subscription, sends it with the token, then logs and
            // stores the server's returned install in that order. ignoreElement drops the value so
            // callers only see completion or error.
            Single.fromCallable { appInstallPersister.appInstall }
                .map(AppInstallUnwrapper)
                .flatMap { appInstall -> kcsBaseClient.updateAppInstall(appInstall, fcmToken) }
                .doOnSuccess { allatroAppInstall -> logger.info("AppInstall updated: '$allatroAppInstall'") }
                .doOnSuccess { allatroAppInstall -> appInstallPersister.appInstall = allatroAppInstall }
                .ignoreElement()
        }

    override fun getUserInfo(): Single<AllatroUser> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        return kcsBaseClient.getCurrentLoggedInUser()
    }

    override fun getActiveReservationsList(): Single<List<AllatroReservationWithDetails>> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        return kcsBaseClient.getReservations()
    }

    override fun getMostRecentCheckedInReservation(): Maybe<AllatroReservationWithDetails> {
        if (isDestroyed) {
            return Maybe.error(sdkDestroyedException)
        }
        // Nothing is cached here, so each call fetches the full reservation list again and
        // MostRecentCheckedInFilter picks from it.
        return kcsBaseClient
            .getReservations()
            .flatMapMaybe(MostRecentCheckedInFilter)
    }

    override fun getReservationById(reservationId: String): Maybe<AllatroReservationWithDetails> {
        if (isDestroyed) {
            return Maybe.error(sdkDestroyedException)
        }
        // Same fetch as above, narrowed by ReservationByIdFilter to the given id.
        return kcsBaseClient
            .getReservations()
            .flatMapMaybe(ReservationByIdFilter(reservationId))
    }

    override fun tryToImportReservation(
        confirmationNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.ReservationImportResult> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        return kcsBaseClient.importReservation(confirmationNumber, lastName)
    }

    override fun tryToImportReservationByLoyaltyNumber(
        loyaltyNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.LoyaltyReservationImportResult> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        return kcsBaseClient.importReservationByLoyaltyNumber(loyaltyNumber, lastName)
    }

    override fun getFolio(reservationId: String): Maybe<Folio> {
        if (isDestroyed) {
            return Maybe.error(sdkDestroyedException)
        }
        // Downloads only when getFolioUrl emits a URL. A FolioException is logged and turned into
        // empty completion, while any other error reaches the caller. For example, a blank message
        // logs just the error code, with no ", error:" suffix.
        return kcsBaseClient.getFolioUrl(reservationId)
            .flatMapSingleElement { url -> folioDownloader.downloadFolio(url) }
            .onErrorComplete {
                (it as? FolioException)?.let { folioException ->
                    logger.error("Error code ${folioException.errorCode} during folio request ${ if (!folioException.message.isNullOrBlank()) {", error: ${folioException.message}" } else { "" } }")
                    true
                } ?: false
            }
    }

    override fun destroy(): Completable {
        // Not guarded by isDestroyed, so it can be called again. keystore.clear runs only if key
        // removal completes, and a removal error is swallowed before the rest of the chain. A
        // failure in any later step skips the steps after it, is logged, and is swallowed, so the
        // returned Completable completes.
        return keyManager.removeAllKeys()
            .doOnSubscribe { isDestroyed = true }
            .doOnComplete { keystore.clear() }
            .onErrorComplete()
            .andThen(reservationsManager.removeAllReservations())
            .andThen(deleteAppInstall())
            .andThen(destroyKeyCreators())
            .andThen(mobileCheckInCheckOutStatePersister.clear())
            .doOnError { logger.error("Error during SDK destroy", it) }
            .onErrorComplete()
            .doOnComplete { logger.info("SDK destroy completed") }
    }

    override fun requestExpeditedCheckIn(reservationId: String, notes: String, timeOfCheckIn: Long): Single<TicketDetailsResponse> =
        if (isDestroyed) {
            Single.error(sdkDestroyedException)
        } else {
            kcsTicketClient.postExpeditedCheckInRequest(reservationId, notes, timeOfCheckIn)
        }

    /**
     * Passes a null token, unlike the payment-token variant below.
     */
    override fun startMobileCheckIn(reservationId: String): Completable {
        if (isDestroyed) {
            return Completable.error(sdkDestroyedException)
        }
        return checkInOutLogic.internalStartMobileCheckIn(reservationId, null, logger)
    }

    override fun startMobileCheckInWithPaymentToken(
        reservationId: String,
        token: String
    ): Completable {
        if (isDestroyed) {
            return Completable.error(sdkDestroyedException)
        }
        return checkInOutLogic.internalStartMobileCheckIn(reservationId, token, logger)
    }

    override fun getPaymentRefreshToken(): Single<String> {
        if (isDestroyed) {
            return Single.error(sdkDestroyedException)
        }
        return myCheckClient.getRefreshToken()
    }

    /**
     * Fixes the scheduler to Schedulers.io(); the internal overload further down accepts any
     * Scheduler.
     */
    override fun observeMobileCheckInState(reservationId: String): Observable<CheckInState> {
        return observeMobileCheckInState(reservationId, Schedulers.io())
    }

    override fun startMobileCheckOut(reservationId: String): Completable {
        if (isDestroyed) {
            return Completable.error(sdkDestroyedException)
        }
        val log = LoggerWrapper.withTag(LoggerWrapper.withReservationId(logger, reservationId), "CheckOut")
        // Starts check-out only when the persisted state is NotStarted. Any other state completes
        // at once, so repeat calls do not restart a check-out already begun.
        return mobileCheckInCheckOutStatePersister.getTaskState(reservationId, OperationType.CHECK_OUT).flatMapCompletable { mobileCheckOutState ->
            if (mobileCheckOutState == PersistedState.NotStarted) {
                checkInOutLogic.internalStartMobileCheckOut(reservationId, log, Schedulers.io())
            } else Completable.complete()
        }
    }

    override fun observeMobileCheckOutState(reservationId: String): Observable<CheckInState> {
        return observeMobileCheckOutState(reservationId, Schedulers.io())
    }

    internal fun observeMobileCheckInState(
        reservationId: String,
        scheduler: Scheduler
    ): Observable<CheckInState> {
        // Checked at call time, like the public methods.
        if (isDestroyed) {
            return Observable.error(sdkDestroyedException)
        }

        return checkInOutLogic.listenForCheckInCheckOutOperationState(
            reservationId,
            OperationType.CHECK_IN,
            LoggerWrapper.withTag(LoggerWrapper.withReservationId(logger, reservationId), "CheckIn"),
            scheduler
        )
    }

    internal fun observeMobileCheckOutState(
        reservationId: String,
        scheduler: Scheduler
    ): Observable<CheckInState> {
        if (isDestroyed) {
            return Observable.error(sdkDestroyedException)
        }

        return checkInOutLogic.listenForCheckInCheckOutOperationState(
            reservationId,
            OperationType.CHECK_OUT,
            LoggerWrapper.withTag(LoggerWrapper.withReservationId(logger, reservationId), "CheckOut"),
            scheduler
        )
    }

    /**
     * merge subscribes to every creator's destroy at once, completes when all complete, and errors
     * on the first failure.
     */
    private fun destroyKeyCreators(): Completable =
        Completable.merge(
            keyCreators.values.map { creator ->
                creator.destroy()
            }
        )

    private fun deleteAppInstall(): Completable =
        Single.fromCallable {
            // The cast throws when no AllatroAppInstall is stored, for example when it is already
            // AbsentAppInstall. The onErrorComplete below turns that into completion.
            val allatroAppInstall = appInstallPersister.appInstall as AllatroAppInstall
            // The stored value is reset before the server delete runs, so local state is cleared
            // even if the server call fails.
            appInstallPersister.appInstall = AbsentAppInstall
            allatroAppInstall
        }
            .flatMapCompletable { allatroAppInstall -> kcsBaseClient.deleteAppInstall(allatroAppInstall) }
            .onErrorComplete {
                logger.error("Error during delete appInstall", it)
                // Returning true completes on every error, so destroy always moves on to the key
                // creators.
                true
            }
}
