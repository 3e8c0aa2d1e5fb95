/*
 * Shows short toasts on the application context App.self from any thread, using one shared handler
 * bound to the main looper.
 */
package com.ralneren.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ralneren.App;

public class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Shows a short toast; from another thread it is posted to the main thread.
     */
    public static void showToast(final String msg) {
        // Looper identity, not thread identity, decides: only the main looper shows at once, and
        // any other caller, even one with its own looper, is posted and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.self, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.self, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Resolves the string resource first, then follows the same thread rule.
     */
    public static void showToast(int resId) {
        showToast(App.self.getString(resId));
    }
}
