/*
 * Dagger module that builds the SDK's process-wide singletons from the values passed to its
 * constructor: context, credentials provider, environment, application id, debug and log-upload
 * flags and an optional host logger. Five qualified REST clients are made from one shared builder
 * that fixes the base URL, snake_case field naming and a bearer-token header, and the API clients
 * wrap services created from them together with the credentials provider and the Logger. Logging
 * is wired as a chain: the @KcsMix client feeds the log uploader set up in provideArchivarius, the
 * Archivarius backs the LogWriter, and the LogWriter backs the Logger that each API client
 * receives. One Gson instance, able to read LocalDate values and the PersistedState subtypes,
 * serves persistence and folio downloading. debugModeIsEnabled also switches on client debug mode,
 * logcat output and HTTP logging for the MyCheck gateway.
 */
package com.allatro.mobilesdk.digitalkey.internal.di

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

import androidx.work.Worker

import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.norrafen.mycheck.apis.MyCheckGatewayApi
import com.norrafen.mycheck.infrastructure.ApiClient
import com.allatro.android.archivarius.Archivarius
import com.allatro.android.archivarius.ArchivariusAnalytics
import com.allatro.android.archivarius.ArchivariusStrategy
import com.allatro.android.archivarius.uploaders.KcsLogUploader
import com.allatro.android.archivarius.uploaders.LogUploadWorker
import com.allatro.android.archivarius.uploaders.LogUploader
import com.allatro.android.logger.ArchivariusLogWriter
import com.allatro.android.logger.BaseLogger
import com.allatro.android.logger.LogLevel
import com.allatro.android.logger.LogWriter
import com.allatro.android.logger.Logger
import com.allatro.api.v1.Kcsbase
import com.allatro.api.v1.dks.DigitalKeyService
import com.allatro.api.v1.json.JsonApiGsonConverter
import com.allatro.api.v1.mix.Kcsmix
import com.allatro.api.v1.ticket.Kcsticket
import com.allatro.api.v1.ticket.KcsticketApiJson
import com.allatro.logging.internal.BaseLoggerWrapper
import com.allatro.mobilesdk.digitalkey.ApiEnvironment
import com.allatro.mobilesdk.digitalkey.AllatroSdkCredentialsProvider
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory
import com.allatro.mobilesdk.digitalkey.internal.SdkBuilderImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.DksClientImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloader
import com.allatro.mobilesdk.digitalkey.internal.api.clients.FolioDownloaderImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClientImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsTicketClientImpl
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClient
import com.allatro.mobilesdk.digitalkey.internal.api.clients.MyCheckClientImpl
import com.allatro.mobilesdk.digitalkey.internal.di.annotation.DigitalKey
import com.allatro.mobilesdk.digitalkey.internal.di.annotation.KcsBase
import com.allatro.mobilesdk.digitalkey.internal.di.annotation.KcsMix
import com.allatro.mobilesdk.digitalkey.internal.di.annotation.KcsTicket
import com.allatro.mobilesdk.digitalkey.internal.di.annotation.MyCheck
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.AppInstallPersisterImpl
import com.allatro.mobilesdk.digitalkey.internal.persistence.GsonPreferenceConverter
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersisterImpl
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState
import com.allatro.mobilesdk.digitalkey.rx.AllatroMobileSdkWithRx
import com.allatro.restapi.v1.AllatroClient
import com.allatro.restapi.v1.AllatroGsonConfig
import com.squareup.okhttp.OkHttpClient

import dagger.Module
import dagger.Provides

import java.io.File
import java.util.concurrent.Future
import java.util.concurrent.FutureTask

import javax.inject.Singleton

import okhttp3.logging.HttpLoggingInterceptor

import org.threeten.bp.LocalDate

/**
 * Declaring AllatroSdkComponent as a subcomponent makes its Builder injectable into SdkBuilderImpl.
 */
