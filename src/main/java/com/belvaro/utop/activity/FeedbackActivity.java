/*
 * Collects a feedback text, an optional phone or QQ contact and a mood choice and uploads them, or
 * opens the dialer to reach customer service. The four mood icons set moodID from 0 to 3.
 * showXuanZhong then shows the matching marker from the images list, whose order fn, bs, kx, gl
 * must stay in step with those ids. Submit validates the text and the contact, sends moodID as a
 * string along with them, and maps the server's result code to a toast.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 意见反馈page
 * 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mimageView_back;
	private EditText _edit_feedText;
	private EditText _edit_feedNumber;
	private ImageView mimageView_fn;
	private ImageView mimageView_bs;
	private ImageView mimageView_kx;
	private ImageView mimageView_gl;

	private Button _btn_submit;

	private ImageView _image_fn, _image_bs, _image_kx, _image_gl;

	/**
	 * Starts at 3, the gl choice, so a user who never taps a mood sends "3".
	 */
	private int moodID = 3;
	private TextView _txt_title;
	private LinearLayout mlinearLayout_call;

	/**
	 * Holds only the selection markers shown beside the moods; the tappable icons are the separate
	 * _image_ fields.
	 */
	private List<ImageView> images = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_feedback);
		initView();
	}

	public void initView() {
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		View kefu_ImageView = findViewById(R.id.img_kefu);
		kefu_ImageView.setOnClickListener(this);
		mimageView_back.setOnClickListener(this);
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(R.string.feed_back);
		_edit_feedText = (EditText) findViewById(R.id.edit_feedText);
		_edit_feedNumber = (EditText) findViewById(R.id.edit_feedNumber);

		_image_fn = (ImageView) findViewById(R.id.image_fn);
		_image_fn.setOnClickListener(this);
		_image_bs = (ImageView) findViewById(R.id.image_bs);
		_image_bs.setOnClickListener(this);
		_image_kx = (ImageView) findViewById(R.id.image_kx);
		_image_kx.setOnClickListener(this);
		_image_gl = (ImageView) findViewById(R.id.image_gl);
		_image_gl.setOnClickListener(this);

		mimageView_fn = (ImageView) findViewById(R.id.imageView_fn);
		mimageView_bs = (ImageView) findViewById(R.id.imageView_bs);
		mimageView_kx = (ImageView) findViewById(R.id.imageView_kx);
		mimageView_gl = (ImageView) findViewById(R.id.imageView_gl);
		images.add(mimageView_fn);
		images.add(mimageView_bs);
		images.add(mimageView_kx);
		images.add(mimageView_gl);

		_btn_submit = (Button) findViewById(R.id.btn_submit);
		_btn_submit.setOnClickListener(this);

		mlinearLayout_call = (LinearLayout) findViewById(R.id.linearLayout_call);
		mlinearLayout_call.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			Submit();
			break;
		case R.id.image_fn:
			// Tapping the mood that is already chosen does nothing, because its marker is already
			// the one shown.
			if (moodID != 0) {
				moodID = 0;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_bs:
			if (moodID != 1) {
				moodID = 1;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_kx:
			if (moodID != 2) {
				moodID = 2;
				showXuanZhong(moodID);
			}
			break;
		case R.id.image_gl:
			if (moodID != 3) {
				moodID = 3;
				showXuanZhong(moodID);
			}
			break;
		case R.id.linearLayout_call:
		// Both the call row and the service icon dial the number stored in preferences; with no
		// stored number the tap does nothing.
		case R.id.img_kefu:
			String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
			if (!TextUtils.isEmpty(fbPhoneNumber)) {
				UILApplication.logOperator.add(new TLog("投诉,拨打电话.",
						"22", DoDate.getLocalTime()));
				Intent lxkfIntent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				lxkfIntent.setAction(Intent.ACTION_DIAL);
				lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
				startActivity(lxkfIntent);
			}
			break;
		}
	}

	private void showXuanZhong(int moodID) {
		for (int i = 0; i < images.size(); i++) {
			if (i == moodID)
				images.get(i).setVisibility(View.VISIBLE);
			else
				images.get(i).setVisibility(View.GONE);
		}
	}

	/**
	 * 用户问题意见反馈
	 */
	private void Submit() {
		String content = _edit_feedText.getText().toString();
		String contact = _edit_feedNumber.getText().toString();
		// An empty text is caught first, then a contact longer than 11 characters, then text over
		// 150 characters. An 11-digit mobile number passes; a 12-character entry is refused.
		if (content.length() == 0) {
			Util.toastMessage(this, context.getString(R.string.input_freeback_content));
		} else {
			if (contact.length() > 11)
				Util.toastMessage(this, "请填写正确的手机号或QQ号!");
			else {
				if (TextUtils.isEmpty(content) || content.length() > 150)
					Util.toastMessage(this, "反馈内容在150个汉字以内.");
				else {
					Util.toastMessage(this, "正在提交数据,请稍后...");
					HttpInterfaceImpl.getInstance().uploadFeedback(context,
							String.valueOf(moodID), content, contact, new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jObject = new JSONObject(responseInfo.result);
										int resCode = jObject.getInt("resCode");
										// Only 10181 closes the page. The other listed codes toast
										// a reason, and any other code, or a reply that fails to
										// parse, ends with no message at all.
										if (resCode == 10181) {
											Util.toastMessage(FeedbackActivity.this,"反馈成功.");
											finish();
										}
										else if (resCode == 10182
												|| resCode == 10189)
											Util.toastMessage(FeedbackActivity.this,
															"操作失败,反馈内容不符合要求.");
										else if (resCode == 10183)
											Util.toastMessage(FeedbackActivity.this,
															"QQ或者手机号码不符合要求.");
									} catch (Exception e) {
									} finally {
										Util.dismissDialog();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A request failure shows nothing and keeps the page open, so
									// the typed text is not lost.
									Util.dismissDialog();
								}
							});
				}
			}
		}
	}
}
