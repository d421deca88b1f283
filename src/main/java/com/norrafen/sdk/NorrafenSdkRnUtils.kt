package com.norrafen.sdk

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

// region Extensions

fun ReactApplicationContext.sendEventToJs(eventName: String, eventData: WritableMap? = null) {
    // eventData may be null for events that carry no payload, such as EVENT_FORCE_TOKEN_UPDATE.
    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, eventData)
}
// endregion

// Debug logging is disabled; messages are discarded.
fun logDebug(message: String) {
}
