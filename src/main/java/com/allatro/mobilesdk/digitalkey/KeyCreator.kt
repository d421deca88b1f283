package com.allatro.mobilesdk.digitalkey

import com.allatro.mobilesdk.digitalkey.rx.DigitalKeyWithRx
import io.reactivex.Completable
import io.reactivex.Single

/** Makes the digital keys of one lock type; the credentials are kept in the Keystore. */
interface KeyCreator {
    /** Makes the key from the credential the backend issued for [keyId] and keeps the credential. */
    fun createKey(keyId: String, credential: String): Single<DigitalKeyWithRx>

    /** Rebuilds a key whose credential is kept; NoSuchElementException when there is none. */
    fun restoreKey(keyId: String): Single<DigitalKeyWithRx>

    /** Releases what the creator registered. */
    fun destroy(): Completable
}
