/*
 * Supplies a GsonPreferenceConverter for PersistedState by passing a Gson, pulled from its
 * Provider on each get(), to providePersistedStateConverter. A null result is rejected.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.mobilesdk.digitalkey.internal.persistence.GsonPreferenceConverter;
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvidePersistedStateConverterFactory
    implements Factory<GsonPreferenceConverter<PersistedState>> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Gson> gsonProvider;

  public AllatroSdkBuilderModule_ProvidePersistedStateConverterFactory(
      AllatroSdkBuilderModule module,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public GsonPreferenceConverter<PersistedState> get() {
    // The converter goes to the check-in/check-out persister factory, whose converter Provider has
    // this same type. A null throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.providePersistedStateConverter(gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor.
   */
  public static Factory<GsonPreferenceConverter<PersistedState>> create(
      AllatroSdkBuilderModule module,
      Provider<Gson> gsonProvider) {
    return new AllatroSdkBuilderModule_ProvidePersistedStateConverterFactory(
        module, gsonProvider);
  }
}
