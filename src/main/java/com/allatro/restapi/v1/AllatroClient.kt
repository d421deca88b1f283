package com.allatro.restapi.v1

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.squareup.okhttp.OkHttpClient
import org.threeten.bp.Instant
import retrofit.RequestInterceptor
import retrofit.RestAdapter
import retrofit.client.OkClient
import retrofit.converter.GsonConverter

/**
 * One REST service at [endpoint]: its Gson and the Retrofit adapters built for it.
 */
class AllatroClient private constructor(
    /** The configured Gson; it reads and writes Instant as ISO-8601 text. */
    val gson: Gson,
    private val endpoint: String,
    private val debug: Boolean,
    private val requestInterceptor: RequestInterceptor?
) {

    /**
     * A new adapter builder on the endpoint, over OkHttp, with this client's Gson converter and
     * request interceptor; it logs whole requests and responses in debug mode.
     */
    fun createRestAdapter(): RestAdapter.Builder =
        RestAdapter.Builder()
            .setEndpoint(endpoint)
            .setClient(OkClient(OkHttpClient()))
            .setConverter(GsonConverter(gson))
            .setLogLevel(if (debug) RestAdapter.LogLevel.FULL else RestAdapter.LogLevel.NONE)
            .apply { requestInterceptor?.let { setRequestInterceptor(it) } }

    /**
     * Unless doNotEnforceSingleton is called, build() fails once a client has been built.
     */
    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        private var debug = false
        private var endpoint: String? = null
        private val gsonConfigs = mutableListOf<AllatroGsonConfig>()
        private var requestInterceptor: RequestInterceptor? = null
        private var enforceSingleton = true

        fun debug(debug: Boolean) = apply { this.debug = debug }

        fun defaultBaseUrl(base: String, path: String) = apply { endpoint = base + path }

        /** Each config adds to the ones given before it. */
        fun gson(config: AllatroGsonConfig) = apply { gsonConfigs += config }

        fun requestInterceptor(interceptor: RequestInterceptor) = apply { requestInterceptor = interceptor }

        fun doNotEnforceSingleton() = apply { enforceSingleton = false }

        fun build(): AllatroClient {
            val builder = GsonBuilder().registerTypeAdapter(Instant::class.java, INSTANT_ADAPTER)
            gsonConfigs.forEach { it.configure(builder) }
            val client = AllatroClient(
                builder.create(),
                checkNotNull(endpoint) { "defaultBaseUrl was not set" },
                debug,
                requestInterceptor
            )
            if (enforceSingleton) {
                synchronized(AllatroClient) {
                    check(singleton == null) { "An AllatroClient was already built" }
                    singleton = client
                }
            }
            return client
        }
    }

    private companion object {
        var singleton: AllatroClient? = null

        val INSTANT_ADAPTER: TypeAdapter<Instant> = object : TypeAdapter<Instant>() {
            override fun write(out: JsonWriter, value: Instant) {
                out.value(value.toString())
            }

            override fun read(reader: JsonReader): Instant = Instant.parse(reader.nextString())
        }.nullSafe()
    }
}
