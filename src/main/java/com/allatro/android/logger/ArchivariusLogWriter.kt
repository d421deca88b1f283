package com.allatro.android.logger

import com.allatro.android.archivarius.Archivarius
import com.google.gson.GsonBuilder

import java.util.concurrent.Future

/** Writes each entry to [Archivarius] as one JSON line holding its level and context. */
class ArchivariusLogWriter(private val archivarius: Archivarius) : LogWriter {

    private val gson = GsonBuilder().disableHtmlEscaping().create()

    override fun write(logLevel: LogLevel, logContext: Map<String, String>) {
        archivarius.log(logLevel.priority, gson.toJson(mapOf(KEY_LEVEL to logLevel.name) + logContext))
    }

    override fun forceUpload(): Future<*> = archivarius.forceLogUpload()

    companion object {
        const val KEY_LEVEL = "level"
    }
}
