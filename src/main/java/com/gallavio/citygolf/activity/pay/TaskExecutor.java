/*
 * Runs Task objects on a ThreadPoolExecutor with 3 core threads, 5 maximum threads and a 3-second
 * keep-alive, fed from a PriorityBlockingQueue. execute hands a task to the pool, and shutdown
 * interrupts running work and drops queued work.
 */
package com.gallavio.citygolf.activity.pay;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor
{
    protected Context ctx;
    protected ConnectivityManager manager;
    private static final int CORE_POOL_SIZE = 3;
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE = 3;  
    
    private BlockingQueue<Runnable> queue;
    private ThreadPoolExecutor executor;
    
    public TaskExecutor(Context context) {
         ctx = context;
         // 5 is only the initial capacity. The queue grows without bound, so extra tasks wait for
         // the three core threads.
         queue = new PriorityBlockingQueue<Runnable>(MAX_POOL_SIZE);   
         executor = new ThreadPoolExecutor(CORE_POOL_SIZE,  MAX_POOL_SIZE, KEEP_ALIVE,  TimeUnit.SECONDS, queue, new ThreadPoolExecutor.DiscardOldestPolicy());
   }
      
    public void execute(Task<?> task) {
         executor.execute(task);
    }  
   
    public void shutdown() {
         // Once shut down, the executor rejects any further execute calls.
         executor.shutdownNow();
    }   
}
