package com.norrafen.mycheck.infrastructure

/**
 * The MyCheck gateway answered with a non-2xx status.
 */
class ClientException(val statusCode: Int) : RuntimeException("MyCheck gateway answered $statusCode")
