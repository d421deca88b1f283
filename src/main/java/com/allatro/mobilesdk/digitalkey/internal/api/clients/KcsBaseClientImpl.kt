/*
 * Adapts the generated Kcsbase REST client to the SDK's RxJava-based KcsBaseClient interface,
 * turning raw API resources into the SDK's reservation, user, app-install, key and task models.
 * Every public operation builds its request body, makes the blocking kcsbase call inside a lambda
 * and hands that lambda to prepareApiRequest, which turns it into a Single and chains the
 * outdated-token handling with the credentials provider. Reservation responses carry a mixed
 * included array; getLocationData and getAffiliateData pick resources out of it by type and join
 * them to reservations by id. createReservationWithDetails then builds the public reservation
 * model with the state, lock-type and credit-card helpers. The two import calls turn HTTP 404 and
 * 400 responses into result values instead of errors.
 */
package com.allatro.mobilesdk.digitalkey.internal.api.clients

import android.os.Parcelable
import com.allatro.android.logger.Logger
import com.allatro.api.v1.AffiliateData
import com.allatro.api.v1.AppInstall
import com.allatro.api.v1.AppInstallPlatform
import com.allatro.api.v1.AppInstallRequestData
import com.allatro.api.v1.AppInstallUpdate
import com.allatro.api.v1.AppInstallUpdateData
import com.allatro.api.v1.AppInstallUpdateRequest
import com.allatro.api.v1.AsyncCheckOutRequest
import com.allatro.api.v1.CheckInWithCCRequest
import com.allatro.api.v1.CreateAppInstallRequest
import com.allatro.api.v1.CreateKeyData
import com.allatro.api.v1.CreateNewKeyRequest
import com.allatro.api.v1.Entity
import com.allatro.api.v1.ImportReservationRequest
import com.allatro.api.v1.ImportReservationRequestAttrs
import com.allatro.api.v1.ImportReservationRequestData
import com.allatro.api.v1.Kcsbase
import com.allatro.api.v1.KeyCreate
import com.allatro.api.v1.KeyStatus
import com.allatro.api.v1.LocationData
import com.allatro.api.v1.LockType
import com.allatro.api.v1.LoyaltyImportReservationRequest
import com.allatro.api.v1.LoyaltyImportReservationRequestAttrs
import com.allatro.api.v1.LoyaltyImportReservationRequestData
import com.allatro.api.v1.PushMessagePlatform
import com.allatro.api.v1.ReservationData
import com.allatro.api.v1.ReservationState
import com.allatro.api.v1.TaskDetails
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import com.allatro.mobilesdk.digitalkey.api.Guest
import com.allatro.mobilesdk.digitalkey.api.Hotel
import com.allatro.mobilesdk.digitalkey.api.AllatroCreditCardRequirement
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationKeyType
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationState
import com.allatro.mobilesdk.digitalkey.api.AllatroReservationWithDetails
import com.allatro.mobilesdk.digitalkey.api.AllatroUser
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroAppInstall
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroKeyCreationInfo
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroReservation
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import java.security.NoSuchAlgorithmException
import retrofit.RetrofitError

/**
 * All three dependencies are read-only vals set once in the constructor; the class keeps no other
 * state between calls.
 */
