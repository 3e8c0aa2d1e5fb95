// Stand-in for React Native's bridge.ReactApplicationContext: the application context plus the modules' activity listeners; no host activity runs here.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ReactApplicationContext extends ContextWrapper {
    private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        mActivityEventListeners.add(listener);
    }

    /** No React host activity runs, so there is none. */
    public Activity getCurrentActivity() {
        return null;
    }
}
