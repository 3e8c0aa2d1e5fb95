/*
 * Shows the launch screen, logs the app open and resets the city area from the saved city code. It
 * then moves to the guide screen on a first launch, or to the main screen after LOADING_TIME. It
 * also holds a banner slideshow: adController keeps up to three banners and starts loading their
 * images, and CustomLoadingListener stores each bitmap or drops a failed URL. Once every URL is
 * settled, startAd queues SHIFT_AD messages, and handleMessage turns them into one image per
 * LOADING_TIME before opening the main screen. Taps skip ahead only after the slideshow has
 * started.
 */
package com.belvaro.utop.activity;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belvaro.utop.controller.ControllerCityArea;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopBanner;
import com.belvaro.utop.util.DoDate;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 启动广告页
 * 
 */
public class MainLoadingActivity extends Activity implements Handler.Callback, View.OnClickListener {

    /**
     * In milliseconds; used both as the splash delay and as how long each banner stays on screen.
     */
    private static final int LOADING_TIME = 1000;
    private static final int SHIFT_AD = 1;
    private static final int SHIFT_AD_CLICK = 2;
    private ImageView imgView;
    private int current_index = 0;
    private List<UTopBanner> data = new ArrayList<UTopBanner>();
    /**
     * Keyed by image URL. startAd compares its size with urlSet to learn that every load has
     * ended.
     */
    private Map<String, Bitmap> imgMap = new HashMap<String, Bitmap>();
    private Handler handler;
    /**
     * Set once, when the first image load begins, so the banner delay is counted from that moment.
     */
    private long startTime = 0;
    /**
     * Becomes true when startAd queues the first banner; until then taps on the image are ignored.
     */
    private boolean flag = false;
    private Set<String> urlSet = new HashSet<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bg_main_loading);
        imgView = (ImageView) findViewById(R.id.imgView);
        imgView.setOnClickListener(this);
        handler = new Handler(this);
        init();
    }

    private void init() {
        UILApplication.logOperator.add(new TLog("打开APP", "1", DoDate.getLocalTime()));
        new ControllerCityArea(this).resetArea(SharedPreferencesConfig.getLocationCityCode(this));
        // 获取记录是否第一次打开app值
        int theFlag = SharedPreferencesConfig.getTheAppFirst(getApplicationContext());
        // A stored value of 0 marks a first launch, which goes straight to the guide; otherwise
        // the main screen opens after one second.
        if (theFlag == 0) {
            // 跳转引导界面
            new Handler().postDelayed(toGuideRunnable, 0);
        } else {

            new Handler().postDelayed(toMainRunnable, LOADING_TIME);
        }
    }

    private synchronized void startAd() {
        if (imgMap.size() == urlSet.size()) {
            long delay = System.currentTimeMillis() - startTime;
            // Keeps the splash up for at least LOADING_TIME from the first load start. Loads that
            // end after 300 ms wait 700 ms more; after 1500 ms the negative wait is clamped to 0.
            handler.sendEmptyMessageDelayed(SHIFT_AD, LOADING_TIME - delay < 0 ? 0 : LOADING_TIME - delay);
            flag = true;
        }
    }

    private void adController(List<UTopBanner> array) {
        for (int i = 0; i < array.size(); i++) {
            // 最多展示三张广告
            if (i == 3) {
                break;
            }
            data.add(array.get(i));
            // The set drops repeated URLs, so two banners that share one image need only one load,
            // while data still holds both entries.
            urlSet.add(array.get(i).getBannerUrl());
        }
        for (String string : urlSet) {
            ImageLoader.getInstance().loadImage(string, new CustomLoadingListener());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back keeps the user on this screen until it moves on by itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Runnable toGuideRunnable = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(MainLoadingActivity.this, BELVAROActivity.class);
            startActivity(intent);
            finish();
        }
    };

    private Runnable toMainRunnable = new Runnable() {

        @Override
        public void run() {
            Intent intent = new Intent();
            intent.setClass(MainLoadingActivity.this, UTopMainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void animPlay(ImageView animImgView) {
        PropertyValuesHolder valuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(animImgView, valuesHolder);
        objectAnimator.setDuration(200);
        objectAnimator.start();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case SHIFT_AD: // 展示广告
            // After the last banner, the next message opens the main screen instead of another
            // image.
            if (current_index == data.size()) {
                handler.post(toMainRunnable);
                break;
            }
            Bitmap bitmap = imgMap.get(data.get(current_index++).getBannerUrl());
            if (bitmap == null) {
                // A banner whose image failed has no map entry, so the default launch background
                // is shown in its place.
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_main_loading);
            }
            imgView.setImageBitmap(bitmap);
            animPlay(imgView);
            handler.sendEmptyMessageDelayed(SHIFT_AD, LOADING_TIME);
            break;
        case SHIFT_AD_CLICK: // 点击后立即切换下一张广告
            if (current_index == data.size()) {
                handler.post(toMainRunnable);
                break;
            }
            imgView.setImageBitmap(imgMap.get(data.get(current_index++).getBannerUrl()));
            animPlay(imgView);
            handler.sendEmptyMessageDelayed(SHIFT_AD, LOADING_TIME);
            break;
        }
        return false;
    }

    public class CustomLoadingListener implements ImageLoadingListener {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            startTime = startTime == 0 ? System.currentTimeMillis() : startTime;
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Removing the URL lets the size check in startAd succeed without this image.
            urlSet.remove(imageUri); // 某张图片加载失败时，需要去除该url
            startAd();
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            imgMap.put(imageUri, loadedImage);
            startAd();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancelled load schedules the main screen after LOADING_TIME.
            new Handler().postDelayed(toMainRunnable, LOADING_TIME);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (flag) {
            // Removing the pending timed message first keeps one tap from advancing two banners at
            // once.
            handler.removeMessages(SHIFT_AD);
            handler.sendEmptyMessage(SHIFT_AD_CLICK); // 立即切换下一张
        }
    }

}
