package com.allatro.android.archivarius.data

/** Kind of an uploaded log file: JSON lines or a raw attachment. */
enum class LogType {
    JSON,
    RAW
}
