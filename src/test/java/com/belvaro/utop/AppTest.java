package com.belvaro.utop;

import static org.junit.Assert.fail;

import com.alipay.sdk.app.PayTask;
import com.belvaro.utop.activity.V12PswdManager;
import com.belvaro.utop.config.Param;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.controller.UmengUtils;
import com.belvaro.utop.db.SQLiteUtil;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.service.AutoLogin;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NetState;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTLocationManager;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.simple.eventbus.EventBus;

import server.StubServer;

/**
 * Runs the app under Robolectric against the server replacement, started in-process on a free port for each test.
 * Robolectric keeps the app's static state from one test to the next: each test ends by waiting for
 * the requests it started and putting that state back to a fresh start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    /** The app's singletons, created again on first use. */
    private static final Class<?>[] SINGLETONS = {ProjectConfig.class, HttpInterfaceImpl.class, Param.class,
            QTTLocationManager.class, NetState.class, ImageLoaderHelper.class, ControllerCustomerNumber.class,
            UmengUtils.class, PushAgent.class, LocalBroadcastManager.class};

    /**
     * The settings app_url and app_update_url name the server replacement's default address on this
     * machine, 127.0.0.1:8090: their requests go to the server started last (its port in a system
     * property, as each Robolectric sandbox has its own copy of this class). Installed once a JVM.
     */
    static {
        if (System.getProperty("utop.server.port") == null) {
            System.setProperty("utop.server.port", "0");
            final ProxySelector direct = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("127.0.0.1".equals(uri.getHost()) && uri.getPort() == 8090) {
                        return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
                                new InetSocketAddress("127.0.0.1", Integer.getInteger("utop.server.port"))));
                    }
                    return direct.select(uri);
                }

                @Override
                public void connectFailed(URI uri, SocketAddress address, IOException e) {
                }
            });
        }
    }

    @Before
    public void pointAtServer() throws Exception {
        // each test starts with the store as data.json seeds it
        server = StubServer.start(0);
        System.setProperty("utop.server.port", String.valueOf(server.getPort()));
        ProjectConfig.getInstence().setServerUrl("http://127.0.0.1:" + server.getPort() + "/utop/api");
        // the splash opens the database on the main thread before any request thread touches it
        new SQLiteUtil(RuntimeEnvironment.getApplication(), "TESTDB").getWritableDatabase().close();
    }

    @After
    public void backToAFreshStart() throws Exception {
        waitForRequests();
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    setStatic(field, null);
                }
            }
        }
        ProjectConfig.CurrentClick = 0;
        ProjectConfig.isRefresh = false;
        PayTask.answerPaid(false);
        V12PswdManager.mActivity = null;
        setStatic(QTTRequestCallBack.class.getDeclaredField("processCount"), 0);
        setStatic(Util.class.getDeclaredField("progressDialog"), null);
        Field subscribers = EventBus.class.getDeclaredField("subscribers");
        subscribers.setAccessible(true);
        ((List<?>) subscribers.get(EventBus.getDefault())).clear();
        ImageLoader.getInstance().destroy();
        server.stop();
    }

    private static void setStatic(Field field, Object value) throws Exception {
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Signs the server's user in as the main screen does at start, from the account an earlier login stored. */
    protected static void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesConfig.saveLoginInfo(app, "10001", "13800000001", "7e9bf5dd585f35703ea50de8e8a5e613", "",
                "510100", "小优");
        ProjectConfig.getInstence().setLogin(false); // signed in again: wait for this sign-in's token
        new AutoLogin(app, 0).signIn();
        waitFor(() -> ProjectConfig.getInstence().isLogin());
    }

    /** The code that the server replacement last sent to the phone by SMS (ID0008), as its owner reads it. */
    protected static String smsCodeSentTo(String phone) throws Exception {
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        for (JsonElement sent : ((JsonObject) data.get(server)).getAsJsonArray("smsCodes")) {
            if (phone.equals(sent.getAsJsonObject().get("userMobile").getAsString())) {
                return sent.getAsJsonObject().get("smsCode").getAsString();
            }
        }
        return null;
    }

    /** Draws the activity's window to target/<name>.png (the test class needs GraphicsMode NATIVE). */
    protected static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    /** Waits until the app's requests, and those their callbacks start, have all been answered and handled. */
    protected static void waitForRequests() throws Exception {
        do {
            waitFor(() -> !requestsRunning());
            ShadowLooper.idleMainLooper();
        } while (requestsRunning());
    }

    private static boolean requestsRunning() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && "HttpUtils".equals(thread.getName())) {
                return true;
            }
        }
        return false;
    }

    /** A finger pulls the list down from its top (down) or up from its end, as far as a refresh needs. */
    protected static void pull(PullToRefreshBase<?> view, boolean down) {
        if (view.getRefreshableView() instanceof ListView) {
            ListView list = (ListView) view.getRefreshableView();
            // out of touch mode a footer that can't be selected is skipped: the last row is selected
            list.setSelection(down ? 0 : list.getCount() - list.getFooterViewsCount() - 1);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, to = y + (down ? 400 : -400);
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, to, 0));
    }

    /** Runs the main looper, its clock going on, until the condition holds: replies come from other threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
