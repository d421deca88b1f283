/*
 * Runs CheckInOutLogic against an in-memory persister and a proxy client whose answers each test
 * sets by method name. Polling runs on a TestScheduler, so moving its clock replays minutes of
 * 5-second ticks at once and the emitted CheckInState values can be counted exactly. The persister
 * logs every save in order, so a test can tell what the logic wrote from what the test seeded.
 * Tests seed state before they observe or start, and the client needs an answer for each method
 * the logic calls.
 */
package com.allatro.mobilesdk.digitalkey.internal

import com.allatro.api.v1.TaskDetails
import com.allatro.api.v1.TaskState
import com.allatro.mobilesdk.digitalkey.api.CheckInState
import com.allatro.mobilesdk.digitalkey.api.CheckInState.ERROR
import com.allatro.mobilesdk.digitalkey.api.CheckInState.IN_PROGRESS
import com.allatro.mobilesdk.digitalkey.api.CheckInState.IN_PROGRESS_FOR_LONG_TIME
import com.allatro.mobilesdk.digitalkey.api.CheckInState.SUCCESS
import com.allatro.mobilesdk.digitalkey.internal.api.clients.KcsBaseClient
import com.allatro.mobilesdk.digitalkey.internal.persistence.MobileCheckInCheckOutStatePersister
import com.allatro.mobilesdk.digitalkey.internal.persistence.OperationType
import com.allatro.mobilesdk.digitalkey.internal.persistence.OperationType.CHECK_IN
import com.allatro.mobilesdk.digitalkey.internal.persistence.OperationType.CHECK_OUT
import com.allatro.mobilesdk.digitalkey.internal.persistence.PersistedState
import com.allatro.testLogger
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** CheckInOutLogic over a fake backend client and an in-memory state persister. */
@RunWith(RobolectricTestRunner::class)
class CheckInOutLogicTest {

    /**
     * Keeps one BehaviorSubject per operation type and ignores the reservation id, so every
     * reservation shares the CHECK_IN and CHECK_OUT state.
     */
    private class Persister : MobileCheckInCheckOutStatePersister {
        val states = mutableMapOf<OperationType, BehaviorSubject<PersistedState>>()
        val saved = mutableListOf<Pair<OperationType, PersistedState>>()
        /**
         * Creates a subject seeded with NotStarted on first use, so an operation whose state was
         * removed reads as NotStarted again.
         */
        private fun state(op: OperationType) = states.getOrPut(op) { BehaviorSubject.createDefault(PersistedState.NotStarted) }
        override fun getTaskState(reservationId: String, operationType: OperationType) = Single.just(state(operationType).value!!)
        override fun saveTaskState(reservationId: String, state: PersistedState, operationType: OperationType) {
            saved += operationType to state
            state(operationType).onNext(state)
        }
        override fun observeTaskState(reservationId: String, operationType: OperationType) = state(operationType).hide()
        override fun removeTaskState(reservationId: String, operationType: OperationType) = states.remove(operationType) != null
        override fun clear() = Completable.complete()
    }

