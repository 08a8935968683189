/*
 * Shares one set of executors across the app through a lazily created singleton. There is a fixed
 * pool of three threads for one-off work, a cached pool, and three-thread scheduled pools for 20
 * ms periodic work, delayed work and per-second timer tasks. Each pool sits in a field that its
 * shutdown method shuts down and sets to null, and each submit method recreates a missing pool, so
 * work can be submitted again after a shutdown. Several methods are aliases that forward to these
 * pairs.
 */
package com.fenveto.drone.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理
 */
public class ThreadPoolManager {
    private ScheduledExecutorService timerScheduler;
    private ExecutorService executor;
    private ExecutorService cachedExecutor;
    private ScheduledExecutorService scheduler;
    private ScheduledExecutorService delayedScheduler;

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the JVM builds the instance
         * once and lazily without explicit locking.
         */
        private static final ThreadPoolManager instance = new ThreadPoolManager();
    }

    /**
     * The timer pool is not built here; schedulePeriodic creates it on first use.
     */
    public ThreadPoolManager() {
        executor = createFixedPool();
        cachedExecutor = createCachedPool();
        scheduler = createScheduledPool();
        delayedScheduler = createDelayedPool();
    }

    private ExecutorService createFixedPool() {
        return Executors.newFixedThreadPool(3);
    }

    private ExecutorService createCachedPool() {
        return Executors.newCachedThreadPool();
    }

    private ScheduledExecutorService createScheduledPool() {
        return Executors.newScheduledThreadPool(3);
    }

    private ScheduledExecutorService createDelayedPool() {
        return Executors.newScheduledThreadPool(3);
    }

    private ScheduledExecutorService createTimerPool() {
        return Executors.newScheduledThreadPool(3);
    }


    public void execute(Runnable runnable) {
        if (executor == null) {
            executor = createFixedPool();
        }
        executor.execute(runnable);
    }

    public void schedulePeriodic(Runnable runnable, long initialDelay, long period) {
        if (timerScheduler == null) {
            timerScheduler = createTimerPool();
        }
        // initialDelay and period are in seconds. A run that outlasts the period delays the next
        // one rather than overlapping it, and a non-positive period throws
        // IllegalArgumentException.
        timerScheduler.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.SECONDS);
    }

    public void shutdownExecutor() {
        if (null != executor) {
            // shutdown lets queued and running tasks finish but refuses new ones; nulling the
            // field makes the next execute build a fresh pool.
            executor.shutdown();
            executor = null;
        }
    }

    public void executeCached(Runnable runnable) {
        if (cachedExecutor == null) {
            cachedExecutor = createCachedPool();
        }
        cachedExecutor.execute(runnable);
    }

    public void shutdownCached() {
        if (null != cachedExecutor) {
            cachedExecutor.shutdown();
            cachedExecutor = null;
        }
    }

    public void scheduleAtFixedRate(Runnable runnable) {
        if (scheduler == null) {
            scheduler = createScheduledPool();
        }
        // Starts at once and repeats every 20 ms, about 50 runs a second, until the scheduler is
        // shut down.
        scheduler.scheduleAtFixedRate(runnable, 0, 20, TimeUnit.MILLISECONDS);
    }

    public void shutdownScheduler() {
        if (null != scheduler) {
            // Periodic tasks of a scheduled pool do not run again after shutdown, so this stops
            // every task submitted through either scheduleAtFixedRate.
            scheduler.shutdown();
            scheduler = null;
        }
    }

    public void shutdownDelayed() {
        if (null != delayedScheduler) {
            delayedScheduler.shutdown();
            delayedScheduler = null;
        }
    }

    public void shutdownTimer() {
        if (null != timerScheduler) {
            timerScheduler.shutdown();
            timerScheduler = null;
        }
    }

    public void cancelTimer() {
        shutdownTimer();
    }

    public void schedule(Runnable runnable, long initialDelay, long period) {
        schedulePeriodic(runnable, initialDelay, period);
    }

    public void cancelSchedule() {
        shutdownScheduler();
    }

    public void shutdown() {
        shutdownExecutor();
    }

    /** Stops every scheduled and periodic task. */
    public void stopTasks() {
        shutdownScheduler();
        shutdownDelayed();
        shutdownTimer();
    }

    public void clear() {
        stopTasks();
    }

    /** Runs the task every period seconds after initialDelay seconds, as schedulePeriodic. */
    public void execute(Runnable runnable, long initialDelay, long period) {
        schedulePeriodic(runnable, initialDelay, period);
    }

    /** Runs the task every period seconds after initialDelay seconds on the scheduler pool. */
    public void scheduleAtFixedRate(Runnable runnable, long initialDelay, long period) {
        if (scheduler == null) {
            scheduler = createScheduledPool();
        }
        scheduler.scheduleAtFixedRate(runnable, initialDelay, period, TimeUnit.SECONDS);
    }
}
