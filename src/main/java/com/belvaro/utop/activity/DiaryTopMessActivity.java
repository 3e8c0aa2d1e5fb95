/*
 * Shows the current user's diary replies as a paged list and can clear them all on the server.
 * getData sends the shared bodyMap and appends each returned page to data, which the adapter
 * displays. The row count and roleId in bodyMap are set once in initData, and currentPage is
 * rewritten on each call. mesureMore then stores the server's page numbers, and the pull-up
 * handler compares them to decide whether another page exists. Pull-down empties the list and
 * starts again from page 1, and a confirmed, successful clear closes the activity.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utop.config.AppRoles;
import com.belvaro.utop.adapter.UTopMessDirayCommentAdapter;
import com.belvaro.utop.model.DirayMessComment;
import com.belvaro.utop.model.RespDiraysComment;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryTopMessActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Page of the last response, as the server reported it through mesureMore; the next pull-up
     * asks for currentPage + 1.
     */
    private int currentPage = 1;
    /**
     * Starts at Integer.MAX_VALUE so a pull-up made before any response has arrived still passes
     * the currentPage < totalPage check.
     */
    private int totalPage = Integer.MAX_VALUE;

    private PullToRefreshListView listView;
    private List<DirayMessComment> data;
    public UTopMessDirayCommentAdapter uTopSPDirayCommentAdapter;
    private TextView txt_save;

    /**
     * Reused for every list request, so the keys set in initData persist and only currentPage
     * changes between calls.
     */
    private Map<String, Object> bodyMap = new HashMap<String, Object>();
    /**
     * Parsed once when the activity is constructed; R_USER_TYPE must hold a decimal integer or
     * parseInt throws NumberFormatException.
     */
    private int roleId = Integer.parseInt(AppRoles.R_USER_TYPE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_diary_comment);
        // initView must run first, because getData's callbacks use the listView, data and adapter
        // it creates.
        initView();
        initData();
    }

    private void initData() {
        bodyMap.put("requestRow", String.valueOf(10));
        bodyMap.put("roleId", roleId);
        getData(currentPage);
    }

    private void initView() {
        findViewById(R.id.imageView_back).setOnClickListener(this);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.message_list);

        txt_save = (TextView) findViewById(R.id.txt_sb);
        txt_save.setText("清空");
        txt_save.setTextColor(getResources().getColor(R.color.new_top_text_color));
        txt_save.setOnClickListener(this);

        listView = (PullToRefreshListView) findViewById(R.id.listView);
        data = new ArrayList<DirayMessComment>();
        uTopSPDirayCommentAdapter = new UTopMessDirayCommentAdapter(context, data);
        listView.setAdapter(uTopSPDirayCommentAdapter);
        listView.setOnRefreshListener(refreshListener2);
        listView.setOnItemClickListener(itemClickListener);
        // The empty view is what the user sees while data is empty, including right after a
        // pull-down clears it.
        listView.setEmptyView(new EmptyView(context).contentView);
    }

    private void getData(int toPage) {
        bodyMap.put("currentPage", String.valueOf(toPage));
        HttpInterfaceImpl.getInstance().queryMyDiaryReplyList(context, bodyMap, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                // On failure, data and the page counters stay as they were, so a later pull-up
                // asks for the same next page again.
                listView.onRefreshComplete();
                Util.dismissDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> respInfo) {
                try {
                    // Any exception in this block, such as unparsable JSON or a null comment list,
                    // ends in the error toast, and the finally block still stops the refresh
                    // indicator.
                    RespDiraysComment respDirays = new Gson().fromJson(respInfo.result, RespDiraysComment.class);
                    // The page counters are updated before the rows are appended, so they reflect
                    // this response even if addAll then throws.
                    mesureMore(respDirays.getTotalPage(), respDirays.getCurrentPage());
                    data.addAll(respDirays.getDiaryComments());
                    uTopSPDirayCommentAdapter.notifyDataSetChanged();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
                }
                finally {
                    listView.onRefreshComplete();
                    Util.dismissDialog();
                }
            }
        });
    }

    /**
     * Takes the page numbers from the response, not from the requested page; for example, after
     * page 2 of 3 arrives, currentPage is 2 and totalPage is 3.
     */
    private void mesureMore(int _totalPage, int currentPage) {
        this.totalPage = _totalPage;
        this.currentPage = currentPage;
    }

    /**
     * 下拉刷新 上拉加载.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // The list is emptied before the request is sent, so it stays empty until page 1
            // arrives, or for good if the request fails.
            data.clear();
            uTopSPDirayCommentAdapter.notifyDataSetChanged();
            currentPage = 1;
            getData(1);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // For example, with currentPage 2 and totalPage 3 this requests page 3; once page 3 of
            // 3 has arrived, no request is made.
            if (currentPage < totalPage) {
                getData(currentPage + 1);
            } else {
                // With no further page, the indicator is ended after a one-second delay, together
                // with the no-more toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onRefreshComplete();
                        Toast.makeText(context, context.getResources().getString(R.string.query_no_more),
                                Toast.LENGTH_SHORT).show();
                    }
                }, 1000);
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            finish();
            break;

        case R.id.txt_sb:
            // Only the dialog's confirm callback, dialog_clearUserComment, starts the clear
            // request.
            new BELVARODialog(context).ShowDialog(R.layout.layout_dialog1, "", "确定要清空历史回复吗?",
                    dialog_clearUserComment);
            break;

        default:
            break;
        }
    }

    /**
     * 对话框 点击 按钮 确定
     */
    private BELVARODialog.OnClickListener dialog_clearUserComment = new BELVARODialog.OnClickListener() {

        @Override
        public void execute(String strText) {
            clearUserComment();

        }
    };

    /**
     * 清空的消息(日志相关的)
     */
    private void clearUserComment() {
        // The clear request body carries only roleId, wrapped as JSON in the "body" form field.
        RequestParams requestParams = new RequestParams();
        Map<String, Object> bodyPramas = new HashMap<String, Object>();
        bodyPramas.put("roleId", roleId);
        requestParams.addBodyParameter("body", new Gson().toJson(bodyPramas));
        Util.showProgressDialog(context, "提示", getStringsValue(R.string.tips_request));

        HttpInterfaceImpl.getInstance().clearUserComment(context, requestParams, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // Only this resCode counts as success and closes the activity; any other code
                    // leaves it open with a failure toast, and unparsable JSON is only logged.
                    if (jsonObject.getInt("resCode") == 102871) {
                        // 删除成功
                        Toast.makeText(context, getStringsValue(R.string.tips_do_success), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(context, getStringsValue(R.string.tips_do_failed), Toast.LENGTH_SHORT).show();
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                finally
                {
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
                Toast.makeText(context, getStringsValue(R.string.request_error_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position counts one row ahead of the adapter's items, so row 1 maps to adapter item
            // 0.
            DirayMessComment dirayComment = uTopSPDirayCommentAdapter.getItem(position - 1);

            // Type 3 opens nothing; every other type opens V31UTopDiaryDesc with the comment and
            // fromDiaryTips set, and the type 2 branch does the same as the final else.
            if (dirayComment.getCommentType() == 3) {
            } else if (dirayComment.getCommentType() == 2) {
                Intent intent = new Intent(context, V31UTopDiaryDesc.class);
                intent.putExtra("dirayComment2", dirayComment);
                intent.putExtra("fromDiaryTips", true);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, V31UTopDiaryDesc.class);
                intent.putExtra("dirayComment2", dirayComment);
                intent.putExtra("fromDiaryTips", true);
                context.startActivity(intent);
            }
        }
    };
}
