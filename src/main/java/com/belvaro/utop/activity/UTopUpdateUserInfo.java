/*
 * Input panel for editing one profile field, shown inside a UTopUserInfoActivity. The constructor
 * stores the title and current value, binds the views and pre-fills the text box. The title string
 * decides which field the save button writes. On save, the trimmed length is checked, the
 * activity's userInfo is updated and passed to its updateUserInfo, an entry is added to
 * UILApplication.logOperator, and then the keyboard and the panel are hidden.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.utop.db.SharedPreferencesConfig;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;

public class UTopUpdateUserInfo extends BELVAROFrame implements
		View.OnClickListener {

	private String title; // 标题
	private String content; // 内容
	private ImageView mimageView_back; // 返回建
	private TextView _txt_title; // 标题显示
	private Button _btn_save; // 保存按钮
	private EditText _edit_saveText; // 保存内容
	private Context mContext;

	/**
	 * initView must run before initData, because initData writes into the views that initView
	 * finds.
	 */
	public UTopUpdateUserInfo(Context mContext, String title, String content) {
		super(mContext, R.layout.utop_layout_updateuserinfo);

		this.title = title;
		this.content = content;
		this.mContext = mContext;
		initView();
		initData();
	}

	// 初始化界面
	public void initView() {
		_txt_title = (TextView) this.contentView.findViewById(R.id.txt_title);

		mimageView_back = (ImageView) this.contentView
				.findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		_btn_save = (Button) this.contentView.findViewById(R.id.btn_save);
		_btn_save.setOnClickListener(this);
		_edit_saveText = (EditText) this.contentView
				.findViewById(R.id.edit_saveText);
	}

	// 初始化数据
	private void initData() {
		_txt_title.setText(title);
		// content is used as the hint and, when non-empty, as the pre-filled text with the cursor
		// moved to its end. A null or empty content leaves only the hint.
		_edit_saveText.setHint(content);
		if (content != null && content.length() > 0) {
			_edit_saveText.setText(content);
			_edit_saveText.setSelection(content.length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			// Hides the soft keyboard before hiding the panel. The cast assumes self is a
			// UTopUserInfoActivity and throws ClassCastException otherwise.
			hideInputWindow((UTopUserInfoActivity) self);
			Hide();
			break;
		case R.id.btn_save:// 保存
			saveUserInfo();
			break;
		default:
			break;
		}
	}

	// 保存用户信息
	private void saveUserInfo() {
		String theValue = _edit_saveText.getText().toString().trim();// 取得用户输入的值
		// The title must match one of these literals exactly; with any other title, save does
		// nothing and the panel stays open. Lengths count trimmed characters: nickname and
		// community name accept 2 to 30, address 4 to 40, so a 3-character address gets the error
		// toast.
		if ("昵称".equals(title)) {
			if (theValue.length() >= 2 && theValue.length() <= 30) {
				((UTopUserInfoActivity) self).userInfo.setNickName(theValue);
				((UTopUserInfoActivity) self)
						.updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				UILApplication.logOperator.add(new TLog("修改用戶昵称.", "6",
						DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);
				Hide();
			} else {
				Util.toastMessage(
						(UTopUserInfoActivity) self,
						mContext.getString(R.string.input_right_nickname));
			}

		} else if ("地址".equals(title)) {
			if (theValue.length() >= 4 && theValue.length() <= 40) {
				((UTopUserInfoActivity) self).userInfo.setUserAddress(theValue);
				((UTopUserInfoActivity) self)
						.updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				UILApplication.logOperator.add(new TLog("修改用户地址.", "6",
						DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);
				Hide();
			} else {
				Util.toastMessage((UTopUserInfoActivity) self,
						mContext.getString(R.string.input_right_address));
			}

		} else if ("小区名称".equals(title)) {
			if (theValue.length() >= 2 && theValue.length() <= 30) {
				// Only the community name is also written to SharedPreferencesConfig, in addition
				// to the userInfo update.
				SharedPreferencesConfig.saveUserAddress(self, theValue, "");
				((UTopUserInfoActivity) self).userInfo
						.setVillageName(theValue);
				((UTopUserInfoActivity) self)
						.updateUserInfo(((UTopUserInfoActivity) self).userInfo);
				UILApplication.logOperator.add(new TLog("修改小区名称.", "6",
						DoDate.getLocalTime()));
				hideInputWindow((UTopUserInfoActivity) self);
				Hide();
			} else {
				Util.toastMessage((UTopUserInfoActivity) self,
						mContext.getString(R.string.input_right_district));
			}

		}
	}
}
