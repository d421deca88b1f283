package com.norrafen.sdk

/**
 * An error whose message is meant for the JS side as it is.
 */
class ControlledException(message: String) : Exception(message)
