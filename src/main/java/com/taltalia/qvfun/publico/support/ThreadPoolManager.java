/*
 * Holds one eagerly created instance that owns several executors: a cached pool, fixed pools of 2,
 * 4 and 16 threads, and a single-thread executor. Only the cached pool is handed out by this
 * class.
 */
package com.taltalia.qvfun.publico.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    private static ThreadPoolManager instance = new ThreadPoolManager();

    private ExecutorService cachedPool = Executors.newCachedThreadPool();//可复用的线程池
    //小型任务线程池，数量为2
    private ExecutorService taskPoolA = createPool(2);
    private ExecutorService taskPoolB = createPool(2);
    private ExecutorService taskPoolC = createPool(2);
    private ExecutorService taskPoolD = createPool(2);

    private ExecutorService mediumPool = createPool(4);//中型任务线程池
    private ExecutorService largePool = createPool(16);//大型任务线程池
    private ExecutorService singlePool = Executors.newSingleThreadExecutor();//单线程线程池

    private ThreadPoolManager (){}

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    public ExecutorService getCachedPool() {
        return cachedPool;
    }

    /**
     * Core and maximum size are equal and the queue is unbounded, so tasks beyond poolSize wait
     * instead of being rejected. Idle threads, core ones included, exit after 60 seconds.
     */
    private static ExecutorService createPool(int poolSize) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(poolSize, poolSize,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
