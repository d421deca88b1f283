/*
 * Each call line is run by reflection on the module's @ReactMethod of that name, with its JSON
 * arguments converted to the parameter types and a PrintingPromise in a Promise slot. run then
 * pumps the main looper until that promise settles or 60 s pass. The emitter closes the token
 * loop: with refreshToken stored, an onForceTokenUpdate event posts a setApiToken call.
 */
package com.norrafen.examples

import android.os.Handler
import android.os.Looper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.norrafen.sdk.NorrafenSdkRnBridgePackage
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The React Native host's part, under Robolectric: loads NorrafenSdkRnBridgePackage, takes its
 * module and runs the calls of the file named by the system property `calls`, one JSON array a
 * line, as JS makes them: ["method", arg, ...]. Two lines are the host's own:
 * ["wait", seconds] waits for events, ["token", "t"] is the token that answers onForceTokenUpdate.
 * Prints each promise's resolve or reject and each event.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class BridgeExample {
    /**
     * Null until a token line runs; until then, onForceTokenUpdate events are only printed.
     */
    private var refreshToken: String? = null
    private lateinit var module: NativeModule

    @Test
    fun run() {
        val emitter = DeviceEventManagerModule.RCTDeviceEventEmitter { eventName, data ->
            println("event $eventName $data")
            val token = refreshToken
            if (eventName == "onForceTokenUpdate" && token != null) {
                // Posted rather than called, so setApiToken runs on a later idle pass of the main
                // looper; its default onSettled means nothing waits for its promise.
                Handler(Looper.getMainLooper()).post { call(JsonParser.parseString("""["setApiToken", "$token"]""").asJsonArray) }
            }
        }
        val reactContext = ReactApplicationContext(RuntimeEnvironment.getApplication(),
            mapOf(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java to emitter))
        // Only the first module the package returns is used; an empty list throws here.
        module = NorrafenSdkRnBridgePackage().createNativeModules(reactContext)[0]
        File(System.getProperty("calls")).readLines().filter { it.isNotBlank() && !it.startsWith("#") }.forEach { line ->
            val call = JsonParser.parseString(line).asJsonArray
            when (call[0].asString) {
                "wait" -> idle(call[1].asLong * 1000) { false }
                "token" -> refreshToken = call[1].asString
                else -> {
                    // Flips when the promise settles. For a method with no Promise, call sets it
                    // before invoking, so idle returns without a single pump and any work the
                    // method posted runs at the next idle.
                    var settled = false
                    call(call) { settled = true }
                    idle(60_000) { settled }
                }
            }
        }
    }

    private fun call(call: JsonArray, onSettled: () -> Unit = {}) {
        val name = call[0].asString
        // Takes the first public method, inherited ones included, with this name and @ReactMethod;
        // no match throws NoSuchElementException.
        val method = module.javaClass.methods.first { it.name == name && it.isAnnotationPresent(ReactMethod::class.java) }
        // JSON arguments are matched by parameter index, with the Promise slot counted too:
        // ["getFolio", "r1"] against (String, Promise) gives "r1" and a PrintingPromise.
        val args = method.parameterTypes.mapIndexed { i, type ->
            if (type == Promise::class.java) PrintingPromise(name, onSettled) else toJava(call[i + 1], type)
        }
        if (args.none { it is Promise }) onSettled()
        println("call ${call}")
        method.invoke(module, *args.toTypedArray())
    }

    private fun toJava(value: JsonElement, type: Class<*>): Any? = when {
        value.isJsonNull -> null
        // Each element is read as a string, so ["a", 1] becomes ["a", "1"].
        type == ReadableArray::class.java -> Arguments.fromList(value.asJsonArray.map { it.asString })
        // Only primitive types match here; any other type takes the string branch, so 3 for a
        // String parameter gives "3".
        type == Boolean::class.javaPrimitiveType -> value.asBoolean
        type == Double::class.javaPrimitiveType -> value.asDouble
        type == Int::class.javaPrimitiveType -> value.asInt
        else -> value.asString
    }

    private fun idle(millis: Long, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private class PrintingPromise(private val name: String, private val onSettled: () -> Unit) : Promise {
        override fun resolve(value: Any?) = settle("resolve $name: $value")
        override fun reject(code: String, message: String?) = settle("reject $name: $code $message")
        override fun reject(code: String, throwable: Throwable?) = settle("reject $name: $code $throwable")
        override fun reject(code: String, message: String?, throwable: Throwable?) = settle("reject $name: $code $message ($throwable)")
        override fun reject(throwable: Throwable) = settle("reject $name: $throwable")

        private fun settle(line: String) {
            println(line)
            onSettled()
        }
    }
}
