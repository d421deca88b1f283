/*
 * Adapts an Rx-based SDK so callers can use plain listeners instead of streams. Each method except
 * destroy forwards its arguments to the matching call on rxSdk. It then subscribes on ioScheduler
 * and hands the outcome to the listeners on the Android main thread. Success, error and, for three
 * of the calls, an empty completion each become a listener call. Key creation and key status sync
 * errors are narrowed to SDK-specific error types, while the other calls pass any Throwable
 * through unchanged. Apart from the two constructor values the wrapper keeps no state, and
 * ioScheduler can be swapped through the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal

import android.annotation.SuppressLint
import com.allatro.api.v1.ticket.TicketDetailsResponse
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.listeners.Consumer
import com.allatro.mobilesdk.digitalkey.listeners.DigitalKeyWithListeners
import com.allatro.mobilesdk.digitalkey.listeners.AllatroMobileSdkWithListeners
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

/**
 * Proxies all implementations in [AllatroMobileSdkWithRx] to operate with listeners.
 */
internal class AllatroMobileSdkWithListenersImpl(
    private val rxSdk: AllatroMobileSdkWithRx,
    private val ioScheduler: Scheduler = Schedulers.io()
) : AllatroMobileSdkWithListeners {

    /**
     * The call returns without waiting for the result: the key fetch starts on ioScheduler, and
     * onSuccess later receives the DigitalKeyWithListeners on the main thread.
     */
    override fun getDigitalKey(
        reservationId: String,
        onSuccess: Consumer<DigitalKeyWithListeners>,
        onError: Consumer<AllatroMobileSdkWithListeners.KeyCreationError>
    ) {
        // Worked example: if the stream fails with an ordinary exception whose message is
        // "timeout", onError gets a KeyCreationError with the message "timeout" and that exception
        // as its cause. An error that is already a KeyCreationError is passed on as it is.
        rxSdk.getDigitalKey(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<DigitalKeyWithListeners> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> {
                    // The error listener only accepts KeyCreationError, so any other Throwable from
                    // the stream is wrapped in one before it is handed over.
                    onError.accept(it as? AllatroMobileSdkWithListeners.KeyCreationError
                        ?: AllatroMobileSdkWithListeners.KeyCreationError(it.message, it))
                }
            )
    }

    /**
     * The stream signals only completion, so onKeyRemoved takes no argument. Any failure goes
     * unchanged to onError on the main thread.
     */
    override fun removeDigitalKey(reservationId: String, onKeyRemoved: Runnable, onError: Consumer<Throwable>) {
        rxSdk.removeDigitalKey(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onKeyRemoved.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The Boolean is forwarded as emitted. A failed check reaches onError and is not turned into
     * false, so callers must handle both listeners.
     */
    override fun hasDigitalKey(reservationId: String, onHasDigitalKeyResult: Consumer<Boolean>, onError: Consumer<Throwable>) {
        rxSdk.hasDigitalKey(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<Boolean> { onHasDigitalKeyResult.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The stream only signals completion, so onSuccess is a Runnable. Failures are narrowed to
     * KeyStatusUpdateError the same way getDigitalKey narrows them to KeyCreationError.
     */
    override fun synchronizeKeyStatus(
        reservationId: String,
        onSuccess: Runnable,
        onError: Consumer<AllatroMobileSdkWithListeners.KeyStatusUpdateError>
    ) {
        rxSdk.synchronizeKeyStatus(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onSuccess.run() },
                io.reactivex.functions.Consumer<Throwable> {
                    // The error listener only accepts KeyStatusUpdateError, so any other Throwable
                    // from the stream is wrapped in one before it is handed over.
                    onError.accept(it as? AllatroMobileSdkWithListeners.KeyStatusUpdateError
                        ?: AllatroMobileSdkWithListeners.KeyStatusUpdateError(it.message, it))
                }
            )
    }

    /**
     * The emitted String goes to onSuccess unchanged, with no default put in for an empty value.
     */
    override fun getAppInstall(onSuccess: Consumer<String>, onError: Consumer<Throwable>) {
        rxSdk.getAppInstall()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<String> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * fcmToken is forwarded as given, with no empty or format check here. onSuccess runs only
     * after the update stream completes.
     */
    override fun updateFcmToken(fcmToken: String, onSuccess: Runnable, onError: Consumer<Throwable>) {
        rxSdk.updateFcmToken(fcmToken)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onSuccess.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The AllatroUser the stream emits is delivered on the main thread. Errors are passed through
     * without narrowing.
     */
    override fun getUserInfo(onSuccess: Consumer<AllatroUser>, onError: Consumer<Throwable>) {
        rxSdk.getUserInfo()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<AllatroUser> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The list is handed over as emitted, so an empty list arrives through onSuccess rather than
     * onError.
     */
    override fun getActiveReservationsList(onSuccess: Consumer<List<AllatroReservationWithDetails>>, onError: Consumer<Throwable>) {
        rxSdk.getActiveReservationsList()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<List<AllatroReservationWithDetails>> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * This call subscribes with three handlers, and the completion Action also calls onSuccess,
     * passing null. Any listener given here must treat null as the no-result case.
     */
    @SuppressLint("CheckResult")
    override fun getMostRecentCheckedInReservation(
        onSuccess: Consumer<AllatroReservationWithDetails>,
        onError: Consumer<Throwable>
    ) {
        // Completing without a value reports null to the listener
        rxSdk.getMostRecentCheckedInReservation()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<AllatroReservationWithDetails> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) },
                Action { onSuccess.accept(null) }
            )
    }

    /**
     * As with getMostRecentCheckedInReservation, a stream that ends without a value reaches
     * onSuccess with null. An empty lookup is therefore not reported through onError.
     */
    @SuppressLint("CheckResult")
    override fun getReservationById(
        reservationId: String,
        onSuccess: Consumer<AllatroReservationWithDetails>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.getReservationById(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<AllatroReservationWithDetails> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) },
                Action { onSuccess.accept(null) }
            )
    }

    /**
     * confirmationNumber and lastName are passed to rxSdk in that order. Whatever
     * ReservationImportResult it emits is delivered as is, so any result categories are decided
     * there, not here.
     */
    override fun tryToImportReservation(
        confirmationNumber: String,
        lastName: String,
        onSuccess: Consumer<AllatroMobileSdkWithRx.ReservationImportResult>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.tryToImportReservation(confirmationNumber, lastName)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<AllatroMobileSdkWithRx.ReservationImportResult> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * This works like tryToImportReservation but keys the import on loyaltyNumber and delivers a
     * LoyaltyReservationImportResult unchanged.
     */
    override fun tryToImportReservationByLoyaltyNumber(
        loyaltyNumber: String,
        lastName: String,
        onSuccess: Consumer<AllatroMobileSdkWithRx.LoyaltyReservationImportResult>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.tryToImportReservationByLoyaltyNumber(loyaltyNumber, lastName)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<AllatroMobileSdkWithRx.LoyaltyReservationImportResult> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The completion Action also calls onSuccess with null, so a folio listener must check for
     * null before reading the Folio.
     */
    @SuppressLint("CheckResult")
    override fun getFolio(
        reservationId: String,
        onSuccess: Consumer<Folio>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.getFolio(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<Folio> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) },
                Action { onSuccess.accept(null) }
            )
    }

    /**
     * reservationId, notes and timeOfCheckIn are forwarded untouched. No unit conversion is done
     * on the Long, so it must already be in the form rxSdk expects.
     */
    override fun requestExpeditedCheckIn(
        reservationId: String,
        notes: String,
        timeOfCheckIn: Long,
        onSuccess: Consumer<TicketDetailsResponse>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.requestExpeditedCheckIn(reservationId, notes, timeOfCheckIn)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<TicketDetailsResponse> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * Only completion of the start request is reported here. Progress of the check-in itself is
     * delivered through observeMobileCheckInState.
     */
    override fun startMobileCheckIn(reservationId: String, onCheckInStarted: Runnable, onError: Consumer<Throwable>) {
        rxSdk.startMobileCheckIn(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onCheckInStarted.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * This is the same flow as startMobileCheckIn, with the payment token passed alongside the
     * reservation id and no check on its contents.
     */
    override fun startMobileCheckInWithPaymentToken(
        reservationId: String,
        token: String,
        onCheckInStarted: Runnable,
        onError: Consumer<Throwable>
    ) {
        rxSdk.startMobileCheckInWithPaymentToken(reservationId, token)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onCheckInStarted.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The refresh token String is delivered on the main thread exactly as the stream emits it.
     */
    override fun getPaymentRefreshToken(onSuccess: Consumer<String>, onError: Consumer<Throwable>) {
        rxSdk.getPaymentRefreshToken()
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<String> { onSuccess.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * onStateUpdate is called for each CheckInState the stream emits, each on the main thread. No
     * completion listener is supplied, so the end of the stream is never reported to the caller.
     */
    override fun observeMobileCheckInState(
        reservationId: String,
        onStateUpdate: Consumer<CheckInState>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.observeMobileCheckInState(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<CheckInState> { onStateUpdate.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * The listener named onCheckInStarted runs here when the check-out start request completes.
     */
    override fun startMobileCheckOut(reservationId: String, onCheckInStarted: Runnable, onError: Consumer<Throwable>) {
        rxSdk.startMobileCheckOut(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action { onCheckInStarted.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * Check-out progress is reported with the same CheckInState type used for check-in, one
     * onStateUpdate call per emitted state.
     */
    override fun observeMobileCheckOutState(
        reservationId: String,
        onStateUpdate: Consumer<CheckInState>,
        onError: Consumer<Throwable>
    ) {
        rxSdk.observeMobileCheckOutState(reservationId)
            .subscribeOn(ioScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                io.reactivex.functions.Consumer<CheckInState> { onStateUpdate.accept(it) },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

    /**
     * Unlike the other methods, destroy applies neither subscribeOn nor observeOn. The work and
     * both listeners run on whatever thread rxSdk.destroy() subscribes and signals on, which need
     * not be the main thread.
     */
    override fun destroy(onSuccess: Runnable, onError: Consumer<Throwable>) {
        rxSdk.destroy()
            .subscribe(
                Action { onSuccess.run() },
                io.reactivex.functions.Consumer<Throwable> { onError.accept(it) }
            )
    }

}
