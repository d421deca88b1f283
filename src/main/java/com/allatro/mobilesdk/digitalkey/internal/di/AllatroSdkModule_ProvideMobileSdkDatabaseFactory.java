/*
 * Supplies a MobileSdkDatabase: get() takes a Context from its provider and returns the module's
 * provideMobileSdkDatabase result. create() matches the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import com.allatro.mobilesdk.digitalkey.internal.persistence.db.MobileSdkDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkModule_ProvideMobileSdkDatabaseFactory
    implements Factory<MobileSdkDatabase> {
  private final AllatroSdkModule module;

  private final Provider<Context> contextProvider;

  public AllatroSdkModule_ProvideMobileSdkDatabaseFactory(
      AllatroSdkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MobileSdkDatabase get() {
    // Nothing is cached, and the module builds a new MobileSdkDatabase on each call, so two get()
    // calls give two objects. A null result throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMobileSdkDatabase(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobileSdkDatabase> create(
      AllatroSdkModule module,
      Provider<Context> contextProvider) {
    return new AllatroSdkModule_ProvideMobileSdkDatabaseFactory(
        module, contextProvider);
  }
}
