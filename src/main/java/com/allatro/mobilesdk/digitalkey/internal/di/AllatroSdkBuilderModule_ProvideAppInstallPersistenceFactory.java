/*
 * Supplies an AppInstallPersister to Dagger. Each get() pulls a SharedPreferences and a Gson from
 * their Providers and passes them to the module's provideAppInstallPersistence. A null result is
 * rejected.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.SharedPreferences;

import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideAppInstallPersistenceFactory
    implements Factory<AppInstallPersister> {
  private final AllatroSdkBuilderModule module;

  /**
   * Provides the storage that the persister is built on.
   */
  private final Provider<SharedPreferences> prefsProvider;

  private final Provider<Gson> gsonProvider;

  public AllatroSdkBuilderModule_ProvideAppInstallPersistenceFactory(
      AllatroSdkBuilderModule module,
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.prefsProvider = prefsProvider;
    this.gsonProvider = gsonProvider;
  }

  /**
   * Nothing is cached here, so each call asks the module again. Java evaluates the arguments left
   * to right, so the preferences are fetched before the Gson.
   */
  @Override
  public AppInstallPersister get() {
    // checkNotNull throws a NullPointerException with the message below when the module returns
    // null, so get() never hands out null.
    return Preconditions.checkNotNull(
        module.provideAppInstallPersistence(prefsProvider.get(), gsonProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as calling the constructor with these arguments in this order.
   */
  public static Factory<AppInstallPersister> create(
      AllatroSdkBuilderModule module,
      Provider<SharedPreferences> prefsProvider,
      Provider<Gson> gsonProvider) {
    return new AllatroSdkBuilderModule_ProvideAppInstallPersistenceFactory(
        module, prefsProvider, gsonProvider);
  }
}
