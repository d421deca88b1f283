package com.allatro.mobilesdk.digitalkey.internal.di

import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import dagger.Subcomponent

/** One built SDK: its database, keystore and managers, over the builder component's clients. */
@Subcomponent(modules = [AllatroSdkModule::class])
internal interface AllatroSdkComponent {
    fun allatroMobileSdkWithRx(): AllatroMobileSdkWithRx

    @Subcomponent.Builder
    interface Builder {
        fun allatroSdkModule(allatroSdkModule: AllatroSdkModule): Builder

        fun build(): AllatroSdkComponent
    }
}
