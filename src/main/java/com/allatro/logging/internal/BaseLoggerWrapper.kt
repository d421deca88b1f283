/*
 * Sends each log call to two loggers, one built internally from an application id and LogWriter
 * and one supplied by the caller. Each call goes to the internal logger first and then to the
 * external one. Extending the context returns a new wrapper over both extended loggers.
 */
package com.allatro.logging.internal

import com.allatro.android.logger.BaseLogger
import com.allatro.android.logger.LogWriter
import com.allatro.android.logger.Logger
import java.util.concurrent.Future

class BaseLoggerWrapper private constructor(
    private val internalBaseLogger: Logger,
    private val externalBaseLogger: Logger
) : Logger {

    /**
     * This public constructor builds the internal logger from applicationId and logWriter. The
     * private one lets extendContext wrap loggers that are already extended.
     */
    constructor(
        externalBaseLogger: Logger,
        applicationId: String,
        logWriter: LogWriter
    ) : this(
        BaseLogger(applicationId, logWriter),
        externalBaseLogger
    )

    override fun debug(message: String) {
        internalBaseLogger.debug(message)
        externalBaseLogger.debug(message)
    }

    override fun info(message: String) {
        internalBaseLogger.info(message)
        externalBaseLogger.info(message)
    }

    override fun warning(message: String) {
        internalBaseLogger.warning(message)
        externalBaseLogger.warning(message)
    }

    override fun error(message: String) {
        internalBaseLogger.error(message)
        externalBaseLogger.error(message)
    }

    override fun error(message: String, throwable: Throwable?) {
        internalBaseLogger.error(message, throwable)
        externalBaseLogger.error(message, throwable)
    }

    /**
     * Both loggers get the same added context, so they stay paired. This wrapper's fields are vals
     * and are never replaced.
     */
    override fun extendContext(addedLogContext: Map<String, String>): Logger {
        return BaseLoggerWrapper(
            internalBaseLogger.extendContext(addedLogContext),
            externalBaseLogger.extendContext(addedLogContext)
        )
    }

    /**
     * Both uploads are started, but only the external logger's Future is returned. Waiting on it
     * does not wait for the internal upload.
     */
    override fun forceLogUpload(): Future<out Any> {
        internalBaseLogger.forceLogUpload()
        return externalBaseLogger.forceLogUpload()
    }
}
