package com.allatro.mobilesdk.digitalkey.internal.api.clients

import io.reactivex.Single

/** MyCheck wallet gateway calls. */
internal interface MyCheckClient {
    /** A new payment refresh token issued by the gateway. */
    fun getRefreshToken(): Single<String>
}
