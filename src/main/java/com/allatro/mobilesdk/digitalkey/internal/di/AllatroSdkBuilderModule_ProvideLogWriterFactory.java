/*
 * Supplies the LogWriter that provideLogWriter builds from an Archivarius. The Archivarius is
 * pulled from its Provider on every get(), and a null from the module throws a
 * NullPointerException with the message below.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import com.allatro.android.archivarius.Archivarius;
import com.allatro.android.logger.LogWriter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkBuilderModule_ProvideLogWriterFactory
    implements Factory<LogWriter> {
  private final AllatroSdkBuilderModule module;

  private final Provider<Archivarius> archivariusProvider;

  public AllatroSdkBuilderModule_ProvideLogWriterFactory(
      AllatroSdkBuilderModule module,
      Provider<Archivarius> archivariusProvider) {
    this.module = module;
    this.archivariusProvider = archivariusProvider;
  }

  @Override
  public LogWriter get() {
    // The Logger factory takes its input as a Provider of this same LogWriter type.
    return Preconditions.checkNotNull(
        module.provideLogWriter(archivariusProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Does the same as the constructor.
   */
  public static Factory<LogWriter> create(
      AllatroSdkBuilderModule module,
      Provider<Archivarius> archivariusProvider) {
    return new AllatroSdkBuilderModule_ProvideLogWriterFactory(
        module, archivariusProvider);
  }
}
