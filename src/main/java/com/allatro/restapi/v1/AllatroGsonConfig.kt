package com.allatro.restapi.v1

import com.google.gson.GsonBuilder

/**
 * One step of an AllatroClient's Gson setup; the configs given to the Builder run in order.
 */
fun interface AllatroGsonConfig {
    fun configure(builder: GsonBuilder)
}
