/*
 * A Dagger singleton component built from AllatroSdkBuilderModule. Its only exposed binding is the
 * Rx SDK builder.
 */
package com.allatro.mobilesdk.digitalkey.internal.di

import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(modules = [AllatroSdkBuilderModule::class])
internal interface AllatroSdkBuilderComponent {
    fun sdkBuilder(): AllatroMobileSdkWithRx.Companion.SdkBuilder
}
