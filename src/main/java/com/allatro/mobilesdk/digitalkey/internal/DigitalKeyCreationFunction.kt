/*
 * Selects the creator for the reservation's lock type from the SDK's map, then looks up a stored
 * key id for the reservation. The key it yields on either path passes through
 * DigitalKeyLoggingFunction.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.mobilesdk.digitalkey.KeyCreator
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroReservation
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Gives the reservation's digital key: the one kept for it, rebuilt from the Keystore, or else a
 * new one that the backend creates and activates, made from its credential and then kept.
 */
internal class DigitalKeyCreationFunction(
    private val sdkImpl: AllatroMobileSdkWithRxImpl,
    private val reservationId: String
) : Function<AllatroReservation, SingleSource<DigitalKeyWithRx>> {

    override fun apply(reservation: AllatroReservation): SingleSource<DigitalKeyWithRx> {
        // A lock type with no registered creator fails the returned Single instead of throwing
        // from apply.
        val keyCreator = sdkImpl.keyCreators[reservation.lockType]
            ?: return Single.error(IllegalStateException("No key creator for lock type ${reservation.lockType}"))
        // createKey's Single is built eagerly as the switchIfEmpty argument, but its work runs
        // only when the Maybe is empty. If an id exists but restoreKey fails, that error
        // propagates and no new key is created.
        return sdkImpl.keyManager.getKeyId(reservationId)
            .flatMapSingleElement { keyId -> keyCreator.restoreKey(keyId) }
            .switchIfEmpty(createKey(reservation, keyCreator))
            .map(DigitalKeyLoggingFunction(reservationId, reservation.lockType, sdkImpl.logger))
    }

    /**
     * Activation must complete before the credential is fetched, and the key id is saved only
     * after the local key is made, so a failure midway leaves no saved id.
     */
    private fun createKey(reservation: AllatroReservation, keyCreator: KeyCreator): Single<DigitalKeyWithRx> =
        Single.fromCallable { sdkImpl.appInstallPersister.appInstall }
            .map(AppInstallUnwrapper)
            .flatMap { appInstall ->
                sdkImpl.kcsBaseClient.createKey(reservationId, reservation.externalLocationId, appInstall)
            }
            .flatMap { keyInfo ->
                sdkImpl.kcsBaseClient.activateKey(reservationId, keyInfo.keyId)
                    .andThen(sdkImpl.dksClient.getKeyCredential(keyInfo.keyId))
                    .flatMap { credential -> keyCreator.createKey(keyInfo.keyId, credential) }
            }
            .flatMap { digitalKey ->
                sdkImpl.keyManager.saveKey(reservationId, digitalKey.keyId)
                    .doOnComplete { sdkImpl.logger.info("Digital key ${digitalKey.keyId} created for reservation $reservationId") }
                    .toSingleDefault(digitalKey)
            }
}
