/*
 * Lets the user request a refund for the order passed as the "info" extra. It shows the order code
 * and paid amount, checks a reason and an amount against a cap, and posts them together with up to
 * three images. Images come from the camera or gallery through PicWayPop's callbacks; each result
 * is rescaled into ImageUtils.dir and its path is stored on the CropImageView at currentIndex, and
 * that stored path marks the slot as filled. currentIndex and the camera file name are kept in
 * saved state, so a result that arrives after the activity is rebuilt still finds them. On success
 * RESULT_OK is set for the caller, and onDestroy deletes every file listed in ImageUtils.dir.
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
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utop.controller.ControllerCustomerNumber;
import com.belvaro.utop.model.ParseOrderBean;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.pics.PicShowSign;
import com.belvaro.utop.pics.PicWayPop;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ImageUtils;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.util.TextViewUtil;
import com.belvaro.utop.view.CropImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请退款
 */
@ContentView(R.layout.v12utop_refund)
public class V12UtopRefund extends V12BaseActivity implements PicWayPop.CallBack {
	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	private static final int CAMERA = 1; // 拍照
	private static final int PICTURE = 2; // 选取图片
	@ViewInject(R.id.txtOrderCode)
	private TextView txtOrderCode;
	@ViewInject(R.id.txtOrderFree)
	private TextView txtOrderFree;
	@ViewInject(R.id.txtRefundDesc)
	private TextView txtRefundDesc;
	@ViewInject(R.id.tkje)
	private EditText tkje;
	@ViewInject(R.id.tkyy)
	private EditText tkyy;
	@ViewInject(R.id.imgView1)
	private CropImageView imgView1;
	@ViewInject(R.id.imgView2)
	private CropImageView imgView2;
	@ViewInject(R.id.imgView3)
	private CropImageView imgView3;
	@ViewInject(R.id.imgView1_delete)
	private ImageView imgView1_delete;
	@ViewInject(R.id.imgView2_delete)
	private ImageView imgView2_delete;
	@ViewInject(R.id.imgView3_delete)
	private ImageView imgView3_delete;
	/**
	 * File name the camera writes to, set in takePic and read back in onActivityResult; it is
	 * empty until a photo is requested.
	 */
	private String localTempImageFileName = "";
	/**
	 * Slot from 0 to 2 that the next picked image fills, set in showPop from the tapped view.
	 */
	private int currentIndex;
	/**
	 * Lets the pick, upload and preview code reach the three image views by index.
	 */
	private CropImageView[] imgViews = new CropImageView[3];

