/*
 * Supplies a KcsBaseClient by handing a credentials provider, an AllatroClient and a Logger to the
 * module's provideBaseClient. Each get() pulls all three from their Providers, in that order, and
 * calls the module again. Nothing is cached, so reuse of one client depends on the module or on
 * how the caller holds this factory.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.restapi.v1.AllatroClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideBaseClientFactory
    implements Factory<KcsBaseClient> {
  private final AllatroSdkBuilderModule module;

  private final Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider;

  /**
   * The module has several methods that return AllatroClient (digital key, base, ticket, mix). The
   * type alone can't tell them apart, so the Provider passed here decides which one this client
   * uses, and a wrong one still compiles.
   */
  private final Provider<AllatroClient> allatroClientProvider;

  private final Provider<Logger> loggerProvider;

  public AllatroSdkBuilderModule_ProvideBaseClientFactory(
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
  public KcsBaseClient get() {
    // A null from the module ends in a NullPointerException with the message below instead of a
    // null client.
    return Preconditions.checkNotNull(
        module.provideBaseClient(credentialsProviderProvider.get(), allatroClientProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Takes the same arguments as the constructor, in the same order.
   */
  public static Factory<KcsBaseClient> create(
      AllatroSdkBuilderModule module,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<AllatroClient> allatroClientProvider,
      Provider<Logger> loggerProvider) {
    return new AllatroSdkBuilderModule_ProvideBaseClientFactory(
        module, credentialsProviderProvider, allatroClientProvider, loggerProvider);
  }
}
