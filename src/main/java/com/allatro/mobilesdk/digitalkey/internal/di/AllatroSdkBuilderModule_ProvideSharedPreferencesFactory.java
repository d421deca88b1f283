/*
 * Supplies SharedPreferences: get() takes a Context from its provider and returns what the builder
 * module's provideSharedPreferences makes of it. create() builds the same factory as the
 * constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideSharedPreferencesFactory
    implements Factory<SharedPreferences> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Context> contextProvider;

  public AllatroSdkBuilderModule_ProvideSharedPreferencesFactory(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    // No result is kept, so every get() resolves the context and calls the module again. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      AllatroSdkBuilderModule module,
      Provider<Context> contextProvider) {
    return new AllatroSdkBuilderModule_ProvideSharedPreferencesFactory(
        module, contextProvider);
  }
}
