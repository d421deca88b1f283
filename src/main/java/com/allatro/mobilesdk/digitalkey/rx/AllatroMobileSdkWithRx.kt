/*
 * Declares the RxJava 2 form of the SDK. One-shot calls return Single, Completable or Maybe, and a
 * Maybe completes empty when nothing is found. Values that change over time, such as whether a key
 * exists or how check-in and check-out progress, come as Observable. The companion's build is the
 * entry point: it feeds the options into a Dagger component, takes an SdkBuilder from it and hands
 * the key creator factories to that builder's asynchronous build.
 */
package com.allatro.mobilesdk.digitalkey.rx

import android.content.Context
import com.allatro.android.logger.Logger
import com.allatro.api.v1.ticket.TicketDetailsResponse
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.KeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.Folio
import com.allatro.mobilesdk.digitalkey.internal.di.AllatroSdkBuilderModule
import com.allatro.mobilesdk.digitalkey.internal.di.DaggerAllatroSdkBuilderComponent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface AllatroMobileSdkWithRx {

    fun getDigitalKey(reservationId: String): Single<DigitalKeyWithRx>

    fun removeDigitalKey(reservationId: String): Completable

    fun hasDigitalKey(reservationId: String): Observable<Boolean>

    fun synchronizeKeyStatus(reservationId: String): Completable

    fun getAppInstall(): Single<String>

    fun updateFcmToken(fcmToken: String): Completable

    fun getUserInfo(): Single<AllatroUser>

    fun getActiveReservationsList(): Single<List<AllatroReservationWithDetails>>

    fun getMostRecentCheckedInReservation(): Maybe<AllatroReservationWithDetails>

    fun getReservationById(reservationId: String): Maybe<AllatroReservationWithDetails>

    fun tryToImportReservation(confirmationNumber: String, lastName: String): Single<ReservationImportResult>

    fun tryToImportReservationByLoyaltyNumber(loyaltyNumber: String, lastName: String): Single<LoyaltyReservationImportResult>

    fun getFolio(reservationId: String): Maybe<Folio>

    fun destroy(): Completable

    fun requestExpeditedCheckIn(reservationId: String, notes: String, timeOfCheckIn: Long): Single<TicketDetailsResponse>

    fun startMobileCheckIn(reservationId: String): Completable

    fun startMobileCheckInWithPaymentToken(reservationId: String, token: String): Completable

    fun getPaymentRefreshToken(): Single<String>

    fun observeMobileCheckInState(reservationId: String): Observable<CheckInState>

    fun startMobileCheckOut(reservationId: String): Completable

    fun observeMobileCheckOutState(reservationId: String): Observable<CheckInState>

    /**
     * Import outcomes are cases rather than errors, so a caller can tell a wrong last name from an
     * unknown confirmation number.
     */
    sealed class ReservationImportResult {
        data class Success(val reservationWithDetails: AllatroReservationWithDetails) : ReservationImportResult()
        object NotFound : ReservationImportResult()
        object LastNameNotMatch : ReservationImportResult()
    }

    /**
     * Success holds a list because an import by loyalty number can yield several reservations.
     */
    sealed class LoyaltyReservationImportResult {
        data class Success(val reservationsWithDetails: List<AllatroReservationWithDetails>) : LoyaltyReservationImportResult()
        object NotFound : LoyaltyReservationImportResult()
        object IllegalArguments : LoyaltyReservationImportResult()
    }

    companion object {
        /**
         * Obtained from the Dagger component. Its build finishes SDK setup from the key creator
         * factories.
         */
        interface SdkBuilder {
            fun build(keyCreatorFactories: List<KeyCreatorFactory>): Single<AllatroMobileSdkWithRx>
        }

        /**
         * Builds the SDK; on the first build the app install is registered for the current user.
         */
        fun build(
            context: Context,
            environment: ApiEnvironment,
            apiCredentialsProvider: AllatroSdkCredentialsProvider,
            applicationId: String,
            keyCreatorFactories: List<KeyCreatorFactory>,
            debugMode: Boolean = false,
            logger: Logger? = null,
            uploadLogs: Boolean = true
        ): Single<AllatroMobileSdkWithRx> =
            Single.fromCallable {
                // Nothing is assembled until the returned Single is subscribed, and each
                // subscription creates a fresh component. An exception thrown while building the
                // component becomes the Single's error. flatMap then waits on the SdkBuilder's own
                // Single.
                DaggerAllatroSdkBuilderComponent.builder()
                    .allatroSdkBuilderModule(
                        AllatroSdkBuilderModule(context, apiCredentialsProvider, environment, applicationId, debugMode, uploadLogs, logger)
                    )
                    .build()
                    .sdkBuilder()
            }.flatMap { it.build(keyCreatorFactories) }
    }
}
