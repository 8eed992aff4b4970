package io.repro.android.message.task;

import io.repro.android.ErrorLogger;
import io.repro.android.Logger;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A simple task executor which accepts only one running job at a time
 * and has two priority levels, highest priority and lowest.
 * <ul>
 *     <li>A job of higher priority goes to the head of the queue and the currently running job will be cancelled and re-queued</li>
 *     <li>A job of lowest priority goes to the tail of the queue</li>
 * </ul>
 * A {@link Future} is returned for each enqueued {@link Job}. The future returns a result without waiting
 * if the job is executed, otherwise it will block a current thread until the result of executed job is received.
 * If an equivalent job is already queued or running, the two are merged and share the execution result.
 */
class TaskExecutor<V> {
    /**
     * The queue doubles as the lock guarding queue, current and thread.
     */
    private final LinkedList<Task<V>> queue = new LinkedList<>();
    private Task<V> current;
    private Thread thread;
    private boolean stopped = false;

    class Worker implements Runnable {
        @Override
        public void run() {
            while (true) {
                Job<V> job;

                synchronized (queue) {
                    final Task<V> item = queue.pollFirst();
                    if (item == null) {
                        // This is cleared under the same lock enqueue checks, so a job enqueued
                        // after the queue drains always starts a fresh worker.
                        thread = null;
                        break;
                    }

                    current = item;
                    Logger.debug("execution start: " + current);

                    // A task cancelled earlier and re-queued runs again, so its flag is reset.
                    current.setCancelled(false);

                    job = item.job;
                }

                V result = null;
                try {
                    // This runs outside the lock so enqueue can merge into or cancel the running
                    // task meanwhile.
                    result = job.execute();
                } catch (RuntimeException e) {
                    // the worker goes on, and the futures of the failed job get no result
                    Logger.errorWithCause("execution failed: " + job, e);
                }

                synchronized (queue) {
                    Logger.debug("execution end: " + current);
                    // A cancelled task is already back at the queue head as this same object, so
                    // its futures are completed by the later run.
                    if (current.isCancelled()) {
                        Logger.debug("execution was cancelled: " + current);
                    } else {
                        // This includes futures merged in while the job was running.
                        for (TaskFuture<V> future: current.futures) {
                            future.setResult(result);
                        }
                    }
                    current = null;
                }
            }
        }
    }

    enum Priority {
        HIGHEST, LOWEST
    }

    private synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * Jobs for which isSameAs returns true are regarded as the same job.
     * When two Job objects are equivalent,
     * they are merged into a single task which keeps the higher priority
     */
    interface Job<V> {
        /**
         * Are objects which invoke the job in the same way ?
         */
        boolean isSameAs(Job job);

        /**
         * Returns the hash code,
         * If a.isSameAs(b) returns true, a.hashCode() and b.hashCode() must return same value
         */
        int hashCode();

        /**
         * A task execution method,
         * This will be called in another thread.
         */
        V execute();

        /**
         * called if the task was cancelled
         */
        void onCancel();
    }

    private static class Task<V> {
        private Job<V> job;

        Priority priority;
        private LinkedList<TaskFuture<V>> futures = new LinkedList<>();
        private boolean cancelled = false;

        Task(Job<V> job, Priority priority, TaskFuture<V> future) {
            this.job = job;
            this.priority = priority;
            this.futures.add(future);
        }

        void merge(Task<V> task) {
            // change priority to high
            if (task.priority == Priority.HIGHEST) {
                this.priority = Priority.HIGHEST;
            }

            // merge futures
            this.futures.addAll(task.futures);
            // The absorbed task must not be used afterwards.
            task.futures = null;
        }

        void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        /**
         * onCancel runs on the enqueuing thread while execute may still be running on the worker.
         */
        boolean cancel() {
            this.job.onCancel();
            this.cancelled = true;
            return true;
        }

        boolean isCancelled() {
            return this.cancelled;
        }

