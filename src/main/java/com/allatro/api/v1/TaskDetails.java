package com.allatro.api.v1;

/**
 * A task document, answered when an asynchronous check-in or check-out starts and when its status
 * is polled.
 */
public class TaskDetails extends Document<Resource<Task>> {
}
