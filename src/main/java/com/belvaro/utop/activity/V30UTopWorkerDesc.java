/*
 * Shows the profile of one worker, received as a serialized Worker extra. It fills text views,
 * certification rows, a horizontal image gallery and a rating, and loads a page of reviews from
 * the server. The user can toggle a favorite, dial the worker, open the full review list or write
 * a review. onCreate binds the views in findView before initData, because setWorkerInfo,
 * initGallery and initComment all write into those views. Two pieces of state are shared across
 * callbacks: the comments list, which backs the adapter and is filled by both the server response
 * and the review-result callback, and the isCollected flag, which the favorite click reads and the
 * sendCollection callback updates.
 */
package com.belvaro.utop.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.db.T_MyWorker;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.model.RespEvluation;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.model.WorkerJobScope;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.AutoLogin;
import com.belvaro.utop.service.CollectionUp;
import com.belvaro.utop.service.SendPhoneRecords;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.DragView;
import com.belvaro.utop.view.WrapListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every clickable view registered in findView routes to the single onClick below, which switches
 * on the view id.
 */
public class V30UTopWorkerDesc extends BaseActivity implements View.OnClickListener {
    private TextView txt_title;
    private Worker worker;
    private int workerId;
    private TextView count_tv;
    private ImageView imgCollection, person_info_imv, scope_business_imv, perman_address_imv;
    private DragView btnCall;
    private LinearLayout mGallery, linearlayout_userAuthzs;
    /**
     * Backing list handed to CommentAdapter by reference, so the list is mutated in place and
     * notifyDataSetChanged is called rather than replacing it.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private CommentAdapter commentAdapter;
    private LayoutInflater mInflater;
    /**
     * Starts empty so initGallery can iterate safely when the worker has no images; setWorkerInfo
     * replaces it only with a non-empty list.
     */
    private List<Map<String, String>> picData = new ArrayList<Map<String, String>>();
    private TextView designerName, browse_count_tv;
    private CircleImageView imgDesigner;
    private TextView designerIntr;
    private TextView scope_businessIntr;
    private TextView perman_address_Intr;
    private View picView, commentView, tjLayer;
    private WrapListView wrapListView;
    private RatingBar service_RatingBar;
    private TextView txt_level1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v30utop_worker_desc);
        // The log entry is appended before the extra is read, so a visit is recorded even if the
        // worker extra is missing.
        UILApplication.logOperator.add(new TLog("查看小工详情.", "50", DoDate.getLocalTime()));
        t_MyWorker = new T_MyWorker(this);
        Intent intent = getIntent();
        worker = (Worker) intent.getSerializableExtra("worker");
        // Must run before initData, since every method initData reaches writes into fields
        // assigned here.
        findView();
        initData(worker);
    }

    private void findView() {
        findViewById(R.id.relativelayoutComment).setOnClickListener(this);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        imgCollection = (ImageView) findViewById(R.id.img_kefu);
        imgCollection.setOnClickListener(this);
        // Starts with the outline icon; setWorkerInfo switches to the filled one if the worker is
        // already a favorite.
        imgCollection.setImageResource(R.drawable.ic_shoucang_n_nor);
        btnCall = (DragView) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.worker_desc);
        count_tv = (TextView) findViewById(R.id.count_tv);
        mGallery = (LinearLayout) findViewById(R.id.id_gallery);
        mInflater = LayoutInflater.from(this);
        person_info_imv = (ImageView) findViewById(R.id.person_info_imv);
        scope_business_imv = (ImageView) findViewById(R.id.scope_business_imv);
        perman_address_imv = (ImageView) findViewById(R.id.perman_address_imv);
        designerName = (TextView) findViewById(R.id.designerName);
        browse_count_tv = (TextView) findViewById(R.id.browse_count_tv);
        designerIntr = (TextView) findViewById(R.id.designerIntr);
        scope_businessIntr = (TextView) findViewById(R.id.scope_businessIntr);
        perman_address_Intr = (TextView) findViewById(R.id.perman_address_Intr);
        imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
        picView = findViewById(R.id.pic_layout);
        commentView = findViewById(R.id.comment_layout);
        wrapListView = (WrapListView) findViewById(R.id.commentaryList);
        linearlayout_userAuthzs = (LinearLayout) findViewById(R.id.linearlayout_userAuthzs);
        findViewById(R.id.person_info_Layout).setOnClickListener(this);
        findViewById(R.id.scope_business_Layout).setOnClickListener(this);
        findViewById(R.id.perman_address_Layout).setOnClickListener(this);
        findViewById(R.id.btn_feed).setOnClickListener(this);
        tjLayer = findViewById(R.id.tjLayer);
        service_RatingBar = (RatingBar) findViewById(R.id.service_RatingBar);
        txt_level1 = (TextView) findViewById(R.id.txt_level1);
    }

    /**
     * When worker is null, the profile is skipped and workerId keeps its default of 0, but the
     * adapter is still attached and page 1 of comments is still requested for id 0.
     */
    private void initData(Worker worker) {
        if (worker != null) {
            workerId = worker.getWorkerId();
            setWorkerInfo(worker);
        }

        commentAdapter = new CommentAdapter(this, comments);
        wrapListView.setAdapter(commentAdapter);
        // Page index 1 with object type "3", the same type string this screen passes to the
        // comments and review screens.
        initComment(1, workerId);
    }

    private void setWorkerInfo(Worker worker) {
        if (worker.getAuthentication() != null) {
            // Authentication badges and qualification rows are both added to the same container,
            // badges first.
            new InitAuthz(context).initAuthzs(worker.getAuthentication(), linearlayout_userAuthzs);
        }
        if (worker.getQualificationRating() != null) {
            new InitAuthz(context).initQualifications(worker.getQualificationRating(), linearlayout_userAuthzs, "3");
        }
        designerName.setText(worker.getNickName());
        // The image block is hidden when the worker has no images. For example, an empty image
        // list gives GONE, and two images give VISIBLE.
        tjLayer.setVisibility(worker == null || worker.getWorkerImgPath() == null || worker.getWorkerImgPath().size() == 0 ? View.GONE : View.VISIBLE);
        // A null objId becomes 0. When it equals the worker's id, for example both 12, the worker
        // counts as already collected and the filled icon is shown.
        int teamLeaderId = worker.getObjId() == null ? 0 : worker.getObjId();
        if (Integer.valueOf(worker.getWorkerId()) == teamLeaderId) {
            isCollected = true;
            imgCollection.setImageResource(R.drawable.ic_shoucang_n_s);
        }
        if (worker.getWorkerImgPath() != null && worker.getWorkerImgPath().size() != 0) {
            count_tv.setText("共" + worker.getWorkerImgPath().size() + "张");
            picData = worker.getWorkerImgPath();
        }
        designerIntr.setText(worker.getWorkerInfo());
        ArrayList<WorkerJobScope> workerJobScope = worker.getJobScopeName();
        if (workerJobScope != null && workerJobScope.size() > 0) {
            String str = "";
            for (WorkerJobScope w : workerJobScope) {
                // Each name gets a trailing comma, and the substring below drops the last one. For
                // example, names A and B build "A,B," and then display "A,B".
                str += w.getWorkerTypeName() + ",";
            }
            scope_businessIntr.setText(str.substring(0, str.length() - 1));
        } else {
            scope_businessIntr.setText(String.format("暂无"));
        }
        perman_address_Intr.setText(worker.getAddress().length() == 0 ? "暂无" : worker.getAddress());
        ImageLoaderHelper.getInstance().displayCircleImage(worker.getWorkerIconPath(), imgDesigner);
        browse_count_tv.setText("浏览数 " + worker.getBrowsePoints());
        // Builds the gallery from picData, which is still the empty list when the worker has no
        // images, so no items are added.
        initGallery(picData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.imageView_back:
            finish();
            break;
        case R.id.img_kefu:
            // A guest gets the login dialog and nothing is sent. CurrentClick records that the
            // login is for login only.
            if (!ProjectConfig.getInstence().isLogin()) {
                ProjectConfig.CurrentClick = ProjectConfig.LoginOnly;
                LoginDialog loginDialog = new LoginDialog(context, null, null);
                loginDialog.show();
                return;
            }
            // isCollected selects the request: 0 removes the favorite and 1 adds it. The flag and
            // icon change only in the sendCollection callback, after the server answers.
            if (isCollected) {
                sendCollection(Integer.valueOf(workerId), 0, Integer.valueOf(5));
            } else {
                isCollected = false;
                sendCollection(Integer.valueOf(workerId), 1, Integer.valueOf(5));
            }
            break;
        case R.id.relativelayoutComment:
            Intent intentComments = new Intent();
            // The id is sent as a string together with type "3" so the comments screen can query
            // the same object.
            intentComments.putExtra("objectID", String.valueOf(workerId));
            intentComments.putExtra("objectTypeID", "3");
            intentComments.setClass(this, UTopComments.class);
            startActivity(intentComments);
            break;
        case R.id.btnCall:
            UILApplication.logOperator.add(new TLog("小工打电话.", "48", DoDate.getLocalTime()));
            Intent intent = new Intent();
            intent.setAction("android.intent.action.DIAL");
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            intent.setData(Uri.parse("tel:" + worker.getPhoneNumber()));
            startActivity(intent);
            UILApplication.logOperator.add(new TLog("小工,拨打电话.", "48", DoDate.getLocalTime()));
            SendPhoneRecords spr = new SendPhoneRecords(this);
            // The dialed number, the worker id and type "3" are reported so the call is recorded.
            spr.getScoreState(worker.getPhoneNumber(), String.valueOf(worker.getWorkerId()), "3");

            break;
        case R.id.btn_feed:
            if (ProjectConfig.getInstence().isLogin()) {
                Intent intent_feedPublish = new Intent(this, FeedPublish2.class);
                intent_feedPublish.putExtra("objectId", String.valueOf(worker.getWorkerId()));
                intent_feedPublish.putExtra("objectTypeId", "3");
                // Request code 0 is the one onActivityResult checks to pick up the new review and
                // average.
                startActivityForResult(intent_feedPublish, 0);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
            } else {
                Util.showProgressDialog(this, "提示", "登录...");
                // Instead of opening the form, a guest triggers a sign-in attempt with a progress
                // dialog; the user must tap again once logged in.
                new AutoLogin(this, -1).signIn();
            }
            break;
        case R.id.person_info_Layout:
            // Each of the three sections works the same way: flip its flag, then show or hide the
            // text and swap the arrow. Since the flags start false, the first tap shows the text
            // and points the arrow up.
            if (isPersonInfoOpen) {
                isPersonInfoOpen = !isPersonInfoOpen;
                designerIntr.setVisibility(View.GONE);
                person_info_imv.setImageResource(R.drawable.ic_jintou_down);
            } else {
                isPersonInfoOpen = !isPersonInfoOpen;
                designerIntr.setVisibility(View.VISIBLE);
                person_info_imv.setImageResource(R.drawable.ic_jintou_up);
            }
            break;
        case R.id.scope_business_Layout:
            if (isScope_businessOpen) {
                isScope_businessOpen = !isScope_businessOpen;
                scope_businessIntr.setVisibility(View.GONE);
                scope_business_imv.setImageResource(R.drawable.ic_jintou_down);
            } else {
                isScope_businessOpen = !isScope_businessOpen;
                scope_businessIntr.setVisibility(View.VISIBLE);
                scope_business_imv.setImageResource(R.drawable.ic_jintou_up);
            }
            break;
        case R.id.perman_address_Layout:
            if (isPerman_addressOpen) {
                isPerman_addressOpen = !isPerman_addressOpen;
                perman_address_Intr.setVisibility(View.GONE);
                perman_address_imv.setImageResource(R.drawable.ic_jintou_down);
            } else {
                isPerman_addressOpen = !isPerman_addressOpen;
                perman_address_Intr.setVisibility(View.VISIBLE);
                perman_address_imv.setImageResource(R.drawable.ic_jintou_up);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Per-section expanded state, read and flipped only by the three toggle cases in onClick.
     */
    boolean isPersonInfoOpen = false, isScope_businessOpen = false, isPerman_addressOpen = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
        // Returning true consumes the search key so the system search does not open over this
        // screen; all other keys fall through to the default handling.
        case KeyEvent.KEYCODE_SEARCH:
            return true;

        default:
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Click handler for one gallery item. It keeps that item's index and the full URL list so the
     * pager opens on the tapped image with all images available for swiping.
     */
    class ItemClick implements View.OnClickListener {
        private int positon;
        private ArrayList imgUrlsList;

        public ItemClick(int positon, ArrayList imgUrlsList) {
            this.positon = positon;
            this.imgUrlsList = imgUrlsList;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
            intent.putExtra("position", positon);
            intent.putExtra("title", "");
            // The list is converted to a String array, which is Serializable, so it can travel as
            // an intent extra.
            intent.putExtra("imageUrls", (Serializable) imgUrlsList.toArray(new String[imgUrlsList.size()]));
            intent.putExtra("objectTypeID", "3");
            context.startActivity(intent);
        }
    }

    /**
     * Tracks whether the worker is a current favorite. It is set by setWorkerInfo and by the
     * sendCollection callback, and onClick reads it to choose add or remove.
     */
    boolean isCollected = false;
    private T_MyWorker t_MyWorker;
    boolean isCommented = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the review form with data counts. A cancelled form changes
        // nothing.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            isCommented = true;
            double average = data.getDoubleExtra("average", 0);
            // An average of 0, which is also the default when the extra is absent, leaves the
            // rating shown from the server untouched.
            if (average > 0) {
                service_RatingBar.setRating((float) average);
                txt_level1.setText(String.valueOf(average));
            }
            Comment comment = (Comment) data.getSerializableExtra("comment");
            // Inserted at index 0 so the newly written review appears at the top, above the
            // reviews loaded from the server.
            comments.add(0, comment);
            commentAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initComment(int index, int id) {
        // The ids and the page index are sent as strings. The response is parsed on success; on
        // failure only the shared callback's handling applies.
        HttpInterfaceImpl.getInstance().queryROList(this, id + "", index + "", "3", new QTTRequestCallBack(this) {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    RespEvluation respEvluation = new Gson().fromJson(responseInfo.result, RespEvluation.class);
                    if (respEvluation != null) {
                        // The overall level is applied even when the response carries no review
                        // list.
                        initLevelValues(respEvluation);
                    }
                    if (respEvluation != null && respEvluation.getObjectScoreList() != null) {
                        // Reviews are appended, so they land after any review already inserted at
                        // the top by onActivityResult.
                        comments.addAll(respEvluation.getObjectScoreList());
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void initGallery(List<Map<String, String>> picDataList) {
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (Map<String, String> map : picDataList) {
            // Each image map contributes the value under key "rendreingsPath". A map without that
            // key adds null, which is still shown as a gallery slot.
            imgUrls.add(map.get("rendreingsPath"));
        }
        for (int i = 0; i < imgUrls.size(); i++) {
            // Inflating with attachToRoot false returns the item view itself, which is then added
            // to the gallery explicitly below.
            View galleryView = mInflater.inflate(R.layout.gallery_item, mGallery, false);
            ImageView imageView = (ImageView) galleryView.findViewById(R.id.gallery_item_image);
            ImageLoaderHelper.getInstance().displayImage(imgUrls.get(i), imageView);
            // Every item shares the same URL list and differs only by its index i, which becomes
            // the pager's starting position.
            galleryView.setOnClickListener(new ItemClick(i, imgUrls));
            mGallery.addView(galleryView);
        }
    }

    private void initLevelValues(RespEvluation respEvluation) {
        txt_level1.setText(String.valueOf(respEvluation.getLevel()));
        // The same level value feeds both the number text and the star bar.
        service_RatingBar.setRating(respEvluation.getLevel());
    }

    /**
     * Called by onClick with the worker id, 1 to add or 0 to remove, and object type 5. The
     * progress dialog shown first is closed on every path, through the finally block on success
     * and through onFailure otherwise.
     */
    private void sendCollection(final int objId, final int isCollection, final int objType) {
        Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("objId", objId);
        bodyMap.put("isCollection", isCollection);
        bodyMap.put("objType", objType);
        HttpInterfaceImpl.getInstance().sendCollection(context, bodyMap, new QTTRequestCallBack(context) {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                super.onSuccess(resp);
                try {
                    UTopBaseResp utopBaseResp = new Gson().fromJson(resp.result, UTopBaseResp.class);
                    if (isCollection == 1) {
                        // 102921 is the response code this screen treats as success, both when
                        // adding and when removing.
                        if (utopBaseResp.getResCode() == 102921) {
                            isCollected = true;
                            imgCollection.setImageResource(R.drawable.ic_shoucang_n_s);
                            Util.toastMessage(V30UTopWorkerDesc.this, "收藏成功.");
                            // After a successful add, a follow-up collection report is posted for
                            // type "3" and this worker's id.
                            new CollectionUp(V30UTopWorkerDesc.this, "3", V30UTopWorkerDesc.this.workerId).postCollectionUp();
                        } else {
                            isCollected = false;
                            Util.toastMessage(V30UTopWorkerDesc.this, "收藏失败.");
                        }
                    } else {
                        if (utopBaseResp.getResCode() == 102921) {
                            isCollected = false;
                            imgCollection.setImageResource(R.drawable.ic_shoucang_n_nor);
                            Util.toastMessage(V30UTopWorkerDesc.this, "取消收藏成功.");
                        } else {
                            // A failed removal keeps the worker marked as collected, matching the
                            // icon, which was never changed.
                            isCollected = true;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs even when parsing throws, so the dialog never stays open after a
                    // response arrives.
                    Util.dismissDialog();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network errors only close the dialog; isCollected and the icon keep their
                // previous state.
                Util.dismissDialog();
            }
        });
    }
}
