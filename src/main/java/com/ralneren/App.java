package com.ralneren;

import android.os.Looper;

import com.belvaro.utop.activity.UILApplication;
import com.ralneren.common.modle.User;

/**
 * The host shell's application: the same running application as UILApplication.
 */
public class App extends UILApplication {
    public static App self;
    public String deviceToken;
    public User u;

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
