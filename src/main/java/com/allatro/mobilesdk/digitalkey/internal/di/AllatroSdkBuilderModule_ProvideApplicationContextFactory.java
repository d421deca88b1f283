/*
 * Supplies the application Context by calling the module's provideApplicationContext, which takes
 * no inputs, on every get(). A null result raises a NullPointerException.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllatroSdkBuilderModule_ProvideApplicationContextFactory
    implements Factory<Context> {
  private final AllatroSdkBuilderModule module;

  public AllatroSdkBuilderModule_ProvideApplicationContextFactory(
      AllatroSdkBuilderModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideApplicationContext(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor. Several AllatroClient factories here take the Context this
   * one supplies.
   */
  public static Factory<Context> create(
      AllatroSdkBuilderModule module) {
    return new AllatroSdkBuilderModule_ProvideApplicationContextFactory(
        module);
  }
}
