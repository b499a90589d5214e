package com.cydevia.android.base.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Runs call() on a background thread and reports on the main thread: onSuccess with the result,
 * or onException with what call() or onSuccess threw. A cancelled run reports nothing. Unlike
 * AsyncTask, one instance may be executed again.
 *
 * @param <T> result type
 */
public abstract class SafeAsyncTask<T> implements Callable<T> {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private FutureTask<T> future;

    public void execute() {
        future = new FutureTask<T>(this) {
            @Override
            protected void done() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled())
                            return;
                        try {
                            onSuccess(get());
                        } catch (ExecutionException e) {
                            onException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
                        } catch (Exception e) {
                            onException(e);
                        }
                    }
                });
            }
        };
        AsyncTask.THREAD_POOL_EXECUTOR.execute(future);
    }

    /**
     * Cancels the last execution, so it reports nothing.
     */
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    protected void onSuccess(T t) throws Exception {
    }

    /**
     * Logs the exception; overrides call through to keep that.
     */
    protected void onException(Exception e) throws RuntimeException {
        Ln.e(e, "Exception during background processing");
    }
}
