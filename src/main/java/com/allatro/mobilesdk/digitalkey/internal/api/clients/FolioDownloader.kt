package com.allatro.mobilesdk.digitalkey.internal.api.clients

import com.allatro.mobilesdk.digitalkey.api.Folio
import io.reactivex.Single

/** Downloads a reservation's folio. */
internal interface FolioDownloader {
    /** GET the folio at [url]; a non-2xx answer ends in FolioException. */
    fun downloadFolio(url: String): Single<Folio>
}
