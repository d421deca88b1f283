/*
 * The factory turns its constructor settings into a new MobileKeys and hands it to a creator,
 * which registers it at once and unregisters it in destroy. Credentials are kept in the Keystore
 * and wrapped in an inner key class that shares the creator's MobileKeys and service codes.
 * Scanning turns each lock callback into an UnlockResult on an Observable and stops the scan when
 * the subscriber disposes.
 */
package com.allatro.mobilesdk.digitalkey.assaabloy

import android.content.Context
import com.allatro.android.logger.Logger
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.KeyCreator
import com.allatro.mobilesdk.digitalkey.KeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.UnlockResult
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore
import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import mobilekeys.LockListener
import mobilekeys.MobileKeys

/**
 * Keys for ASSA ABLOY locks: the app registers with the mobile-keys service under [applicationId]
 * and [externalDeviceName], and its keys scan for locks with one of [serviceCodes].
 */
class AssaAbloyKeyCreatorFactory(
    private val applicationId: String,
    private val externalDeviceName: String,
    private val serviceCodes: List<Int>
) : KeyCreatorFactory {

    override val lockType: AllatroLockType = AllatroLockType.ASSA_ABLOY

    /**
     * Each call builds a fresh MobileKeys, so each creator registers its own instance.
     */
    override fun buildKeyCreator(
        context: Context,
        keystore: Keystore,
        logger: Logger,
        environment: ApiEnvironment
    ): KeyCreator =
        AssaAbloyKeyCreator(MobileKeys(applicationId, externalDeviceName), serviceCodes, keystore, logger)
}

internal class AssaAbloyKeyCreator(
    private val mobileKeys: MobileKeys,
    private val serviceCodes: List<Int>,
    private val keystore: Keystore,
    private val logger: Logger
) : KeyCreator {

    /**
     * Registration runs when the creator is constructed, so an exception from register propagates
     * out of buildKeyCreator.
     */
    init {
        mobileKeys.register()
        logger.info("Registered with mobile keys as '${mobileKeys.applicationId}' on '${mobileKeys.deviceName}'")
    }

    /**
     * The credential is stored before the key is built; both steps run on subscription, not at the
     * call, because fromCallable defers them.
     */
    override fun createKey(keyId: String, credential: String): Single<DigitalKeyWithRx> =
        Single.fromCallable {
            keystore.putCredential(keyId, credential)
            AssaAbloyDigitalKey(keyId, credential)
        }

    override fun restoreKey(keyId: String): Single<DigitalKeyWithRx> =
        Single.fromCallable {
            val credential = keystore.getCredential(keyId)
                ?: throw NoSuchElementException("No credential kept for key $keyId")
            AssaAbloyDigitalKey(keyId, credential)
        }

    override fun destroy(): Completable =
        Completable.fromAction {
            mobileKeys.unregister()
            logger.info("Unregistered from mobile keys")
        }

    private inner class AssaAbloyDigitalKey(
        override val keyId: String,
        private val credential: String
    ) : DigitalKeyWithRx {

        /**
         * Each subscription starts its own scan, and results arrive only through onNext. No
         * completion is signalled here, so the stream runs until disposal, which stops the scan.
         */
        override fun startScanning(): Observable<UnlockResult> =
            Observable.create { emitter ->
                val scan = mobileKeys.startScan(serviceCodes, credential, LockListener { _, opened ->
                    emitter.onNext(if (opened) UnlockResult.UNLOCK_SUCCESS else UnlockResult.UNLOCK_FAIL)
                })
                emitter.setCancellable { scan.stop() }
            }
    }
}
