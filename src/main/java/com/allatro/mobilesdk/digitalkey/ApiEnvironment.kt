package com.allatro.mobilesdk.digitalkey

/**
 * Backend the SDK talks to. Each environment takes its base URL from a system property when it is
 * set, else its own host.
 */
interface ApiEnvironment {
    val baseApi: String
}

object StagingEnvironment : ApiEnvironment {
    override val baseApi: String
        get() = System.getProperty("allatro.staging.baseApi") ?: "https://api-staging.sample-host.example"
}

object ProdEnvironment : ApiEnvironment {
    override val baseApi: String
        get() = System.getProperty("allatro.production.baseApi") ?: "https://api.sample-host.example"
}