internal class KcsBaseClientImpl(
    private val kcsbase: Kcsbase,
    private val credentialsProvider: AllatroSdkCredentialsProvider,
    private val logger: Logger
) : KcsBaseClient {

    /**
     * Emits the reservation with its first included location and the matching SDK lock type, or
     * fails with IllegalStateException when there is no location or the lock type is not one of
     * the five mapped below.
     */
    override fun getReservation(reservationId: String): Single<AllatroReservation> =
        prepareApiRequest {
            val userReservation =
                kcsbase.getUserReservation(reservationId, INCLUDE_LOCATIONS)

            // Only LocationData entries are kept from the included array; a null included array
            // yields an empty array, which then triggers the exception below.
            val locationData = getLocationData(userReservation.included)

            if (locationData.isEmpty()) {
                throw IllegalStateException("Reservation doesn't include location info. Make sure that the reservation is in 'checked-in' state.")
            }

            // With several included locations, only the first one is used for the lock type and
            // external location id.
            val location = locationData[0]

            val rawLockType = location.attributes.lockType
            // The else branch covers KILT_LOCK and any other value, so for example a KILT_LOCK
            // location fails here, whereas convertLockType maps it to UNSUPPORTED.
            val lockType = when (rawLockType) {
                LockType.ASSA_ABLOY_LOCK -> AllatroLockType.ASSA_ABLOY
                LockType.DORMAKABA_LOCK -> AllatroLockType.DORMAKABA
                LockType.SALTO_LOCK -> AllatroLockType.SALTO
                LockType.HAEFELE_LOCK -> AllatroLockType.HAFELE
                LockType.MIWA_LOCK -> AllatroLockType.MIWA
                else -> null
            } ?: throw IllegalStateException("Key `$rawLockType` is not supported by SDK")

            // The model keeps the reservationId argument rather than an id from the response, and
            // the external id is normalized only when the lock type requires it.
            val rawExternalId = userReservation.data.attributes.externalId
            AllatroReservation(
                reservationId = reservationId,
                externalReservationId = normalizeExternalReservationIdIfNeeded(rawExternalId, lockType),
                externalLocationId = location.id,
                lockType = lockType
            )
        }

    /**
     * Lists active reservations joined with their location and affiliate, skipping any reservation
     * that has no state.
     */
    override fun getReservations(): Single<List<AllatroReservationWithDetails>> =
        prepareApiRequest {
            // INCLUDE_LOCATIONS_AFFILIATE resolves to "locations,affiliate", so both resource
            // kinds arrive in the included array that is split into the two id maps below.
            val result = kcsbase.listActiveReservations(INCLUDE_LOCATIONS_AFFILIATE)
            val locationsMap = getLocationData(result.included).associateBy { it.id }
            val affiliateMap = getAffiliateData(result.included).associateBy { it.id }

            result.data
                .filter {
                    // Dropping reservations without a state here keeps the non-null assertion on
                    // state in createReservationWithDetails from failing for this list.
                    if (it.attributes?.state == null) {
                        logger.error("Reservation '${it.id}' doesn't have status - we are skipping it")
                        false
                    } else {
                        true
                    }
                }
                .map { reservation ->
                    val locationId = reservation.relationships?.locations?.data
                        ?.takeIf { it.isNotEmpty() }
                        ?.get(0)?.id

                    // A reservation with no location relationship gives a null id, the lookup then
                    // returns null, and the reservation gets lock type NONE and an empty room.
                    val location = locationsMap[locationId]
                    // getValue throws NoSuchElementException when the affiliate id is not in the
                    // included data, which fails the whole list rather than skipping one
                    // reservation.
                    val affiliate = affiliateMap.getValue(reservation.relationships.affiliate.data.id)

                    createReservationWithDetails(location, reservation, affiliate)
                }
        }

    /**
     * Imports a reservation by confirmation number and last name; HTTP 404 becomes NotFound and
     * HTTP 400 becomes LastNameNotMatch as success values, and every other failure is rethrown
     * into prepareApiRequest.
     */
    override fun importReservation(
        confirmationNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.ReservationImportResult> =
        prepareApiRequest {
            // The try covers request building, the call and the mapping, so a non-Retrofit failure
            // in mapping, such as a missing affiliate, is rethrown as well.
            try {
                val request = ImportReservationRequest().apply {
                    data = ImportReservationRequestData().apply {
                        type = "reservation"
                        attributes = ImportReservationRequestAttrs().apply {
                            importCode = confirmationNumber
                            this.lastName = lastName
                        }
                    }
                }

                val result = kcsbase.importReservation(request)
                // The first included location is taken without checking it against the
                // reservation's relationships; when none is included it is null and the lock type
                // becomes NONE.
                val location = getLocationData(result.included).let {
                    it.getOrNull(0)
                }
                val affiliateMap = getAffiliateData(result.included).associateBy { it.id }

                // Unlike getReservations, no state check is made first, so a reservation with a
                // null state fails at the non-null assertion in createReservationWithDetails.
                val reservationWithDetails =
                    createReservationWithDetails(
                        location,
                        result.data,
                        affiliateMap.getValue(result.data.relationships.affiliate.data.id)
                    )
                AllatroMobileSdkWithRx.ReservationImportResult.Success(reservationWithDetails)
            } catch (throwable: Throwable) {
                if (throwable is RetrofitError) {
                    // A RetrofitError without a response has a null status and falls to the else
                    // branch, so it is rethrown.
                    when (throwable.response?.status) {
                        404 -> {
                            AllatroMobileSdkWithRx.ReservationImportResult.NotFound
                        }
                        400 -> {
                            AllatroMobileSdkWithRx.ReservationImportResult.LastNameNotMatch
                        }
                        else -> {
                            throw throwable
                        }
                    }
                } else {
                    throw throwable
                }
            }
        }

    /**
     * Imports every reservation linked to a loyalty number and last name; 404 maps to NotFound and
     * 400 to IllegalArguments, and other failures are rethrown into prepareApiRequest.
     */
    override fun importReservationByLoyaltyNumber(
        loyaltyNumber: String,
        lastName: String
    ): Single<AllatroMobileSdkWithRx.LoyaltyReservationImportResult> =
        prepareApiRequest {
            try {
                val request = LoyaltyImportReservationRequest().apply {
                    data = LoyaltyImportReservationRequestData().apply {
                        type = "reservation"
                        attributes = LoyaltyImportReservationRequestAttrs().apply {
                            this.loyaltyNumber = loyaltyNumber
                            this.lastName = lastName
                        }
                    }
                }

                val result = kcsbase.importReservationByLoyaltyNumber(request)
                val locationsMap = getLocationData(result.included).associateBy { it.id }
                val affiliateMap = getAffiliateData(result.included).associateBy { it.id }

                // Each returned reservation gets its own location, looked up by the first id in
                // its locations relationship, and its own affiliate.
                val reservationsWithDetails =
                    result.data.map { reservationData ->
                        val locationIds = reservationData.relationships.locations.data
                        createReservationWithDetails(
                            locationData = if (locationsMap.isNotEmpty()) {
                                // When the first location id is absent or unknown the lookup
                                // yields null, so that reservation gets lock type NONE and an
                                // empty room.
                                locationsMap[locationIds.getOrNull(0)?.id]
                            } else {
                                null
                            },
                            reservationData = reservationData,
                            affiliateData = affiliateMap[reservationData.relationships.affiliate.data.id]
                                ?: error("There is no affiliate data")
                        )
                    }.toList()
                AllatroMobileSdkWithRx.LoyaltyReservationImportResult.Success(
                    reservationsWithDetails = reservationsWithDetails
                )
            } catch (throwable: Throwable) {
                // The error mapping mirrors importReservation, except that a 400 here means
                // IllegalArguments instead of a last-name mismatch.
                if (throwable is RetrofitError) {
                    when (throwable.response?.status) {
                        404 -> {
                            AllatroMobileSdkWithRx.LoyaltyReservationImportResult.NotFound
                        }
                        400 -> {
                            AllatroMobileSdkWithRx.LoyaltyReservationImportResult.IllegalArguments
                        }
                        else -> {
                            throw throwable
                        }
                    }
                } else {
                    throw throwable
                }
            }
        }

    /**
     * Builds the public reservation model; a null location gives lock type NONE and an empty room
     * name, and missing config flags count as false.
     */
    private fun createReservationWithDetails(
        locationData: LocationData?,
        reservationData: ReservationData,
        affiliateData: AffiliateData
    ): AllatroReservationWithDetails {
        // Callers must pass a reservation whose state is set; a null state throws
        // NullPointerException here.
        val state = reservationData.attributes.state!!
        return AllatroReservationWithDetails(
            id = reservationData.id,
            confirmationNumber = reservationData.attributes.confirmationId,
            externalId = reservationData.attributes.externalId,
            lockType = convertLockType(locationData?.attributes?.lockType),
            checkInTime = reservationData.attributes.checkinDate,
            checkOutTime = reservationData.attributes.checkoutDate,
            canCheckIn = reservationData.meta.canCheckIn,
            canCheckOut = reservationData.meta.canCheckOut,
            room = locationData?.attributes?.name.orEmpty(),
            state = convertReservationState(state),
            guest = Guest(
                firstName = reservationData.attributes.firstName,
                lastName = reservationData.attributes.lastName,
                middleName = reservationData.attributes.middleName,
                email = reservationData.attributes.email
            ),
            hotel = Hotel(
                id = affiliateData.id,
                hotelName = affiliateData.attributes.name,
                city = affiliateData.attributes.city
            ),
            creditCardRequirement = calculateCreditCardRequirement(
                ccIsRequiredForCheckIn = affiliateData.attributes?.config?.ccOnFile == true,
                ccIsOnFile = reservationData.meta.ccOnFile == true,
                manualEntryIsEnabled = affiliateData.attributes?.config
                    ?.ccManualEntryEnabled == true
            ),
            idVerificationRequired =
            affiliateData.attributes?.config?.idVerificationRequired == true,
            idIsVerified = reservationData.attributes?.isIdVerified == true
        )
    }

    /**
     * Chooses the credit-card requirement from three flags in order. For example, (true, false,
     * true) skips the first branch, fails the second and returns
     * CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED.
     */
    fun calculateCreditCardRequirement(
        ccIsRequiredForCheckIn: Boolean,
        ccIsOnFile: Boolean,
        manualEntryIsEnabled: Boolean
    ): AllatroCreditCardRequirement =
        when {
            // When the affiliate does not require a card, the other two flags are ignored.
            !ccIsRequiredForCheckIn -> {
                AllatroCreditCardRequirement.NOT_REQUIRED
            }
            !ccIsOnFile && !manualEntryIsEnabled -> {
                AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_DENIED
            }
            !ccIsOnFile && manualEntryIsEnabled -> {
                AllatroCreditCardRequirement.CC_IS_NOT_ON_FILE_AND_MANUAL_ENTRY_ALLOWED
            }
            else -> {
                // Reached only when a card is required and one is on file; manualEntryIsEnabled
                // has no effect here, so (true, true, true) and (true, true, false) both return
                // this value.
                AllatroCreditCardRequirement.CC_IS_ON_FILE_AND_MANUAL_ENTRY_DENIED
            }
        }

    /**
     * Maps each raw reservation state one-to-one; as a when expression without else it compiles
     * only while every ReservationState constant has a branch.
     */
    private fun convertReservationState(
        rawState: ReservationState
    ): AllatroReservationState =
        when (rawState) {
            ReservationState.PENDING ->
                AllatroReservationState.PENDING
            ReservationState.RESERVED ->
                AllatroReservationState.RESERVED
            ReservationState.PRE_CHECKED_IN ->
                AllatroReservationState.PRE_CHECKED_IN
            ReservationState.CHECKED_IN ->
                AllatroReservationState.CHECKED_IN
            ReservationState.CHECKED_OUT ->
                AllatroReservationState.CHECKED_OUT
            ReservationState.ARCHIVED ->
                AllatroReservationState.ARCHIVED
            ReservationState.CANCELED ->
                AllatroReservationState.CANCELED
        }

    /**
     * Has no else branch, so it compiles only while every LockType constant plus null is handled;
     * null, meaning no location, maps to NONE.
     */
    private fun convertLockType(rawLockType: LockType?): AllatroReservationKeyType =
        when (rawLockType) {
            LockType.ASSA_ABLOY_LOCK -> AllatroReservationKeyType.ASSA_ABLOY
            // This lock type is reported as UNSUPPORTED in listings, while getReservation rejects
            // it with an exception.
            LockType.KILT_LOCK -> AllatroReservationKeyType.UNSUPPORTED
            LockType.HAEFELE_LOCK -> AllatroReservationKeyType.HAFELE
            LockType.SALTO_LOCK -> AllatroReservationKeyType.SALTO
            LockType.DORMAKABA_LOCK -> AllatroReservationKeyType.DORMAKABA
            LockType.MIWA_LOCK -> AllatroReservationKeyType.MIWA
            null -> AllatroReservationKeyType.NONE
        }

    /**
     * The mapping to AllatroUser runs after prepareApiRequest, so a failure in it does not pass
     * through handleOutdatedToken.
     */
    override fun getCurrentLoggedInUser(): Single<AllatroUser> =
        prepareApiRequest { kcsbase.me() }
            .map {
                AllatroUser(
                    userId = it.data.id,
                    firstName = it.data.attributes.firstName,
                    lastName = it.data.attributes.lastName,
                    email = it.data.attributes.email
                )
            }

    /**
     * Registers this device for the user with the given push token and the fixed certificate
     * signing request, and returns the new install id from the response.
     */
    override fun createAppInstall(
        userId: String,
        fcmToken: String,
        applicationId: String?
    ): Single<AllatroAppInstall> =
        prepareApiRequest {
            val request = CreateAppInstallRequest().apply {
                data = AppInstallRequestData().apply {
                    attributes = AppInstall().apply {
                        deviceType = AppInstallPlatform.ANDROID
                        this.applicationId = applicationId
                        certificateSigningRequest = CERTIFICATE_SIGNING_REQUEST
                        // The push platform and device type are fixed values, and the install is
                        // created visible because isHidden is false.
                        messagePlatform = PushMessagePlatform.GCM
                        this.isHidden = false
                        messagePlatformId = fcmToken
                    }

                    type = "app_install"
                }
            }

            kcsbase.createAppInstall(userId, request)
        }.map {
            // The userId comes from the argument, not the response; as in getCurrentLoggedInUser,
            // this mapping runs after prepareApiRequest.
            AllatroAppInstall(
                userId = userId,
                appInstallId = it.data.id
            )
        }

    /**
     * Replaces the push token of an existing install and makes it visible again by setting
     * isHidden to false.
     */
    override fun updateAppInstall(
        currentAppInstall: AllatroAppInstall,
        newFcmToken: String
    ): Single<AllatroAppInstall> =
        prepareApiRequest {
            kcsbase.updateAppInstall(
                currentAppInstall.userId,
                currentAppInstall.appInstallId,
                AppInstallUpdateRequest().apply {
                    data = AppInstallUpdateData().apply {
                        attributes = AppInstallUpdate().apply {
                            isHidden = false
                            messagePlatformId = newFcmToken
                        }
                        type = "app_install"
                        // The body id repeats the appInstallId given in the path, so both must
                        // come from the same AllatroAppInstall.
                        id = currentAppInstall.appInstallId
                    }
                }
            )
        }.map {
            // The install id is taken from the response, while the user id is carried over from
            // currentAppInstall.
            AllatroAppInstall(
                userId = currentAppInstall.userId,
                appInstallId = it.data.id
            )
        }

    /**
     * Fetches the install so that a failing call surfaces through the Single; the result keeps the
     * caller's userId with the id returned by the server.
     */
    override fun getAppInstall(
        appInstall: AllatroAppInstall
    ): Single<AllatroAppInstall> =
        prepareApiRequest {
            kcsbase.getAppInstall(appInstall.userId, appInstall.appInstallId)
        }.map {
            AllatroAppInstall(
                userId = appInstall.userId,
                appInstallId = it.data.id
            )
        }

    /**
     * Requests a new key for the reservation bound to one location and this app install, and
     * returns the key id and its retrieval URL.
     */
    override fun createKey(
        reservationId: String,
        locationId: String,
        appInstall: AllatroAppInstall
    ): Single<AllatroKeyCreationInfo> = prepareApiRequest {
        kcsbase.createNewKey(
            reservationId,
            createNewKeyRequest(appInstall, reservationId, locationId)
        )
    }.map {
        AllatroKeyCreationInfo(reservationId, it.data.id, it.data.attributes.retrievalUrl)
    }

    override fun activateKey(
        reservationId: String,
        keyId: String
    ): Completable =
        prepareApiRequest {
            // The response body is discarded by ignoreElement, so the Completable only signals
            // whether the call succeeded.
            kcsbase.activateKey(reservationId, keyId, "")
        }.ignoreElement()

    /**
     * Builds the key body with the reservation and one location as typed entity references, linked
     * to the app install by its id.
     */
    private fun createNewKeyRequest(
        appInstall: AllatroAppInstall,
        reservationId: String,
        locationId: String
    ) =
        CreateNewKeyRequest().apply {
            data = CreateKeyData().apply {
                type = "key"
                attributes = KeyCreate().apply {
                    this.appInstallId = appInstall.appInstallId
                    // The locations field is an array, but exactly one location is ever sent.
                    reservation = Entity().apply { this.id = reservationId; type = "reservation" }
                    locations = arrayOf(Entity().apply { this.id = locationId; type = "location" })
                }
            }
        }

    /**
     * Returns the ids of this install's keys for the reservation whose status is ACTIVE or
     * PENDING; keys with any other status are dropped.
     */
    override fun getActiveKeyIds(
        reservationId: String,
        appInstall: AllatroAppInstall
    ): Single<List<String>> =
        prepareApiRequest {
            kcsbase.listUserKeys(
                reservationId,
                appInstall.appInstallId,
                null,
                ""
            ).data
                .filter { it.attributes.status == KeyStatus.ACTIVE || it.attributes.status == KeyStatus.PENDING }
                .map { it.id }
                .toList()
        }

    /**
     * Completes once the server call returns without error; the response value is ignored.
     */
    override fun deleteAppInstall(appInstall: AllatroAppInstall): Completable =
        prepareApiRequest {
            kcsbase.deleteAppInstall(
                appInstall.userId,
                appInstall.appInstallId
            )
        }.ignoreElement()

    /**
     * Completes empty when the reservation has no folio URL, instead of emitting null or an error.
     */
    override fun getFolioUrl(reservationId: String): Maybe<String> =
        prepareApiRequest {
            // An empty include string is passed here, unlike getReservation, because only the
            // reservation's own attributes are read.
            kcsbase.getUserReservation(reservationId, "")
        }.flatMapMaybe {
            val folioUrl = it.data.attributes.folioUrl
            if (folioUrl != null) Maybe.just(folioUrl) else Maybe.empty()
        }

    /**
     * Starts check-in on the server and returns the task details; the caller polls getTaskStatus
     * with the task id until it finishes.
     */
    override fun startMobileCheckIn(reservationId: String): Single<TaskDetails> =
        prepareApiRequest {
            kcsbase.checkinReservationByGuestAsynchronously(reservationId, "")
        }

    /**
     * Same as startMobileCheckIn but sends the payment token in the request body as ccToken.
     */
    override fun startMobileCheckInWithPaymentToken(
        reservationId: String,
        paymentToken: String
    ): Single<TaskDetails> =
        prepareApiRequest {
            kcsbase.checkinReservationByGuestWithCCTokenAsynchronously(
                reservationId,
                CheckInWithCCRequest().apply {
                    ccToken = paymentToken
                }
            )
        }

    /**
     * Sends an empty check-out request body and returns the task to be polled through
     * getTaskStatus.
     */
    override fun startMobileCheckOut(reservationId: String): Single<TaskDetails> =
        prepareApiRequest {
            kcsbase.checkoutReservationByGuestAsynchronously(
                reservationId,
                AsyncCheckOutRequest()
            )
        }

    override fun getTaskStatus(taskId: String): Single<TaskDetails> =
        prepareApiRequest {
            // Logged on every poll, so repeated polling adds one log line per call.
            logger.info("Task $taskId state polling")
            kcsbase.getTaskStatus(taskId)
        }

    /**
     * Keeps only LocationData entries from a mixed included array, preserving their order, and
     * returns an empty array for null.
     */
    private fun getLocationData(list: Array<Parcelable>?): Array<LocationData> {
        return list?.filterIsInstance<LocationData>()?.toTypedArray() ?: emptyArray()
    }

    /**
     * Same filtering as getLocationData, but for affiliate resources.
     */
    private fun getAffiliateData(list: Array<Parcelable>?): Array<AffiliateData> {
        return list?.filterIsInstance<AffiliateData>()?.toTypedArray() ?: emptyArray()
    }

    /**
     * The shared wrapper for every kcsbase call in this class: the lambda is turned into a Single
     * by safeSingleFromRunnable, then passed through handleOutdatedToken with the credentials
     * provider.
     */
    private fun <T> prepareApiRequest(
        runnable: () -> T
    ): Single<T> {
        return safeSingleFromRunnable(logger, runnable)
            .handleOutdatedToken(logger, credentialsProvider)
    }

    /**
     * Dormakaba locks need a normalized external reservation id.
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun normalizeExternalReservationIdIfNeeded(
        externalReservationId: String,
        lockType: AllatroLockType
    ): String =
        if (lockType == AllatroLockType.DORMAKABA) {
            // A NoSuchAlgorithmException raised here propagates out of getReservation's lambda
            // into prepareApiRequest.
            externalReservationId.normalizeReservationExternalId(logger)
        } else {
            externalReservationId
        }

    companion object {
        /**
         * Certificate signing request sent when a new app install is created.
         */
        private const val CERTIFICATE_SIGNING_REQUEST =
            "-----BEGIN CERTIFICATE REQUEST-----\nMIICyTCCAbECAQAwgYMxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpDYWxpZm9ybmlhMRQwEgYDVQQHEwtMb3MgQW5nZWxlczEOMAwGA1UEChMFS0VZUFIxHjAcBgNVBAsTFURldmljZSBBdXRoZW50aWNhdGlvbjEZMBcGA1UEAxMQMDBlMzgwNmM2NGI0MjA0ZDCCASIwDQYJKoZIhvcNAQEBBQADggEPADCCAQoCggEBAMQKK9YO1KdJ6x+XD4i8lM5lRRYPBnPrSDDIhRw4gzVvnDtc/+kFgivzUYBbhBAC79A0HqvSIh2VmF1zNhJSjxnT40HPBqijpcnV2T7De/VoDzYVz6AM2ArpPBngol7ugHaN5+y7rPYV3Lm/twwsUD16GBjEAi22Jx+QFWasSHh4w+PQa0xheUJxaePW/w8oEepIFVrsDhCvS0ZTb81ZvTzlQb9gDLTfjOanU7kd49n1gvH+zQZShsXuOGtKgSFJBxbKOOBDKzcUwiqnVwu8eOKOkRX0Fl6YWTZ6LE8L46KREHUX2qs+R09U9xM/3DkTSw2fj+qBZmFx6IZ27Lc4YMECAwEAAaAAMA0GCSqGSIb3DQEBBQUAA4IBAQAG19dyoy5SmguzKyKcfWmGAwoNUucgGbZwtMpBTSqzwBF0r8ky2fKPeKAmcKRb6cggsdq++hFEQFXLxMN3QL0of/0z6mqJr++K1IsuHuwnjwSAjOiEr6qeqMHjhnq3BSHsiU2JOW2vsojtbN7j1e6WXYCvixb0bGXuAJ9mRYXnqIVQ79WHrfk+DNjachdeqYnaIrFiOIim6utQnCmLOtnRFtCRuDxKRaPoHsNF6C9MOxkq+eKvbTvvpfUcunHbB1F+6helgYlOcOvqxl1oSeugVv0V/0QV7CTcs20CrNtEg4PXJFjFB4XhxzNN6tpq/KnIxvzgW0iTpT+hnPDxQ8Oa\n-----END CERTIFICATE REQUEST-----"
        /**
         * Include value for calls that only need location resources in the included array.
         */
        private const val INCLUDE_LOCATIONS = "locations"
        /**
         * Resolves to "locations,affiliate", the comma-joined include list used when listing
         * reservations.
         */
        private const val INCLUDE_LOCATIONS_AFFILIATE = "$INCLUDE_LOCATIONS,affiliate"
    }
}
