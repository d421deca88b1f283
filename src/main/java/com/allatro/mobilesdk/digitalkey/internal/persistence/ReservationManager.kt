/*
 * Caches reservations in the reservations table. getReservation looks for a row first, and only
 * when none exists fetches from the base client and writes the answer back, so later reads stay
 * local. The lock type is stored by name and rebuilt with valueOf.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.allatro.mobilesdk.digitalkey.internal.AllatroLockType
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.api.models.AllatroReservation
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_EXTERNAL_LOCATION_ID
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_EXTERNAL_RESERVATION_ID
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_LOCK_TYPE
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_RESERVATION_ID
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.TABLE_RESERVATIONS
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.WHERE_RESERVATION_ID
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/** Reads the reservations keys are made for, once from the backend, then from the database. */
internal class ReservationManager(
    private val database: MobileSdkDatabase,
    private val kcsBaseClient: KcsBaseClient
) {

    /**
     * The backend Single is built on every call but subscribed only when the lookup completes
     * empty. A backend error reaches the caller and nothing is saved.
     */
    fun getReservation(reservationId: String): Single<AllatroReservation> =
        Maybe.fromCallable<AllatroReservation> { findReservation(reservationId) }
            .switchIfEmpty(kcsBaseClient.getReservation(reservationId).doOnSuccess { saveReservation(it) })

    /**
     * Removes reservation rows only; kept keys and their credentials are handled by KeyManager.
     */
    fun removeAllReservations(): Completable =
        Completable.fromAction { database.writableDatabase.delete(TABLE_RESERVATIONS, null, null) }

    private fun findReservation(reservationId: String): AllatroReservation? =
        database.readableDatabase.query(
            TABLE_RESERVATIONS,
            arrayOf(COLUMN_EXTERNAL_RESERVATION_ID, COLUMN_EXTERNAL_LOCATION_ID, COLUMN_LOCK_TYPE),
            WHERE_RESERVATION_ID, arrayOf(reservationId), null, null, null
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                // valueOf throws IllegalArgumentException when no constant matches the stored
                // name, for example after a constant is renamed. Inside Maybe.fromCallable that
                // becomes an error rather than a fetch.
                AllatroReservation(
                    reservationId = reservationId,
                    externalReservationId = cursor.getString(0),
                    externalLocationId = cursor.getString(1),
                    lockType = AllatroLockType.valueOf(cursor.getString(2))
                )
            } else null
        }

    private fun saveReservation(reservation: AllatroReservation) {
        val values = ContentValues().apply {
            put(COLUMN_RESERVATION_ID, reservation.reservationId)
            put(COLUMN_EXTERNAL_RESERVATION_ID, reservation.externalReservationId)
            put(COLUMN_EXTERNAL_LOCATION_ID, reservation.externalLocationId)
            put(COLUMN_LOCK_TYPE, reservation.lockType.name)
        }
        // An existing row that conflicts is replaced, so a repeated save overwrites the stored
        // copy rather than failing.
        database.writableDatabase.insertWithOnConflict(TABLE_RESERVATIONS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }
}
