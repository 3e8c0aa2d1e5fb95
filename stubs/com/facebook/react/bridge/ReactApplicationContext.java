// Stand-in for React Native's bridge.ReactApplicationContext: the application context, the host activity the host resumed, and the modules' activity listeners.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();
    private Activity mCurrentActivity;

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    /** The host's activity came to the front: the modules' current activity. */
    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
    }

    /** The host's activity got a result: handed to every module that listens. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : mActivityEventListeners) {
            listener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /** The activity the host last resumed, or null before it did. */
    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }
}
