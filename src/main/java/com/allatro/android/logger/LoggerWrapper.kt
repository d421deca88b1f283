package com.allatro.android.logger

/** Adds the context keys the SDK tags its entries with. */
object LoggerWrapper {
    const val KEY_RESERVATION_ID = "reservation_id"
    const val KEY_TAG = "tag"

    @JvmStatic
    fun withReservationId(logger: Logger, reservationId: String): Logger =
            logger.extendContext(mapOf(KEY_RESERVATION_ID to reservationId))

    @JvmStatic
    fun withTag(logger: Logger, tag: String): Logger = logger.extendContext(mapOf(KEY_TAG to tag))
}
