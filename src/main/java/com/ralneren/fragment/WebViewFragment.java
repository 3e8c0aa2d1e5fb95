/*
 * Shows a web page in a WebView, gives page scripts a native bridge named "android", and either
 * routes link and download requests to system intents or passes native requests on to a
 * host-supplied WebViewInterface. getInstance stores the URL in the arguments. onViewCreated reads
 * it back, configures the WebView, loads the page and shows a spinner until onPageFinished calls
 * onLoadFinished. Bridge methods run on a WebView background thread, so they share mPageUrl and
 * mWebData with UI-thread callbacks. Replies to the page go through execJsMethod, which posts the
 * script onto the WebView's thread.
 */
package com.ralneren.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.BaseFragment;
import com.ralneren.JsParam;
import com.ralneren.R;
import com.ralneren.util.AppUtil;
import com.ralneren.util.GsonUtils;
import com.ralneren.util.NetworkUtils;
import com.ralneren.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Listens for clicks on the title bar's back and close buttons.
 */
public class WebViewFragment extends BaseFragment implements View.OnClickListener {
    private String mUrl;
    /**
     * Holds the URL of the page currently loading, set in onPageStarted. It is volatile because
     * isOwnPage reads it from the bridge thread while the UI thread writes it.
     */
    private volatile String mPageUrl;
    private WebView mWebView;
    private TextView mTitle;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Bound to the looper of the thread that constructs the fragment. onDestroy clears its pending
     * callbacks.
     */
    private Handler mHandler = new Handler();
    /**
     * Sent to pages inside the user agent as jssdkv=3 by getUserAgent.
     */
    private static final int JSSDK_VERSION = 3;
    /**
     * Page-owned key-value store, filled by nativeSetItem and read by nativeGetItem. It lives only
     * as long as this fragment instance.
     */
    private HashMap<String, String> mWebData = new HashMap<>();
    /**
     * Stays null until setWebViewInterface is called. While it is null, the bridge methods that
     * forward to the host do nothing.
     */
    private WebViewInterface mWebViewInterface;

    private static final String IMAGE_URLS = "imageUrls";
    private static final String POS = "position";
    private static final String URL = "_url";

    /**
     * The URL goes through the arguments bundle, not a field, so it survives when the framework
     * recreates the fragment.
     */
    public static WebViewFragment getInstance(String url) {
        WebViewFragment f = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Expects the fragment to have been built by getInstance. Otherwise getArguments() returns
        // null and this line throws.
        mUrl = getArguments().getString(URL);
        mTitle = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);

