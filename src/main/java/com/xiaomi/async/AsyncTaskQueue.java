/*
 * Runs tasks one at a time, in submission order, on a single background thread, and reports each
 * task's start and finish on the main thread through a TaskHandler. For each task the worker sends
 * a start message, runs execute, then sends a finish message. So onFinish always follows onStart,
 * but onStart may run while execute is already under way.
 */
package com.xiaomi.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obroria.core.util.Logger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AsyncTaskQueue{

  private WorkerThread	    worker;
  
  private volatile Task 	    currentTask;
  
  private Handler handler = null;
  
  private volatile boolean stopped = false;

  private final boolean daemon;
  
  public AsyncTaskQueue() {
	this(false);
  }
  
  
  public AsyncTaskQueue(boolean asDaemon) {
    this.handler = new TaskHandler(this, Looper.getMainLooper());
    this.daemon = asDaemon;
  }

  /**
   * synchronized so that concurrent first calls create and start only one worker.
   */
  public synchronized void enqueue(Task t) {
    boolean init = (worker == null);
    if (init) {
        worker = new WorkerThread();
        worker.setDaemon(daemon);
        worker.start();   	
    }
    worker.submit(t);
  }
  
  public void enqueueDelayed(Task t, long delay){
    handler.postDelayed(new DelayedEnqueueRunnable(this, t), delay);
  }

  
  private class WorkerThread extends Thread {
	  
	  private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<Task>();
	          
	  public WorkerThread() {
		  super("PackageProcessor");
	  }
	  
	  public void submit(Task p){
		  queue.add(p);
	  }
	  
      public void run() {
          while (!stopped) {
              try {
                  // The one-second timeout lets the loop check stopped again even when no task
                  // arrives.
                  currentTask = queue.poll(1, TimeUnit.SECONDS);
                  if (currentTask != null) {
                      // what 0 runs onStart and what 1 runs onFinish on the main thread
                      Message msg = handler.obtainMessage(0, currentTask);
                      handler.sendMessage(msg);
                      try {
                          currentTask.execute();
                      } catch (RuntimeException e) {
                          Logger.log(e);
                      }
                      msg = handler.obtainMessage(1, currentTask);
                      handler.sendMessage(msg);
                  }
              } catch (InterruptedException e) {
                  Logger.log(e);
              }
          }
      }
  }
  
  public static abstract class Task{
	
    public abstract void execute();
    
    public void onStart(){
    }
    
    public void onFinish(){
    }	  
  }  
}