	private ParseOrderBean phaseOrderBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// This must follow ViewUtils.inject, or the array would hold nulls.
		imgViews[0] = imgView1;
		imgViews[1] = imgView2;
		imgViews[2] = imgView3;
		// A bundle is only present when the activity is recreated; the restored values let a
		// pending camera or gallery result land in the right slot.
		if (null != savedInstanceState) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName", "");
			currentIndex = savedInstanceState.getInt("currentIndex", 0);
		}
		// 获取申请退款的订单对象
		phaseOrderBean = (ParseOrderBean) getIntent().getSerializableExtra("info");
		// initData dereferences phaseOrderBean, so the "info" extra must be present.
		initData();
	}

	void initData() {
		txtOrderCode.setText(String.format("订单编号：%1$s", phaseOrderBean.getPhaseOrderCode()));
		txtOrderFree.setText(String.format("实付金额：¥ %1$s", TextViewUtil.stringToBigDecimal(phaseOrderBean.getPhaseOrderFee())));
		txtRefundDesc.setText(Html.fromHtml("如果服务商没能提供满意服务，请联系服务商协商处理或退款，服务商同意退款后，退款金额会在<font color=#ef6562>7～15天</font>到账，如需帮助可联系客服。"));
	}

	@OnClick(R.id.imgBack)
	public void goBack(View view) {
		finish();
	}

	@OnClick(R.id.btnRefund)
	public void refund(View view) {
		// 退款原因校验
		if (TextUtils.isEmpty(tkyy.getText().toString().trim())) {
			Toast.makeText(this, "请输入退款原因", Toast.LENGTH_SHORT).show();
		} else {
			// 退款金额校验
			try {
				// An empty, non-numeric or non-positive amount gets the same toast; for example
				// "0" or "abc" are both rejected here.
				if (TextUtils.isEmpty(tkje.getText().toString().trim()) || Double.parseDouble(tkje.getText().toString().trim()) <= 0) {
					Toast.makeText(this, "请输入退金额", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入退金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// 校验退款金额不能大于订单金额
			Double tkjeValue = Double.parseDouble(tkje.getText().toString().trim());
			// 如果比有反超并且给用户已退款了，则退款金额不能大于（实付+已收补款）
			if (null == phaseOrderBean.getFrOrderCode() || phaseOrderBean.getFrOrderCode().equals("")) {// 没有反超
				// With no frOrderCode (null or empty), the cap is the paid fee alone; for example,
				// with a fee of "100.00", entering 120 is rejected.
				if (tkjeValue > Double.valueOf(phaseOrderBean.getPhaseOrderFee())) {
					Toast.makeText(this, "退金额不能大于" + phaseOrderBean.getPhaseOrderFee(), Toast.LENGTH_SHORT).show();
					return;
				}
			} else {// 有反超
				// Only makeUpState 3 with a positive makeUpFee raises the cap to makeUpFee plus
				// fee. For example, 20 + 100 = 120, so 120 passes and 120.01 fails; every other
				// case caps at the fee.
				if (phaseOrderBean.getMakeUpState() == 3)// 已收补款
				{// 已收补款，反超给用户退款,判断补款金额是否等于零
					if (phaseOrderBean.getMakeUpFee() > 0) {// 价格大于零
						Double payOrderFree = phaseOrderBean.getMakeUpFee() + Double.valueOf(phaseOrderBean.getPhaseOrderFee());
						if (tkjeValue > payOrderFree) {
							Toast.makeText(this, "退金额不能大于" + TextViewUtil.doubletobigDecimal(payOrderFree), Toast.LENGTH_SHORT).show();
							return;
						}
					} else {// 补款金额为零，退款金额不能大于实付金额
						Double payOrderFree = Double.valueOf(phaseOrderBean.getPhaseOrderFee());
						if (tkjeValue > payOrderFree) {
							Toast.makeText(this, "退金额不能大于" + TextViewUtil.doubletobigDecimal(payOrderFree), Toast.LENGTH_SHORT).show();
							return;
						}
					}
				} else {
					if (tkjeValue > Double.valueOf(phaseOrderBean.getPhaseOrderFee())) {
						Toast.makeText(this, "退金额不能大于" + TextViewUtil.stringToBigDecimal(phaseOrderBean.getPhaseOrderFee()), Toast.LENGTH_SHORT).show();
						return;
					}
				}
			}

			// This is reached only when the reason is present and the amount is positive and
			// within its cap.
			applyRefund();
		}
	}

	private void applyRefund() {
		RequestParams requestParams = new RequestParams();
		// Only slots with a non-empty save path are attached, each under the same name "filedata";
		// cleared slots are skipped.
		for (CropImageView item : imgViews) {
			if (!TextUtils.isEmpty(item.getSavePath())) {
				requestParams.addListCB("filedata", new File(item.getSavePath()));
			}
		}

		// The order code, reason and amount travel as one JSON string in the single "body"
		// parameter.
		Map<String, Object> bodyPramas = new HashMap<String, Object>();
		bodyPramas.put("phaseOrderCode", phaseOrderBean.getPhaseOrderCode());
		bodyPramas.put("refundReason", tkyy.getText().toString().trim());
		// The amount is parsed and turned back into text, so an entry of "12" is sent as "12.0".
		bodyPramas.put("refundMoney", String.valueOf(Double.valueOf(Double.parseDouble(tkje.getText().toString().trim()))));

		requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));

		HttpInterfaceImpl.getInstance().applyRefund(this, requestParams, new QTTRequestCallBack(this, "正在提交退款申请") {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				Map<String, String> res = new Gson().fromJson(responseInfo.result, new TypeToken<Map<String, String>>() {
				}.getType());
				// Only a resCode equal to "103151" counts as success; any other value shows the
				// failure toast and keeps the screen open.
				if ("103151".equals(res.get("resCode"))) {
					showToast("申请退款成功");
					// RESULT_OK is returned to the activity that started this one.
					V12UtopRefund.this.setResult(RESULT_OK);
					V12UtopRefund.this.finish();
				} else {
					showToast("申请退款失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {

				Util.toastMessage(V12UtopRefund.this, V12UtopRefund.this.getStringsValue(R.string.request_error_failed));
			}
		});
	}

	@OnClick({ R.id.imgView1, R.id.imgView2, R.id.imgView3 })
	public void showPop(View v) {

		PicShowSign showSign = new PicShowSign(this);

		// Maps the tapped view to its slot, so the upcoming camera or gallery result knows where
		// to go.
		if (v.getId() == R.id.imgView1) {
			currentIndex = 0;
		}
		if (v.getId() == R.id.imgView2) {
			currentIndex = 1;
		}
		if (v.getId() == R.id.imgView3) {
			currentIndex = 2;
		}

		// An empty slot opens the camera/gallery chooser; a filled one previews its stored file
		// through PicShowSign.
		if (TextUtils.isEmpty(imgViews[currentIndex].getSavePath())) {
			new PicWayPop(this, this).showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
		} else {

			showSign.showAtLocation(v, Gravity.CENTER, 0, 0);
			showSign.show("file://" + imgViews[currentIndex].getSavePath());
		}
	}

	@OnClick({ R.id.imgView1_delete, R.id.imgView2_delete, R.id.imgView3_delete })
	public void deletePic(View v) {
		// Each branch clears its slot: the crop is removed, the empty path makes applyRefund skip
		// it and showPop offer a new pick, the placeholder returns and the delete icon hides. The
		// file itself stays until onDestroy.
		if (v.getId() == R.id.imgView1_delete) {
			imgView1.removeCrop();
			imgView1.setSavePath("");
			imgView1.setImageResource(R.drawable.ic_add2x);
			imgView1_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView2_delete) {
			imgView2.removeCrop();
			imgView2.setSavePath("");
			imgView2.setImageResource(R.drawable.ic_add2x);
			imgView2_delete.setVisibility(View.GONE);
		} else if (v.getId() == R.id.imgView3_delete) {
			imgView3.removeCrop();
			imgView3.setSavePath("");
			imgView3.setImageResource(R.drawable.ic_add2x);
			imgView3_delete.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When external storage is not mounted, only a toast is shown and super.onActivityResult
		// is not called.
		if (!Environment.getExternalStorageState().equals("mounted")) {
			showToast("SD卡不可用");
		} else {
			if (requestCode == PICTURE) {
				if (resultCode == RESULT_OK && null != data) {
					Uri uri = data.getData();
					// A URI with an empty authority is ignored without any message.
					if (!TextUtils.isEmpty(uri.getAuthority())) {
						// 查询选择图片
						Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
						// 返回 没找到选择图片
						if (null == cursor) {
							// The cursor is closed on each exit after a successful query,
							// including the not-found branch below.
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						// 光标移动至开头 获取图片路径
						if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
							cursor.close();
							Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}

						// The image's file path is read from the DATA column before the cursor is
						// closed.
						String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
						cursor.close();
						// Each pick gets a new millisecond-based file name, so earlier images in
						// other slots are not overwritten.
						File localTempDir = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
						if (null != localTempDir) {
							// transImage is given the picked file's path as source and the new
							// file's path as destination; the new file is then shown and stored.
							ImageUtils.transImage(filePath, localTempDir.getAbsolutePath(), 480, 800, 80);
							ImageLoaderHelper.getInstance().displayImage("file://" + localTempDir.getAbsolutePath(), imgViews[currentIndex]);
							// Storing the path marks the slot as filled: showPop will preview it
							// and applyRefund will upload it.
							imgViews[currentIndex].setSavePath(localTempDir.getAbsolutePath());
							showDeleteIcon(currentIndex);
						} else {
							Toast.makeText(this, "图片没找到,请重新选择.", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (requestCode == CAMERA) {
				if (resultCode == RESULT_OK) {
					// The photo is read from the name chosen in takePic, which survives recreation
					// through saved state.
					File file = new File(ImageUtils.dir, localTempImageFileName);
					File localTempDir = new File(ImageUtils.dir, System.currentTimeMillis() + ".jpg");
					ImageUtils.transImage(file.getAbsolutePath(), localTempDir.getAbsolutePath(), 480, 800, 80);
					ImageLoaderHelper.getInstance().displayImage("file://" + localTempDir.getAbsolutePath(), imgViews[currentIndex]);
					imgViews[currentIndex].setSavePath(localTempDir.getAbsolutePath());
					showDeleteIcon(currentIndex);
				}
			}
			// For either request code, super runs only when storage is mounted.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void takePic() {
		// When storage is not mounted, nothing happens and no message is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// A fresh name is used for each photo and kept in the field so onActivityResult
				// can find the file.
				localTempImageFileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(ImageUtils.dir, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				// EXTRA_OUTPUT makes the camera app write the full image to this file instead of
				// returning a thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, CAMERA);
			} catch (Exception ex) {
				Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void findPic() {
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		// The chosen image comes back under PICTURE and is handled in onActivityResult.
		startActivityForResult(intent, PICTURE);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both values are saved so a camera result delivered after recreation finds its file and
		// slot.
		outState.putString("localTempImageFileName", localTempImageFileName);
		outState.putInt("currentIndex", currentIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Everything listed in ImageUtils.dir is deleted, both camera originals and rescaled
		// copies, whether or not it was uploaded.
		File file = new File(ImageUtils.dir);
		File[] files = file.listFiles();
		for (File item : files) {
			item.delete();
		}
	}

	/**
	 * @Description: 联系客服
	 * @param view
	 */
	@OnClick(R.id.contactCustomer)
	public void contactCustomer(View view) {
		// 拨打电话
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		// ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
		// call.
		intent.setData(Uri.parse("tel:" + ControllerCustomerNumber.getInstance(this).getCustomerNumber()));

		startActivity(intent);
	}

	private void showDeleteIcon(int index) {
		// Indexes outside 0–2 change nothing.
		switch (index) {
		case 0:
			imgView1_delete.setVisibility(View.VISIBLE);
			break;
		case 1:
			imgView2_delete.setVisibility(View.VISIBLE);
			break;
		case 2:
			imgView3_delete.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
