/*
 * Shows one diary entry with its pictures and comment thread, and lets the user comment or reply.
 * onCreate resolves the diary id, draws any passed diary at once and may open the comment box;
 * loadData then fetches the full diary with its comments and redraws through show. showPL sets
 * replyTo and the reply target. The submit button sends a new comment when replyTo is null and
 * calls reply otherwise. A successful send clears the box, hides the keyboard and reloads so the
 * new text appears.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.DiaryCommentAdapter;
import com.belvaro.utop.adapter.UtopDiarydiscAdapter;
import com.belvaro.utop.model.DiaryComment;
import com.belvaro.utop.model.DirayMessComment;
import com.belvaro.utop.model.ReplyComment;
import com.belvaro.utop.model.UTopDecorDiary;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日记详情: the diary ("diaryId", or the diary of "dirayComment2") with its pictures and comments,
 * loaded through ID0281; a comment goes out through ID0282. "utopDecorDiary" is shown until the
 * load answers, "toComment" opens the comment box, "toUserId"/"toRoleId" default to the diary's.
 * Tapping a comment, or a reply's text (DiaryCommentAdapter calls showPL), answers its writer
 * through ID0283 instead.
 */
public class V31UTopDiaryDesc extends BaseActivity implements View.OnClickListener {

	/**
	 * toUserId and toRoleId address a top-level comment; 0 means they were not given, and show
	 * then fills them from the diary.
	 */
	private int diaryId, toUserId, toRoleId;
	private EditText edit_comment;
	private List<DiaryComment> comments = new ArrayList<DiaryComment>();
	/** the comment answered, and the writer answered in it; null: a comment on the diary */
	private DiaryComment replyTo;
	/**
	 * The writer of the comment or reply being answered; read only while replyTo is non-null.
	 */
	private int replyUserId, replyRoleId;

	/** ID0281 reply: resCode 102811, the diary and its comments. */
	private static class RespDiaryDesc {
		/**
		 * This class also reads the comment and reply answers, where only resCode is checked.
		 */
		int resCode;
		UTopDecorDiary decorDiary;
		List<DiaryComment> diaryComments;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_diary_desc);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		edit_comment = (EditText) findViewById(R.id.edit_comment);

