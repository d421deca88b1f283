package com.allatro.mobilesdk.digitalkey.internal.api.clients

/** The folio URL answered a non-2xx [errorCode]. */
internal class FolioException(val errorCode: Int, message: String?) : Exception(message)
