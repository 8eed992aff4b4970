/*
 * Checks TaskExecutor's scheduling through NamedJob. When a NamedJob starts it logs its name into
 * runs, waits on its own gate latch, and then returns its name followed by the size of runs at
 * that moment. block() puts a job with a closed gate on the worker and waits until that job has
 * started, so later enqueues pile up in the queue until the test opens the gate. Assertions
 * compare returned values and the order of runs and cancels. Together they show first-in-first-out
 * order for LOWEST, preemption and rerun by HIGHEST, a worker that survives a failing job, and
 * merging of jobs that are isSameAs each other.
 */
package io.repro.android.message.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskExecutorTest {

    private final TaskExecutor<String> executor = new TaskExecutor<>();
    /**
     * Synchronized because jobs add to it from the thread that runs them while the test thread
     * reads it. JUnit builds a new instance per test, so each test starts with an empty list.
     */
    private final List<String> runs = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> cancels = Collections.synchronizedList(new ArrayList<String>());

    /** A job named by its name; it blocks until its gate is opened. */
    private class NamedJob implements TaskExecutor.Job<String> {
        final String name;
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Starts closed unless the job is built open. A closed gate keeps the job inside execute
         * until the test counts it down.
         */
        final CountDownLatch gate = new CountDownLatch(1);

        NamedJob(String name, boolean open) {
            this.name = name;
            if (open) {
                gate.countDown();
            }
        }

        @Override
        public boolean isSameAs(TaskExecutor.Job job) {
            // Two jobs count as the same when their names match, which is how a second enqueue of
            // "a" is merged with the first.
            return job instanceof NamedJob && ((NamedJob) job).name.equals(name);
        }

        @Override
        public int hashCode() {
            // The hash is taken from the name alone, the same key isSameAs compares.
            return name.hashCode();
        }

        @Override
        public String execute() {
            runs.add(name);
            started.countDown();
            try {
                // A bounded wait: a gate that is never opened releases after 5 seconds instead of
                // holding the worker forever.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the code running this job can still see the
                // interrupt.
                Thread.currentThread().interrupt();
            }
            // The suffix records how many runs had started. For example, after blocker and a, job
            // b returns "b3", which lets a test tell which run produced a future's value.
            return name + runs.size();
        }

        @Override
        public void onCancel() {
            cancels.add(name);
        }
    }

    /** Enqueues a job that blocks the worker and waits until it runs. */
    private NamedJob block() throws InterruptedException {
        NamedJob blocker = new NamedJob("blocker", false);
        executor.enqueue(blocker, TaskExecutor.Priority.LOWEST);
        // Waits until the blocker is really inside execute, so every job enqueued afterwards
        // queues behind it instead of racing it.
        blocker.started.await(5, TimeUnit.SECONDS);
        return blocker;
    }

    @Test
    public void lowestJobsRunOneAtATimeInTheOrderTheyCame() throws Exception {
        NamedJob blocker = block();
        executor.enqueue(new NamedJob("a", true), TaskExecutor.Priority.LOWEST);
        Future<String> last = executor.enqueue(new NamedJob("b", true), TaskExecutor.Priority.LOWEST);
        blocker.gate.countDown();

        // "b3" means blocker, a and b each ran once, in that order, before b produced its value.
        assertEquals("b3", last.get(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("blocker", "a", "b"), runs);
    }

    @Test
    public void aHighestJobGoesFirstAndTheRunningOneIsCancelledAndRunAgain() throws Exception {
        NamedJob blocker = block();
        // This job has the same name as the running blocker, and its future ends up with the value
        // of the blocker's second run.
        Future<String> blocked = executor.enqueue(new NamedJob("blocker", true), TaskExecutor.Priority.LOWEST);
        executor.enqueue(new NamedJob("a", true), TaskExecutor.Priority.LOWEST);
        Future<String> urgent = executor.enqueue(new NamedJob("urgent", true), TaskExecutor.Priority.HIGHEST);
        blocker.gate.countDown();

        // "urgent2" shows urgent ran right after the first blocker run and ahead of a. "blocker3"
        // shows blocker ran again next, and onCancel was called once for it.
        assertEquals("urgent2", urgent.get(5, TimeUnit.SECONDS));
        assertEquals("blocker3", blocked.get(5, TimeUnit.SECONDS));
        // Waiting on a final LOWEST job makes sure the queue has drained before runs is read.
        executor.enqueue(new NamedJob("end", true), TaskExecutor.Priority.LOWEST).get(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("blocker", "urgent", "blocker", "a", "end"), runs);
        assertEquals(Collections.singletonList("blocker"), cancels);
    }

    @Test
    public void twoHighestJobsPutTheRunningOneBackOnlyOnce() throws Exception {
        NamedJob blocker = block();
        executor.enqueue(new NamedJob("urgent1", true), TaskExecutor.Priority.HIGHEST);
        executor.enqueue(new NamedJob("urgent2", true), TaskExecutor.Priority.HIGHEST);
        blocker.gate.countDown();

        executor.enqueue(new NamedJob("end", true), TaskExecutor.Priority.LOWEST).get(5, TimeUnit.SECONDS);
        // The second HIGHEST job runs before the first. Blocker runs again only once, after both
        // of them.
        assertEquals(Arrays.asList("blocker", "urgent2", "urgent1", "blocker", "end"), runs);
    }

    @Test
    public void aFailingJobLeavesTheWorkerRunning() throws Exception {
        Future<String> failed = executor.enqueue(new NamedJob("failing", true) {
            @Override
            public String execute() {
                throw new IllegalStateException("failed");
            }
        }, TaskExecutor.Priority.LOWEST);
        // The thrown exception surfaces as a null result rather than as an ExecutionException from
        // get.
        assertNull(failed.get(5, TimeUnit.SECONDS));
        // "next1" holds because the failing job never touched runs, so next is its first entry.
        assertEquals("next1", executor.enqueue(new NamedJob("next", true), TaskExecutor.Priority.LOWEST).get(5, TimeUnit.SECONDS));
    }

    @Test
    public void equalJobsAreMergedAndShareOneResult() throws Exception {
        NamedJob blocker = block();
        Future<String> running = executor.enqueue(new NamedJob("blocker", true), TaskExecutor.Priority.LOWEST);
        Future<String> first = executor.enqueue(new NamedJob("a", true), TaskExecutor.Priority.LOWEST);
        executor.enqueue(new NamedJob("b", true), TaskExecutor.Priority.LOWEST);
        Future<String> second = executor.enqueue(new NamedJob("a", true), TaskExecutor.Priority.LOWEST);
        blocker.gate.countDown();

        // "blocker1" shows the duplicate shares the running blocker's single run, with no rerun.
        assertEquals("blocker1", running.get(5, TimeUnit.SECONDS));
        assertEquals("a2", first.get(5, TimeUnit.SECONDS));
        // The second "a" is merged into the first queued one, so both futures get "a2" and a
        // appears only once in runs.
        assertEquals("a2", second.get(5, TimeUnit.SECONDS));
        executor.enqueue(new NamedJob("end", true), TaskExecutor.Priority.LOWEST).get(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("blocker", "a", "b", "end"), runs);
    }
}
