// Stand-in for React Native's ReactInstanceManager: keeps the bundle and packages; a (re)created context only makes the packages' native modules.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    // read and written by reflection (IntentModule)
    private JSBundleLoader mBundleLoader;
    private List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final List<NativeModule> mNativeModules = new ArrayList<>();

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundleFile) {
        mApplication = application;
        mPackages = packages;
        mBundleLoader = jsBundleFile == null ? null : JSBundleLoader.createFileLoader(jsBundleFile);
    }

    public List<ReactPackage> getPackages() {
        return new ArrayList<>(mPackages);
    }

    public void recreateReactContextInBackground() {
        // Runs at once on the calling thread and only makes the native modules, unlike React
        // Native, which builds the context in the background and loads the JS bundle.
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        mNativeModules.clear();
        for (ReactPackage p : mPackages) {
            mNativeModules.addAll(p.createNativeModules(context));
        }
    }
}
