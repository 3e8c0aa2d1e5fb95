/*
 * Creates a new diary entry or question. The radio group picks the type and hides the title field
 * for a question. The picture button opens SelectPictureActivity, asking for only as many pictures
 * as are still free, and onActivityResult appends the chosen paths. upload checks the fields, then
 * attaches each picked file under filedata and the JSON fields under body in one request. A 102791
 * reply makes updateMydiary subscribers reload and closes the screen; anything else toasts
 * failure.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 写日记/提问: a diary (title and text) or a question (text only), with pictures picked through
 * SelectPictureActivity, sent as one multipart ID0279 upload; 102791 has "我的日记" reload
 * (updateMydiary) and closes the screen.
 */
public class WriteDiaryAddAnswertActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_PICK = 0;
	/**
	 * The picture limit counts across all picks, not per pick.
	 */
	private static final int MAX_PICS = 9;

	private EditText edit_title, edit_content;
	private RadioGroup radioGroup;
	private Button btn_pic;
	private List<String> pictures = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_write_diary);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				edit_title.setVisibility(checkedId == R.id.radio_question ? View.GONE : View.VISIBLE);
			}
		});
		btn_pic = (Button) findViewById(R.id.btn_pic);
		btn_pic.setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.imageView_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_pic:
			Intent intent = new Intent(this, SelectPictureActivity.class);
			// Asks only for the remaining room: with 4 already picked it asks for at most 5, and
			// at 9 it asks for 0.
			intent.putExtra("intent_max_num", MAX_PICS - pictures.size());
			startActivityForResult(intent, REQUEST_PICK);
			break;
		case R.id.btn_submit:
			upload();
			break;
		default:
			break;
		}
	}

	private void upload() {
		// The type comes from the radio state at submit time, not from whether the title field is
		// visible.
		boolean question = radioGroup.getCheckedRadioButtonId() == R.id.radio_question;
		String title = edit_title.getText().toString().trim();
		String content = edit_content.getText().toString().trim();
		if (!question && TextUtils.isEmpty(title)) {
			Util.toastMessage(context, "请填写日记标题.");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			Util.toastMessage(context, "请填写内容.");
			return;
		}
		RequestParams p = new RequestParams();
		for (String path : pictures) {
			// Each picked path is attached to the request under filedata.
			p.addListCB("filedata", new File(path));
		}
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("roleId", 7);
		// 2 marks a question and 1 a diary, the same values the edit screen reads back.
		body.put("diaryType", question ? 2 : 1);
		body.put("diaryTitle", question ? "" : title);
		body.put("diaryContext", content);
		p.addBodyParameter("body", new Gson().toJson(body));
		Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
		HttpInterfaceImpl.getInstance().augmentDecorDiarys(context, p, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				try {
					// Any other code, or an unparsable reply, falls through to the failure toast
					// below.
					if (new JSONObject(responseInfo.result).getInt("resCode") == 102791) {
						Util.toastMessage(context, "发布成功!");
						EventBus.getDefault().post("reload", "updateMydiary");
						finish();
						return;
					}
				} catch (Exception e) {
				}
				Util.toastMessage(context, "发布失败,请稍后再试.");
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or missing data leaves the list unchanged.
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			ArrayList<String> picked = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
			if (picked != null) {
				// New paths are appended rather than replacing the list, so repeated picks add up.
				pictures.addAll(picked);
				// The button shows the running total, so picking 2 and then 1 shows 3.
				btn_pic.setText(getString(R.string.start_diary_pics, pictures.size()));
			}
		}
	}
}
