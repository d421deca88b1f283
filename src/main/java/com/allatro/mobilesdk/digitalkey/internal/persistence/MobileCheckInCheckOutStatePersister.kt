package com.allatro.mobilesdk.digitalkey.internal.persistence

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/** Keeps the state of each reservation's check-in and check-out task; NotStarted when none. */
internal interface MobileCheckInCheckOutStatePersister {
    fun getTaskState(reservationId: String, operationType: OperationType): Single<PersistedState>

    fun saveTaskState(reservationId: String, state: PersistedState, operationType: OperationType)

    /** Emits the current state, then every change. */
    fun observeTaskState(reservationId: String, operationType: OperationType): Observable<PersistedState>

    /** Returns true when a stored state was removed. */
    fun removeTaskState(reservationId: String, operationType: OperationType): Boolean

    /** Removes every stored task state. */
    fun clear(): Completable
}
