/*
 * Hosts a mall web page in a WebView and connects it to native screens in both directions. Page
 * scripts call the "android" bridge object to open goods details, the cart, order confirmation,
 * the map, the dialer, QR scanning and login. Native code calls page functions such as setUserId
 * and setSweepCode in return. Link navigation and credential injection stay limited to pages whose
 * host matches the start URL, which is the "url" extra or else the configured wap index. A file
 * input on the page stores its callback in mUploadMessage and opens a take/choose photo pop-up;
 * onActivityResult or myDismiss later answers that callback with an image URI or null.
 */
package com.belvaro.utop.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicWayPopByDismiss;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.FileUtils;
import com.belvaro.utop.util.ProjectConfig;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进入商城
 */
public class UtopShopActivity extends BaseActivity implements
		LoginDialog.ExecuteByOk, PicWayPopByDismiss.CallBack,
		PicWayPopByDismiss.DiyDismiss, View.OnClickListener {
	/**
	 * Request code for the QR scan started by sweepMallCode; under this code onActivityResult
	 * reads the scanned text from the "result" extra.
	 */
	public static final int SCANNIN_GREQUEST_CODE = 1;

	public WebView webView;
	TextView titleTextView;
	private ProgressBar mProgressBar;
	public static final int FILECHOOSER_RESULTCODE = 1;

	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	/**
	 * Pending file-chooser callback from the page; it is answered with a URI or null and then
	 * cleared in onActivityResult or myDismiss.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * Set by openCamera to the file the camera app writes to; on a successful capture this URI is
	 * returned to the page unchanged.
	 */
	private Uri cameraUri;
	private String imagePaths;
	/**
	 * Target path for the compressed upload image; selectImage replaces it with a fresh
	 * "<millis>.jpg" name in the screenshot folder before each pick.
	 */
	private String compressPath = "";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_shop_index_layout_new);

		UILApplication.logOperator.add(new TLog(
				"进入商城.", "73", DoDate.getLocalTime()));

		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		// JavaScript must be on for the bridge; the interface becomes the page's global "android"
		// object, so a script calls e.g. android.showToCart().
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptinterface(), "android");
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(new WebChromeClientImpl());

		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		titleTextView = (TextView) findViewById(R.id.txt_title);
		titleTextView.setText("商城");
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.imageView_close).setOnClickListener(this);

		onLoad();
	}

	/**
	 * An explicit "url" extra is loaded unchanged. Otherwise the wap index is loaded, with
	 * credentials appended only when logged in; e.g. user 7 with token t gives the index URL plus
	 * "?userId=7&token=t". If neither URL is set, nothing is loaded.
	 */
	public void onLoad() {

		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		} else {
			String params = "";
			if (ProjectConfig.getInstence().isLogin()) {
				params = "?userId=" + SharedPreferencesConfig.getUserID(UILApplication.getInstance())
						+ "&token=" + SharedPreferencesConfig.getToken(UILApplication.getInstance());
			}
			String urlString = ProjectConfig.getInstence().getWapIndexUrl();
			if(!TextUtils.isEmpty(urlString)){
				webView.loadUrl(urlString + params);
			}
		}
	}

	/**
	 * 判断登录情况
	 */
	public void loginOutJs() {
		// Calls the page's cleanCookieLogin only when the app is logged out and the view exists.
		if (!ProjectConfig.getInstence().isLogin()) {
			if (webView != null)
				webView.loadUrl("javascript:cleanCookieLogin()");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// Back first walks the web history; the default back handling runs only when there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}

		return onKeyDown;
	}

	public boolean webViewCanGoBack() {
		return webView.canGoBack();
	}

	/**
	 * Links on the start page's host load inside this view; any other URL goes to the system as
	 * ACTION_VIEW, and nothing happens when no app can open it. Returning true means the view
	 * never follows a link on its own.
	 */
	private WebViewClient webViewClient = new WebViewClient() {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (isTrustedPage(url)) {
				view.loadUrl(url);
			} else {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Loading ended, so the bar is hidden. The page title replaces the header text, except
			// on pages whose title contains "utopMall", where the header is blanked.
			mProgressBar.setVisibility(View.GONE);
			mProgressBar.setProgress(100);

			//商城首页不需要动态获取标题
			if (view.getTitle() != null && view.getTitle().contains("utopMall")) {
				titleTextView.setText("");
			} else {
				titleTextView.setText(view.getTitle());
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Shows and resets the bar for each new page; onProgressChanged advances it until
			// onPageFinished hides it.
			mProgressBar.setVisibility(View.VISIBLE);
			mProgressBar.setProgress(0);
			super.onPageStarted(view, url, favicon);
		}
	};

	private class WebChromeClientImpl extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {
			// Shows the page's alert as a native dialog but confirms the JsResult at once, so the
			// script resumes without waiting for the button. Returning true stops the WebView from
			// showing its own alert.
			AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
			builder.setTitle("屋托邦商城提示").setMessage(message).setPositiveButton("确定", null);
			builder.setCancelable(false);
			builder.setIcon(R.drawable.ic_launcher);
			AlertDialog dialog = builder.create();
			dialog.show();
			result.confirm();
			return true;
		}

		/**
		 * These openFileChooser overloads override no public WebChromeClient method; WebView
		 * builds that look them up by signature call them for a file input. Each stores the
		 * callback and opens the photo pop-up through selectImage.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
			selectImage();
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			openFileChooser(uploadMsg, "");
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			mProgressBar.setProgress(newProgress);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Analytics page timing under one page name, started here and ended in onPause.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	/**
	 * 选择图片
	 */
	protected final void selectImage() {
		// Without mounted external storage, only a toast appears and no pop-up opens. Otherwise
		// the screenshot folder is created if missing, compressPath gets a new timestamped name,
		// and the take/choose pop-up opens at the bottom with this activity as both its choice and
		// dismiss callback.
		if (checkSDcard()) {
			compressPath = UILApplication.FILE_PIC_SCREENSHOT.getAbsolutePath();
			if (!new File(compressPath).exists()) {
				new File(compressPath).mkdirs();
			}
			compressPath = compressPath + File.separator
					+ System.currentTimeMillis() + ".jpg";
			new PicWayPopByDismiss(this, this, this).showAtLocation(
					webView.getRootView(), Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 检测SD卡是否存在
	 */
	public final boolean checkSDcard() {
		boolean flag = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!flag) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case SCANNIN_GREQUEST_CODE://扫描二维码
				if (resultCode == RESULT_OK) {
					// JSONObject.quote turns the scan into a JavaScript string literal, e.g. a"b
					// becomes "a\"b", so it arrives as one argument to setSweepCode; the call runs
					// through the view's queue.
					final String rltString = data.getExtras().getString("result");
					webView.post(new Runnable() {
						public void run() {
							// 扫描内容作为JS字符串字面量转义后传入
							webView.loadUrl("javascript:setSweepCode("
									+ JSONObject.quote(rltString) + ")");
						}
					});
				}
				break;
			case REQ_CAMERA://选择照相机
				// On success the photo is added to the gallery and a compressed copy is written to
				// compressPath, but the page receives cameraUri, the full photo. On cancel the
				// page receives null. In both cases the callback is cleared.
				if (mUploadMessage != null) {
					Uri uri = null;
					if (resultCode == RESULT_OK) {
						afterOpenCamera();
						uri = cameraUri;
					}
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
				break;
			case REQ_CHOOSE://选择文件
				if (mUploadMessage != null) {
					// 当选择框点是取消时
					Uri uri = afterChosePic(data);
					mUploadMessage.onReceiveValue(uri);
					mUploadMessage = null;
				}
				break;
			case 1012://返回登录时间,进购物车
				// Request code 1012 opens the goods cart whatever the result code.
				Intent loginToGoodsCart = new Intent(context, UtopGoodsCarActivity.class);
				context.startActivity(loginToGoodsCart);
				break;
		}
	}

	/**
	 * 照相机操作
	 */
	private void openCamera() {
		// The capture goes to a new timestamped file in the screenshot folder, passed through
		// EXTRA_OUTPUT. A missing parent folder is created, and an existing file of that name is
		// deleted first. imagePaths and cameraUri keep the path for the REQ_CAMERA result.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		imagePaths = UILApplication.FILE_PIC_SCREENSHOT.getAbsolutePath()
				+ File.separator + System.currentTimeMillis() + ".jpg";
		File file = new File(imagePaths);
		if (!file.exists()) {
			File dir = file.getParentFile();
			dir.mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		cameraUri = Uri.fromFile(file);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, REQ_CAMERA);
	}

	/**
	 * Runs only after a successful capture: it registers the photo with the media store, then
	 * compresses it from imagePaths into compressPath.
	 */
	private void afterOpenCamera() {
		File file = new File(imagePaths);
		addImageGallery(file);
		FileUtils.compressFile(file.getPath(), compressPath);
	}

	private void addImageGallery(File file) {
		// Inserts a media-store row with the file path and a JPEG MIME type so gallery apps list
		// the photo.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	private void chosePic() {
		// 删除压缩文件
		FileUtils.delFile(compressPath);

		Intent innerIntent = new Intent(Intent.ACTION_PICK); // 系统图库
		innerIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		// The system chooser lets the user pick which gallery app answers; its result returns as
		// REQ_CHOOSE.
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);

		startActivityForResult(wrapperIntent, REQ_CHOOSE);
	}

	/**
	 * Resolves the picked content URI to a file path through the media store DATA column, loaded
	 * synchronously on the calling thread. Only paths ending in .png, .PNG, .jpg or .JPG are
	 * compressed into compressPath and returned as a file URI. For example, ".jpeg" or a null path
	 * shows a toast and returns null, as does a null cursor or missing intent data.
	 */
	private Uri afterChosePic(Intent data) {
		Uri uri = null;
		if (data != null && data.getData() != null) {
			Uri dataUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			CursorLoader loader = new CursorLoader(context, dataUri, proj,
					null, null, null);
			Cursor cursor = loader.loadInBackground();
			if (cursor == null) {
				Toast.makeText(this, "因图片权限或手机系统版本问题读取不到图片.",
						Toast.LENGTH_SHORT).show();
			} else {
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String picturePath = cursor.getString(column_index);
				cursor.close();
				if (picturePath != null
						&& (picturePath.endsWith(".png")
								|| picturePath.endsWith(".PNG")
								|| picturePath.endsWith(".jpg")
								|| picturePath.endsWith(".JPG"))) {
					File file = FileUtils.compressFile(picturePath,
							compressPath);
					uri = Uri.fromFile(file);
				} else {
					Toast.makeText(this, "上传的图片仅支持png或jpg格式",
							Toast.LENGTH_SHORT).show();
				}

			}
		}
		return uri;
	}

	/**
	 * 登陆回调方法
	 */
	@Override
	public void execute() {
		// Runs on the view's queue. It injects only when the current page's host matches the start
		// page, passing the user id, the token and an empty third argument to setUserId.
		webView.post(new Runnable() {
			public void run() {
				if (!isTrustedPage(webView.getUrl())) {
					return;
				}
				String userId = SharedPreferencesConfig.getUserID(context);
				String token = SharedPreferencesConfig.getToken(UILApplication.getInstance());
				webView.loadUrl("javascript:setUserId('" + userId + "','"
						+ token + "','" + "" + "')");
			}
		});
	}

	/**
	 * Page scripts call these methods through "android" on a WebView background thread, so work
	 * that touches the view goes through webView.post.
	 */
	public class JavaScriptinterface {
		/**
		 * 商品详情
		 */
		@JavascriptInterface
		public void showToGoodsDetail(String goodsId) {
			UILApplication.logOperator.add(new TLog(
					"商品详情.", "75", DoDate.getLocalTime()));
			Intent detailIntent = new Intent(context, UtopGoodsDetailActivity.class);
			detailIntent.putExtra("goodsId", goodsId);
			detailIntent.putExtra("isFrom", "");
			startActivity(detailIntent);
		}

		/**
		 * 购物车
		 */
		@JavascriptInterface
		public void showToCart() {
			// A logged-in user gets the cart directly. Otherwise CurrentClick is set to
			// LoginToGoodsCart and the login dialog is shown with no callback.
			if (ProjectConfig.getInstence().isLogin()) {
				Intent intentMessage = new Intent(context, UtopGoodsCarActivity.class);
				startActivity(intentMessage);
			} else {
				//未登录点击回调1012 点击购物车
				ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsCart;
				LoginDialog loginDialog = new LoginDialog(context, null, null);
				loginDialog.show();
			}
		}

		/**
		 * 扫一扫
		 */
		@JavascriptInterface
		public void sweepMallCode() {
			Intent intentMessage = new Intent(context, MipcaActivityCapture.class);
			// 清除并创建新的
			intentMessage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentMessage, SCANNIN_GREQUEST_CODE);
		}

		/**
		 * app里面登录
		 */
		@JavascriptInterface
		public void showLogin() {
			LoginDialog loginDialog = new LoginDialog(context, null, null);
			ProjectConfig.CurrentClick = ProjectConfig.LoginToGoodsCart;
			loginDialog.show();
		}

		/**
		 * app里面登录
		 */
		@JavascriptInterface
		public void showWapLogin() {
			// Unlike showLogin, this passes this activity as the dialog's callback; its execute()
			// pushes the user id and token into the page.
			LoginDialog loginDialog = new LoginDialog(context, null, UtopShopActivity.this);
			//未登录点击回调10000 点击登录
			ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
			loginDialog.show();
		}

		/**
		 * 关闭商城回到工作区
		 */
		@JavascriptInterface
		public void toUtopApp(){
			finish();
		}

		@JavascriptInterface
		public void showApp(){

		}

		/**
		 * 点击立即购买 跳转订单
		 */
		@JavascriptInterface
		public void showToOrder(String data) {
			// Null or empty data is ignored. The JSON becomes one GoodsCarBean in a one-item
			// ArrayList, passed as the Serializable "list" extra.
			if (data != null && !data.equals("")) {
				UILApplication.logOperator.add(new TLog(
						"立即购买.", "80", DoDate.getLocalTime()));
				Gson gson = new Gson();
				GoodsCarBean info = gson.fromJson(data, GoodsCarBean.class);
				List<GoodsCarBean> list = new ArrayList<GoodsCarBean>();
				list.add(info);
				Intent orderIntent = new Intent(context, UtopGoodsConfirmActivity.class);
				orderIntent.putExtra("list", (Serializable) list);
				startActivity(orderIntent);
			}
		}

		/**
		 * 查看导航
		 *
		 * @param longitude		经度
		 * @param latitude		纬度
		 * @param phone			电话
		 * @param shopName		商家名称
		 * @param shopAddress	地址
		 */
		@JavascriptInterface
		public void showToMap(String longitude, String latitude, String phone, String shopName, String shopAddress) {
			// Both coordinates must be non-empty, otherwise a toast is shown; name, address and
			// phone are passed through unchecked.
			if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
				Intent intent = new Intent(context, UTopShopMapActivity.class);
				intent.putExtra("shopName", shopName);
				intent.putExtra("shopAddress", shopAddress);
				intent.putExtra("shopPhone", phone);
				intent.putExtra("shopLongitude", String.valueOf(longitude));
				intent.putExtra("shopLatitude", String.valueOf(latitude));
				startActivity(intent);
			} else {
				Util.toastMessage((UtopShopActivity) context, "无法定位!");
			}
		}

		/**
		 * 拨打电话
		 */
		@JavascriptInterface
		public void telPhone(String phone) {
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + phone));
			startActivity(intent);
		}

		/**
		 * 判断的是哪个拿的数据
		 */
		@JavascriptInterface
		public void getTokenByApp(final String type) {
			// Uses the same host check as execute, but the caller's type is quoted with
			// JSONObject.quote and returned as the third setUserId argument.
			webView.post(new Runnable() {
				public void run() {
					if (!isTrustedPage(webView.getUrl())) {
						return;
					}
					String userId = SharedPreferencesConfig.getUserID(context);
					String token = SharedPreferencesConfig.getToken(context);
					webView.loadUrl("javascript:setUserId('" + userId + "','"
							+ token + "'," + JSONObject.quote(type) + ")");
				}
			});
		}

	}

	/**
	 * Compares the host of current with the host of the start URL, ignoring case; e.g. "A.b" and
	 * "a.B" match. Returns false when either URL is empty or the start URL has no host.
	 */
	private boolean isTrustedPage(String current) {
		String base = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(base)) {
			base = ProjectConfig.getInstence().getWapIndexUrl();
		}
		if (TextUtils.isEmpty(base) || TextUtils.isEmpty(current)) {
			return false;
		}
		String host = Uri.parse(base).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(current).getHost());
	}

	/**
	 * 取消回调
	 */
	@Override
	public void myDismiss() {
		// The pop-up closed without a choice; answering null and clearing the callback releases
		// the page's file input.
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	/**
	 * 确认回调的事件
	 */
	@Override
	public void takePic() {
		// takePic and findPic are the pop-up's two choices, mapped to camera capture and gallery
		// pick.
		openCamera();
	}

	@Override
	public void findPic() {
		chosePic();
	}

	@Override
	public void onClick(View v) {
		// The header back button walks web history before finishing; the close button always
		// finishes.
		switch (v.getId()) {
			case R.id.imageView_back:
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
				break;
			case R.id.imageView_close:
				finish();
				break;
		}
	}
}
