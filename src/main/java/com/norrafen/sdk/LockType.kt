/*
 * Turns a pipe-separated lock descriptor into one of a fixed set of lock kinds; only the AssaAbloy
 * kind carries data (app id, description and default service codes).
 */
package com.norrafen.sdk

sealed class LockType {
    object Salto : LockType()
    object Hafele : LockType()
    object Dormakaba : LockType()
    data class AssaAbloy(
        val assaAbloyAppId: String,
        val assaAbloyAppDescription: String,
        val defaultLockServiceCodes: List<Int>
    ) : LockType()

    object Miwa : LockType()
    object Unsupported : LockType()

    companion object {

        fun parse(str: String): LockType {
            val fields = str.split("|")
            // The first field picks the kind by exact, case-sensitive match; any other tag,
            // including an empty string, gives Unsupported.
            return when (fields[0]) {
                LOCK_TYPE_SALTO -> Salto
                LOCK_TYPE_HAFELE -> Hafele
                LOCK_TYPE_DORMAKABA -> Dormakaba
                // Exactly four fields are read, so "AssaAbloy|app|desc|1,9" gives codes [1, 9] and
                // a non-numeric code makes toInt throw; any other field count falls back to fixed
                // defaults.
                LOCK_TYPE_ASSAABLOY -> if (fields.size == 4) {
                    AssaAbloy(
                        fields[1],
                        fields[2],
                        fields[3].split(",").map { it.toInt() }
                    )
                } else {
                    AssaAbloy(
                        "AAH-ALLATRO",
                        "Application that uses ReactNative NORRAFEN SDK",
                        listOf(1, 9)
                    )
                }
                LOCK_TYPE_MIWA -> Miwa
                else -> Unsupported
            }
        }
    }

}