        @SuppressWarnings("all") // suppress warnings for cast
        @Override
        public boolean equals(Object rhs) {
            // contains and indexOf on the queue rely on this, so equivalent jobs are found
            // whatever their priority.
            if (getClass().equals(rhs.getClass())) {
                Task<V> rhsTask = (Task<V>) rhs;
                return job.isSameAs(rhsTask.job);
            } else {
                return super.equals(rhs);
            }
        }

        @Override
        public int hashCode() {
            return job.hashCode();
        }

        @Override
        public String toString() {
            return priority + "#" + job + "#" + futures;
        }

    }

    private static class TaskFuture<V> implements Future<V> {
        /**
         * A single setResult releases every waiting get.
         */
        private final CountDownLatch latch = new CountDownLatch(1);
        private final Object lock = new Object();
        private V result;

        TaskFuture() {
        }

        void setResult(V result) {
            Logger.debug("setResult " + this);
            synchronized (lock) {
                this.result = result;
            }
            latch.countDown();
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            ErrorLogger.log("not supported");
            return false;
        }

        @Override
        public boolean isCancelled() {
            ErrorLogger.log("not supported");
            return false;
        }

        @Override
        public boolean isDone() {
            return latch.getCount() <= 0;
        }

        @Override
        public V get() throws InterruptedException {
            Logger.debug("await before " + this);
            latch.await();
            Logger.debug("await after " + this);
            synchronized (lock) {
                return result;
            }
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
            Logger.debug("await before " + this);
            boolean result = latch.await(timeout, unit);
            Logger.debug("await after " + this);

            synchronized (lock) {
                if (!result) {
                    throw new TimeoutException();
                }

                return this.result;
            }
        }
    }

    Future<V> enqueue(Job<V> job, Priority priority) {
        TaskFuture<V> taskFuture = new TaskFuture<>();
        final Task<V> task = new Task<>(job, priority, taskFuture);

        synchronized (queue) {
            // assume queue is small ...
            Logger.debug("enqueueTask: task = " + task);

            // An equivalent running task is joined, never cancelled, even for HIGHEST. A cancelled
            // current is the same object as its queue entry, so the new future rides along.
            if ((current != null) && current.equals(task)) {
                current.merge(task);
                Logger.debug("enqueueTask: merged to running task = " + current);

            } else if (task.priority == Priority.HIGHEST) {
                // cancel current task if it exists
                if (current != null && !current.isCancelled()) {
                    // the current task maybe already finished but it is ignored
                    // (a task cancelled before is already back in the queue)
                    if (current.cancel()) {
                        queue.offerFirst(current);
                        Logger.debug("enqueueTask: cancelled running task = " + current);
                    }
                }

                // The queued equivalent is pulled forward and keeps its futures. For example, with
                // B running, A queued and C enqueued HIGHEST, the queue becomes [C, B, A].
                if (queue.contains(task)) {
                    Task<V> another = queue.remove(queue.indexOf(task));
                    task.merge(another);
                    Logger.debug("enqueueTask: merged another task = " + task);
                }

                queue.offerFirst(task);
                Logger.debug("enqueueTask: added to head");

            } else if (task.priority == Priority.LOWEST) {
                // The existing entry keeps its place and priority; only the new future is
                // attached.
                if (queue.contains(task)) {
                    // single task of such job is enough.
                    Task<V> another = queue.get(queue.indexOf(task));
                    another.merge(task);
                    Logger.debug("enqueueTask: merged by another task = " + another);

                } else {
                    queue.offerLast(task);
                    Logger.debug("enqueueTask: added to tail");
                }
            }

            // At most one worker exists because thread is tested and set under the queue lock.
            // When stopped, no worker starts and queued tasks wait.
            if (thread == null) {
                if (!isStopped()) {
                    thread = new Thread(new Worker(), "io.repro.android.message.data.TaskExecutor#enqueueTask");
                    thread.start();
                }
            }
        }

        return taskFuture;
    }

}
