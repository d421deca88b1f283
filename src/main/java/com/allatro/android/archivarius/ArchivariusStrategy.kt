/*
 * Holds the one impl the logging library reads its settings and uploader from; init replaces it,
 * and reading impl before init throws UninitializedPropertyAccessException.
 */
package com.allatro.android.archivarius

import androidx.work.Worker

import com.allatro.android.archivarius.uploaders.LogUploader

import java.io.File

/** Host settings of the logging library; [init] must run before an [Archivarius] is built. */
object ArchivariusStrategy {

    /**
     * Volatile so that an impl set on one thread is seen by the log and worker threads.
     */
    @Volatile
    internal lateinit var impl: ArchivariusStrategyImpl
        private set

    fun init(impl: ArchivariusStrategyImpl) {
        this.impl = impl
    }

    interface ArchivariusStrategyImpl {
        fun isInDebugMode(): Boolean
        fun isLogcatEnabled(): Boolean
        fun getLogUploadWorker(): Class<out Worker>
        fun getLogUploader(): LogUploader
        fun getParentLogDir(): File
        fun getAuthority(): String
        fun getLogName(): String
        fun getRotateFilePostfix(): String
    }
}
