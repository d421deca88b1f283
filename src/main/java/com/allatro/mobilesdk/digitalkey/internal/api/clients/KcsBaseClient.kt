package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.api.v1.TaskDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroKeyCreationInfo
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroReservation
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Backend calls for the digital key flow; each result is delivered through a Single, Maybe or
 * Completable.
 */
internal interface KcsBaseClient {
    /** Get current logged in user info */
    fun getCurrentLoggedInUser(): Single<AllatroUser>

    /** Register a new app install */
    fun createAppInstall(
        userId: String,
        fcmToken: String,
        applicationId: String?
    ): Single<AllatroAppInstall>

    /** Retrieve information about an existing app install from backend */
    fun getAppInstall(
        appInstall: AllatroAppInstall
    ): Single<AllatroAppInstall>

    /** Update push token (FCM token) of an existing app install */
    fun updateAppInstall(
        currentAppInstall: AllatroAppInstall,
        newFcmToken: String
    ): Single<AllatroAppInstall>

    /** Unregister app install */
    fun deleteAppInstall(
        appInstall: AllatroAppInstall
    ): Completable

    /** Get list of reservations for user */
    fun getReservations(): Single<List<AllatroReservationWithDetails>>

    /** Import a reservation by confirmation number and guest last name */
    fun importReservation(
        confirmationNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.ReservationImportResult>

    /**
     * Import a reservation by loyalty number and guest last name; the result type differs from
     * that of importReservation.
     */
    fun importReservationByLoyaltyNumber(
        loyaltyNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.LoyaltyReservationImportResult>

    /** Get information about Reservation */
    fun getReservation(
        reservationId: String
    ): Single<AllatroReservation>

    /** Returns URL to Reservation Folio or [Maybe.empty] if it is not available */
    fun getFolioUrl(
        reservationId: String
    ): Maybe<String>

    /** Start Mobile Check-In */
    fun startMobileCheckIn(
        reservationId: String
    ): Single<TaskDetails>

    /** Start mobile check-in with a payment token */
    fun startMobileCheckInWithPaymentToken(
        reservationId: String,
        paymentToken: String
    ): Single<TaskDetails>

    /** Start Mobile Check-Out */
    fun startMobileCheckOut(
        reservationId: String
    ): Single<TaskDetails>

    /**
     * Fetch TaskDetails for a task ID; check-in and check-out start calls return the same
     * TaskDetails type.
     */
    fun getTaskStatus(taskId: String): Single<TaskDetails>

    /** Register a new key with backend */
    fun createKey(
        reservationId: String,
        locationId: String,
        appInstall: AllatroAppInstall
    ): Single<AllatroKeyCreationInfo>

    /** Activate Key */
    fun activateKey(
        reservationId: String,
        keyId: String
    ): Completable

    /** Return list of current active Key IDs */
    fun getActiveKeyIds(
        reservationId: String,
        appInstall: AllatroAppInstall
    ): Single<List<String>>
}
