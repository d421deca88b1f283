/*
 * Registers the bridge with React Native: createNativeModules builds one NorrafenSdkRnBridgeModule
 * per context, and createViewManagers supplies no views.
 */
package com.norrafen.sdk

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import java.util.Arrays

/**
 * Import [NorrafenSdkRnBridgeModule] in the package
 */
@Suppress("unused")
class NorrafenSdkRnBridgePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Arrays.asList returns a fixed-size list holding that single module.
        return Arrays.asList<NativeModule>(
            NorrafenSdkRnBridgeModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
