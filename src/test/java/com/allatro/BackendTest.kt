package com.allatro

import android.content.Context
import android.os.Looper
import com.allatro.android.logger.BaseLogger
import com.allatro.android.logger.LogLevel
import com.allatro.android.logger.LogWriter
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import com.allatro.mobilesdk.digitalkey.listeners.Consumer
import hotelbackend.HotelBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.CompletableFuture

/** A logger that drops every entry. */
val testLogger = BaseLogger(BackendTest.APP, object : LogWriter {
    override fun write(logLevel: LogLevel, logContext: Map<String, String>) = Unit
    override fun forceUpload() = CompletableFuture.completedFuture(null)
})

/** Starts the stand-in backend on a free port per test and points StagingEnvironment at it. */
abstract class BackendTest {
    lateinit var backend: HotelBackend
    val context: Context get() = RuntimeEnvironment.getApplication()
    val logger = testLogger

    /** The data file; a subclass may return the sample data with some rows changed. */
    open fun dataFile(): Path = SAMPLE

    @Before
    fun startBackend() {
        backend = HotelBackend.start(dataFile(), 0)
        System.setProperty("allatro.staging.baseApi", backend.baseUrl())
    }

    @After
    fun stopBackend() {
        backend.stop()
        System.clearProperty("allatro.staging.baseApi")
    }

    /** Token reads and forced updates counted; [onForce] may hand out a new token. */
    class Credentials(var token: String, val onForce: Credentials.() -> Unit = {}) : AllatroSdkCredentialsProvider {
        var reads = 0
        var forced = 0
        override fun getApiToken(): String = token.also { reads++ }
        override fun forceTokenUpdate() { forced++; onForce() }
    }

    /** Starts a listener call and idles the main looper until a listener ran there; fails on error. */
    fun <T> listen(call: (Consumer<T>, Consumer<Throwable>) -> Unit): T {
        var result: Result<T>? = null
        var looper: Looper? = null
        fun done(r: Result<T>) {
            looper = Looper.myLooper()
            result = r
        }
        call(Consumer { done(Result.success(it)) }, Consumer { done(Result.failure(it)) })
        val end = System.currentTimeMillis() + 20_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        val r = checkNotNull(result) { "no listener ran" }
        assertEquals("listener thread", Looper.getMainLooper(), looper)
        return r.getOrThrow()
    }

    companion object {
        const val APP = "com.allatro.test"
        val SAMPLE: Path = Paths.get("stubs/hotelbackend/sample-data.json")

        /** The sample data with [change] applied, in a temporary file. */
        fun sampleWith(change: (com.google.gson.JsonObject) -> Unit): Path {
            val data = com.google.gson.JsonParser.parseString(Files.readString(SAMPLE)).asJsonObject
            change(data)
            return Files.createTempFile("hotel", ".json").also { it.toFile().deleteOnExit(); Files.writeString(it, data.toString()) }
        }
    }
}
