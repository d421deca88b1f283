/*
 * Supplies the Rx SDK builder, the one binding AllatroSdkBuilderComponent exposes. It passes an
 * AllatroSdkComponent.Builder, a KcsBaseClient, an AppInstallPersister and a Logger to
 * provideRxSdkBuilder. Each get() pulls all four from their Providers in that order and calls the
 * module again.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister;
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideRxSdkBuilderFactory
    implements Factory<AllatroMobileSdkWithRx.Companion.SdkBuilder> {
  private final AllatroSdkBuilderModule module;

  /**
   * Supplies a builder for the separate AllatroSdkComponent, which links this component's output
   * to that one. It is pulled from its Provider on every get().
   */
  private final Provider<AllatroSdkComponent.Builder> sdkComponentBuilderProvider;

  /**
   * Has the same type that ProvideBaseClientFactory yields.
   */
  private final Provider<KcsBaseClient> kcsBaseClientProvider;

  /**
   * Has the same type that ProvideAppInstallPersistenceFactory yields.
   */
  private final Provider<AppInstallPersister> appInstallPersisterProvider;

  private final Provider<Logger> loggerProvider;

  public AllatroSdkBuilderModule_ProvideRxSdkBuilderFactory(
      AllatroSdkBuilderModule module,
      Provider<AllatroSdkComponent.Builder> sdkComponentBuilderProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.sdkComponentBuilderProvider = sdkComponentBuilderProvider;
    this.kcsBaseClientProvider = kcsBaseClientProvider;
    this.appInstallPersisterProvider = appInstallPersisterProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AllatroMobileSdkWithRx.Companion.SdkBuilder get() {
    // A null builder from the module throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRxSdkBuilder(sdkComponentBuilderProvider.get(), kcsBaseClientProvider.get(), appInstallPersisterProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<AllatroMobileSdkWithRx.Companion.SdkBuilder> create(
      AllatroSdkBuilderModule module,
      Provider<AllatroSdkComponent.Builder> sdkComponentBuilderProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider,
      Provider<Logger> loggerProvider) {
    return new AllatroSdkBuilderModule_ProvideRxSdkBuilderFactory(
        module, sdkComponentBuilderProvider, kcsBaseClientProvider, appInstallPersisterProvider, loggerProvider);
  }
}