    private val persister = Persister()
    private val calls = mutableListOf<String>()
    /** What the fake client answers, by method name. */
    private val answers = mutableMapOf<String, Single<TaskDetails>>()
    /**
     * Every KcsBaseClient method lands here. The name is recorded in calls and the canned Single
     * is returned. getValue throws for a method with no answer, so an unplanned call shows up as
     * an error.
     */
    private val client = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KcsBaseClient::class.java)) { _, method, _ ->
        calls += method.name
        answers.getValue(method.name)
    } as KcsBaseClient
    private val logic = CheckInOutLogic(persister, client)
    private val scheduler = TestScheduler()

    /**
     * The parsed task always has id t1, which is the task id the start tests expect to see
     * persisted.
     */
    private fun task(status: TaskState) = Single.just(
        Gson().fromJson("""{"data":{"id":"t1","attributes":{"status":"$status"}}}""", TaskDetails::class.java))

    /**
     * triggerActions runs the work due at time zero, so the first state is already in the observer
     * when this returns.
     */
    private fun observe(): io.reactivex.observers.TestObserver<CheckInState> =
        logic.listenForCheckInCheckOutOperationState("r1", CHECK_IN, testLogger, scheduler).test()
            .also { scheduler.triggerActions() }

    @Test
    fun pollingTurnsLongAfter60sAndErrorAfter300s() {
        // Seeding Started makes the logic poll instead of answering from a finished state, and
        // STARTED keeps every poll non-terminal.
        persister.saveTaskState("r1", PersistedState.Started(0, "t1"), CHECK_IN)
        answers["getTaskStatus"] = task(TaskState.STARTED)
        val states = observe()
        scheduler.advanceTimeTo(60, TimeUnit.SECONDS)
        // One value per 5-second tick from 0 to 60 s inclusive gives 13 values, all IN_PROGRESS.
        assertEquals(List(13) { IN_PROGRESS }, states.values())
        scheduler.advanceTimeTo(300, TimeUnit.SECONDS)
        // The tick at 65 s is the first one past 60 s and switches to IN_PROGRESS_FOR_LONG_TIME.
        // Ticks from 0 to 300 s make 61 values in all.
        assertEquals(IN_PROGRESS_FOR_LONG_TIME, states.values()[13])
        assertEquals(61, states.valueCount())
        // At 305 s the 300 s limit is passed, and a 62nd value, ERROR, ends the stream.
        scheduler.advanceTimeTo(305, TimeUnit.SECONDS)
        states.assertValueCount(62).assertComplete()
        assertEquals(ERROR, states.values().last())
        assertEquals(listOf(CHECK_IN to PersistedState.Started(0, "t1")), persister.saved) // the timeout persists nothing
        assertFalse(CHECK_IN in persister.states) // finished: state removed
    }

    @Test
    fun outcomesArePersisted() {
        // Each entry pairs a client answer with the single state expected on the stream and the
        // state the logic should persist. A failed request counts the same as a FAILURE or REVOKED
        // task.
        val outcomes = listOf(
            task(TaskState.FAILURE) to (ERROR to PersistedState.Error),
            task(TaskState.REVOKED) to (ERROR to PersistedState.Error),
            Single.error<TaskDetails>(RuntimeException("down")) to (ERROR to PersistedState.Error),
            task(TaskState.SUCCESS) to (SUCCESS to PersistedState.Completed))
        for ((answer, expected) in outcomes) {
            persister.saved.clear()
            persister.saveTaskState("r1", PersistedState.Started(0, "t1"), CHECK_IN)
            answers["getTaskStatus"] = answer
            // assertValue demands exactly one value, so a terminal answer on the first poll emits
            // no IN_PROGRESS before it.
            observe().assertValue(expected.first).assertComplete()
            assertEquals(expected.second, persister.saved.last().second)
        }
        // A persisted Error answers at once, without polling
        calls.clear()
        persister.saveTaskState("r1", PersistedState.Error, CHECK_IN)
        observe().assertValue(ERROR).assertComplete()
        assertEquals(emptyList<String>(), calls)
    }

    @Test
    fun checkInStartsOnlyFromNotStarted() {
        answers["startMobileCheckIn"] = task(TaskState.PENDING)
        answers["startMobileCheckInWithPaymentToken"] = task(TaskState.PENDING)
        logic.internalStartMobileCheckIn("r1", null, testLogger).blockingAwait()
        assertEquals("t1", (persister.saved.single().second as PersistedState.Started).taskId)
        // The list is built before the loop saves anything, so single() still sees only the
        // start's own save. Each listed state is then seeded, and a start with a token is tried
        // from it.
        for (state in listOf(persister.saved.single().second, PersistedState.Error, PersistedState.Completed)) {
            persister.saveTaskState("r1", state, CHECK_IN)
            logic.internalStartMobileCheckIn("r1", "pay", testLogger).blockingAwait()
        }
        assertEquals(listOf("startMobileCheckIn"), calls)
        // Dropping the subject puts the state back to NotStarted, so this start goes through. With
        // a token it uses the payment-token method.
        persister.states.clear()
        logic.internalStartMobileCheckIn("r1", "pay", testLogger).blockingAwait()
        assertEquals(listOf("startMobileCheckIn", "startMobileCheckInWithPaymentToken"), calls)
    }

    @Test
    fun failedStartPersistsErrorAndFails() {
        answers["startMobileCheckIn"] = Single.error(RuntimeException("refused"))
        answers["startMobileCheckOut"] = Single.error(RuntimeException("refused"))
        logic.internalStartMobileCheckIn("r1", null, testLogger).test().await().assertErrorMessage("refused")
        // Check-out runs on the given scheduler, so its work only happens once triggerActions is
        // called.
        logic.internalStartMobileCheckOut("r1", testLogger, scheduler).test().also { scheduler.triggerActions() }
            .assertErrorMessage("refused")
        // Error is the only save for each operation, in call order, so nothing is written before
        // the request answers.
        assertEquals(listOf(CHECK_IN to PersistedState.Error, CHECK_OUT to PersistedState.Error), persister.saved)
    }
}
