/*
 * Supplies a Keystore: get() takes a Context from its provider and returns the module's
 * provideKeystore result.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkModule_ProvideKeystoreFactory
    implements Factory<Keystore> {
  private final AllatroSdkModule module;

  private final Provider<Context> contextProvider;

  public AllatroSdkModule_ProvideKeystoreFactory(
      AllatroSdkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Keystore get() {
    // Every call builds through the module again, and the module constructs a new Keystore each
    // time. Callers therefore get distinct objects over one preferences file. Null throws
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.provideKeystore(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Keystore> create(
      AllatroSdkModule module,
      Provider<Context> contextProvider) {
    return new AllatroSdkModule_ProvideKeystoreFactory(
        module, contextProvider);
  }
}
