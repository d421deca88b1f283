/*
 * Each task state lives under its own preference key, built from the operation and the reservation
 * id, and is read and written through the Gson converter. A second preference lists those keys.
 * Saves and removals update both under the object's lock, and clear() walks the list.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence

import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * One preference per reservation and operation. The keys written are listed in a string set, so
 * clear() removes them without touching the host app's own preferences.
 */
internal class MobileCheckInCheckOutStatePersisterImpl(
    private val rxSharedPreferences: RxSharedPreferences,
    private val converter: GsonPreferenceConverter<PersistedState>
) : MobileCheckInCheckOutStatePersister {

    private val writtenKeys = rxSharedPreferences.getStringSet(WRITTEN_KEYS_KEY)

    override fun getTaskState(reservationId: String, operationType: OperationType): Single<PersistedState> =
        Single.fromCallable { preference(reservationId, operationType).get() }

    @Synchronized
    override fun saveTaskState(reservationId: String, state: PersistedState, operationType: OperationType) {
        val preference = preference(reservationId, operationType)
        // The key is listed before the state is written, so clear() can find every stored state.
        // plus builds a new set rather than mutating the stored one, and re-adding a listed key
        // changes nothing.
        writtenKeys.set(writtenKeys.get() + preference.key())
        preference.set(state)
    }

    override fun observeTaskState(reservationId: String, operationType: OperationType): Observable<PersistedState> =
        preference(reservationId, operationType).asObservable()

    @Synchronized
    override fun removeTaskState(reservationId: String, operationType: OperationType): Boolean {
        val preference = preference(reservationId, operationType)
        // An unset key has nothing to delete, so the list is left as it is.
        if (!preference.isSet) return false
        preference.delete()
        writtenKeys.set(writtenKeys.get() - preference.key())
        return true
    }

    override fun clear(): Completable = Completable.fromAction {
        // Uses the same monitor as the @Synchronized methods, so a concurrent save cannot add a
        // key between reading the list and deleting it.
        synchronized(this) {
            writtenKeys.get().forEach { rxSharedPreferences.getString(it).delete() }
            writtenKeys.delete()
        }
    }

    private fun preference(reservationId: String, operationType: OperationType): Preference<PersistedState> =
        rxSharedPreferences.getObject("$KEY_PREFIX${operationType.name}.$reservationId", PersistedState.NotStarted, converter)

    private companion object {
        const val KEY_PREFIX = "com.allatro.mobilesdk.taskState."
        const val WRITTEN_KEYS_KEY = "com.allatro.mobilesdk.taskStateKeys"
    }
}
