/*
 * Maps reservation ids to key ids in the keys table and works with the Keystore so that removing a
 * key also removes its credential. Each operation is wrapped in an Rx type whose query or write
 * runs at subscription, not when the method is called. updateKeyStatus chains getKeyId, the stored
 * app install and the base client's active key list, falling back on removeKey.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.allatro.mobilesdk.digitalkey.internal.AppInstallUnwrapper
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_KEY_ID
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.COLUMN_RESERVATION_ID
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.TABLE_KEYS
import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase.Companion.WHERE_RESERVATION_ID
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/** Keeps the key id of each reservation's digital key; its credential lives in the [Keystore]. */
internal class KeyManager(
    private val database: MobileSdkDatabase,
    private val keystore: Keystore,
    private val kcsBaseClient: KcsBaseClient,
    private val appInstallPersister: AppInstallPersister
) {

    /**
     * Completes empty rather than emitting when no row matches, because a null from the callable
     * ends a Maybe without a value.
     */
    fun getKeyId(reservationId: String): Maybe<String> = Maybe.fromCallable { findKeyId(reservationId) }

    fun saveKey(reservationId: String, keyId: String): Completable =
        Completable.fromAction {
            val values = ContentValues().apply {
                put(COLUMN_RESERVATION_ID, reservationId)
                put(COLUMN_KEY_ID, keyId)
            }
            // If the insert conflicts with an existing row, SQLite replaces that row instead of
            // failing.
            database.writableDatabase.insertWithOnConflict(TABLE_KEYS, null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

    /**
     * Emits one Boolean and completes; the lookup repeats on every subscription.
     */
    fun hasKey(reservationId: String): Observable<Boolean> =
        Observable.fromCallable { findKeyId(reservationId) != null }

    fun removeKey(reservationId: String): Completable =
        Completable.fromAction {
            // The credential goes first because its key id can only be found through the row that
            // the next line deletes. With no row, only an empty delete runs.
            findKeyId(reservationId)?.let { keystore.removeCredential(it) }
            database.writableDatabase.delete(TABLE_KEYS, WHERE_RESERVATION_ID, arrayOf(reservationId))
        }

    fun removeAllKeys(): Completable =
        Completable.fromAction {
            // The credential of every stored key id is removed before the rows go. use closes the
            // cursor even if a removal throws.
            database.readableDatabase.query(TABLE_KEYS, arrayOf(COLUMN_KEY_ID), null, null, null, null, null).use { cursor ->
                while (cursor.moveToNext()) {
                    keystore.removeCredential(cursor.getString(0))
                }
            }
            database.writableDatabase.delete(TABLE_KEYS, null, null)
        }

    /** A kept key that the backend no longer lists as active is removed, with its credential. */
    fun updateKeyStatus(reservationId: String): Completable =
        getKeyId(reservationId).flatMapCompletable { keyId ->
            Single.fromCallable { appInstallPersister.appInstall }
                .map(AppInstallUnwrapper)
                .flatMap { appInstall -> kcsBaseClient.getActiveKeyIds(reservationId, appInstall) }
                .flatMapCompletable { activeKeyIds ->
                    if (keyId in activeKeyIds) Completable.complete() else removeKey(reservationId)
                }
        }

    /**
     * Reads only the first matching row and returns null when the reservation has no key.
     */
    private fun findKeyId(reservationId: String): String? =
        database.readableDatabase.query(
            TABLE_KEYS, arrayOf(COLUMN_KEY_ID), WHERE_RESERVATION_ID, arrayOf(reservationId), null, null, null
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }
}
