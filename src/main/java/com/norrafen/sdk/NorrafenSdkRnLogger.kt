/*
 * Implements the SDK Logger by emitting each message to JavaScript as a log event, with a
 * one-letter level prefix such as "D: " or "E: ".
 */
package com.norrafen.sdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.allatro.android.logger.Logger

import java.util.concurrent.Future
import java.util.concurrent.FutureTask

class NorrafenSdkRnLogger(private val reactContext: ReactApplicationContext) : Logger {

    override fun debug(message: String) {
        sendMessageToRn("D: $message")
    }

    override fun error(message: String) {
        sendMessageToRn("E: $message")
    }

    /**
     * Only the message is sent; the throwable is not included.
     */
    override fun error(message: String, throwable: Throwable) {
        sendMessageToRn("E: $message")
    }

    override fun info(message: String) {
        sendMessageToRn("I: $message")
    }

    override fun warning(message: String) {
        sendMessageToRn("W: $message")
    }

    /**
     * Added context is ignored, and the same logger is returned.
     */
    override fun extendContext(addedLogContext: MutableMap<String, String>): Logger = this

    /**
     * The returned task is never run here, so nothing is uploaded.
     */
    override fun forceLogUpload(): Future<Any> = FutureTask { }

    private fun sendMessageToRn(message: String) {
        val map = Arguments.makeNativeMap(mapOf(
            EVENT_LOG_MESSAGE_ARG_MESSAGE to message
        ))
        reactContext.sendEventToJs(EVENT_LOG_MESSAGE, map)
    }
}