@Module(subcomponents = arrayOf(AllatroSdkComponent::class))
internal class AllatroSdkBuilderModule(
        private val context: Context,
        private val tokenProvider: AllatroSdkCredentialsProvider,
        private val environment: ApiEnvironment,
        private val applicationId: String,
        private val debugModeIsEnabled: Boolean = false,
        private val uploadLogsToNorrafen: Boolean = true,
        private val userLogger: Logger?
) {

    companion object {
        private const val DIGITAL_KEY_SERVICE_PATH = "/dks/api/v1"
        private const val KCS_BASE_PATH = "/v1"
        private const val KCS_TICKET_PATH = "/ticket"
        private const val MYCHECK_PATH = "/mycheck/api/api"
        private const val KCS_MIX_PATH = "/logs"
    }

    @Provides
    @Singleton
    fun provideApplicationContext(): Context {
        // Every singleton that injects Context gets the process-wide application context rather
        // than the context handed to the constructor, which could be short-lived.
        return context.applicationContext
    }

    @Provides
    @Singleton
    fun provideArchivarius(context: Context, @KcsMix allatroClient: AllatroClient): Archivarius {
        // The log service uses the @KcsMix client's default converter, unlike the base and digital
        // key services, which use the JSON API converter.
        val kcsmix = allatroClient
                .createRestAdapter()
                .build()
                .create(Kcsmix::class.java)
        // The static analytics and strategy hooks are set before Archivarius.Builder runs, so they
        // are already in place when the instance is created.
        initArchivarius(kcsmix)
        return Archivarius.Builder(context).build()
    }

    /**
     * Throwables reported through the analytics hook are discarded. The strategy ties debug mode
     * and logcat output to debugModeIsEnabled, keeps logs under the app's files directory and
     * uploads them through LogUploadWorker and a KcsLogUploader over the given Kcsmix service.
     */
    private fun initArchivarius(kcsMix: Kcsmix) {
        ArchivariusAnalytics.init(object : ArchivariusAnalytics.ArchivariusAnalyticsImpl {
            override fun reportToCrashlytics(tag: String, e: Throwable) = Unit
        })
        ArchivariusStrategy.init(object : ArchivariusStrategy.ArchivariusStrategyImpl {
            override fun isInDebugMode(): Boolean = debugModeIsEnabled
            override fun isLogcatEnabled(): Boolean = debugModeIsEnabled
            override fun getLogUploadWorker(): Class<out Worker> = LogUploadWorker::class.java
            override fun getLogUploader(): LogUploader = KcsLogUploader(kcsMix, null)
            override fun getParentLogDir(): File = context.filesDir
            override fun getAuthority(): String = "com.allatro.logging.mobilesdk"
            override fun getLogName(): String = "main"
            override fun getRotateFilePostfix(): String = ""
        })
    }

    @Provides
    @Singleton
    fun provideLogWriter(archivarius: Archivarius): LogWriter {
        // With upload enabled (the default) entries go to the Archivarius; otherwise the returned
        // writer drops every entry and forceUpload hands back an empty FutureTask.
        return if (uploadLogsToNorrafen) {
            ArchivariusLogWriter(archivarius)
        } else {
            object : LogWriter {
                override fun write(logLevel: LogLevel, logContext: Map<String, String>) = Unit
                override fun forceUpload(): Future<*> = FutureTask {}
            }
        }
    }

    @Provides
    @Singleton
    fun provideLogger(logWriter: LogWriter): Logger {
        // If the host supplied a logger it is wrapped in BaseLoggerWrapper with the application id
        // and writer; when it is null a plain BaseLogger over the same id and writer is used.
        return userLogger?.let { BaseLoggerWrapper(it, applicationId, logWriter) }
                ?: BaseLogger(applicationId, logWriter)
    }

    @Provides
    @Singleton
    fun provideTokenProvider(): AllatroSdkCredentialsProvider {
        // The API clients get the same provider object that the Authorization header of every REST
        // client reads from.
        return tokenProvider
    }

    @Provides
    @Singleton
    fun provideBaseClient(
            credentialsProvider: AllatroSdkCredentialsProvider,
            @KcsBase allatroClient: AllatroClient,
            logger: Logger): KcsBaseClient {
        // The JsonApiGsonConverter is built on the @KcsBase client's own Gson, so the snake_case
        // naming from the shared builder also applies to JSON API bodies.
        val baseService = allatroClient
                .createRestAdapter()
                .setConverter(JsonApiGsonConverter(allatroClient.gson))
                .build()
                .create(Kcsbase::class.java)
        return KcsBaseClientImpl(baseService, credentialsProvider, logger)
    }

    @Provides
    @Singleton
    fun provideDigitalKeyClient(
            credentialsProvider: AllatroSdkCredentialsProvider,
            @DigitalKey allatroClient: AllatroClient,
            logger: Logger): DksClient {
        // Same construction as the base service, against the @DigitalKey client and its path.
        val dksService = allatroClient
                .createRestAdapter()
                .setConverter(JsonApiGsonConverter(allatroClient.gson))
                .build()
                .create(DigitalKeyService::class.java)
        return DksClientImpl(dksService, credentialsProvider, logger)
    }

    @Provides
    @Singleton
    fun provideKcsTicketClient(
            @KcsBase allatroBaseClient: AllatroClient,
            @KcsTicket allatroTicketClient: AllatroClient,
            credentialsProvider: AllatroSdkCredentialsProvider,
            logger: Logger): KcsTicketClient {
        // The ticket client needs two services: a Kcsbase service built exactly as in
        // provideBaseClient but as a separate instance, and a Kcsticket service on the @KcsTicket
        // client with its default converter.
        val baseService = allatroBaseClient
                .createRestAdapter()
                .setConverter(JsonApiGsonConverter(allatroBaseClient.gson))
                .build()
                .create(Kcsbase::class.java)
        val ticketService = allatroTicketClient
                .createRestAdapter()
                .build()
                .create(Kcsticket::class.java)
        return KcsTicketClientImpl(baseService, ticketService, credentialsProvider, logger)
    }

    @Provides
    @Singleton
    fun provideLoggingInterceptor(): HttpLoggingInterceptor {
        return HttpLoggingInterceptor().apply {
            // BASIC logs the request and response lines with body sizes, but no headers or bodies.
            level = HttpLoggingInterceptor.Level.BASIC
        }
    }

    @Provides
    @Singleton
    fun provideMyCheckClient(
            environment: ApiEnvironment,
            credentialsProvider: AllatroSdkCredentialsProvider,
            logger: Logger,
            httpLoggingInterceptor: HttpLoggingInterceptor): MyCheckClient {
        // The interceptor goes onto the gateway library's static ApiClient.builder and only when
        // debug mode is on; as a singleton provider this runs once per component.
        if (debugModeIsEnabled) {
            ApiClient.builder.addInterceptor(httpLoggingInterceptor)
        }
        // The base path is built straight from environment.baseApi. The @MyCheck AllatroClient is
        // not used by this client.
        val myCheckGatewayApi = MyCheckGatewayApi(
                basePath = "${environment.baseApi}/mycheck/api"
        )
        return MyCheckClientImpl(myCheckGatewayApi, credentialsProvider, logger)
    }

    @Provides
    @Singleton
    fun provideEnvironment(): ApiEnvironment = environment

    @KcsBase
    @Provides
    @Singleton
    fun provideKcsBaseAllatroClient(context: Context): AllatroClient =
            provideBaseAllatroClientBuilder(context, KCS_BASE_PATH).build()

    @DigitalKey
    @Provides
    @Singleton
    fun provideDigitalKeyAllatroClient(context: Context): AllatroClient =
            provideBaseAllatroClientBuilder(context, DIGITAL_KEY_SERVICE_PATH).build()

    @KcsTicket
    @Provides
    @Singleton
    fun provideKcsTicketAllatroClient(context: Context): AllatroClient {
        // Besides the shared builder settings, this client gets the ticket API's Gson config and a
        // LocalDate deserializer; LocalDate.parse expects ISO yyyy-MM-dd text and throws
        // DateTimeParseException on anything else.
        return provideBaseAllatroClientBuilder(context, KCS_TICKET_PATH)
                .gson(KcsticketApiJson.gsonConfig())
                .gson(AllatroGsonConfig { builder ->
                    builder.registerTypeAdapter(LocalDate::class.java, JsonDeserializer { json, _, _ ->
                        LocalDate.parse(json.asString)
                    })
                })
                .build()
    }

    @KcsMix
    @Provides
    @Singleton
    fun provideKcsMixAllatroClient(context: Context): AllatroClient =
            provideBaseAllatroClientBuilder(context, KCS_MIX_PATH).build()

    @MyCheck
    @Provides
    @Singleton
    fun provideMyCheckAllatroClient(context: Context): AllatroClient =
            provideBaseAllatroClientBuilder(context, MYCHECK_PATH).build()

    /**
     * Every AllatroClient built here has its own base path. doNotEnforceSingleton lets the five
     * qualified clients exist side by side. Field names are sent and read in
     * lower_case_with_underscores form.
     */
    private fun provideBaseAllatroClientBuilder(context: Context, path: String): AllatroClient.Builder {
        // Debug mode of every REST client follows debugModeIsEnabled; the token is read inside the
        // interceptor lambda, so each request uses whatever getApiToken returns at that moment
        // rather than a value captured at build time.
        return AllatroClient.Builder(context)
                .debug(debugModeIsEnabled)
                .defaultBaseUrl(environment.baseApi, path)
                .gson(AllatroGsonConfig { builder ->
                    builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                })
                // Every request carries the current API token
                .requestInterceptor { request ->
                    request.addHeader(
                            "Authorization",
                            "Bearer ${tokenProvider.getApiToken()}"
                    )
                }
                .doNotEnforceSingleton()
    }

    @Provides
    @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences {
        // The host app's default preferences file; both the Rx wrapper and AppInstallPersisterImpl
        // read and write this same file.
        return PreferenceManager.getDefaultSharedPreferences(context)
    }

    @Provides
    @Singleton
    fun provideRxSharedPreferences(sharedPreferences: SharedPreferences): RxSharedPreferences {
        return RxSharedPreferences.create(sharedPreferences)
    }

    @Provides
    @Singleton
    fun providePersistedStateConverter(gson: Gson): GsonPreferenceConverter<PersistedState> {
        // Ties the shared Gson to PersistedState, so stored states pass through the runtime type
        // adapter registered in provideGson.
        return GsonPreferenceConverter(gson, PersistedState::class.java)
    }

    @Provides
    @Singleton
    fun provideGson(): Gson {
        // The LocalDate deserializer matches the one on the ticket client, so dates persisted or
        // downloaded are read the same way.
        return GsonBuilder()
                .registerTypeAdapter(LocalDate::class.java, JsonDeserializer { json, _, _ ->
                    LocalDate.parse(json.asString)
                })
                .registerTypeAdapterFactory(
                        RuntimeTypeAdapterFactory
                                .of(PersistedState::class.java, "state")
                                .registerSubtype(PersistedState.NotStarted::class.java, "NotStarted")
                                .registerSubtype(PersistedState.Started::class.java, "Started")
                                .registerSubtype(PersistedState.Completed::class.java, "Completed")
                                .registerSubtype(PersistedState.Error::class.java, "Error")
                )
                .create()
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        // OkHttp 2 client with default settings; within this module only the folio downloader
        // receives it.
        return OkHttpClient()
    }

    @Provides
    @Singleton
    fun provideAppInstallPersistence(prefs: SharedPreferences, gson: Gson): AppInstallPersister {
        return AppInstallPersisterImpl(prefs, gson)
    }

    @Provides
    @Singleton
    fun provideRxSdkBuilder(
            sdkComponentBuilder: AllatroSdkComponent.Builder,
            kcsBaseClient: KcsBaseClient,
            appInstallPersister: AppInstallPersister,
            logger: Logger): AllatroMobileSdkWithRx.Companion.SdkBuilder {
        // SdkBuilderImpl receives the subcomponent builder together with the base client, install
        // persister and logger, all shared singletons of this component.
        return SdkBuilderImpl(sdkComponentBuilder, appInstallPersister, kcsBaseClient, logger)
    }

    @Provides
    @Singleton
    fun provideFolioDownloader(gson: Gson, okHttpClient: OkHttpClient, logger: Logger): FolioDownloader {
        // Folio downloads share the Gson from provideGson and the default OkHttp 2 client.
        return FolioDownloaderImpl(gson, okHttpClient, logger)
    }

    @Provides
    @Singleton
    fun provideMobileCheckInCheckOutPersister(
            rxSharedPreferences: RxSharedPreferences,
            converter: GsonPreferenceConverter<PersistedState>): MobileCheckInCheckOutStatePersister {
        // Pairs the Rx preference wrapper with the PersistedState converter, both built on the
        // same default preferences file and Gson.
        return MobileCheckInCheckOutStatePersisterImpl(rxSharedPreferences, converter)
    }
}
