/*
 * Supplies RxSharedPreferences on request: get() takes a SharedPreferences from its provider,
 * hands it to the builder module's provideRxSharedPreferences and returns the result. The static
 * create() builds the same factory as the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.SharedPreferences;

import com.f2prateek.rx.preferences2.RxSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideRxSharedPreferencesFactory
    implements Factory<RxSharedPreferences> {
  private final AllatroSdkBuilderModule module;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public AllatroSdkBuilderModule_ProvideRxSharedPreferencesFactory(
      AllatroSdkBuilderModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public RxSharedPreferences get() {
    // Each call asks the provider and the module again, since nothing is cached here. A null
    // result throws NullPointerException with the message below rather than being returned.
    return Preconditions.checkNotNull(
        module.provideRxSharedPreferences(sharedPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RxSharedPreferences> create(
      AllatroSdkBuilderModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new AllatroSdkBuilderModule_ProvideRxSharedPreferencesFactory(
        module, sharedPreferencesProvider);
  }
}
