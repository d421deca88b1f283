package com.allatro.android.logger

import java.util.concurrent.Future

/**
 * Writes every entry through the [LogWriter] as one context map: the logger's context (application
 * id and whatever [extendContext] added, such as reservation id, tag or lock type), the message and,
 * for errors, the throwable's stack trace.
 */
class BaseLogger private constructor(
    private val logWriter: LogWriter,
    private val logContext: Map<String, String>
) : Logger {

    constructor(applicationId: String, logWriter: LogWriter) :
            this(logWriter, mapOf(KEY_APPLICATION_ID to applicationId))

    override fun debug(message: String) = write(LogLevel.DEBUG, message)

    override fun info(message: String) = write(LogLevel.INFO, message)

    override fun warning(message: String) = write(LogLevel.WARNING, message)

    override fun error(message: String) = write(LogLevel.ERROR, message)

    override fun error(message: String, throwable: Throwable?) = write(LogLevel.ERROR, message, throwable)

    override fun extendContext(addedLogContext: Map<String, String>): Logger =
            BaseLogger(logWriter, logContext + addedLogContext)

    override fun forceLogUpload(): Future<*> = logWriter.forceUpload()

    private fun write(logLevel: LogLevel, message: String, throwable: Throwable? = null) {
        val entry = logContext + (KEY_MESSAGE to message)
        logWriter.write(logLevel, throwable?.let { entry + (KEY_THROWABLE to it.stackTraceToString()) } ?: entry)
    }

    companion object {
        const val KEY_APPLICATION_ID = "application_id"
        const val KEY_MESSAGE = "message"
        const val KEY_THROWABLE = "throwable"
    }
}
