package com.allatro.android.logger

import android.util.Log

/** Severity of a log entry; [priority] is the matching android.util.Log priority for logcat. */
enum class LogLevel(internal val priority: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR)
}
