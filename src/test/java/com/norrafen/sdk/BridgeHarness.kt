package com.norrafen.sdk

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import hotelbackend.HotelBackend
import java.nio.file.Paths
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A promise rejection: its code, or the message when only a throwable was given. */
data class Rejected(val code: String?)

/**
 * The host's part for the bridge tests: the stand-in backend on a free port, the module as
 * NorrafenSdkRnBridgePackage creates it, the events it sends and the token that answers
 * onForceTokenUpdate.
 */
@RunWith(RobolectricTestRunner::class)
abstract class BridgeHarness {
    protected lateinit var backend: HotelBackend
    private lateinit var module: NativeModule
    protected val events = CopyOnWriteArrayList<Pair<String, Any?>>()
    protected var refreshToken: String? = null

    @Before
    fun startBackend() {
        backend = HotelBackend.start(Paths.get("stubs/hotelbackend/sample-data.json"), 0)
        System.setProperty("allatro.staging.baseApi", backend.baseUrl())
        System.setProperty("mobilekeys.locks", "101:1,102:9")
        val emitter = RCTDeviceEventEmitter { name, data ->
            events += name to plain(data)
            val token = refreshToken
            if (name == "onForceTokenUpdate" && token != null) {
                Handler(Looper.getMainLooper()).post { call("setApiToken", token) }
            }
        }
        module = NorrafenSdkRnBridgePackage().createNativeModules(ReactApplicationContext(
            RuntimeEnvironment.getApplication(), mapOf(RCTDeviceEventEmitter::class.java to emitter)))[0]
    }

    @After
    fun stopBackend() {
        call("stopLockScanning")
        backend.stop()
    }

    protected fun init(uploadLogs: Boolean = false, lockType: String = "AssaAbloy") {
        call("setApiToken", "token-1")
        assertEquals(true, call("initSdk", "app-1", "Staging", listOf(lockType), true, uploadLogs))
    }

    /** Calls the @ReactMethod as JS does and returns what its promise settled with. */
    protected fun call(method: String, vararg args: Any?): Any? {
        val m = module.javaClass.methods.single { it.name == method && it.isAnnotationPresent(ReactMethod::class.java) }
        val jsArgs = args.map { if (it is List<*>) Arguments.fromList(it) else it }.toTypedArray()
        if (m.parameterCount == args.size) return m.invoke(module, *jsArgs)
        var result: Any? = this
        m.invoke(module, *jsArgs, object : Promise {
            override fun resolve(value: Any?) { result = plain(value) }
            override fun reject(code: String, message: String?) { result = Rejected(code) }
            override fun reject(code: String, throwable: Throwable?) { result = Rejected(code) }
            override fun reject(code: String, message: String?, throwable: Throwable?) { result = Rejected(code) }
            override fun reject(throwable: Throwable) { result = Rejected(throwable.message) }
        })
        check(waitFor { result !== this }) { "$method did not settle" }
        return result
    }

    /** Runs the main looper until done() or the time is up; returns done(). */
    protected fun waitFor(seconds: Int = 30, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return done()
    }

    /** The payload values under key of every event of that name so far. */
    protected fun events(name: String, key: String) =
        events.filter { it.first == name }.map { (it.second as Map<*, *>)[key] }

    private fun plain(value: Any?): Any? = when (value) {
        is WritableMap -> value.toHashMap().mapValues { plain(it.value) }
        is ReadableArray -> value.toArrayList().map { plain(it) }
        else -> value
    }
}
