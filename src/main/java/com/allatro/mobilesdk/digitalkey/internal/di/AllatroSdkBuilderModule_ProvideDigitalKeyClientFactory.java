/*
 * Supplies the DksClient by passing a credentials provider, an AllatroClient and a Logger to
 * provideDigitalKeyClient. Each get() pulls the three from their Providers in that order and calls
 * the module again, with no caching.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient;
import com.allatro.restapi.v1.AllatroClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideDigitalKeyClientFactory
    implements Factory<DksClient> {
  private final AllatroSdkBuilderModule module;

  private final Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider;

  /**
   * This must be the Provider for the digital key AllatroClient. Several module methods yield the
   * same type, so passing the base, ticket or mix client's Provider would compile and wire the
   * wrong service.
   */
  private final Provider<AllatroClient> allatroClientProvider;

  private final Provider<Logger> loggerProvider;

  public AllatroSdkBuilderModule_ProvideDigitalKeyClientFactory(
      AllatroSdkBuilderModule module,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<AllatroClient> allatroClientProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.credentialsProviderProvider = credentialsProviderProvider;
    this.allatroClientProvider = allatroClientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DksClient get() {
    // A null from the module raises a NullPointerException with the message below rather than
    // returning a null DksClient.
    return Preconditions.checkNotNull(
        module.provideDigitalKeyClient(credentialsProviderProvider.get(), allatroClientProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<DksClient> create(
      AllatroSdkBuilderModule module,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<AllatroClient> allatroClientProvider,
      Provider<Logger> loggerProvider) {
    return new AllatroSdkBuilderModule_ProvideDigitalKeyClientFactory(
        module, credentialsProviderProvider, allatroClientProvider, loggerProvider);
  }
}
