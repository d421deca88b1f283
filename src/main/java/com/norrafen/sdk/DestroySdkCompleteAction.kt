/*
 * Completion handler for SDK teardown that clears the module's SDK reference before resolving
 * true.
 */
package com.norrafen.sdk

import io.reactivex.functions.Action

class DestroySdkCompleteAction(val owner: DestroySdkLambda): Action {
    override fun run() {
        owner.module.sdk = null

        owner.promise.resolve(true)
    }
}
