/*
 * Bridges JavaScript calls to native Android features as a React Native module: JS calls
 * callNativeMethod with a type string and a JSON payload, and the matching private helper starts
 * activities, runs payments, shares, checks for updates or shows a progress dialog. Results go
 * back through React callbacks by three routes. Activity results are matched by request code in a
 * SparseArray, Alipay answers from a background thread, and WeChat answers arrive as a local
 * broadcast that fills a single pending callback field. The same receiver also handles an
 * app-restart action, which swaps the JS bundle loader by reflection and recreates the React
 * context, or restarts the app if that fails. The receiver is registered in the constructor and
 * unregistered when the catalyst instance is destroyed.
 */
package com.ralneren.rn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.common.SystemClock;
import com.google.gson.reflect.TypeToken;
import com.belvaro.utop.activity.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ralneren.App;
import com.ralneren.alipay.PayResult;
import com.ralneren.alipay.SignUtils;
import com.ralneren.common.modle.AliPayInfo;
import com.ralneren.common.modle.User;
import com.ralneren.common.util.FrescoUtil;
import com.ralneren.common.util.PushUtil;
import com.ralneren.photoview.PhotoViewPagerActivity;
import com.ralneren.update.AppUpdateUtils;
import com.ralneren.util.GsonUtils;
import com.ralneren.util.ShareUtil;
import com.ralneren.util.SharedPreferencesUtil;
import com.ralneren.util.ToastUtil;
import com.ralneren.utop.MainApplication;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import org.json.JSONObject;

public class IntentModule extends ReactContextBaseJavaModule implements ActivityEventListener {
    private static final String TAG_CLS = "cls";
    private static final String TAG = "IntentModule";
    /**
     * Pending callbacks keyed by the request code, which is the target class name's hashCode
     * masked to its low 16 bits (0..65535). showNativePage writes entries and onActivityResult
     * reads them. A later launch of the same class replaces the stored callback.
     */
    private SparseArray<Callback> callbacks = new SparseArray<>();
    /**
     * Single pending WeChat pay callback, set by wechatPay. It is invoked once and then cleared,
     * either by the SDK handler on ERR_OK or by a broadcast tagged "wechatPay". A second pay call
     * made before a result arrives overwrites it.
     */
    private Callback mWxCallback;
    /**
     * Single pending WeChat login callback, set by loginWetChat and consumed only by a broadcast
     * tagged "loginWechat".
     */
    private Callback mWxLoginCallback;

    /**
     * Created lazily by showProgress and set back to null by hideProgress, so each new dialog is
     * bound to the activity current at that moment.
     */
    private ProgressDialog mProgressDialog;

