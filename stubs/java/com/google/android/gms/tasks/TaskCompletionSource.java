// Stand-in for Google Play services' TaskCompletionSource: the side that completes a Task.
package com.google.android.gms.tasks;

public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<>();

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        task.finish(result, null, false);
    }

    public void setException(Exception exception) {
        task.finish(null, exception, false);
    }
}
