/*
 * Dagger factory that builds an Archivarius by calling the module's provideArchivarius with a
 * Context and an AllatroClient pulled from their providers. It adds no caching of its own, so
 * every get makes a fresh call; the component wraps it in DoubleCheck to keep a single instance.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import com.allatro.android.archivarius.Archivarius;
import com.allatro.restapi.v1.AllatroClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideArchivariusFactory
    implements Factory<Archivarius> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<AllatroClient> allatroClientProvider;

  public AllatroSdkBuilderModule_ProvideArchivariusFactory(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider,
      Provider<AllatroClient> allatroClientProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.allatroClientProvider = allatroClientProvider;
  }

  @Override
  public Archivarius get() {
    // The context is resolved before the client, and a null result from the module raises a
    // NullPointerException carrying this message.
    return Preconditions.checkNotNull(
        module.provideArchivarius(contextProvider.get(), allatroClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Archivarius> create(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider,
      Provider<AllatroClient> allatroClientProvider) {
    return new AllatroSdkBuilderModule_ProvideArchivariusFactory(
        module, contextProvider, allatroClientProvider);
  }
}
