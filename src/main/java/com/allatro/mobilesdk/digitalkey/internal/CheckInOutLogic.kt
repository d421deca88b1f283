/*
 * Runs mobile check-in and check-out as remote tasks whose progress is kept in the persister under
 * a reservation id and operation type. The start methods send the initial request and then save
 * either Started, holding the start time in seconds and the returned task id, or Error. The
 * listener follows the persisted state and, while a task is Started, polls its status every five
 * seconds and maps it to a CheckInState. Terminal task results are written back to the persister.
 * The stream ends after ERROR or SUCCESS and then removes the persisted entry.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.android.logger.Logger
import com.allatro.android.logger.LoggerWrapper
import com.allatro.api.v1.TaskState
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.OperationType
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * Every method shares the same persister and client, so the start methods and the listener meet
 * through the state saved for a reservation id and operation type.
 */
internal class CheckInOutLogic(private val mobileCheckInCheckOutStatePersister: MobileCheckInCheckOutStatePersister,
                               private val kcsBaseClient: KcsBaseClient) {

    fun internalStartMobileCheckIn(reservationId: String, paymentToken: String?, logger: Logger): Completable {
        // Wraps the given logger so that each check-in message carries the reservation id and the
        // CheckIn tag.
        val logger = LoggerWrapper.withTag(LoggerWrapper.withReservationId(logger, reservationId), "CheckIn")
        return mobileCheckInCheckOutStatePersister.getTaskState(reservationId, OperationType.CHECK_IN)
            .flatMapCompletable {
                // A request goes out only when nothing is persisted yet. Started, Error and
                // Completed all complete at once, so a repeated call does not start a second task.
                if(it == PersistedState.NotStarted) {
                    // The same io scheduler moves work off the client's thread and supplies the
                    // clock for the start time that the listener later compares against.
                    val scheduler = Schedulers.io()

                    (if(paymentToken != null) kcsBaseClient.startMobileCheckInWithPaymentToken(reservationId, paymentToken) else kcsBaseClient.startMobileCheckIn(reservationId))
                        .observeOn(scheduler)
                        .doOnError {
                            logger.error("Mobile check-in initial request has failed", it)
                            // Error is saved as a side effect, but the failure still reaches the
                            // subscriber.
                            mobileCheckInCheckOutStatePersister.saveTaskState(reservationId, PersistedState.Error, OperationType.CHECK_IN)
                        }.flatMapCompletable {
                            //Save the taskId into the persister
                            logger.info("Mobile check-in initial request was successful")
                            Completable.fromAction {
                                // The save runs only when the returned Completable is subscribed.
                                // The timestamp is in seconds from the scheduler clock, and the
                                // listener subtracts it from that clock.
                                mobileCheckInCheckOutStatePersister.saveTaskState(reservationId,
                                        PersistedState.Started(
                                                scheduler.now(TimeUnit.SECONDS),
                                                it.data.id),
                                        OperationType.CHECK_IN)
                            }
                        }
                } else
                    Completable.complete()
            }
    }

    fun listenForCheckInCheckOutOperationState(reservationId: String,
                                               operationType: OperationType,
                                               log: Logger,
                                               scheduler: Scheduler): Observable<CheckInState> {
        return mobileCheckInCheckOutStatePersister.observeTaskState(reservationId, operationType)
            .observeOn(scheduler)
            .flatMap { state -> handleTaskStateChange(state, reservationId, operationType, scheduler, log) }
            .takeUntil { state -> state == CheckInState.ERROR || state == CheckInState.SUCCESS }
            .doOnComplete { log.debug("Check-in/out operation state stream completed") }
            .doAfterTerminate {
                // This runs after completion or an error, not when the subscriber disposes. A
                // false result from the removal is logged as an interruption.
                if(mobileCheckInCheckOutStatePersister.removeTaskState(reservationId, operationType)) {
                    log.info("Check-in/out operation is finished, cleared persister for reservation $reservationId")
                } else {
                    log.info("Check-in/out operation is interrupted")
                }
            }
    }

    private fun handleTaskStateChange(state: PersistedState,
                                      reservationId: String,
                                      operationType: OperationType,
                                      scheduler: Scheduler,
                                      log: Logger): ObservableSource<CheckInState> {
        log.debug("Got new persisted check-in/out operation state: $state")
        return when(state) {
            is PersistedState.NotStarted -> {
                Observable.just(CheckInState.NOT_STARTED)
            }
            is PersistedState.Started -> {
                // repeatWhen subscribes to the status call again five seconds after each
                // completion on the given scheduler, so polling continues until the stream
                // downstream stops.
                kcsBaseClient.getTaskStatus(state.taskId)
                    .repeatWhen {
                        it.delay(5, TimeUnit.SECONDS, scheduler).doOnNext {
                            log.debug("Check-in/out operation state polling delay triggered")
                        }
                    }.map { it.data.attributes.status }
                    .onErrorResumeNext(Flowable.just(TaskState.FAILURE)) //Continue to treat a failed call as operation failed.
                    .map { when(it) {
                        TaskState.PENDING, TaskState.RECEIVED, TaskState.STARTED, TaskState.RETRY -> {
                            // The elapsed time is measured on the listener's scheduler against the
                            // start time saved earlier. For example, with a start at 1000: now
                            // 1030 gives 30 and IN_PROGRESS; 1090 gives 90 and
                            // IN_PROGRESS_FOR_LONG_TIME; 1301 gives 301 and ERROR. The timeout
                            // ERROR is not written to the persister.
                            val processingTimeInSeconds = scheduler.now(TimeUnit.SECONDS) - state.startTime
                            log.info("Check-in/out operation duration: $processingTimeInSeconds seconds")

                            if (processingTimeInSeconds > 300) {
                                //After five minutes stop polling
                                log.info("Operation takes too much time - stop polling")
                                log.forceLogUpload()
                                CheckInState.ERROR
                            } else if (processingTimeInSeconds > 60) {
                                log.info("Check-in/out operation is not finished yet and process takes much time")
                                CheckInState.IN_PROGRESS_FOR_LONG_TIME
                            } else {
                                log.info("Check-in/out operation is not finished yet")
                                CheckInState.IN_PROGRESS
                            }
                        }
                        TaskState.REVOKED, TaskState.FAILURE -> {
                            log.info("Check-in/out operation failed")
                            log.forceLogUpload()
                            // Persisting Error lets a later listener report ERROR straight from
                            // the stored state, without polling.
                            mobileCheckInCheckOutStatePersister.saveTaskState(reservationId, PersistedState.Error, operationType)
                            CheckInState.ERROR
                        }
                        TaskState.SUCCESS -> {
                            log.info("Check-in/out operation is finished successfully")
                            log.forceLogUpload()
                            // Persisting Completed lets a later listener report SUCCESS from the
                            // stored state without calling the client.
                            mobileCheckInCheckOutStatePersister.saveTaskState(reservationId, PersistedState.Completed, operationType)
                            CheckInState.SUCCESS
                        }
                    } }.toObservable()
            }
            is PersistedState.Error -> {
                Observable.just(CheckInState.ERROR)
            }
            is PersistedState.Completed -> {
                Observable.just(CheckInState.SUCCESS)
            }
        }
    }

    /**
     * Unlike check-in, check-out does not look at the persisted state first, so each call sends a
     * new request. The caller also supplies the scheduler used both for observeOn and for the
     * start timestamp.
     */
    fun internalStartMobileCheckOut(reservationId: String, logger: Logger, scheduler: Scheduler): Completable {
        return kcsBaseClient.startMobileCheckOut(reservationId)
                .observeOn(scheduler)
                .doOnError {
                    logger.error("Mobile check-out initial request has failed", it)
                    mobileCheckInCheckOutStatePersister.saveTaskState(reservationId, PersistedState.Error, OperationType.CHECK_OUT)
                }.flatMapCompletable {
                    logger.info("Mobile check-out initial request was successful")
                    Completable.fromAction {
                        mobileCheckInCheckOutStatePersister.saveTaskState(reservationId,
                                PersistedState.Started(
                                        scheduler.now(TimeUnit.SECONDS),
                                        it.data.id),
                                OperationType.CHECK_OUT)
                    }
                }
    }
}
