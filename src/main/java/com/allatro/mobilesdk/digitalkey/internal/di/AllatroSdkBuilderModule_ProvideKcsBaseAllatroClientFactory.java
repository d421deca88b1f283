/*
 * Supplies the AllatroClient that provideKcsBaseAllatroClient builds from a Context. The Context
 * is pulled from its Provider on every get(), and a null result makes checkNotNull throw.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import com.allatro.restapi.v1.AllatroClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideKcsBaseAllatroClientFactory
    implements Factory<AllatroClient> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Context> contextProvider;

  public AllatroSdkBuilderModule_ProvideKcsBaseAllatroClientFactory(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AllatroClient get() {
    // Several factories yield AllatroClient, so this one must be passed where the base client is
    // meant. The type alone won't stop it being swapped with the ticket, mix or digital key
    // client.
    return Preconditions.checkNotNull(
        module.provideKcsBaseAllatroClient(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AllatroClient> create(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider) {
    return new AllatroSdkBuilderModule_ProvideKcsBaseAllatroClientFactory(
        module, contextProvider);
  }
}
