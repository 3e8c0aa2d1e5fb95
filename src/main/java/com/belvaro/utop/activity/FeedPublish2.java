/*
 * Collects a star rating and a text review for one object, posts them to the server and hands the
 * new comment back to the caller. onCreate reads the object id and type from the launching intent.
 * initView wires the buttons, and the submit button runs uploadFeed, which checks the input before
 * sending the request. On the success code the activity builds a Comment from the stored user
 * profile, attaches it and the server's new average to its own intent, and finishes with RESULT_OK
 * so the caller can show the review at once.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.db.UserInfoOperator;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.model.UserInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;

import org.json.JSONObject;

/**
 * 评价发布page
 * 
 */

public class FeedPublish2 extends BaseActivity implements View.OnClickListener {

	private RatingBar mratingBar1;
	private EditText medit_feedText;
	private Button mbtn_submit;
	private Button mbtn_cancel;

	/**
	 * Both come from the launching intent's extras and are passed unchanged to ratingOperation
	 * with the rating.
	 */
	private String objectId;
	private String objectTypeId;

	private TextView txt_title;

	/**
	 * Used after a successful post to look up the signed-in user's nickname and logo for the
	 * returned Comment.
	 */
	private UserInfoOperator userInfoOperator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_feedpublish2);
		userInfoOperator = new UserInfoOperator(context);

		Intent intent = getIntent();
		objectId = intent.getStringExtra("objectId");
		objectTypeId = intent.getStringExtra("objectTypeId");
		initView();
	}

	private void initView() {
		mratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		medit_feedText = (EditText) findViewById(R.id.edit_feedText);
		mbtn_submit = (Button) findViewById(R.id.btn_submit);
		mbtn_submit.setOnClickListener(this);

		mbtn_cancel = (Button) findViewById(R.id.btn_cancel);
		mbtn_cancel.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.comment_str);
		findViewById(R.id.imageView_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			uploadFeed();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity without setting a result, so the caller receives no new
		// comment; the event is still passed on to the superclass.
		case KeyEvent.KEYCODE_BACK:
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void uploadFeed() {
		// Checks run in order: a rating above zero, then non-empty text, then at most 200
		// characters. Each failure shows its own toast and sends nothing; four stars with 250
		// characters stops at the length check.
		float num = mratingBar1.getRating();
		final String feedContent = medit_feedText.getText().toString();
		if (num > 0) {
			if (TextUtils.isEmpty(feedContent))
				Util.toastMessage(this, "请填写评价内容.");
			else {
				if (feedContent.length() > 200)
					Util.toastMessage(this, "评论字数最多200字.");
				else {
					Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
					// The float rating is sent as text, so four stars go out as "4.0".
					HttpInterfaceImpl.getInstance().ratingOperation(context,
							objectId, String.valueOf(num), "", "", objectTypeId, feedContent, new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										// getInt and getDouble throw if a key is missing. So a
										// reply that cannot be read goes to the catch, which shows
										// a toast, and the finally still closes the progress dialog.
										JSONObject jObject = new JSONObject(
												responseInfo.result);
										int resCode = jObject.getInt("resCode");
										// Only this code returns a result to the caller; every
										// other code shows a toast and leaves the page open for
										// another try.
										if (resCode == 10041) {
											double average = jObject
													.getDouble("average");
											Util.toastMessage(
													FeedPublish2.this,
													"评价成功!");
											String userID = SharedPreferencesConfig
													.getUserID(context);
											UserInfo userInfo = userInfoOperator
													.select(userID);
											// If no profile row exists for the stored user id, the
											// success toast still shows, but no result is set and
											// the page stays open.
											if (userInfo != null) {
												// Because the launching intent is reused, the result
												// also carries the original objectId and
												// objectTypeId extras next to comment and average.
												Intent intent = getIntent();
												Comment comment = new Comment();
												comment.setUserID(userID);
												comment.setNickName(userInfo
														.getNickName());
												comment.setUserLogos(userInfo
														.getUserLogo());
												comment.setObjectString(feedContent);
												comment.setCreateDate(DoDate
														.getLocalTime());
												intent.putExtra("comment",
														comment);
												intent.putExtra("average",
														average);
												setResult(RESULT_OK, intent);
												finish();
											}
										} else if (resCode == 10042)
											Util.toastMessage(FeedPublish2.this,
													"评价失败,不符合评分规则.");
										else if (resCode == 10043)
											Util.toastMessage(FeedPublish2.this,
													"评价失败,评价内容过长.");
										else
											Util.toastMessage(FeedPublish2.this,
													"评价失败,请检查网络.");
									} catch (Exception e) {
										Util.toastMessage(FeedPublish2.this,
												"评价失败,请检查网络.");
									} finally {
										Util.dismissDialog();
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									// A request failure only closes the progress dialog: no
									// message is shown and the typed review stays for a retry.
									Util.dismissDialog();
								}
							});
				}
			}
		} else
			Util.toastMessage(this, "请评分.");
	}
}
