/*
 * Supplies the Gson from the module's provideGson, which takes no inputs. Each get() calls the
 * module again, and a null result throws a NullPointerException.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllatroSdkBuilderModule_ProvideGsonFactory
    implements Factory<Gson> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideGsonFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return Preconditions.checkNotNull(
        module.provideGson(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor. The persistence, folio and converter factories here each
   * take a Gson.
   */
  public static Factory<Gson> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideGsonFactory(
        module);
  }
}
