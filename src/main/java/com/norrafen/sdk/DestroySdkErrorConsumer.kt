/*
 * Rejects the teardown promise with code SDK_DESTROY and leaves the module's SDK reference
 * untouched.
 */
package com.norrafen.sdk

import io.reactivex.functions.Consumer

class DestroySdkErrorConsumer(val owner: DestroySdkLambda): Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        owner.promise.reject("SDK_DESTROY", error)
    }
}
