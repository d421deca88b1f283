package com.allatro.android.archivarius.uploaders

import com.allatro.android.archivarius.data.LogType

import java.io.File

/** Sends a log file to where it is kept. */
interface LogUploader {
    /** Blocks until [logFile] is uploaded and returns the URL it can be read at. */
    fun upload(logFile: File, logName: String, logType: LogType): String
}
