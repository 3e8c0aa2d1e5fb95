/*
 * Collects an after-sales refund request for one ordered item and sends it to the server. onCreate
 * reads the order and goods details from the launching intent and shows them. The user can attach
 * up to three photos, each taken with the camera or picked from the gallery, and picks a refund
 * type, a reason and an amount. A photo slot tap records currentIndex and opens PicWayPop, which
 * calls back takePic or findPic; onActivityResult then writes a re-encoded copy into
 * ImageUtils.dir and stores its path on imgViews[currentIndex]. checkInfo reads those stored paths
 * and the form fields, validates them, and posts everything in one request.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.model.GoodsOrderDeatil;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicShowSign;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ImageUtils;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 商品售后
 */
public class UtopGoodsRefundActivity extends V12BaseActivity implements
		View.OnClickListener, PicWayPop.CallBack, View.OnLongClickListener,
		RadioGroup.OnCheckedChangeListener {
	// 相机
	private static final int CAMERA = 1;
	// 图库
	private static final int PICTURE = 2;
	// 商店ID
	private String shopId;
	// 订单ID
	private String orderId;
	// 订单详情ID
	private String orderDetailId;
	// 商品ID
	private String goodsId;
	private GoodsOrderDeatil goodsInfo;
	// 商品金额
	private String goodsTotalMoney;
	// 最大金额
	private double couponTotalFee;
	// 退款原因
	private EditText mRefundConent;
	// 申请退款
	private Button mRefundBtn;
	// 图片1
	private CropImageView imgView1;
	// 图片2
	private CropImageView imgView2;
	// 图片3
	private CropImageView imgView3;
	// 系统相机返回的路径
	private String localTempImageFileName = "";

	/**
	 * Slot order here matches currentIndex values 0 to 2; the array is filled in initView and read
	 * by onActivityResult and checkInfo.
	 */
	private CropImageView[] imgViews = new CropImageView[3];
	// 删除图片按钮
	private ImageView mDelete1, mDelete2, mDelete3;

	/**
	 * Set by the slot tap before a picker opens, so the later activity result knows which slot
	 * receives the image.
	 */
	private int currentIndex;
	// 返回
	private ImageView mBack;
	// 退款内容：未发货、退货退款
	private RadioGroup mRadioGroup;
	// 选择类型
	private int mRefundType = 1;
	// 内容
	private String mContent;
	// 退款金额
	private EditText mRefundMoney;
	// 金额
	private String mMoney;
	// 联系客服
	private ImageView mCustImageView;
	// 商品名称
	private TextView txtShopName;
	// 商品金额
	private TextView txtShopTotalMoney;
	// 实付金额
	private TextView txtcouponTotalFee;
	// 退款描述
	private TextView txtRefundDesc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera app may cause this activity to be recreated, so the temp file name and target
		// slot are restored before any result arrives.
		if (savedInstanceState != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
			currentIndex = savedInstanceState.getInt("currentIndex");
		}
		setContentView(R.layout.utop_goods_refund);
		UILApplication.logOperator.add(new TLog("商品订单-申请退款.", "84", DoDate
				.getLocalTime()));
		// Must run before the extras block, which writes into the TextViews that initView looks
		// up.
		initView();
		// 获取数据
		if (getIntent() != null) {
			Intent intent = getIntent();
			orderId = intent.getStringExtra("orderId");
			shopId = intent.getStringExtra("shopId");
			String goodsName = intent.getStringExtra("goodsName");
			goodsTotalMoney = intent.getStringExtra("goodsTotalMoney");
			orderDetailId = intent.getStringExtra("orderDetailId");
			// A missing extra makes goodsId null, which is sent as "null".
			goodsId = intent.getStringExtra("goodsId");
			// With the default of 0, any positive amount later fails the paid-amount check in
			// checkInfo, so no request can be sent.
			couponTotalFee = intent.getDoubleExtra("couponTotalFee", 0d);
			txtShopName.setText(String.format("商品名称：%1$s", goodsName));
			txtShopTotalMoney.setText(String.format("商品金额：¥ %1$s",
					goodsTotalMoney));
			txtcouponTotalFee.setText(String.format("实付金额：¥ %1$s",
					NumberUnits.toDecimalFormat(couponTotalFee)));
		}
		// Html.fromHtml turns the font tag into a coloured span on the refund period.
		txtRefundDesc
				.setText(Html
						.fromHtml("温馨提示  如商品存在质量问题或长时间未发货，请联系卖家协商处理或退款，服务商同意退款后，退款金额会在<font color=#ef6562>7～15天</font>到账，如需帮助可联系客服。"));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the state that onCreate reads back, so a camera result delivered after recreation
		// still finds its file and slot.
		outState.putString("localTempImageFileName", localTempImageFileName);
		outState.putInt("currentIndex", currentIndex);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		mRefundConent = (EditText) findViewById(R.id.tkyy);
		mRefundMoney = (EditText) findViewById(R.id.tkje);
		txtShopName = (TextView) findViewById(R.id.txtShopName);
		txtShopTotalMoney = (TextView) findViewById(R.id.txtShopTotalMoney);
		txtcouponTotalFee = (TextView) findViewById(R.id.txtcouponTotalFee);
		txtRefundDesc = (TextView) findViewById(R.id.txtRefundDesc);
		imgView1 = (CropImageView) findViewById(R.id.imgView1);
		imgView1.setOnClickListener(this);
		imgView1.setOnLongClickListener(this);
		imgView2 = (CropImageView) findViewById(R.id.imgView2);
		imgView2.setOnClickListener(this);
		imgView2.setOnLongClickListener(this);
		imgView3 = (CropImageView) findViewById(R.id.imgView3);
		imgView3.setOnClickListener(this);
		imgView3.setOnLongClickListener(this);
		mDelete1 = (ImageView) findViewById(R.id.delete1);
		mDelete1.setOnClickListener(this);
		mDelete2 = (ImageView) findViewById(R.id.delete2);
		mDelete2.setOnClickListener(this);
		mDelete3 = (ImageView) findViewById(R.id.delete3);
		mDelete3.setOnClickListener(this);
		// 选择退款的类型
		mRadioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		mRadioGroup.setOnCheckedChangeListener(this);
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		mCustImageView = (ImageView) findViewById(R.id.img_kefu);
		mCustImageView.setOnClickListener(this);
		// Fixed order: index 0 is imgView1, 1 is imgView2, 2 is imgView3.
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;
		mRefundBtn = (Button) findViewById(R.id.refund_btn);
		mRefundBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any click first hides the soft keyboard if some view has focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		PicShowSign picShowSign = new PicShowSign(this);
		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;
		case R.id.refund_btn:// 申请退款
			checkInfo();
			break;
		case R.id.img_kefu:// 客服
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_DIAL);
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call.
			intent.setData(Uri.parse("tel:"
					+ ControllerCustomerNumber.getInstance(this)
							.getCustomerNumber()));
			startActivity(intent);
			break;
		case R.id.imgView1:
			currentIndex = 0;
			// An empty save path means the slot has no photo, so the source picker opens;
			// otherwise the stored file is previewed.
			if (TextUtils.isEmpty(imgView1.getSavePath())) {
				new PicWayPop(this, this).showAtLocation(v.getRootView(),
						Gravity.BOTTOM, 0, 0);
			} else {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				picShowSign.show("file://"
						+ imgViews[currentIndex].getSavePath());
			}
			break;
		case R.id.imgView2:
			currentIndex = 1;
			if (TextUtils.isEmpty(imgView2.getSavePath())) {
				new PicWayPop(this, this).showAtLocation(v.getRootView(),
						Gravity.BOTTOM, 0, 0);
			} else {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				picShowSign.show("file://"
						+ imgViews[currentIndex].getSavePath());
			}
			break;
		case R.id.imgView3:
			currentIndex = 2;
			if (TextUtils.isEmpty(imgView3.getSavePath())) {
				new PicWayPop(this, this).showAtLocation(v.getRootView(),
						Gravity.BOTTOM, 0, 0);
			} else {
				picShowSign.showAtLocation(v, Gravity.CENTER, 0, 0);
				picShowSign.show("file://"
						+ imgViews[currentIndex].getSavePath());
			}
			break;
		case R.id.delete1:
			// A null path makes checkInfo skip this slot, and the next tap opens the picker again.
			imgView1.setSavePath(null);
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1.setBackgroundResource(R.drawable.bg_book_img);
			mDelete1.setVisibility(View.GONE);
			break;
		case R.id.delete2:
			imgView2.setSavePath(null);
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2.setBackgroundResource(R.drawable.bg_book_img);
			mDelete2.setVisibility(View.GONE);
			break;
		case R.id.delete3:
			imgView3.setSavePath(null);
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3.setBackgroundResource(R.drawable.bg_book_img);
			mDelete3.setVisibility(View.GONE);
			break;
		}
	}

	private void checkInfo() {
		// 检查内容是否为空
		mContent = mRefundConent.getText().toString().trim();
		// The reason is trimmed first, so whitespace-only input counts as empty.
		if (TextUtils.isEmpty(mContent)) {
			Toast.makeText(this, getString(R.string.input_refund_content),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 检查字数
		if (mRefundConent.getText().toString().trim().length() > 200) {
			Toast.makeText(this, getString(R.string.input_refund_content2),
					Toast.LENGTH_SHORT).show();
			return;
		}
		// 退款额
		mMoney = mRefundMoney.getText().toString().trim();
		// 判断是否输入金额
		if (TextUtils.isEmpty(mMoney)||(parseMoney(mMoney)<=0)) {
			Toast.makeText(this, getString(R.string.input_refund_moeny),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		// 限制输入的金额不能大于已付的金额
		Double mDouble = Double.valueOf(mMoney);
		// Equal amounts pass: with a paid fee of 50, an amount of 50 is accepted and 50.01 is
		// rejected.
		if (mDouble > couponTotalFee) {
			Toast.makeText(this, "退款金额必需小于商品实付金额！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		
		RequestParams params = new RequestParams();
		// Each non-empty slot adds its file under the same key "filedata", in slot order, so one
		// to three files, or none, are sent.
		for (CropImageView item : imgViews) {
			String path = item.getSavePath();
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				params.addListCB("filedata", file);
			}
		}
		Map<String, String> bodyPramas = new HashMap<String, String>();
		bodyPramas.put("goodsId", String.valueOf(goodsId));
		bodyPramas.put("orderId", String.valueOf(orderId));
		bodyPramas.put("refundMoney", mMoney);
		bodyPramas.put("reason", mContent);
		bodyPramas.put("refundType", String.valueOf(mRefundType));
		bodyPramas.put("orderDetailId", String.valueOf(orderDetailId));
		bodyPramas.put("goodsTotalMoney", goodsTotalMoney);
		// Concatenating with "" turns a null shopId into the text "null".
		bodyPramas.put("shopId", shopId + "");

		// All form fields travel as a single JSON string in the "body" query parameter, while the
		// photos go as file parts.
		params.addQueryStringParameter("body", new Gson().toJson(bodyPramas));
		// The string passed to QTTRequestCallBack is the text for the commit progress dialog.
		HttpInterfaceImpl.getInstance().applyGoodsRefund(this, params,
				new QTTRequestCallBack(this, getString(R.string.commit_refund_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						String messageString = new String(responseInfo.result);
						try {
							JSONObject jsonObject = new JSONObject(
									messageString);
							int resCode = jsonObject.getInt("resCode");
							// On 102091 the user sees the success toast, an empty event is posted
							// on the "updateShopOrder" tag so subscribers to that tag can refresh,
							// and the activity closes.
							if (resCode == 102091) {
								Util.toastMessage(
										UtopGoodsRefundActivity.this,
										UtopGoodsRefundActivity.this.getString(R.string.commit_success));
								EventBus.getDefault().post("",
										"updateShopOrder");
								Log.e("UtopGoodsRefundActivity", "checkInfo checkInfo===");
								UtopGoodsRefundActivity.this.finish();
							} else if(resCode==102094){
							    Util.toastMessage(
										UtopGoodsRefundActivity.this,
										UtopGoodsRefundActivity.this.getString(R.string.order_money_tips));
							}else{
								Util.toastMessage(
										UtopGoodsRefundActivity.this,
										UtopGoodsRefundActivity.this.getString(R.string.commit_falier));
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block dismisses the progress dialog on every
							// success-path outcome, including parse errors.
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						super.onFailure(error, msg);
						// Transport failures close the same dialog that onSuccess closes.
						Util.dismissDialog();
					}
				});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than radiobutton1 selects type 2, so the group only needs two buttons.
		if (checkedId == R.id.radiobutton1) {
			// 退款
			mRefundType = 1;
		} else {
			// 退货退款
			mRefundType = 2;
		}
	}

	/**
	 * 长按删除图片
	 */
	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.imgView1:
			// The delete button only appears when the slot holds a photo; delete sets the path
			// back to null, which hides this again.
			if (imgView1.getSavePath() != null) {
				mDelete1.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView2:
			if (imgView2.getSavePath() != null) {
				mDelete2.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgView3:
			if (imgView3.getSavePath() != null) {
				mDelete3.setVisibility(View.VISIBLE);
			}
			break;
		}
		// Returning false leaves the long press unconsumed.
		return false;
	}

	/**
	 * 图片压缩
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs before both branches; when storage is unavailable it returns without calling super.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			showToast("SD卡不可用");
			return;
		}
		if (requestCode == PICTURE && resultCode == RESULT_OK
				&& data != null) {
			// 判断是否从图片库选择

			Uri uri = data.getData();
			// Only URIs with an authority are handled; a result without one is ignored and the
			// slot stays unchanged.
			if (!TextUtils.isEmpty(uri.getAuthority())) {
				// Queries the DATA column to get a file path that ImageUtils.transImage can read.
				Cursor cursor = this.getContentResolver().query(uri,
						new String[] { MediaStore.Images.Media.DATA }, null,
						null, null);
				if (null == cursor) {
					Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
					return;
				}
				// Reads only the first row, which holds the path of the picked image.
				cursor.moveToFirst();
				String imgPath = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				cursor.close();
				// A timestamp name keeps each saved copy separate from earlier picks.
				File svaeFile = new File(ImageUtils.dir,
						System.currentTimeMillis() + ".jpg");
				if (svaeFile != null) {
					// Writes the re-encoded copy; the slot's path points at this copy, not at the
					// gallery original.
					ImageUtils.transImage(imgPath, svaeFile.getAbsolutePath(),
							480, 800, 80);
					ImageLoaderHelper.getInstance().displayImage(
							"file://" + svaeFile.getAbsolutePath(),
							imgViews[currentIndex]);
					// The path is stored after display; it is what the slot-tap check and
					// checkInfo read.
					imgViews[currentIndex].setSavePath(svaeFile
							.getAbsolutePath());
				} else {
					Toast.makeText(this, "图片没找到,请重新选择.", Toast.LENGTH_SHORT)
							.show();
				}
			}

		} else if (requestCode == CAMERA && resultCode == RESULT_OK) {
			// 相机返回数据
			File file = new File(ImageUtils.dir, localTempImageFileName);
			// 转换 图片 大小 压缩
			File saveFile = new File(ImageUtils.dir, System.currentTimeMillis()
					+ ".jpg");
			// Reads the file named in localTempImageFileName, which takePic chose and onCreate may
			// have restored.
			ImageUtils.transImage(file.getAbsolutePath(),
					saveFile.getAbsolutePath(), 480, 800, 80);
			ImageLoaderHelper.getInstance().displayImage(
					"file://" + saveFile.getAbsolutePath(),
					imgViews[currentIndex]);
			// The compressed copy, not the raw camera file, becomes the slot's upload path.
			imgViews[currentIndex].setSavePath(saveFile.getAbsolutePath());
		}
		// super runs after both branches, including when neither request code matches.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 拍照
	 */
	@Override
	public void takePic() {
		// Without mounted storage there is nowhere to write the photo, so this returns without any
		// message.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}
		try {
			localTempImageFileName = "";
			// A fresh timestamp name per shot; onActivityResult rebuilds the same path from this
			// field.
			localTempImageFileName = System.currentTimeMillis() + ".jpg";
			Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File f = new File(ImageUtils.dir, localTempImageFileName);
			Uri u = Uri.fromFile(f);
			in.putExtra("orientation", 0);
			// EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
			// returning a thumbnail.
			in.putExtra(MediaStore.EXTRA_OUTPUT, u);
			startActivityForResult(in, CAMERA);

		} catch (Exception e) {
			e.printStackTrace();
			showToast("无法打开相机");
		}
	}

	/**
	 * Turns bad input into 0 so callers can treat it like a non-positive amount: "12.5" gives
	 * 12.5, while "" or "abc" gives 0.
	 */
	private static double parseMoney(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 从相册选取照片
	 */
	@Override
	public void findPic() {
		// Opens the image picker; the result comes back to onActivityResult under PICTURE.
		Intent in = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		in.setType("image/*");
		startActivityForResult(in, PICTURE);
	}
}
