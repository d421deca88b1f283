/*
 * Stand-in for the lock vendor's mobile-keys SDK and the BLE locks around the phone, so the
 * ASSA ABLOY key creator can run on the JVM. Not the vendor's API: only the calls that key creator
 * makes. The locks in range come from the system property `mobilekeys.locks`
 * ("<lock_id>:<service_code>,...", e.g. "101:1,102:9"; none when unset). A lock opens only for a
 * credential that names it ("<key_id>|<lock_id>[,<lock_id>...]").
 */
package mobilekeys

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/** One app's registration with the mobile-keys service on this device. */
class MobileKeys(val applicationId: String, val deviceName: String) {

    @Volatile
    var isRegistered = false
        private set

    fun register() {
        isRegistered = true
    }

    fun unregister() {
        isRegistered = false
    }

    /**
     * Once per pass (every [intervalMillis]) each lock in range whose service code is among
     * [serviceCodes] answers [credential] through [listener], until the returned scan is stopped.
     */
    fun startScan(
        serviceCodes: List<Int>,
        credential: String,
        listener: LockListener,
        intervalMillis: Long = 1000
    ): LockScan {
        check(isRegistered) { "'$applicationId' is not registered on '$deviceName'" }
        val executor = Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "mobilekeys-scan").apply { isDaemon = true }
        }
        executor.scheduleWithFixedDelay({
            locksInRange()
                .filter { it.serviceCode in serviceCodes }
                .forEach { listener.onLockAnswer(it.lockId, it.opensFor(credential)) }
        }, 0, intervalMillis, TimeUnit.MILLISECONDS)
        return LockScan { executor.shutdownNow() }
    }

    private fun locksInRange(): List<Lock> =
        System.getProperty("mobilekeys.locks").orEmpty()
            .split(',')
            .filter { it.isNotBlank() }
            .map { entry ->
                val (lockId, serviceCode) = entry.trim().split(':')
                Lock(lockId, serviceCode.toInt())
            }
}

/** A BLE lock in range. */
class Lock(val lockId: String, val serviceCode: Int) {
    /** The lock opens only when the credential lists its id after the key id. */
    fun opensFor(credential: String): Boolean =
        credential.substringAfter('|', "").split(',').contains(lockId)
}

fun interface LockListener {
    fun onLockAnswer(lockId: String, opened: Boolean)
}

fun interface LockScan {
    fun stop()
}
