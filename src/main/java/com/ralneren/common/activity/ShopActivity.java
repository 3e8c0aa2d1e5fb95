/*
 * Hosts a WebViewFragment that loads the URL passed under "_url", and acts as the native side of
 * that page's JavaScript bridge. The page sends JSON to execNativeMethod, which parses it into a
 * JsParam whose method name picks an action: sharing through ShareUtil, returning the user's id
 * and token, or starting an Alipay or WeChat payment in PayActivity. Each method's callback name
 * is kept in methods so onPaySucceed can later call the page back with the payment result. Results
 * with other request codes, and back key presses, are forwarded to the fragment.
 */
package com.ralneren.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.belvaro.utop.activity.R;
import com.ralneren.App;
import com.ralneren.JsParam;
import com.ralneren.common.modle.User;
import com.ralneren.fragment.WebViewFragment;
import com.ralneren.util.GsonUtils;
import com.ralneren.util.ShareUtil;
import com.ralneren.utop.MainApplication;

import java.util.HashMap;

import org.json.JSONObject;

public class ShopActivity extends PayActivity implements WebViewFragment.WebViewInterface {

    /**
     * Intent extra key for the start URL, written by toShopActivity and read in onCreate.
     */
    protected static final String URL = "_url";
    private static final int REQUEST_CODE = 0x61;
    protected WebViewFragment mWebViewFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        String url = getIntent().getStringExtra(URL);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        mWebViewFragment = WebViewFragment.getInstance(url);
        mWebViewFragment.setWebViewInterface(this);
        ft.add(R.id.content_fr, mWebViewFragment, "0");
        // commitAllowingStateLoss lets the add run even after state was saved, at the cost of the
        // fragment not being restored in that case.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are routed; everything still reaches super below.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE:

                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle == null) {
                            return;
                        }
                    }
                    break;
                default:
                    if (mWebViewFragment != null) {
                        // Other request codes belong to requests the fragment started, so their
                        // results are handed to it.
                        mWebViewFragment.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The fragment's onBackClick decides; returning true consumes the back key.
            return mWebViewFragment.onBackClick();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void execNativeMethod(String methodParam) {
        if (methodParam != null) {
            try {
                JsParam param = GsonUtils.gson.fromJson(methodParam, JsParam.class);
                // Remembers the page's callback name per method; a later call of the same method
                // replaces it, and onPaySucceed looks it up by tag.
                methods.put(param.method, param.callback);
                switch (param.method) {
                    case SHARE:
                        HashMap<String, String> map = GsonUtils.gson.fromJson(param.param, HashMap.class);
                        // param.param is a JSON string; a missing logoUrl, title, sharUrl or type
                        // makes getString/getInt throw, and the catch below skips the share.
                        JSONObject object = new JSONObject(param.param);
                        String logoUrl = object.getString("logoUrl");
                        String title = object.getString("title");
                        String sharUrl = object.getString("sharUrl");
                        int type = object.getInt("type");
                        // Type -1 shares without naming a platform, 1 to 4 name a single one, and
                        // any other value does nothing.
                        switch (type) {
                            case -1://所有
                                ShareUtil.doShare(act, logoUrl, "", title, sharUrl);
                                break;
                            case 1://微信
                                ShareUtil.doShare(act, logoUrl, "", title, sharUrl, Wechat.NAME);
                                break;
                            case 2://微信朋友圈
                                ShareUtil.doShare(act, logoUrl, "", title, sharUrl, WechatMoments.NAME);
                                break;
                            case 3://新浪
                                ShareUtil.doShare(act, logoUrl, "", title, sharUrl, SinaWeibo.NAME);
                                break;
                            case 4://QQ
                                ShareUtil.doShare(act, logoUrl, "", title, sharUrl, QQ.NAME);
                                break;
                        }

                        break;
                    case SCAN_CODE:
                        break;
                    case LOGIN:
                        break;
                    case GETTOKEN: {
                        User u = ((MainApplication) App.self).u;
                        // The token goes to the page only when a user is logged in and the
                        // fragment reports the page as its own.
                        if (u != null && mWebViewFragment.isOwnPage()) {
                            mWebViewFragment.execJsMethod(param.callback, u.userId, u.token, 1);
                        }
                        break;
                    }
                    case "payByAlipay":
                        // The raw param string is handed unchanged to PayActivity's payment
                        // methods.
                        payByAlipay(param.param);
                        break;
                    case "payByWechat":
                        payByWechat(param.param);
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps a bridge method name to the JavaScript callback the page supplied for it.
     */
    private HashMap<String, String> methods = new HashMap<>();

    @Override
    public void onPaySucceed(String tag, String result) {
        if (mWebViewFragment != null) {
            // A tag with no stored callback passes null as the callback name.
            mWebViewFragment.execJsMethod(methods.get(tag), result);
        }
    }

    /**
     * Method names the page sends; SCAN_CODE and LOGIN are matched but take no action.
     */
    private static final String SHARE = "shareUrl";
    private static final String SCAN_CODE = "scanCode";
    private static final String LOGIN = "onLogin";
    private static final String GETTOKEN = "getTokenByApp";

    /**
     * Static entry point; a failure while starting the activity is printed, not thrown.
     */
    public static void toShopActivity(Activity act, String url) {
        try {
            Intent intent = new Intent(act, ShopActivity.class);
            intent.putExtra(URL, url);
            act.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
