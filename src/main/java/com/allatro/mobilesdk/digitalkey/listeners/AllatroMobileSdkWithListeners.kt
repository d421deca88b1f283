/*
 * Declares the callback form of the SDK, where each method mirrors one in AllatroMobileSdkWithRx.
 * Instead of returning a stream, each method reports success through a Consumer or Runnable and
 * failure through an error Consumer. create only wraps an SDK built with
 * AllatroMobileSdkWithRx.build, so the Rx SDK comes first and both forms share its state. In the
 * tests, destroying the Rx instance makes every later listener call reach onError with the
 * destroyed-SDK message.
 */
package com.allatro.mobilesdk.digitalkey.listeners

import com.allatro.api.v1.ticket.TicketDetailsResponse
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.allatro.mobilesdk.digitalkey.internal.AllatroMobileSdkWithListenersImpl
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx

/** The SDK in listener form: each listener runs on the main thread (except destroy's). */
interface AllatroMobileSdkWithListeners {

    /**
     * onError is typed as KeyCreationError, so key creation failures arrive in that type. The key
     * passed to onSuccess scans through its own listener method.
     */
    fun getDigitalKey(reservationId: String, onSuccess: Consumer<DigitalKeyWithListeners>, onError: Consumer<KeyCreationError>)

    fun removeDigitalKey(reservationId: String, onKeyRemoved: Runnable, onError: Consumer<Throwable>)

    fun hasDigitalKey(reservationId: String, onHasDigitalKeyResult: Consumer<Boolean>, onError: Consumer<Throwable>)

    /**
     * onError is typed as KeyStatusUpdateError rather than a plain Throwable.
     */
    fun synchronizeKeyStatus(reservationId: String, onSuccess: Runnable, onError: Consumer<KeyStatusUpdateError>)

    fun getAppInstall(onSuccess: Consumer<String>, onError: Consumer<Throwable>)

    fun updateFcmToken(fcmToken: String, onSuccess: Runnable, onError: Consumer<Throwable>)

    fun getUserInfo(onSuccess: Consumer<AllatroUser>, onError: Consumer<Throwable>)

    fun getActiveReservationsList(onSuccess: Consumer<List<AllatroReservationWithDetails>>, onError: Consumer<Throwable>)

    /** onSuccess receives null when no reservation is checked in. */
    fun getMostRecentCheckedInReservation(onSuccess: Consumer<AllatroReservationWithDetails>, onError: Consumer<Throwable>)

    /** onSuccess receives null for an unknown id. */
    fun getReservationById(reservationId: String, onSuccess: Consumer<AllatroReservationWithDetails>, onError: Consumer<Throwable>)

    /**
     * onSuccess receives one of the sealed ReservationImportResult cases: Success with the
     * reservation, NotFound or LastNameNotMatch. A caller must branch on the case instead of
     * treating every miss alike.
     */
    fun tryToImportReservation(
        confirmationNumber: String,
        lastName: String,
        onSuccess: Consumer<AllatroMobileSdkWithRx.ReservationImportResult>,
        onError: Consumer<Throwable>
    )

    /**
     * Success carries a list, since one loyalty number can match several reservations.
     * IllegalArguments is one of the result cases.
     */
    fun tryToImportReservationByLoyaltyNumber(
        loyaltyNumber: String,
        lastName: String,
        onSuccess: Consumer<AllatroMobileSdkWithRx.LoyaltyReservationImportResult>,
        onError: Consumer<Throwable>
    )

    /** onSuccess receives null when the reservation has no folio. */
    fun getFolio(reservationId: String, onSuccess: Consumer<Folio>, onError: Consumer<Throwable>)

    /**
     * The tests pass 1_800_000_000 as timeOfCheckIn, and the backend stores that value unchanged
     * as time_of_check_in. The resulting ticket goes to onSuccess.
     */
    fun requestExpeditedCheckIn(
        reservationId: String,
        notes: String,
        timeOfCheckIn: Long,
        onSuccess: Consumer<TicketDetailsResponse>,
        onError: Consumer<Throwable>
    )

    fun startMobileCheckIn(reservationId: String, onCheckInStarted: Runnable, onError: Consumer<Throwable>)

    fun startMobileCheckInWithPaymentToken(reservationId: String, token: String, onCheckInStarted: Runnable, onError: Consumer<Throwable>)

    fun getPaymentRefreshToken(onSuccess: Consumer<String>, onError: Consumer<Throwable>)

    /**
     * Mirrors the Rx form, which returns an Observable of CheckInState rather than a single value.
     */
    fun observeMobileCheckInState(reservationId: String, onStateUpdate: Consumer<CheckInState>, onError: Consumer<Throwable>)

    fun startMobileCheckOut(reservationId: String, onCheckInStarted: Runnable, onError: Consumer<Throwable>)

    fun observeMobileCheckOutState(reservationId: String, onStateUpdate: Consumer<CheckInState>, onError: Consumer<Throwable>)

    fun destroy(onSuccess: Runnable, onError: Consumer<Throwable>)

    /**
     * Error types that separate key creation failures from key status failures. Each takes an
     * optional message and cause.
     */
    class KeyCreationError(message: String? = null, cause: Throwable? = null) : Throwable(message, cause)

    class KeyStatusUpdateError(message: String? = null, cause: Throwable? = null) : Throwable(message, cause)

    companion object {
        /** The listener form of an SDK built with AllatroMobileSdkWithRx.build. */
        fun create(rxSdk: AllatroMobileSdkWithRx): AllatroMobileSdkWithListeners = AllatroMobileSdkWithListenersImpl(rxSdk)
    }
}
