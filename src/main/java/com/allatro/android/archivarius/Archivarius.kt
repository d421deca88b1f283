package com.allatro.android.archivarius

import android.content.Context
import android.util.Log

import com.allatro.android.archivarius.data.LogType

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Appends log lines to `<parent log dir>/logs/<log name>.log` (see [ArchivariusStrategy]) and
 * uploads that file on demand. Writes and uploads run in order on one background thread, so an
 * upload holds every line logged before it. Failures go to [ArchivariusAnalytics].
 */
class Archivarius private constructor(private val logFile: File) {

    private val executor = Executors.newSingleThreadExecutor { Thread(it, TAG).apply { isDaemon = true } }

    fun log(priority: Int, line: String) {
        if (ArchivariusStrategy.impl.isLogcatEnabled()) {
            Log.println(priority, TAG, line)
        }
        executor.execute { reportErrors { logFile.appendText(line + "\n") } }
    }

    /** The Future completes when the upload has, with the result URL (null when it failed). */
    fun forceLogUpload(): Future<*> = executor.submit(Callable { upload(logFile) })

    class Builder(context: Context) {
        fun build(): Archivarius = Archivarius(logFile().apply { parentFile?.mkdirs() })
    }

    companion object {
        private const val TAG = "Archivarius"

        internal fun logFile(): File = with(ArchivariusStrategy.impl) {
            File(File(getParentLogDir(), "logs"), getLogName() + ".log")
        }

        internal fun upload(file: File): String? = reportErrors {
            with(ArchivariusStrategy.impl) { getLogUploader().upload(file, getLogName(), LogType.JSON) }
        }

        private fun <T> reportErrors(action: () -> T): T? = try {
            action()
        } catch (e: Exception) {
            ArchivariusAnalytics.reportToCrashlytics(TAG, e)
            null
        }
    }
}
