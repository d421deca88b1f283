/*
 * Builds the SDK once, wraps it in the listener API and drives it step by step on the test thread.
 * step hands each call a success and an error listener, then pumps the main looper until one runs
 * or 30 s pass. get asks the backend directly, to compare with what the SDK reported.
 */
package com.norrafen.examples

import android.os.Looper
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import com.allatro.mobilesdk.digitalkey.StagingEnvironment
import com.allatro.mobilesdk.digitalkey.assaabloy.AssaAbloyKeyCreatorFactory
import com.allatro.mobilesdk.digitalkey.listeners.AllatroMobileSdkWithListeners
import com.allatro.mobilesdk.digitalkey.listeners.Consumer
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.HttpURLConnection
import java.net.URL

/**
 * The SDK used as a library through its listener API, against the stand-in backend:
 * -Dallatro.staging.baseApi=http://127.0.0.1:PORT -Dsdk.token=TOKEN -Dsdk.reservation=RESERVATION_ID
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class SdkExample {
    /**
     * Read from system properties when the test instance is created; token is also the
     * Authorization header that get sends.
     */
    private val token = System.getProperty("sdk.token")
    private val reservationId = System.getProperty("sdk.reservation")

    @Test
    fun run() {
        val credentials = object : AllatroSdkCredentialsProvider {
            override fun getApiToken(): String = token
            // Only prints, so the token stays the same for the whole run.
            override fun forceTokenUpdate() = println("forceTokenUpdate called")
        }
        // blockingGet holds the test thread until the SDK is built.
        val rxSdk = AllatroMobileSdkWithRx.build(
            context = RuntimeEnvironment.getApplication(),
            environment = StagingEnvironment,
            apiCredentialsProvider = credentials,
            applicationId = "com.norrafen.examples",
            keyCreatorFactories = listOf(AssaAbloyKeyCreatorFactory("com.norrafen.examples", "SDK example", listOf(1))),
            uploadLogs = false
        ).blockingGet()
        val sdk = AllatroMobileSdkWithListeners.create(rxSdk)

        // 21: the listener API; each listener reports the thread it runs on
        val user = step("getUserInfo") { ok, err -> sdk.getUserInfo(ok, err) }
        step("getActiveReservationsList") { ok, err -> sdk.getActiveReservationsList(Consumer { list -> ok.accept(list.map { it.id }) }, err) }
        step("getMostRecentCheckedInReservation") { ok, err -> sdk.getMostRecentCheckedInReservation(ok, err) }
        step("getReservationById") { ok, err -> sdk.getReservationById(reservationId, ok, err) }
        step("getFolio") { ok, err -> sdk.getFolio(reservationId, ok, err) }

        // 22: the registered app install, then a new push token, as the backend now holds it
        val appInstallId = step("getAppInstall") { ok, err -> sdk.getAppInstall(ok, err) }
        // The Runnable is adapted to step's Consumer by passing Unit, and step<Unit> supplies the
        // type that cannot be inferred.
        step<Unit>("updateFcmToken") { ok, err -> sdk.updateFcmToken("fcm-example-token", Runnable { ok.accept(Unit) }, err) }
        // user and appInstallId are null after a failed or timed-out step, and the path then holds
        // "null".
        val backendInstall = get("/v1/users/${user?.userId}/app_installs/$appInstallId")
        // Plain text cutting, no parsing: {"message_platform_id":"fcm-example-token"} yields
        // "fcm-example-token" with its quotes, while a missing key leaves the whole body up to its
        // first '}'.
        println("backend app install push token: " + backendInstall.substringAfter("\"message_platform_id\":").substringBefore('}'))

        // 23: expedited check-in ticket for the reservation's hotel
        step("requestExpeditedCheckIn") { ok, err ->
            sdk.requestExpeditedCheckIn(reservationId, "Arriving early", System.currentTimeMillis() / 1000 + 3600, ok, err)
        }

        // 24: a key is made, removed, and is gone
        step("getDigitalKey") { ok, err -> sdk.getDigitalKey(reservationId, Consumer { ok.accept(it.keyId) }, Consumer { err.accept(it) }) }
        // Asked before and after removeDigitalKey, so the two lines show the change.
        step("hasDigitalKey") { ok, err -> sdk.hasDigitalKey(reservationId, ok, err) }
        step<Unit>("removeDigitalKey") { ok, err -> sdk.removeDigitalKey(reservationId, Runnable { ok.accept(Unit) }, err) }
        step("hasDigitalKey") { ok, err -> sdk.hasDigitalKey(reservationId, ok, err) }
    }

    /** Starts one call and idles the main looper until its first listener has run. */
    private fun <T> step(name: String, call: (Consumer<T>, Consumer<Throwable>) -> Unit): T? {
        var done = false
        // Stays null on error or timeout, and step then returns null.
        var result: T? = null
        fun report(what: String, value: Any?) {
            // True when the listener runs on the main looper's thread, as it does for tasks that
            // the idle call below runs.
            val onMain = Looper.myLooper() == Looper.getMainLooper()
            println("$name $what $value  [thread '${Thread.currentThread().name}', main looper: $onMain]")
            done = true
        }
        call(Consumer { result = it; report("->", it) }, Consumer { report("error:", it) })
        val end = System.currentTimeMillis() + 30_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A timeout is only printed; the test goes on with the next step.
        if (!done) println("$name: no answer in 30 s")
        return result
    }

    private fun get(path: String): String {
        // GET is HttpURLConnection's default method; a 4xx or 5xx answer makes inputStream throw
        // IOException.
        val connection = URL(StagingEnvironment.baseApi + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Authorization", "Bearer $token")
        return connection.inputStream.bufferedReader().readText()
    }
}
