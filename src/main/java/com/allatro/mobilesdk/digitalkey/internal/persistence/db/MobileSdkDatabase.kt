/*
 * Creates the SDK's SQLite schema at version 1. A keys table maps each reservation id to one key
 * id. A reservations table holds each reservation's external reservation id, external location id
 * and lock type. Other code reaches these tables through the companion's table names, column names
 * and reservation-id where clause.
 */
package com.allatro.mobilesdk.digitalkey.internal.persistence.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The SDK's database: the key kept for each reservation, and the reservations read for keys. */
internal class MobileSdkDatabase(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    /**
     * Runs only when the database file does not exist yet. reservation_id is the primary key of
     * both tables, so each reservation has at most one row in each.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE_KEYS ($COLUMN_RESERVATION_ID TEXT PRIMARY KEY, $COLUMN_KEY_ID TEXT NOT NULL)"
        )
        db.execSQL(
            "CREATE TABLE $TABLE_RESERVATIONS ($COLUMN_RESERVATION_ID TEXT PRIMARY KEY, " +
                "$COLUMN_EXTERNAL_RESERVATION_ID TEXT NOT NULL, $COLUMN_EXTERNAL_LOCATION_ID TEXT NOT NULL, " +
                "$COLUMN_LOCK_TYPE TEXT NOT NULL)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    companion object {
        private const val DATABASE_NAME = "allatro_mobile_sdk.db"
        private const val DATABASE_VERSION = 1
        const val TABLE_KEYS = "keys"
        const val TABLE_RESERVATIONS = "reservations"
        const val COLUMN_RESERVATION_ID = "reservation_id"
        const val COLUMN_KEY_ID = "key_id"
        const val COLUMN_EXTERNAL_RESERVATION_ID = "external_reservation_id"
        const val COLUMN_EXTERNAL_LOCATION_ID = "external_location_id"
        const val COLUMN_LOCK_TYPE = "lock_type"
        const val WHERE_RESERVATION_ID = "$COLUMN_RESERVATION_ID = ?"
    }
}
