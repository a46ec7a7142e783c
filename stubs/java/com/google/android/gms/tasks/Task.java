/*
 * Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks), which no
 * registry here serves: only the members the app calls. A Task completes once with a result or an
 * exception; listeners and continuations run on the executor given (immediately when the task is
 * already complete).
 */
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task<TResult> {
    private final Object lock = new Object();
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            // Wraps the failure in a plain RuntimeException, where Play services throws
            // RuntimeExecutionException.
            if (exception != null) throw new RuntimeException(exception);
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    void setResult(TResult value) {
        finish(value, null);
    }

    void setException(Exception e) {
        finish(null, e);
    }

    private void finish(TResult value, Exception e) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = e;
            toRun = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable r : toRun) r.run();
    }

    private void whenComplete(Executor executor, Runnable action) {
        Runnable dispatch = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                pending.add(dispatch);
                return;
            }
        }
        dispatch.run();
    }

    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        whenComplete(executor, () -> listener.onComplete(this));
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
    }

    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        Task<R> next = new Task<>();
        whenComplete(executor, () -> {
            try {
                next.setResult(continuation.then(this));
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        Task<R> next = new Task<>();
        whenComplete(executor, () -> {
            Task<R> inner;
            try {
                inner = continuation.then(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            // A null returned by the continuation throws here and leaves next never completed;
            // Play services fails next with a NullPointerException.
            inner.addOnCompleteListener(Runnable::run, t -> {
                if (t.isSuccessful()) next.setResult(t.result); else next.setException(t.getException());
            });
        });
        return next;
    }
}
