package com.allatro.android.archivarius

/** Where the logging library reports its own failures; set by the host with [init]. */
object ArchivariusAnalytics {

    @Volatile
    private var impl: ArchivariusAnalyticsImpl? = null

    fun init(impl: ArchivariusAnalyticsImpl) {
        this.impl = impl
    }

    internal fun reportToCrashlytics(tag: String, e: Throwable) {
        impl?.reportToCrashlytics(tag, e)
    }

    interface ArchivariusAnalyticsImpl {
        fun reportToCrashlytics(tag: String, e: Throwable)
    }
}