		DirayMessComment comment = (DirayMessComment) getIntent().getSerializableExtra("dirayComment2");
		// When both extras are given, dirayComment2 takes priority over diaryId.
		diaryId = comment != null ? comment.getDiaryId() : getIntent().getIntExtra("diaryId", 0);
		toUserId = getIntent().getIntExtra("toUserId", 0);
		toRoleId = getIntent().getIntExtra("toRoleId", 0);
		UTopDecorDiary diary = (UTopDecorDiary) getIntent().getSerializableExtra("utopDecorDiary");
		if (diary != null) {
			// Drawn before the network answer so the page is not empty in the meantime; the
			// comments arrive only with the load.
			show(diary, null);
		}
		if (getIntent().getBooleanExtra("toComment", false)) {
			// With no reply target, this opens the box for a comment on the diary itself.
			showPL(null);
		}
		loadData();
	}

	private void loadData() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("diaryId", diaryId);
		body.put("roleId", 7);
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getDiarysDetail(context, body, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				RespDiaryDesc resp = new Gson().fromJson(responseInfo.result, RespDiaryDesc.class);
				// A non-success code or a missing diary leaves the current view as it is and shows
				// no message.
				if (resp != null && resp.resCode == 102811 && resp.decorDiary != null) {
					show(resp.decorDiary, resp.diaryComments);
				}
			}
		});
	}

	private void show(UTopDecorDiary diary, List<DiaryComment> diaryComments) {
		// Filled only once, so the caller's extras or the first diary shown decide the addressee
		// for all later loads.
		if (toUserId == 0) {
			toUserId = diary.getUserId();
			toRoleId = diary.getRoleId();
		}
		((TextView) findViewById(R.id.txt_title)).setText(diary.getDiaryType() == 2 ? "提问"
				: diary.getDiaryTitle());
		((TextView) findViewById(R.id.txt_name)).setText(diary.getNickName() + "  "
				+ DoDate.getFormatDate(diary.getReleaseDate()));
		((TextView) findViewById(R.id.txt_content)).setText(diary.getDiaryContext());
		// A null picture list is replaced with an empty one so the grid adapter always receives a
		// list.
		List<String> pics = diary.getPicPaths() != null ? diary.getPicPaths() : new ArrayList<String>();
		((MyGridView) findViewById(R.id.gridview)).setAdapter(new UtopDiarydiscAdapter(context, pics));
		// The early diary from the intent comes without comments, so the comment list stays as it
		// is until the load answers.
		if (diaryComments == null) {
			return;
		}
		comments = diaryComments;
		// The adapter only builds the row views here; the rows go into a LinearLayout, so every
		// row is created at once.
		DiaryCommentAdapter adapter = new DiaryCommentAdapter(context, comments);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_comments);
		layout.removeAllViews();
		for (int i = 0; i < comments.size(); i++) {
			View row = adapter.getView(i, null, layout);
			// A final copy so that each row's listener answers its own comment.
			final DiaryComment comment = comments.get(i);
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPL(comment);
				}
			});
			layout.addView(row);
		}
	}

	/** Opens the comment box: for the diary (null), a comment (DiaryComment) or a reply in one (ReplyComment). */
	public void showPL(Object object) {
		// Cleared first, so a null argument, or a reply not found in any comment, leads to a
		// top-level comment.
		replyTo = null;
		if (object instanceof DiaryComment) {
			replyTo = (DiaryComment) object;
			replyUserId = replyTo.getUserId();
			replyRoleId = replyTo.getRoleId();
			edit_comment.setHint("回复 " + replyTo.getNickName() + ":");
		} else if (object instanceof ReplyComment) {
			// Finds the comment that holds this reply using contains (equals); if several comments
			// match, the last one wins.
			for (DiaryComment comment : comments) {
				if (comment.getReplyComments() != null && comment.getReplyComments().contains(object)) {
					replyTo = comment;
				}
			}
			replyUserId = ((ReplyComment) object).getUserId();
			replyRoleId = ((ReplyComment) object).getRoleId();
			edit_comment.setHint("回复 " + ((ReplyComment) object).getNickName() + ":");
		}
		// Requesting focus and then calling showSoftInput brings up the keyboard on the comment
		// box.
		edit_comment.requestFocus();
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(edit_comment, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.btn_submit:
			String text = edit_comment.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Util.toastMessage(context, "请输入评论内容.");
				return;
			}
			// Any reply target set by showPL sends the text to reply instead.
			if (replyTo != null) {
				reply(text);
				return;
			}
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("diaryId", diaryId);
			body.put("roleId", 7);
			body.put("toUserId", toUserId);
			body.put("toRoleId", toRoleId);
			body.put("commentContext", text);
			HttpInterfaceImpl.getInstance().commentDiarys(context, body, new QTTRequestCallBack(context) {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					super.onSuccess(responseInfo);
					RespDiaryDesc resp = new Gson().fromJson(responseInfo.result, RespDiaryDesc.class);
					// 102821 is the comment success code; the hint and replyTo stay unchanged
					// because no reply was pending.
					if (resp != null && resp.resCode == 102821) {
						edit_comment.setText("");
						hideInputWindow();
						loadData();
					} else {
						Util.toastMessage(context, "评论失败.");
					}
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * commentId is always the top-level comment, even when the answer goes to a reply inside it;
	 * the addressee is the writer chosen in showPL.
	 */
	private void reply(String text) {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("diaryId", diaryId);
		body.put("commentId", replyTo.getCommentId());
		body.put("roleId", 7);
		body.put("toUserId", replyUserId);
		body.put("toRoleId", replyRoleId);
		body.put("replyContext", text);
		RequestParams p = new RequestParams();
		// commentDiarys takes the map directly, but this request takes the JSON in the body form
		// field.
		p.addBodyParameter("body", new Gson().toJson(body));
		HttpInterfaceImpl.getInstance().replyComments(context, p, new QTTRequestCallBack(context) {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				RespDiaryDesc resp = new Gson().fromJson(responseInfo.result, RespDiaryDesc.class);
				if (resp != null && resp.resCode == 102831) {
					edit_comment.setText("");
					edit_comment.setHint(R.string.start_diary_comment_hint);
					// Reset so that the next submit is a top-level comment again.
					replyTo = null;
					hideInputWindow();
					loadData();
				} else {
					Util.toastMessage(context, "回复失败.");
				}
			}
		});
	}
}
