package com.allatro.android.archivarius.uploaders

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.allatro.android.archivarius.Archivarius

/** Uploads the log file through the strategy's [LogUploader]; retried when the upload fails. */
class LogUploadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result =
        if (Archivarius.upload(Archivarius.logFile()) != null) Result.success() else Result.retry()
}
