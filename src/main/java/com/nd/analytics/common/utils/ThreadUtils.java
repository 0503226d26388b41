/*
 * Routes Runnables between the Android main thread and a shared thread pool. runOnUiThread runs a
 * task inline on the main thread, or else posts it to a main-looper Handler that postDelayed also
 * uses. runOnSubThread sends a task to the pool when called from the main thread or from a thread
 * whose group name contains "main", and otherwise runs it inline. The Handler and the pool are
 * each built on first use, with double-checked locking on the class lock and volatile fields.
 * Every method first defers to PatchProxy.proxy.
 */
package com.nd.analytics.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.nd.xrobust.ChangeQuickRedirect;
import com.nd.xrobust.PatchProxy;
import com.nd.xrobust.PatchProxyResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程使用工具
 */
public class ThreadUtils {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Filled lazily by both thread checks; if two threads race, both write the same main-looper
	 * thread.
	 */
	private static Thread uiThread;
	private static volatile Handler uiHandler;
	// 线程池
	private static volatile ExecutorService mThreadPool;

	/**
	 * 当前线程是否为UI线程
	 * 
	 * @return true:UI线程
	 */
	private static boolean isMainThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 81, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Thread t = Thread.currentThread();
		if (uiThread == null) {
			uiThread = Looper.getMainLooper().getThread();
		}
		return t == uiThread;
	}

	/**
     * 当前线程是否为UI线程或属于名称包含main的线程组
     *
     * @return true:UI线程或main线程组中的线程
     */
    private static boolean isMainThreadOrWebThread() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 82, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Thread t = Thread.currentThread();
        if (uiThread == null) {
            uiThread = Looper.getMainLooper().getThread();
        }
        if (t == uiThread) {
            return true;
        }

        // Any thread whose group name contains "main" is offloaded too, not only the UI thread
        // itself.
        if (Thread.currentThread().getThreadGroup().getName().contains("main")) {
            return true;
        }

        return false;
    }
	
	/**
	 * 在UI线程执行操作，对于已处于UI线程的将直接调用
	 * 
	 * @param r
	 *            Runnable
	 */
	public static void runOnUiThread(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeQuickRedirect, true, 83, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isMainThread()) {
            // Runs synchronously, so the caller waits until the task finishes.
            r.run();
        } else {
            if (uiHandler == null) {
                synchronized (ThreadUtils.class) {
                    if (uiHandler == null) {
                        uiHandler = new Handler(Looper.getMainLooper());
                    }
                }
            }
            // Queued behind messages already pending on the main looper, so it runs later and not
            // before this call returns.
            uiHandler.post(r);
        }
    }

	/**
	 * 将runnable对象放入消息队列，并在delayMillis后执行
	 * 
	 * @param r
	 * @param delayMillis
	 */
	public static void postDelayed(Runnable r, long delayMillis) {
        if (PatchProxy.proxy(new Object[]{r, new Long(delayMillis)}, null, changeQuickRedirect, true, 84, new Class[]{Runnable.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (uiHandler == null) {
            synchronized (ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        // Always queues, even when called on the main thread, unlike runOnUiThread; the delay
        // counts from this call.
        uiHandler.postDelayed(r, delayMillis);
	}

	/**
	 * 在子线程执行操作，对于已处于子线程的将直接调用
	 *
	 * @param r
	 *            Runnable
	 */
	public static void runOnSubThread(Runnable r) {
        if (PatchProxy.proxy(new Object[]{r}, null, changeQuickRedirect, true, 85, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isMainThreadOrWebThread()) {
            if (mThreadPool == null) {
                synchronized (ThreadUtils.class) {
                    if (mThreadPool == null) {
                        // Ten core threads stay alive, the pool grows to 2000, and extra threads
                        // end after 60 idle seconds. A SynchronousQueue holds no tasks, so each
                        // execute needs a free or new thread; past 2000 busy threads execute
                        // throws RejectedExecutionException.
                        mThreadPool = new ThreadPoolExecutor(10, 2000, 60L, TimeUnit.SECONDS, new SynchronousQueue());
                    }
                }
            }
            try {
                mThreadPool.execute(r);
            } catch (Exception e) {
                // A rejected task is printed and not run.
                e.printStackTrace();
            }
        } else {
            // The caller is already on a thread outside those checks, so the task runs inline
            // there.
            r.run();
        }
    }

}
