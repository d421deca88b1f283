package com.allatro.android.logger

import java.util.concurrent.Future

/** Destination of the entries a [BaseLogger] writes. */
interface LogWriter {
    fun write(logLevel: LogLevel, logContext: Map<String, String>)

    /** Uploads what was written so far; the Future completes when the upload has. */
    fun forceUpload(): Future<*>
}