        mWebView = (WebView) view.findViewById(R.id.app_webview);
        // Settings, the bridge and the clients are installed before loadUrl, so the first page
        // already sees the custom user agent and the android object.
        setWebView();
        mWebView.loadUrl(mUrl);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE);
        // Starts the spinner after a 10 ms delay. onLoadFinished later stops it and disables the
        // pull gesture, so the layout serves only as a load indicator.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }, 10);
    }

    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDatabaseEnabled(true);  //开启 database storage API 功能
        webSettings.setDomStorageEnabled(true);  //开启 DOM storage API 功能
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setGeolocationDatabasePath("");//设置定位的数据库路径
        webSettings.setSaveFormData(false);//不保存表单数据
        webSettings.setDefaultTextEncodingName("UTF-8"); //设置编码为utf-8
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);  //支持wideViewport
        webSettings.setLoadWithOverviewMode(true); //页面适应屏幕
        /**启动webview的js的调Java的接口**/
        mWebView.addJavascriptInterface(new JavaScriptInterface(act), "android");
        // Keeps the system user agent as the prefix and adds the app suffix built by getUserAgent.
        String sysUA = mWebView.getSettings().getUserAgentString();
        mWebView.getSettings().setUserAgentString(getUserAgent(act, sysUA));
        // Downloads are not handled in the app. The URL goes to whichever activity handles
        // ACTION_VIEW, and if no handler exists the exception is caught and logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        mWebView.setWebViewClient(new RalnerenWebViewClient());
        mWebView.setWebChromeClient(new RalnerenWebChromeClient());
        // Caps the user's text zoom at 120 percent. For example, a system zoom of 150 becomes 120,
        // while 100 is left unchanged.
        try {
            int zoom = mWebView.getSettings().getTextZoom();
            if (zoom > 120) {
                mWebView.getSettings().setTextZoom(120);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on every finished page. It turns network images back on, ends the spinner and disables
     * the refresh layout, so a later pull does not start it again.
     */
    private void onLoadFinished() {
        try {
            mWebView.getSettings().setBlockNetworkImage(false);
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean onBackClick() {
        // Goes back through the WebView history only when there is history and the device is
        // connected; otherwise it finishes the whole activity. It always returns true, which marks
        // the back press as consumed.
        if (mWebView.canGoBack() && NetworkUtils.isConnect(act)) {
            mWebView.goBack();
        } else {
            act.finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // pauseTimers stops JavaScript timers for every WebView in the process, not just this
            // one. onResume undoes both calls in reverse order.
            mWebView.pauseTimers();
            mWebView.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mWebView.onResume();
            mWebView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // Clears the pending spinner runnable first so it cannot touch views after
            // destruction. The WebView is then stopped, detached from its parent, stripped of its
            // clients and destroyed, and the field is set to null so that execJsMethod skips
            // posting.
            mHandler.removeCallbacksAndMessages(null);
            if (mWebView != null) {
                mWebView.stopLoading();
                if (mWebView.getHandler() != null) mWebView.getHandler().removeCallbacksAndMessages(null);
                mWebView.removeAllViews();
                ViewGroup mViewGroup = (ViewGroup) mWebView.getParent();
                if (mViewGroup != null) {
                    mViewGroup.removeView(mWebView);
                }
                mWebView.setWebChromeClient(null);
                mWebView.setWebViewClient(null);
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.btn_back == id) {
            onBackClick();
        } else if (R.id.close == id) {
            act.finish();
        }
    }

    private class JavaScriptInterface {
        private Activity act;

        public JavaScriptInterface(Activity activity) {
            act = activity;
        }

        /**
         * 执行登录方法
         */
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onLogin() {
            // Asks the host to run its login step through a JsParam whose callback is setUserId.
            if (mWebViewInterface != null) {
                JsParam p = new JsParam();
                p.method = "onLogin";
                p.callback = "setUserId";
                mWebViewInterface.execNativeMethod(GsonUtils.gson.toJson(p));
            }
        }

        @JavascriptInterface
        public void openByBrowser(String url) {
            try {
                // Hands the URL to any app that can view it. A malformed URL or a missing handler
                // is logged and ignored.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showImage(String url, int position) {
            try {
                // Splits a comma-separated URL list and drops empty entries. For example,
                // "a.jpg,,b.jpg" with position 1 sends [a.jpg, b.jpg] and position 1. A null or
                // empty string opens nothing. The viewer is found through an action string
                // resource, not a class name.
                if (url != null && url.length() > 0) {
                    ArrayList<String> urlArr = new ArrayList<>();
                    String[] urls = url.split(",");
                    for (String u : urls) {
                        if (u != null && u.length() > 0) {
                            urlArr.add(u);
                        }
                    }
                    Intent intent = new Intent();
                    intent.setAction(getResources().getString(R.string.intent_show_image_view));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.putStringArrayListExtra(IMAGE_URLS, urlArr);
                    intent.putExtra(POS, position);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showToast(String msg) {
            ToastUtil.showToast(msg);
        }

        @JavascriptInterface
        public void showNativePage(String cls, String param) {
            // Runs only while the page currently shown is on the same host as the URL the fragment
            // opened. Pages reached by navigating to another host cannot start activities.
            if (!isOwnPage()) {
                return;
            }
            try {
                Intent intent = new Intent();
                // cls must be a fully qualified class name that can be resolved in this app's
                // context. If it cannot, startActivity throws and the error is logged.
                intent.setClassName(act, cls);
                if (!TextUtils.isEmpty(param)) {
                    try {
                        // Each top-level JSON value becomes an extra of the matching type. For
                        // example, {"id":5,"ok":true,"name":"x"} gives int id, boolean ok and
                        // String name. org.json returns decimals as Double. Large integers, nested
                        // objects and arrays fall to the string branch. If param fails to parse,
                        // the error is logged and the activity still starts.
                        JSONObject jObject = new JSONObject(param);
                        Iterator<String> nameItr = jObject.keys();
                        while (nameItr.hasNext()) {
                            String name = nameItr.next();
                            Object vObj = jObject.get(name);
                            if (vObj instanceof Integer) {
                                int v = (int) vObj;
                                intent.putExtra(name, v);
                            } else if (vObj instanceof Double) {
                                double v = (double) vObj;
                                intent.putExtra(name, v);
                            } else if (vObj instanceof Float) {
                                float v = (float) vObj;
                                intent.putExtra(name, v);
                            } else if (vObj instanceof Boolean) {
                                boolean v = (boolean) vObj;
                                intent.putExtra(name, v);
                            } else {
                                String v;
                                try {
                                    v = jObject.getString(name);
                                    intent.putExtra(name, v);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void getTokenByApp(String type) {
            if (mWebViewInterface != null) {
                JsParam p = new JsParam();
                p.method = "getTokenByApp";
                HashMap<String, Object> param = new HashMap<>();
                // The param sent to the host is the JSON of an empty map, that is {}, and the
                // callback is setUserId.
                p.param = GsonUtils.gson.toJson(param);
                p.callback = "setUserId";
                mWebViewInterface.execNativeMethod(GsonUtils.gson.toJson(p));
            }
        }

        @JavascriptInterface
        public void nativeSetItem(String key, String value) {
            try {
                // Replaces any earlier value stored under the same key.
                mWebData.put(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void nativeGetItem(String key) {
            // The reply is asynchronous: the page's setNativeValue function receives the value as
            // a quoted string. A missing key arrives as the text null because execJsMethod applies
            // String.valueOf.
            execJsMethod("setNativeValue", mWebData.get(key));
        }

        @JavascriptInterface
        public void shareUrl(int type, String sharUrl, String logoUrl, String title) {
            // Packs the four arguments into a JSON object under the same names; for example, type
            // 1 becomes {"type":1,...}. No callback is set.
            if (mWebViewInterface != null) {
                JsParam p = new JsParam();
                p.method = "shareUrl";
                HashMap<String, Object> param = new HashMap<>();
                param.put("type", type);
                param.put("sharUrl", sharUrl);
                param.put("logoUrl", logoUrl);
                param.put("title", title);
                p.param = GsonUtils.gson.toJson(param);
                mWebViewInterface.execNativeMethod(GsonUtils.gson.toJson(p));
            }
        }

        @JavascriptInterface
        public void payByWechat(String jsonStr) {
            if (mWebViewInterface != null) {
                JsParam p = new JsParam();
                p.method = "payByWechat";
                // jsonStr is forwarded as it is, so the host receives it as a JSON string nested
                // inside the JsParam JSON, not as an object.
                p.param = jsonStr;
                mWebViewInterface.execNativeMethod(GsonUtils.gson.toJson(p));
            }
        }

        @JavascriptInterface
        public void payByAlipay(String jsonStr) {
            if (mWebViewInterface != null) {
                JsParam p = new JsParam();
                p.method = "payByAlipay";
                // Same forwarding as payByWechat, with only the method name changed.
                p.param = jsonStr;
                mWebViewInterface.execNativeMethod(GsonUtils.gson.toJson(p));
            }
        }

        @JavascriptInterface
        public void execNativeMethod(String param) {
            Log.e("sdsadasdasdas", "execNativeMethod");
            // The page supplies the complete JsParam JSON itself, instead of one of the fixed
            // methods above building it.
            if (mWebViewInterface != null) {
                mWebViewInterface.execNativeMethod(param);
            }
        }
    }


    private class RalnerenWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The title falls back to the app name when the page has none.
            onLoadFinished();
            super.onPageFinished(view, url);
            if (view.getTitle() != null) {
                mTitle.setText(view.getTitle());
            } else {
                mTitle.setText(getString(R.string.app_name));
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Recorded when loading starts, so isOwnPage judges the page being navigated to rather
            // than the one that has finished.
            mPageUrl = url;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //===========tel:返回=============
            if (url != null && url.startsWith("tel:")) {
                // tel: links open the dialer with the number filled in, and returning true stops
                // the WebView from loading them. If no dialer exists, the exception is logged and
                // false lets the WebView try the URL itself.
                try {
                    Intent tel = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(tel);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url != null && url.startsWith("com.icbc.androidclient")) {
                // URLs with this fixed app-scheme prefix launch the matching installed app. If
                // none is installed, startActivity throws and a long toast asks the user to
                // download it, and the load is still consumed.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        Toast.makeText(act, "请点击立即下载安装（工行手机银行）", Toast.LENGTH_LONG).show();
                        return true;
                    } catch (Exception e1) {
                        return true;
                    }
                }
            }
            // Any other URL, including http and https, loads in this WebView.
            return false;
        }
    }

    private class RalnerenWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Replaces the default JS alert with a dialog titled with the app name that cannot be
            // cancelled by tapping outside it. result.confirm() runs right away, before the user
            // taps OK, so the page's script continues without waiting; returning true marks the
            // alert as handled.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setTitle(getString(R.string.app_name))
                    .setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);//点击对话框以外的区域是否让对话框消失
            builder.setIcon(R.drawable.ic_launcher);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }
    }

    /**
     * For example, with package com.example.app, version code 12 and API 28, the suffix reads "
     * Android/ralneren/com.example.app/12/jssdkv=3/sdk=28" after the system agent.
     */
    public static String getUserAgent(Context context, String sysUA) {
        StringBuffer uaStr = new StringBuffer();
        uaStr.append(sysUA);
        uaStr.append(" Android").append("/ralneren/").append(AppUtil.getPackageName(context)).append("/").append(AppUtil.getVersionCode(context)).append("/jssdkv=").append(JSSDK_VERSION).append("/sdk=").append(android.os.Build.VERSION.SDK_INT);
        return uaStr.toString();
    }

    /**
     * 当前页面是否与打开的页面同一站点
     */
    public boolean isOwnPage() {
        String host = Uri.parse(String.valueOf(mUrl)).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(mPageUrl)).getHost());
    }

    /**
     * Must be called for the bridge's host-bound methods to have any effect.
     */
    public void setWebViewInterface(WebViewInterface mWebViewInterface) {
        this.mWebViewInterface = mWebViewInterface;
    }

    /**
     * Builds a javascript: URL that calls method with every argument as a single-quoted string.
     * For example, execJsMethod("f", "it's", 2) yields javascript:f('it\'s','2'), so numbers reach
     * the page as strings.
     */
    public void execJsMethod(String method, Object... args) {
        StringBuffer sb = new StringBuffer("javascript:").append(method).append("(");
        for (int i = 0; i < args.length; i++) {
            sb.append("'");
            // 转义参数，避免破坏 JS 字符串
            String arg = String.valueOf(args[i]).replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are escaped before quotes and line breaks. Doing them later would double
            // the backslashes those replacements add.
            sb.append(arg);
            sb.append("'");
            if (i < args.length - 1) {
                sb.append(",");
            }
        }
        sb.append(")");
        final String exec = sb.toString();
        Log.e("ddsfsdfsfd", exec);
        // Posted to the WebView's own thread because bridge methods call this from a background
        // thread, and WebView methods must run on its UI thread.
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // evaluateJavascript, available from API 19, runs the script without
                    // navigating. Older versions load the javascript: URL instead. The returned
                    // value is ignored.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mWebView.evaluateJavascript(exec, new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                            }
                        });
                    } else {
                        mWebView.loadUrl(exec);
                    }
                }
            });
        }
    }

    /**
     * Implemented by the host to receive the bridge's JSON-encoded JsParam requests.
     */
    public interface WebViewInterface {
        void execNativeMethod(String param);
    }
}
