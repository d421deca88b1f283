/*
 * Supplies a KcsTicketClient by passing two AllatroClients, a credentials provider and a Logger to
 * provideKcsTicketClient. The two AllatroClient Providers share one type, so only their position
 * tells them apart. The first is the base client and the second the ticket client, the same in the
 * constructor, in create and in the module call. Each get() pulls all four values again.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.logger.Logger;
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient;
import com.allatro.restapi.v1.AllatroClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideKcsTicketClientFactory
    implements Factory<KcsTicketClient> {
  private final AllatroSdkBuilderModule module;

  /**
   * Swapping this with the ticket client Provider compiles cleanly, yet would give the module the
   * wrong client for each role.
   */
  private final Provider<AllatroClient> allatroBaseClientProvider;

  private final Provider<AllatroClient> allatroTicketClientProvider;

  private final Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider;

  private final Provider<Logger> loggerProvider;

  public AllatroSdkBuilderModule_ProvideKcsTicketClientFactory(
      AllatroSdkBuilderModule module,
      Provider<AllatroClient> allatroBaseClientProvider,
      Provider<AllatroClient> allatroTicketClientProvider,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<Logger> loggerProvider) {
    this.module = module;
    this.allatroBaseClientProvider = allatroBaseClientProvider;
    this.allatroTicketClientProvider = allatroTicketClientProvider;
    this.credentialsProviderProvider = credentialsProviderProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public KcsTicketClient get() {
    // Providers are read left to right on each call. A null from the module throws a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideKcsTicketClient(allatroBaseClientProvider.get(), allatroTicketClientProvider.get(), credentialsProviderProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The argument order must match the constructor exactly, above all for the two AllatroClient
   * Providers.
   */
  public static Factory<KcsTicketClient> create(
      AllatroSdkBuilderModule module,
      Provider<AllatroClient> allatroBaseClientProvider,
      Provider<AllatroClient> allatroTicketClientProvider,
      Provider<AllatroSdkCredentialsProvider> credentialsProviderProvider,
      Provider<Logger> loggerProvider) {
    return new AllatroSdkBuilderModule_ProvideKcsTicketClientFactory(
        module, allatroBaseClientProvider, allatroTicketClientProvider, credentialsProviderProvider, loggerProvider);
  }
}
