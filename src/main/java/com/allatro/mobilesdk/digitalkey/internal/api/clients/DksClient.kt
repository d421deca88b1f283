package com.allatro.mobilesdk.digitalkey.internal.api.clients

import io.reactivex.Single

/** Digital Key Service calls. */
internal interface DksClient {
    /** Fetch the credential of an activated key */
    fun getKeyCredential(keyId: String): Single<String>
}
