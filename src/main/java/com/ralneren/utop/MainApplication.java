/*
 * Acts as the application object hosting React Native, WeChat and push services. The
 * ReactNativeHost supplies native packages and prefers a downloaded JS bundle on disk over the
 * default one. onCreate sets up WeChat on the main thread and starts the push agent, whose
 * callback stores the device token and whose click handler opens a named activity or a URL.
 */
package com.ralneren.utop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.oblador.vectoricons.VectorIconsPackage;
import com.belvaro.utop.activity.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.ralneren.App;
import com.ralneren.common.util.PushUtil;
import com.ralneren.rn.ExReactPackage;
import com.ralneren.rn.UmengReactPackage;
import com.ralneren.update.AppUpdateUtils;
import com.ralneren.util.SharedPreferencesUtil;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MainApplication extends App implements ReactApplication {
    /**
     * Assigned only in onCreate on the main thread, so it stays null in other processes.
     */
    public IWXAPI mWxApi;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new ExReactPackage(),
                    new UmengReactPackage(),
                    new VectorIconsPackage()
            );
        }

        @Nullable
        @Override
        protected String getJSBundleFile() {
            // The bundle directory is derived from the integer stored under the key named by the
            // RN_VER string resource.
            String SDPath = AppUpdateUtils.getBundlePath(SharedPreferencesUtil.getInt(App.self, null, getString(R.string.RN_VER)));
            File js = new File(SDPath, getString(R.string.JS_NAME));
            Log.e("MainApplication", js.exists() + "");
            AppUpdateUtils.clearRn(App.self);
            // exists() is evaluated again after clearRn, so the result reflects the file state
            // after that call; a missing file falls back to the host's default bundle.
            return js.exists() ? js.getAbsolutePath() : super.getJSBundleFile();
        }
    };

    private UHandler notificationClickHandler = new UHandler() {
        @Override
        public void handleMessage(Context context, UMessage msg) {
            // Any exception, such as a null after_open in the string switch or a missing _url, is
            // only printed.
            try {
                switch (msg.after_open) {
                    case "go_activity":
                        // The message names the activity class, and its extra map is passed along.
                        goActivity(msg.activity, msg.extra);
                        break;
                    case "go_custom":
                        String openMethod = msg.custom;
                        switch (openMethod) {
                            // Only the openrn action is handled, viewing the URI from the _url
                            // extra; any other value does nothing.
                            case "openrn":
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(msg.extra.get("_url")));
                                // Starting an activity from the application context needs the
                                // new-task flag.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                break;
                            default:
                                break;
                        }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private IUmengRegisterCallback mCallback = new IUmengRegisterCallback() {
        @Override
        public void onSuccess(String deviceToken) {
            // The token goes into the inherited field before postToken runs; registration failures
            // are ignored.
            MainApplication.this.deviceToken = deviceToken;
            PushUtil.postToken();
        }

        @Override
        public void onFailure(String s, String s1) {

        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Only the main thread sets self, initialises SoLoader and registers WeChat; the push
        // setup below runs either way.
        if (isMainThread()) {
            self = this;
            SoLoader.init(this, false);
            Log.e("========", "===================");
            mWxApi = WXAPIFactory.createWXAPI(this, Config.AppId, true);
            mWxApi.registerApp(Config.AppId);
            Log.e("=====34343343===", mWxApi.toString());
        }

        Log.e("_______", Thread.currentThread().getName());

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        // let the push SDK play the notification sound
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        mPushAgent.register(mCallback);
    }

    /**
     * Builds an explicit intent from a class name in this package context and copies each extra as
     * a string; a null map adds nothing, and failures such as an unknown class are only printed.
     */
    private void goActivity(String aty, Map<String, String> extra) {
        try {
            Intent intent = new Intent();
            intent.setClassName(MainApplication.this, aty);
            if (extra != null) {
                for (Map.Entry<String, String> entry : extra.entrySet()) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
