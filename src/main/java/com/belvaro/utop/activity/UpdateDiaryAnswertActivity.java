/*
 * Edits an existing diary entry or question. onCreate reads the id, and loadDiary fetches the
 * current title, text and type to fill the form; submit then posts the edited fields back under
 * the same id. The diaryType set by the load decides whether the title field is shown, whether it
 * is required and whether it is sent. A success code makes listening screens reload through the
 * event bus and closes this one; any other outcome shows a failure toast.
 */
package com.belvaro.utop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.model.DiraysSimple;
import com.belvaro.utop.model.RespDirayInfoSimple;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改日记/作答：extra "diaryId"；ID0345 读出标题和内容，改好后按同一 diaryId 经 ID0279 提交，
 * 102791 时通知"我的日记"刷新(updateMydiary)并关闭。提问(diaryType 2)没有标题。
 */
public class UpdateDiaryAnswertActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_title, edit_content;
	private int diaryId;
	/**
	 * Stays 1 (a diary with a title) until the load answers, so a submit made before then still
	 * requires a title.
	 */
	private int diaryType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_update_diary);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		// Falls back to 0 when the extra is missing, and that value is passed unchanged to both
		// the load and the update.
		diaryId = getIntent().getIntExtra("diaryId", 0);
		loadDiary();
	}

	private void loadDiary() {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().queryEditDecorDiarysDetail(context, diaryId, 7, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					// Any parse failure or missing field ends in the empty catch below, which
					// leaves the form as it was.
					DiraysSimple diary = new Gson().fromJson(responseInfo.result, RespDirayInfoSimple.class).getDecorDiary();
					if (diary != null) {
						diaryType = diary.getDiaryType();
						// Questions (type 2) have no title, so the field is hidden here and submit
						// skips the title check.
						edit_title.setVisibility(diaryType == 2 ? View.GONE : View.VISIBLE);
						edit_title.setText(diary.getDiaryTitle());
						edit_content.setText(diary.getDiaryContext());
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			submit();
			break;
		default:
			break;
		}
	}

	private void submit() {
		String title = edit_title.getText().toString().trim();
		String content = edit_content.getText().toString().trim();
		// Input is trimmed, so a title of only spaces counts as empty. With diaryType 2, a title
		// of "   " passes; with diaryType 1 it is rejected.
		if (diaryType != 2 && TextUtils.isEmpty(title)) {
			Util.toastMessage(context, "请填写日记标题.");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Util.toastMessage(context, "请填写内容.");
			return;
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("diaryId", diaryId);
		body.put("roleId", 7);
		body.put("diaryType", diaryType);
		// A question always sends an empty title, whatever text is left in the hidden field.
		body.put("diaryTitle", diaryType == 2 ? "" : title);
		body.put("diaryContext", content);
		RequestParams p = new RequestParams();
		// The whole map is sent as one JSON object string in the "body" form field.
		p.addBodyParameter("body", new Gson().toJson(body));
		Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
		HttpInterfaceImpl.getInstance().augmentDecorDiarys(context, p, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					// Only 102791 counts as success. Any other code, or a reply that is not JSON
					// or has no resCode, falls through to the failure toast.
					if (new JSONObject(responseInfo.result).getInt("resCode") == 102791) {
						Util.toastMessage(context, "修改成功!");
						// Posted under the updateMydiary tag so that a subscribed list can reload
						// before this screen closes.
						EventBus.getDefault().post("reload", "updateMydiary");
						finish();
						return;
					}
				} catch (Exception e) {
				}
				Util.toastMessage(context, "修改失败,请稍后再试.");
			}
		});
	}
}
