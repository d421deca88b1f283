/*
 * Supplies the Rx SDK facade. get() resolves twelve dependencies: the context, the four API
 * clients, the key and reservation managers, the keystore, two persisters, the folio downloader
 * and the API environment. It passes them to the module's provideMobileSdkWithRx, which builds the
 * implementation. The key creator factories and logger reach the facade through the held module,
 * not through providers. create() builds the same factory as the constructor.
 */
package com.allatro.mobilesdk.digitalkey.internal.di;

import android.content.Context;

import com.allatro.mobilesdk.digitalkey.ApiEnvironment;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient;
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient;
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.KeyManager;
import com.allatro.mobilesdk.digitalkey.internal.persistence.Keystore;
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister;
import com.allatro.mobilesdk.digitalkey.internal.persistence.ReservationManager;
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AllatroSdkModule_ProvideMobileSdkWithRxFactory
    implements Factory<AllatroMobileSdkWithRx> {
  /**
   * The module carries the values given for one SDK build. Which module this factory holds
   * therefore decides which key creator factories and logger the facade receives.
   */
  private final AllatroSdkModule module;

  /**
   * Each field keeps a Provider, not a value, so nothing is resolved until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<KcsBaseClient> kcsBaseClientProvider;

  private final Provider<DksClient> dksClientProvider;

  private final Provider<KcsTicketClient> kcsTicketClientProvider;

  private final Provider<MyCheckClient> myCheckClientProvider;

  /**
   * The key manager arrives built by its own binding, with its own keystore. The keystore field
   * below is a separate request made for the facade itself.
   */
  private final Provider<KeyManager> keyManagerProvider;

  private final Provider<Keystore> keystoreProvider;

  private final Provider<ReservationManager> reservationManagerProvider;

  private final Provider<AppInstallPersister> appInstallPersisterProvider;

  private final Provider<MobileCheckInCheckOutStatePersister> mobileCheckInCheckOutStatePersisterProvider;

  private final Provider<FolioDownloader> folioDownloaderProvider;

  private final Provider<ApiEnvironment> environmentProvider;

  /**
   * Takes the providers in the same order as the parameters of provideMobileSdkWithRx, which get()
   * relies on when it calls them positionally.
   */
  public AllatroSdkModule_ProvideMobileSdkWithRxFactory(
      AllatroSdkModule module,
      Provider<Context> contextProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<DksClient> dksClientProvider,
      Provider<KcsTicketClient> kcsTicketClientProvider,
      Provider<MyCheckClient> myCheckClientProvider,
      Provider<KeyManager> keyManagerProvider,
      Provider<Keystore> keystoreProvider,
      Provider<ReservationManager> reservationManagerProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider,
      Provider<MobileCheckInCheckOutStatePersister> mobileCheckInCheckOutStatePersisterProvider,
      Provider<FolioDownloader> folioDownloaderProvider,
      Provider<ApiEnvironment> environmentProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.kcsBaseClientProvider = kcsBaseClientProvider;
    this.dksClientProvider = dksClientProvider;
    this.kcsTicketClientProvider = kcsTicketClientProvider;
    this.myCheckClientProvider = myCheckClientProvider;
    this.keyManagerProvider = keyManagerProvider;
    this.keystoreProvider = keystoreProvider;
    this.reservationManagerProvider = reservationManagerProvider;
    this.appInstallPersisterProvider = appInstallPersisterProvider;
    this.mobileCheckInCheckOutStatePersisterProvider = mobileCheckInCheckOutStatePersisterProvider;
    this.folioDownloaderProvider = folioDownloaderProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public AllatroMobileSdkWithRx get() {
    // Each provider is called once per get(), left to right, so an exception from any dependency
    // stops construction before the facade exists. This factory never caches the facade, and a
    // null from the module throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideMobileSdkWithRx(contextProvider.get(), kcsBaseClientProvider.get(), dksClientProvider.get(), kcsTicketClientProvider.get(), myCheckClientProvider.get(), keyManagerProvider.get(), keystoreProvider.get(), reservationManagerProvider.get(), appInstallPersisterProvider.get(), mobileCheckInCheckOutStatePersisterProvider.get(), folioDownloaderProvider.get(), environmentProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the same thirteen arguments in the same order.
   */
  public static Factory<AllatroMobileSdkWithRx> create(
      AllatroSdkModule module,
      Provider<Context> contextProvider,
      Provider<KcsBaseClient> kcsBaseClientProvider,
      Provider<DksClient> dksClientProvider,
      Provider<KcsTicketClient> kcsTicketClientProvider,
      Provider<MyCheckClient> myCheckClientProvider,
      Provider<KeyManager> keyManagerProvider,
      Provider<Keystore> keystoreProvider,
      Provider<ReservationManager> reservationManagerProvider,
      Provider<AppInstallPersister> appInstallPersisterProvider,
      Provider<MobileCheckInCheckOutStatePersister> mobileCheckInCheckOutStatePersisterProvider,
      Provider<FolioDownloader> folioDownloaderProvider,
      Provider<ApiEnvironment> environmentProvider) {
    return new AllatroSdkModule_ProvideMobileSdkWithRxFactory(
        module, contextProvider, kcsBaseClientProvider, dksClientProvider, kcsTicketClientProvider, myCheckClientProvider, keyManagerProvider, keystoreProvider, reservationManagerProvider, appInstallPersisterProvider, mobileCheckInCheckOutStatePersisterProvider, folioDownloaderProvider, environmentProvider);
  }
}
