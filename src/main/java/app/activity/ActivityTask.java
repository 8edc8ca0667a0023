/*
 * Bundles the activity, executor and callback that one task needs. The constructor stores a
 * ThreadPool in an Executor field and a CallbackProvider in a TaskCallback field, so those types
 * must be assignable to them.
 */
package app.activity;

import android.app.Activity;

import listener.ActivityResultListener;
import listener.CallbackProvider;

import callback.TaskCallback;

import executor.ThreadPool;

import java.util.concurrent.Executor;

public final class ActivityTask {

    public final Activity activity;
    /**
     * The only non-final field; the constructor leaves it null, so other code must assign it
     * before it is used.
     */
    public ActivityResultListener listener;
    public final Executor executor;
    public final TaskCallback callback;

    public ActivityTask(Activity activity,
                        ThreadPool executor,
                        CallbackProvider provider) {
        this.activity = activity;
        this.executor = executor;
        this.callback = provider;
    }
}