    public IntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
        // One receiver serves two actions: the WXEntryActivity action carries WeChat results, and
        // the app_restart_action string resource triggers bundle reloading. Because registration
        // goes through LocalBroadcastManager, only broadcasts sent inside this process reach it.
        LocalBroadcastManager.getInstance(MainApplication.self).registerReceiver(mBroadcastReceiver, new IntentFilter("com.ralneren.action.WXEntryActivity"));
        LocalBroadcastManager.getInstance(MainApplication.self).registerReceiver(mBroadcastReceiver, new IntentFilter(reactContext.getString(R.string.app_restart_action)));
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // A single unregister call removes the receiver under both filters it was registered with.
        LocalBroadcastManager.getInstance(MainApplication.self).unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "IntentModule";
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        // Computed once when the module's constants are exported. If the package lookup throws, JS
        // still gets values: appVercode 1 and appVersion "1.0".
        Map<String, Object> constants = new HashMap<>();
        try {
            PackageManager pm = App.self.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(App.self.getPackageName(), 0);
            constants.put("appVercode", pi.versionCode);
            constants.put("appVersion", pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
            constants.put("appVercode", 1);
            constants.put("appVersion", "1.0");
        }
        return constants;
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The request code is rebuilt the same way showNativePage builds it, so only results from
        // the photo picker class launched with a callback are handled here. Results for other
        // classes leave their stored callbacks unused.
        if (Activity.RESULT_OK == resultCode && requestCode == ("com.ralneren.common.activity.PhotoPickerActivity".hashCode() & 0xffff)) {
            List<Uri> res = data.getParcelableArrayListExtra("data");
            Log.e(TAG, res.size() + "----");
            final Callback callback = callbacks.get(requestCode);
            if (callback != null) {
                // Results are stored by picking index rather than arrival order. SparseArray keeps
                // keys sorted, so valueAt walks them in index order even when downloads finish out
                // of order.
                final SparseArray<String> response = new SparseArray<>();
                final int size = res.size();
                showProgress(R.string.waiting);
                for (int i = 0; i < size; i++) {
                    // Every file in one loop usually gets the same timestamp down to the second,
                    // so the appended index is what keeps the file names distinct.
                    final File image = new File(activity.getExternalCacheDir(), new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + "_" + i + ".jpg1");
                    FrescoUtil.downLoadImage(activity, res.get(i), image, i, new FrescoUtil.OnPhotoResult() {
                        @Override
                        public void onPhotoResult(int index, File path) {
                            // Locking on response makes the put, the count check and the final
                            // list build one step with respect to other result callbacks.
                            synchronized (response) {
                                Log.e(TAG, (path != null ? path.getAbsolutePath() : "null") + "--->" + index);
                                if (path != null) {
                                    response.put(index, Uri.fromFile(path).toString());
                                } else {
                                    response.put(index, null);
                                }
                                Log.e(TAG, "--->" + response.size());
                                // size counts failed entries too, so the callback fires once every
                                // image has reported. For example, with 3 picked images where
                                // index 1 fails, the third arrival makes size 3. The list then
                                // holds 2 URIs, because TextUtils.isEmpty treats the null entry as
                                // empty.
                                if (response.size() == size) {
                                    ArrayList<String> d = new ArrayList<String>();
                                    for (int i = 0; i < response.size(); i++) {
                                        String s = response.valueAt(i);
                                        if (!TextUtils.isEmpty(s)) {
                                            d.add(s);
                                        }
                                    }
                                    Log.e(TAG, d.size() + ">>>>>");
                                    // The JSON array of file URI strings is passed as one string,
                                    // and the progress dialog shown before the loop is dismissed
                                    // afterwards.
                                    callback.invoke(GsonUtils.gson.toJson(d));
                                    hideProgress();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }


    /**
     * Given to handleIntent in wechatPay. Only ERR_OK completes mWxCallback, and it passes the
     * success string resource id (an int), not text. Every other error code only shows a toast and
     * leaves the callback pending for the broadcast path.
     */
    private IWXAPIEventHandler mIWXAPIEventHandler = new IWXAPIEventHandler() {

        @Override
        public void onResp(BaseResp baseResp) {
            Log.e(TAG, "=====" + baseResp.errCode);
            // type 1 is the response to an auth (login) request
            if (baseResp.getType() == 1) {
                String code = ((SendAuth.Resp) baseResp).code;
                ToastUtil.showToast("code = " + code);
            }

            final int result;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = R.string.errcode_success;
                    if (mWxCallback != null) {
                        mWxCallback.invoke(result);
                        // Clearing the field stops the broadcast receiver from invoking the same
                        // callback a second time, since both paths check for null first.
                        mWxCallback = null;
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = R.string.errcode_cancel;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = R.string.errcode_deny;
                    break;
                default:
                    result = R.string.errcode_unknown;
                    break;
            }
            ToastUtil.showToast(result);
        }

        @Override
        public void onReq(BaseReq baseReq) {
        }
    };


    @ReactMethod
    public void callNativeMethod(String type, String data, Callback callback) {
        try {
            switch (type) {
                case "uploadToken":
                    uploadToken(data);
                    break;
                case "showNativePage":
                    showNativePage(data, callback);
                    break;
                case "reportException":
                    reportException(data);
                    break;
                case "aliPay":
                    aliPay(data, callback);
                    break;
                case "wechatPay":
                    wechatPay(data, callback);
                    break;
                case "loginWechat":
                    loginWetChat(callback);
                    break;
                case "showProgress": {
                    // Passing 0 makes createProgressDialog fall back to its default title.
                    showProgress(0);
                    break;
                }
                case "hideProgress": {
                    hideProgress();
                    break;
                }
                case "checkUpdate": {
                    checkUpdate(data);
                    break;
                }
                case "ratingApp": {
                    ratingApp();
                    break;
                }
                case "share": {
                    share(data);
                    ratingApp();
                    break;
                }
                case "showImage": {
                    showImage(data);
                    break;
                }
                default:
                    Log.e(TAG, type + " not support yet");
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void share(String data) {
        try {
            // Reads the keys type, logoUrl, title and sharUrl. For example, type 2 selects
            // platforms[1], WechatMoments.NAME, and -1 passes a null platform. Values such as 0 or
            // 5 do nothing. The text argument is always an empty string.
            JSONObject object = new JSONObject(data);
            int type = object.getInt("type");
            String[] platforms = {Wechat.NAME, WechatMoments.NAME, SinaWeibo.NAME, QQ.NAME};//1微信、2微信朋友圈、3新浪、4QQ
            if (type == -1 || type >= 1 && type <= 4) {//-1所有
                ShareUtil.doShare(getCurrentActivity(), object.getString("logoUrl"), "", object.getString("title"), object.getString("sharUrl"), type == -1 ? null : platforms[type - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkUpdate(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            // With show true the update check starts at once with a title. Otherwise it is
            // throttled by a timestamp stored in preferences under "checkUpdate". For example, a
            // check 90 minutes ago gives 5,400,000 ms, which is under 7,200,000, so nothing
            // happens. The timestamp is saved before start, so a failed check still counts toward
            // the interval.
            boolean show = jObject.getBoolean("show");
            int rncode = jObject.getInt("rncode");
            if (show) {
                AppUpdateUtils.start(getCurrentActivity(), com.ralneren.R.string.http_connection, rncode);
            } else {
                try {
                    long last = SharedPreferencesUtil.getLong(getCurrentActivity(), null, "checkUpdate");
                    if (SystemClock.currentTimeMillis() - last > 2 * 60 * 60 * 1000) {//更新间隔时间
                        SharedPreferencesUtil.setValue(getCurrentActivity(), null, "checkUpdate", SystemClock.currentTimeMillis());
                        AppUpdateUtils.start(getCurrentActivity(), 0, rncode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadToken(String data) {
        ((MainApplication) App.self).u = GsonUtils.gson.fromJson(data, User.class);
        PushUtil.postToken();
    }


    private void showNativePage(String data, Callback callback) {
        try {
            // Nothing happens without a non-empty payload and a live activity.
            if (!TextUtils.isEmpty(data) && getCurrentActivity() != null) {
                Log.e(TAG, data);
                JSONObject jObject = new JSONObject(data);
                Intent intent = new Intent();
                // "cls" must hold a fully qualified activity class name. If the key is missing,
                // getString throws, the outer catch swallows it and no activity starts.
                String cls = jObject.getString(TAG_CLS);
                intent.setClassName(getCurrentActivity(), cls);
                Iterator<String> nameItr = jObject.keys();
                try {
                    while (nameItr.hasNext()) {
                        String name = nameItr.next();
                        Log.e(TAG, name + "----->" + jObject.get(name));
                        // Every other key becomes an extra typed by its JSON value: Integer,
                        // Double and Boolean keep their types, and anything else is stored as
                        // text. For example, 12345678901 parses as a Long and is stored as the
                        // string "12345678901", and a nested object is stored as its JSON text.
                        if (!TAG_CLS.equals(name)) {
                            Object vObj = jObject.get(name);
                            if (vObj instanceof Integer) {
                                intent.putExtra(name, ((Integer) vObj).intValue());
                            } else if (vObj instanceof Double) {
                                intent.putExtra(name, ((Double) vObj).doubleValue());
                            } else if (vObj instanceof Float) {
                                intent.putExtra(name, ((Float) vObj).floatValue());
                            } else if (vObj instanceof Boolean) {
                                intent.putExtra(name, ((Boolean) vObj).booleanValue());
                            } else {
                                try {
                                    intent.putExtra(name, jObject.getString(name));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // With a callback, the activity starts for a result under the masked hash code,
                // the same key it is stored under. Two class names whose hashes share the low 16
                // bits share one slot.
                if (callback != null) {
                    callbacks.put(cls.hashCode() & 0xffff, callback);
                    Log.e(TAG, callbacks.size() + "===");
                    getCurrentActivity().startActivityForResult(intent, cls.hashCode() & 0xffff);
                } else {
                    getCurrentActivity().startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportException(String data) {
        try {
            Log.e(TAG, data);
            // The text sent from JS is logged and reported as an error to the analytics SDK, tied
            // to the current activity.
            MobclickAgent.reportError(getCurrentActivity(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the unsigned order string: each value is wrapped in double quotes and the pairs are
     * joined by &. Fields absent from the JSON are null in the Gson object and appear as the text
     * null. payFee is divided by 100 to two decimals with HALF_UP rounding, so 1999 gives "19.99"
     * and 5 gives "0.05".
     */
    private static String getOrderInfo(String data) {
        AliPayInfo payInfo = GsonUtils.gson.fromJson(data, new TypeToken<AliPayInfo>() {
        }.getType());
        BigDecimal payFee = new BigDecimal(payInfo.payFee);
        BigDecimal bai = new BigDecimal(100);
        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + payInfo.PARTNER + "\"";
        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + payInfo.SELLER + "\"";
        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + payInfo.payOrderId + "\"";
        // 商品名称
        orderInfo += "&subject=" + "\"" + payInfo.subject + "\"";
        // 商品详情
        orderInfo += "&body=" + "\"" + payInfo.body + "\"";
        // 商品金额
        orderInfo += "&total_fee=" + "\"" + payFee.divide(bai, 2, RoundingMode.HALF_UP) + "\"";
        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + payInfo.callBackUrl + "\"";
        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";
        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";
        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";
        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";
        return orderInfo;
    }

    private void aliPay(String data, final Callback callback) {

        // The signature covers exactly this string, so the sign and sign_type pairs are appended
        // only after signing. The key is read from the private_key string resource.
        String orderInfo = getOrderInfo(data);
        // 对订单做RSA 签名
        String sign = SignUtils.sign(orderInfo, App.self.getResources().getString(R.string.private_key), false);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The activity is read when the thread runs, not when aliPay was called. payV2
                // blocks until the payment UI returns, and true asks the SDK to show its loading
                // indicator.
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(payInfo, true);
                PayResult payResult = new PayResult(result);
                String resultInfo = payResult.getResultStatus();
                Log.e("dddd", resultInfo);
                // 判断resultStatus 为9000则代表支付成功
                if ("9000".equals(resultInfo) && callback != null) {
                    callback.invoke(GsonUtils.gson.toJson(result));
                }
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void wechatPay(String data, Callback callback) {
        // Requires the app object's IWXAPI and an installed WeChat. handleIntent passes the
        // current activity's intent to the SDK, which dispatches any response it carries to
        // mIWXAPIEventHandler. The callback is stored before the request, so a result on either
        // path finds it.
        final IWXAPI mWxApi = ((MainApplication) MainApplication.self).mWxApi;
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            mWxApi.handleIntent(getCurrentActivity().getIntent(), mIWXAPIEventHandler);
            this.mWxCallback = callback;
            try {
                // The keys partnerId, prepayId, nonceStr, timeStamp, packageValue and sign are
                // required. A missing key makes getString throw, a toast shows the message and no
                // request is sent, while mWxCallback stays set.
                JSONObject wxPayInfo = new JSONObject(data);
                PayReq request = new PayReq();
                request.appId = "YOUR_WECHAT_APP_ID";
                request.partnerId = wxPayInfo.getString("partnerId");
                request.prepayId = wxPayInfo.getString("prepayId");
                request.nonceStr = wxPayInfo.getString("nonceStr");
                request.timeStamp = wxPayInfo.getString("timeStamp");
                request.packageValue = wxPayInfo.getString("packageValue");
                request.sign = wxPayInfo.getString("sign");
                request.extData = ""; // optional
                mWxApi.sendReq(request);
            } catch (Exception e) {
                ToastUtil.showToast("异常：" + e.getMessage());
            }
        } else {
            ToastUtil.showToast("微信未安装，或者版本不支持.");
        }
    }


    private void loginWetChat(Callback callback) {
        final IWXAPI mWxApi = ((MainApplication) MainApplication.self).mWxApi;
        if (mWxApi != null && mWxApi.isWXAppInstalled()) {
            this.mWxLoginCallback = callback;
            // Sends an auth request with scope snsapi_userinfo. The result returns only through a
            // broadcast tagged "loginWechat", whose res string is handed to JS unchanged.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "none";
            mWxApi.sendReq(req);
        } else {
            ToastUtil.showToast("微信未安装，或者版本不支持.");
        }
    }

    private void showImage(String data) {
        try {
            Activity act = getCurrentActivity();
            JSONObject jObject = new JSONObject(data);
            // getString and getInt throw on missing keys before the activity check is made.
            // imageUrls is a comma-separated list with empty segments dropped, so "a.jpg,,b.jpg"
            // becomes [a.jpg, b.jpg]. position is passed on without any range check.
            String url = jObject.getString("imageUrls");
            int position = jObject.getInt("position");
            if (act != null && url != null && url.length() > 0) {
                ArrayList<String> urlArr = new ArrayList<String>();
                String[] urls = url.split(",");
                for (String u : urls) {
                    if (u != null && u.length() > 0) {
                        urlArr.add(u);
                    }
                }
                Intent intent = new Intent(act, PhotoViewPagerActivity.class);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putStringArrayListExtra("imageUrls", urlArr);
                intent.putExtra("position", position);
                act.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An existing dialog is reused, so a later call's title is ignored until hideProgress clears
     * it. For example, if JS showed a dialog first, the photo flow's waiting title never appears.
     * The dialog is shown only when the activity is alive and the dialog is not already showing.
     */
    private void showProgress(int resId) {
        try {
            if (mProgressDialog == null) {
                mProgressDialog = createProgressDialog(resId);
            }
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing() && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void hideProgress() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The reference is dropped even when the dialog was not showing, so the next
            // showProgress builds a dialog for the current activity with the new title.
            mProgressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void ratingApp() {
        try {
            if (getCurrentActivity() != null) {
                // The market scheme opens the store listing for this package. If no app handles
                // that URI, startActivity throws and the catch just prints the error.
                Uri uri = Uri.parse("market://details?id=" + App.self.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getCurrentActivity().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ProgressDialog createProgressDialog(int resId) {
        // The dialog binds to whichever activity is current when it is built. It can be closed
        // with the back key but not by touching outside it.
        ProgressDialog dialog = new ProgressDialog(getCurrentActivity());
        dialog.setIndeterminate(true);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setTitle(resId == 0 ? com.ralneren.R.string.http_connection : resId);
        return dialog;
    }

    /**
     * Sets the instance member variable for the {@link ReactInstanceManager} using
     * reflection, since the member is not exposed publicly.
     */
    private void setJSBundle(ReactInstanceManager instanceManager, String latestJSBundleFile) throws IllegalAccessException {
        try {
            JSBundleLoader latestJSBundleLoader;
            if (latestJSBundleFile.toLowerCase().startsWith("assets://")) {
                latestJSBundleLoader = JSBundleLoader.createAssetLoader(getReactApplicationContext(), latestJSBundleFile, false);
            } else {
                latestJSBundleLoader = JSBundleLoader.createFileLoader(latestJSBundleFile);
            }

            Field bundleLoaderField = instanceManager.getClass().getDeclaredField("mBundleLoader");
            bundleLoaderField.setAccessible(true);
            bundleLoaderField.set(instanceManager, latestJSBundleLoader);
        } catch (Exception e) {
            Log.e(TAG, "Unable to set JSBundle - CodePush may not support this version of React Native");
            throw new IllegalAccessException("Could not setJSBundle");
        }
    }

    private void loadBundle() {
        try {
            ReactInstanceManager instanceManager = resolveInstanceManager();
            if (instanceManager == null) {
                loadBundleLegacy();
                return;
            }

            // The bundle path is built from the version number stored in preferences under the
            // RN_VER resource key, followed by the JS_NAME file name. setJSBundle must run before
            // recreation, because the new context loads its bundle from the replaced mBundleLoader
            // field.
            String latestJSBundleFile = AppUpdateUtils.getBundlePath(SharedPreferencesUtil.getInt(App.self, null, App.self.getString(R.string.RN_VER))) + App.self.getString(R.string.JS_NAME);
            Log.e(TAG, latestJSBundleFile);
            // #2 Update the locally stored JS bundle file path
            setJSBundle(instanceManager, latestJSBundleFile);

            // #3 Recreate the React context, posted to the UI thread (which RN enforces)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        instanceManager.recreateReactContextInBackground();
                    } catch (Exception e) {

                        // If recreation fails on the main thread, the app falls back to a full
                        // restart.
                        loadBundleLegacy();
                    }
                }
            });
        } catch (Exception e) {
            loadBundleLegacy();
        }
    }

    /**
     * Fallback for every loadBundle failure and for the case with no current activity: a whole-app
     * restart through AppUpdateUtils.
     */
    private void loadBundleLegacy() {
        // restart the app
        AppUpdateUtils.restartApp(getCurrentActivity());
    }

    /**
     * Reads the manager's private attached-root-view list by reflection, empties each view and
     * resets its id to NO_ID, then writes the same list object back into the field.
     */
    private void resetReactRootViews(ReactInstanceManager instanceManager) throws NoSuchFieldException, IllegalAccessException {
        Field mAttachedRootViewsField =
                instanceManager.getClass().getDeclaredField("mAttachedRootViews");
        mAttachedRootViewsField.setAccessible(true);
        List<ReactRootView> mAttachedRootViews = (List<ReactRootView>) mAttachedRootViewsField.get(instanceManager);
        for (ReactRootView reactRootView : mAttachedRootViews) {
            reactRootView.removeAllViews();
            reactRootView.setId(View.NO_ID);
        }
        mAttachedRootViewsField.set(instanceManager, mAttachedRootViews);
    }

    private ReactInstanceManager resolveInstanceManager() throws NoSuchFieldException, IllegalAccessException {
        Activity currentActivity = getCurrentActivity();
        // Returning null here is the signal loadBundle uses to choose a legacy restart. The cast
        // below assumes the Application implements ReactApplication; if it does not, the exception
        // reaches loadBundle's catch.
        if (currentActivity == null) return null;
        ReactApplication reactApplication = (ReactApplication) currentActivity.getApplication();
        ReactInstanceManager instanceManager = reactApplication.getReactNativeHost().getReactInstanceManager();
        return instanceManager;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A WeChat broadcast carries a tag that selects the pending callback and a res
                // string that is passed through. A missing tag makes the string switch throw,
                // which the outer catch swallows, and unknown tags are ignored.
                if ("com.ralneren.action.WXEntryActivity".equals(intent.getAction())) {
                    String tag = intent.getStringExtra("tag");
                    String result = intent.getStringExtra("res");
                    switch (tag) {
                        case "loginWechat": {
                            Log.e(TAG, result);
                            if (mWxLoginCallback != null) {
                                // Each callback is invoked at most once and then cleared, so a
                                // repeated broadcast does nothing.
                                mWxLoginCallback.invoke(result);
                                mWxLoginCallback = null;
                            }
                            break;
                        }
                        case "wechatPay": {
                            if (mWxCallback != null) {
                                mWxCallback.invoke(result);
                                mWxCallback = null;
                            }
                            break;
                        }
                    }

                } else if (context.getString(R.string.app_restart_action).equals(intent.getAction())) {
                    loadBundle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
