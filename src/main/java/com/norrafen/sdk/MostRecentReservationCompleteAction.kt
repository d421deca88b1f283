/*
 * Resolves the owner's promise with null when the most-recent-reservation request completes.
 */
package com.norrafen.sdk

import io.reactivex.functions.Action

class MostRecentReservationCompleteAction(val owner: GetMostRecentCheckedInReservationLambda): Action {
    override fun run() {
        owner.promise.resolve(null)
    }
}
