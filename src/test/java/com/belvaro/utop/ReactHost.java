package com.belvaro.utop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ralneren.rn.IntentModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The React host's part, which nothing in the code does and no JavaScript runs here: the packages of
 * the running MainApplication create their native modules with a context of the React stand-in, a
 * host activity comes to the front, and IntentModule's method is called as the bridge calls it.
 */
class ReactHost {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    final IntentModule module;
    /** The arguments of each call of a callback, in the order they came. */
    final List<Object[]> answers = new CopyOnWriteArrayList<>();

    ReactHost() {
        IntentModule found = null;
        for (ReactPackage p : ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getPackages()) {
            for (NativeModule m : p.createNativeModules(context)) {
                if (m instanceof IntentModule) {
                    found = (IntentModule) m;
                }
            }
        }
        module = found;
        context.onHostResume(activity);
    }

    /** callNativeMethod(type, data, callback) from JS; the callback keeps what it is called with. */
    void call(String type, String data) {
        module.callNativeMethod(type, data, args -> answers.add(args));
    }

    /** The screen the last call started from the host activity, or null. */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A screen the host started for a result finished: the host hands the result on to the modules. */
    void resultOf(Activity screen, int requestCode) {
        context.onActivityResult(activity, requestCode, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }
}
