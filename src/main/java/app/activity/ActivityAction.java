/*
 * Single-method contract for running an action on an Activity and reporting to a result listener.
 */
package app.activity;

import android.app.Activity;

import listener.ActivityResultListener;

public interface ActivityAction {
    public void handle(Activity activity, ActivityResultListener listener);
}
