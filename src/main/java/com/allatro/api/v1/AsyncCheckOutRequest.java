package com.allatro.api.v1;

/**
 * Body of an asynchronous check-out: sent as an empty JSON object.
 */
public class AsyncCheckOutRequest {
}
