/*
 * Shows one designer's detail page and lets the user collect the designer, start a booking, open
 * comments and browse work images. onCreate binds every view in findView, then initData takes the
 * designer ID from the intent. It fires two independent requests: the detail request fills the
 * header, tag grids, gallery and plan list through setDesignerInfo, and the comment request fills
 * the rating bars and comment list. Click handling in onClick reads and updates shared fields such
 * as isCollected, designerID, uTopDesigner and the lazily built popWindow. The service grid shares
 * the static Screening.design_datas_tsfw list, whose selection flags are rewritten on each detail
 * load.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.adapter.HorizontalScrollViewAdapter;
import com.belvaro.utop.adapter.ServiceAdapter;
import com.belvaro.utop.adapter.SimplefgAdapter;
import com.belvaro.utop.adapter.V30DesignerDescPicAdapter;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.model.DesignerCollectivePic;
import com.belvaro.utop.model.RespEvluation;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.model.UTopDesigner;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.service.CollectionUp;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ImageLoaderHelper;
import com.belvaro.utop.util.NumberUnits;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;
import com.belvaro.utop.view.CircleImageView;
import com.belvaro.utop.view.DragView;
import com.belvaro.utop.view.MyHorizontalScrollView;
import com.belvaro.utop.view.WrapListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so the page views and the booking popup's two buttons
 * all route into the single onClick switch.
 */
public class UTopDesignTwoDesc extends BaseActivity implements OnClickListener {


    /**
     * Set once in initData, either from the serialized designer or from the "designerID" string
     * extra. Requests use it as text, while the collection calls parse it with Integer.valueOf.
     */
    private String designerID;

    private TextView txt_title;
    private TextView count_tv, browse_count_tv, collect_count_Tv;// 浏览量
    private TextView designerName, designerEXP;
    private GridView gridView_fg, gridView_service, gridView_space;
    private SimplefgAdapter simpleAdapter_fg, simpleAdapter_space;
    private ServiceAdapter simpleAdapter_service;
    private LinearLayout mGallery;
    private LayoutInflater mInflater;

    /**
     * The same list instance is handed to CommentAdapter. initComment appends each response page
     * to it and never clears it.
     */
    private List<Comment> comments = new ArrayList<Comment>();
    private CommentAdapter commentAdapter;

    private V30DesignerDescPicAdapter picAdapter;

    /**
     * These are indicator views under the three tag headers; switchStyle shows exactly one of them
     * and makes the other two INVISIBLE.
     */
    private View view1, view2, view3;
    private TextView charact_service_tv, sc_space_tv, sc_style_tv;

    private FrameLayout root_FrameLayout;

    private ListView tjListView;
    private WrapListView wrapListView;
    private RatingBar service_RatingBar, design_level_RatingBar,
            comm_skills_RatingBar;

    private TextView txt_level1, txt_level2, txt_level3, txt_level4;
    private TextView txt_bjqj, txt_appointmentNum;

    private View picView, commentView;
    private RadioGroup mRadioGroup;

    private CircleImageView imgDesigner;
    private TextView designerIntr, certif_honor_tv;
    private ImageView person_info_imv, certif_honor_imv;
    /**
     * Both start false, so the first tap on each header sets the flag true and shows its text.
     */
    private boolean isPersonInfoOpen, isCertHonorOpen;

    private DragView dragView;

    private View jxxgView, jxfaView;

    private MyHorizontalScrollView mHorizontalScrollView;
    private HorizontalScrollViewAdapter mAdapter;

    private Context mContext;
    /**
     * Built on the first call to makeSureDialog and reused for every later call.
     */
    private PopupWindow popWindow;

    /**
     * 收藏图标
     */
    private ImageView imgCollection;

    /**
     * It may first hold the designer passed in the intent, but the parsed detail response replaces
     * it. sendCollection reads the collect count and ID from whichever object is current.
     */
    private UTopDesigner uTopDesigner = null;
    /**
     * 设计师是否收藏,默认未收藏
     */
    private boolean isCollected = false;

    /**
     * Both the certification badges and the qualification badge are added into this one container.
     */
    private LinearLayout linearlayout_userAuthzs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utop_design_two_desc);
        // Records a log entry with a fixed text, the code "54" and the local time before any view
        // is bound.
        UILApplication.logOperator.add(new TLog(
                "查看设计师详情.", "54", DoDate.getLocalTime()));

        // findView must run first: initData sets an adapter on wrapListView, and the network
        // callbacks write into the views it binds.
        findView();
        initData();
    }

    private void findView() {
        mContext = this;
        /* 认证 */
        linearlayout_userAuthzs = (LinearLayout) findViewById(R.id.linearlayout_userAuthzs);
        mInflater = LayoutInflater.from(this);
        root_FrameLayout = (FrameLayout) findViewById(R.id.root_FrameLayout);
        jxxgView = findViewById(R.id.jxxg_layout);
        jxfaView = findViewById(R.id.jxfa_layout);

        gridView_fg = (GridView) findViewById(R.id.gridView_fg);
        gridView_space = (GridView) findViewById(R.id.gridView_space);
        gridView_service = (GridView) findViewById(R.id.gridView_service);

        // This adapter wraps the static shared service list and is created only once. Later loads
        // only flip the selection flags of those shared objects and call notifyDataSetChanged,
        // whereas the style and space grids get new adapters on every load.
        simpleAdapter_service = new ServiceAdapter(context,
                Screening.design_datas_tsfw);
        gridView_service.setAdapter(simpleAdapter_service);

        findViewById(R.id.relativelayoutComment).setOnClickListener(this);
        findViewById(R.id.imageView_back).setOnClickListener(this);

        imgCollection = (ImageView) findViewById(R.id.img_kefu);
        imgCollection.setOnClickListener(this);
        // The icon starts in the unselected state. It switches to the selected drawable only when
        // setDesignerInfo finds the designer already collected, or when a collect request
        // succeeds.
        imgCollection.setImageResource(R.drawable.ic_shoucang_n_nor);

        dragView = (DragView) findViewById(R.id.btnCall);
        // This is the booking button. setDesignerInfo shows or hides it according to the
        // designer's state.
        dragView.setOnClickListener(this);

        txt_title = (TextView) findViewById(R.id.txt_title);
        count_tv = (TextView) findViewById(R.id.count_tv);
        txt_title.setText(R.string.design_desc);
        certif_honor_imv = (ImageView) findViewById(R.id.certif_honor_imv);
        person_info_imv = (ImageView) findViewById(R.id.person_info_imv);

        designerName = (TextView) findViewById(R.id.designerName);
        designerEXP = (TextView) findViewById(R.id.designerEXP);

        browse_count_tv = (TextView) findViewById(R.id.browse_count_tv);

        collect_count_Tv = (TextView) findViewById(R.id.collect_count_Tv);
        sc_space_tv = (TextView) findViewById(R.id.sc_space_tv);
        sc_style_tv = (TextView) findViewById(R.id.sc_style_tv);
        charact_service_tv = (TextView) findViewById(R.id.charact_service_tv);
        service_RatingBar = (RatingBar) findViewById(R.id.service_RatingBar);
        design_level_RatingBar = (RatingBar) findViewById(R.id.design_level_RatingBar);
        comm_skills_RatingBar = (RatingBar) findViewById(R.id.comm_skills_RatingBar);

        txt_level1 = (TextView) findViewById(R.id.txt_level1);
        txt_level2 = (TextView) findViewById(R.id.txt_level2);
        txt_level3 = (TextView) findViewById(R.id.txt_level3);
        txt_level4 = (TextView) findViewById(R.id.txt_level4);

        findViewById(R.id.charact_service_layout).setOnClickListener(this);
        findViewById(R.id.sc_space_layout).setOnClickListener(this);
        findViewById(R.id.sc_style_layout).setOnClickListener(this);

        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);

        // Must come after the three header TextViews, the three indicator views and the three
        // grids are found, because switchStyle touches all nine. The style tab is selected first.
        switchStyle(0);

        txt_bjqj = (TextView) findViewById(R.id.txt_bjqj);
        certif_honor_tv = (TextView) findViewById(R.id.certif_honor_tv);
        txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
        designerIntr = (TextView) findViewById(R.id.designerIntr);
        imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);

        picView = findViewById(R.id.pic_layout);
        commentView = findViewById(R.id.comment_layout);

        wrapListView = (WrapListView) findViewById(R.id.commentaryList);
        tjListView = (ListView) findViewById(R.id.tjListView);

        mRadioGroup = (RadioGroup) findViewById(R.id.topic_radioGroup);

        findViewById(R.id.person_info_Layout).setOnClickListener(this);
        findViewById(R.id.certif_honor_layout).setOnClickListener(this);

        // Switches between the works pane and the comments pane. A checked ID that matches neither
        // button leaves both panes as they were.
        mRadioGroup
                .setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.btn_represen_works) {
                            picView.setVisibility(View.VISIBLE);
                            commentView.setVisibility(View.GONE);
                        } else if (checkedId == R.id.btn_user_comment) {
                            picView.setVisibility(View.GONE);
                            commentView.setVisibility(View.VISIBLE);
                        }
                    }
                });

        mGallery = (LinearLayout) findViewById(R.id.id_gallery);

    }// findView

    private void initData() {
        // 获取设计师帐号

        uTopDesigner = (UTopDesigner) getIntent().getSerializableExtra(
                "uTopDesigner");
        // Both branches load the detail; they differ only in where the ID comes from. If the
        // intent carries neither extra, designerID stays null and is passed on as-is.
        if (uTopDesigner == null) {
            designerID = getIntent().getStringExtra("designerID");
            getDesignerInfo(designerID);
        } else {
            designerID = uTopDesigner.getDesignerID();
            getDesignerInfo(designerID);
        }

        // The adapter is attached before initComment is called, so the comment callback can append
        // to the list and notify the adapter directly.
        commentAdapter = new CommentAdapter(this, comments);
        wrapListView.setAdapter(commentAdapter);

        // Requests the first comment page only; no further pages are requested in this class.
        initComment(1, designerID);
    }

    private void getDesignerInfo(String designerID) {
        HttpInterfaceImpl.getInstance().getDesignerDetail(this, designerID,
                new QTTRequestCallBack(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            // Gson maps the whole response body onto UTopDesigner. An exception
                            // thrown here or inside setDesignerInfo is caught below, and the
                            // remaining view updates are skipped.
                            uTopDesigner = new Gson().fromJson(
                                    responseInfo.result, UTopDesigner.class);
                            if (uTopDesigner != null) {
                                setDesignerInfo(uTopDesigner);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    private void setDesignerInfo(final UTopDesigner item) {
        // Certification badges are built only when the field is present.
        if (item.getDesignerIsAuthent() != null) { // 认证信息
            new InitAuthz(context).initAuthzs(item.getDesignerIsAuthent(),
                    linearlayout_userAuthzs);
        }
        if (!TextUtils.isEmpty(item.getQualificationRating())) { // 资质
            List<Map<String, Integer>> lists = new ArrayList<Map<String, Integer>>();
            Map<String, Integer> map = new HashMap<String, Integer>();
            // The rating string serves as both key and value. For example, "3" becomes the map
            // {"3": 3}, wrapped in a one-element list and passed with "1". A non-numeric rating
            // makes parseInt throw, which ends setDesignerInfo early.
            map.put(item.getQualificationRating(),
                    Integer.parseInt(item.getQualificationRating()));
            lists.add(map);
            new InitAuthz(context).initQualifications(lists,
                    linearlayout_userAuthzs, "1");
        }
        // Only state 1 shows the booking button; every other state hides it.
        if (item.getState() == 1) {// 预约功能
            dragView.setVisibility(View.VISIBLE);
        } else {
            dragView.setVisibility(View.GONE);
        }

        int objId;
        // A null objId becomes 0, so it cannot match any nonzero designer ID.
        if (item.getObjId() == null) {
            objId = 0;
        } else {
            objId = item.getObjId();
        }
        // The designer counts as already collected when its parsed ID equals objId. For example,
        // ID "57" with objId 57 sets isCollected and the selected icon. No branch here sets
        // isCollected back to false.
        if (Integer.valueOf(item.getDesignerID()).intValue() == objId) {
            isCollected = true;
            imgCollection.setImageResource(R.drawable.ic_shoucang_n_s);
        }

        // For example, an experience value of "5年" renders as "经验:5年".
        designerEXP.setText(String.format("经验:%1$s",
                item.getDesignerExperience()));
        designerName.setText(item.getDesignerName());
        browse_count_tv
                .setText(NumberUnits.numberFormat(item.getSuccessOrderPoint()));
        collect_count_Tv
                .setText(NumberUnits.numberFormat(item.getCollectPoints()));

        ImageLoaderHelper.getInstance().displayCircleImage(
                item.getDesignerIconPath(), imgDesigner);
        // Prices are cast to int before display, so 120.7 and 300.0 render as "报价:  120-300元/m"
        // followed by a small superscript 2 produced by the HTML tags.
        txt_bjqj.setText(Html.fromHtml("报价:  " + String.valueOf((int) item.getPriceMin())
                + "-" + String.valueOf((int) item.getPriceMax())
                + "元/m<small><small><sup>2</small></small>"));

        txt_appointmentNum.setText(NumberUnits.numberFormat(item
                .getAppointmentNum()));
        // Renders "暂无" when the description is null or empty. A null first makes the inner ternary
        // true, so the null is never dereferenced.
        designerIntr
                .setText((item.getDesignerDesc() == null ? true : item
                        .getDesignerDesc().equals(""))
                        || item.getDesignerDesc() == null ? "暂无" : item
                        .getDesignerDesc());
        // Uses the same null-or-empty rule as the description, applied to the personal honor text.
        certif_honor_tv.setText((item.getPersonalHonor() == null ? true : item
                .getPersonalHonor().equals(""))
                || item.getPersonalHonor() == null ? "暂无" : item
                .getPersonalHonor());

        List<SimpleObject> specialtysList = new ArrayList<SimpleObject>();
        // For a comma-separated list such as "现代,简约", two SimpleObjects are created with keys "0"
        // and "1". Because String.split drops trailing empty strings, "a,b," also yields two
        // entries.
        if (item.getSpecialtys() != null && item.getSpecialtys().length() > 0) {
            String s = item.getSpecialtys();
            String[] specStrings = s.split(",");
            for (int i = 0; i < specStrings.length; i++) {
                SimpleObject simpleObject = new SimpleObject(i + "",
                        specStrings[i]);
                specialtysList.add(simpleObject);
            }
        }
        // A fresh adapter per load replaces whatever style list was shown before.
        simpleAdapter_fg = new SimplefgAdapter(context, specialtysList);
        gridView_fg.setAdapter(simpleAdapter_fg);

        List<SimpleObject> spacesList = new ArrayList<SimpleObject>();
        // Spaces are split the same way as specialties and get their own new adapter.
        if (item.getSpaces() != null && item.getSpaces().length() > 0) {
            String s = item.getSpaces();
            String[] specStrings = s.split(",");
            for (int i = 0; i < specStrings.length; i++) {
                SimpleObject simpleObject = new SimpleObject(i + "",
                        specStrings[i]);
                spacesList.add(simpleObject);
            }
        }

        simpleAdapter_space = new SimplefgAdapter(context, spacesList);
        gridView_space.setAdapter(simpleAdapter_space);

        // The shared static service entries may still carry marks from an earlier load, so every
        // flag is cleared and the adapter is refreshed before this designer's features are
        // applied.
        for (SimpleObject mSimpleObject : Screening.design_datas_tsfw) {
            mSimpleObject.setSelected(false);
        }
        simpleAdapter_service.notifyDataSetChanged();
        if (item.getSpecialtyFeatures() != null
                && item.getSpecialtyFeatures().size() > 0) {
            // Only the map values are used. Each value, as a string, is matched against
            // getKeyString of the shared service entries. Matches are set selected after all
            // marks on those shared objects were cleared above.
            for (Map<String, Integer> map : item.getSpecialtyFeatures()) {
                for (java.util.Map.Entry<String, Integer> entry : map.entrySet()) {
                    String key = entry.getKey();
                    {
                        Integer e = entry.getValue();
                        for (SimpleObject mSimpleObject : Screening.design_datas_tsfw) {
                            if (mSimpleObject.getKeyString()
                                    .equals(String.valueOf(e)))
                                mSimpleObject.setSelected(true);
                        }
                    }
                }
            }
            simpleAdapter_service.notifyDataSetChanged();
        }
        List<DesignerCollectivePic> data = new ArrayList<DesignerCollectivePic>();
        // All rendering paths are merged into one synthetic entry, which is the gallery source.
        // For example, paths A and B produce narrowImgPath A and rendreingsList [A, B].
        if (item.getDesignerImagesPath() != null
                && item.getDesignerImagesPath().size() > 0) {
            DesignerCollectivePic bean = new DesignerCollectivePic();
            List<String> rendreingsList = new ArrayList<String>();
            for (Map<String, String> dImagesPath : item.getDesignerImagesPath()) {
                // The narrow path is written only while it is still empty, so the first non-empty
                // path wins even if earlier entries are null.
                if (TextUtils.isEmpty(bean.getNarrowImgPath())) {
                    bean.setNarrowImgPath(dImagesPath.get("rendreingsPath"));
                }
                rendreingsList.add(dImagesPath.get("rendreingsPath"));

            }

            // The designer ID must be numeric here; parseInt throws otherwise.
            bean.setDesignerId(Integer.parseInt(item.getDesignerID()));
            bean.setHasFM(false);
            bean.setRendreingsList(rendreingsList);
            // Flag true marks this entry as gallery-only. initGallery reads only flag-true
            // entries, and the plan list below keeps only flag-false ones.
            bean.setFlag(true);

            data.add(bean);
            jxxgView.setVisibility(View.VISIBLE);
        } else {
            // With no rendering images, the featured works section and the image count are hidden.
            jxxgView.setVisibility(View.GONE);
            // the scroll view is never bound to a layout view
            if (mHorizontalScrollView != null) {
                mHorizontalScrollView.setVisibility(View.GONE);
            }
            count_tv.setVisibility(View.GONE);
        }
        // Collective plans are appended after the synthetic gallery entry, so both lists are built
        // from the same data list.
        List<DesignerCollectivePic> condata = item.getDesignerCollectivePics();

        if (condata == null || condata.size() == 0) {
            jxfaView.setVisibility(View.GONE);
        } else {
            data.addAll(condata);
            jxfaView.setVisibility(View.VISIBLE);
        }
        // Keeps only flag-false entries for the plan list, so the synthetic gallery entry never
        // shows up there.
        List<DesignerCollectivePic> tdata = new ArrayList<DesignerCollectivePic>();
        for (DesignerCollectivePic tag : data) {
            if (!tag.getFlag()) {
                tdata.add(tag);
            }
        }
        picAdapter = new V30DesignerDescPicAdapter(UTopDesignTwoDesc.this,
                tdata);
        tjListView.setAdapter(picAdapter);
        // initGallery appends to mGallery without removing earlier children.
        initGallery(data);
        // The size check also counts the synthetic gallery entry, so the plan list is shown and
        // given the designer's icon and name even when it holds no plans.
        if (data.size() != 0) {
            tjListView.setVisibility(View.VISIBLE);
            picAdapter.setDesignerIcon(item.getDesignerIconPath());
            picAdapter.setDesignerName(item.getDesignerName());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // This button belongs to the booking popup. It is labelled "关闭" and only closes the
            // popup.
            case R.id.btn_ok: {
                popWindow.dismiss();
            }
            break;
            // This popup button is labelled "查看预约"; it closes the popup and opens the booking
            // list.
            case R.id.btn_cancel: {
                popWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(UTopDesignTwoDesc.this, V12UtopBookList.class);
                startActivity(intent);
            }
            break;
            // A logged-out user gets a login dialog with no parameters. When logged in, the
            // current isCollected value picks the request: true sends 0 to cancel, false sends 1
            // to collect. The flag itself changes only in the sendCollection callback.
            case R.id.img_kefu: {
                if (!ProjectConfig.getInstence().isLogin()) {
                    LoginDialog loginDialog = new LoginDialog(context,
                            null, null);
                    loginDialog.show();
                } else {
                    if (isCollected) {
                        sendCollection(Integer.valueOf(designerID), 0, CollectionRoles.R_DESIGNER_TYPE);
                    } else {
                        isCollected = false;
                        sendCollection(Integer.valueOf(designerID), 1, CollectionRoles.R_DESIGNER_TYPE);
                    }
                }
            }
            break;
            // Opens the full comment screen for this designer, with object type "1".
            case R.id.relativelayoutComment: {
                Intent intentComments = new Intent();
                intentComments.putExtra("objectID", designerID);
                intentComments.putExtra("objectTypeID", "1");
                intentComments
                        .setClass(UTopDesignTwoDesc.this, UTopComments.class);

                startActivity(intentComments);
            }
            break;

            case R.id.btnCall: {
                // When logged out, the booking parameters are handed to the login dialog and
                // ProjectConfig.CurrentClick is set to LoginToYY before the dialog is shown.
                if (!ProjectConfig.getInstence().isLogin()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("businessID", designerID);
                    params.put("type", "1");
                    ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
                    LoginDialog loginDialog = new LoginDialog(UTopDesignTwoDesc.this, params,
                            null);
                    loginDialog.show();
                } else {
                    HttpInterfaceImpl.getInstance().getBookById(UTopDesignTwoDesc.this,
                            designerID, "1", new QTTRequestCallBack(UTopDesignTwoDesc.this) {
                                @Override
                                public void onSuccess(
                                        ResponseInfo<String> responseInfo) {
                                    try {
                                        // The progress dialog is dismissed before parsing. Unlike
                                        // the other callbacks here, this one does not call
                                        // super.onSuccess.
                                        Util.dismissDialog();
                                        JSONObject jsonObj = new JSONObject(responseInfo.result);
                                        int resCode = jsonObj.getInt("resCode");
                                        // The branch is chosen by the numeric resCode. 101311
                                        // opens the booking form with this designer's ID and type
                                        // "1". 101312 shows the popup built by makeSureDialog.
                                        // 101313 shows a toast saying the designer does not accept
                                        // bookings. Any other code shows a toast asking the user
                                        // to log in again.
                                        if (resCode == 101311) {
                                            Intent intent = new Intent(UTopDesignTwoDesc.this, V12UtopBook.class);
                                            intent.putExtra("businessID", designerID);
                                            intent.putExtra("type", "1");
                                            startActivity(intent);
                                        } else if (resCode == 101312) {
                                            makeSureDialog(root_FrameLayout);
                                        } else if (resCode == 101313) {
                                            Util.toastMessage(UTopDesignTwoDesc.this, "此设计师暂不接受预约.");
                                        } else {
                                            Util.toastMessage(UTopDesignTwoDesc.this, "操作失败,请尝试重新登录.");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            });
                }
            }
            break;

            case R.id.sc_style_layout: {
                // Tab indices map as 0 for style, 1 for space and 2 for service, matching the
                // cases in switchStyle.
                switchStyle(0);

            }
            break;
            case R.id.sc_space_layout: {
                switchStyle(1);
            }
            break;
            case R.id.charact_service_layout: {
                switchStyle(2);

            }
            break;
            case R.id.person_info_Layout: {//个人信息
                // Flips the expanded state, then shows or hides the introduction and swaps the
                // arrow to up or down to match.
                isPersonInfoOpen = (isPersonInfoOpen ? false : true);
                if (isPersonInfoOpen) {
                    designerIntr.setVisibility(View.VISIBLE);
                    person_info_imv.setImageResource(R.drawable.ic_jintou_up);
                } else {
                    designerIntr.setVisibility(View.GONE);
                    person_info_imv.setImageResource(R.drawable.ic_jintou_down);
                }
                break;
            }
            case R.id.certif_honor_layout: {//资质荣誉
                // Works the same way as the personal info toggle, but for the honors text and its
                // arrow.
                isCertHonorOpen = (isCertHonorOpen ? false : true);
                if (isCertHonorOpen) {
                    certif_honor_tv.setVisibility(View.VISIBLE);
                    certif_honor_imv.setImageResource(R.drawable.ic_jintou_up);
                } else {
                    certif_honor_tv.setVisibility(View.GONE);
                    certif_honor_imv
                            .setImageResource(R.drawable.ic_jintou_down);
                }
                break;
            }
            default:
                break;
        }
    }

    private void makeSureDialog(View view) {
        // The popup is inflated and wired only once. Both of its buttons use this activity as
        // listener, so their taps are handled by the btn_ok and btn_cancel cases in onClick.
        if (popWindow == null) {
            View contentView = LayoutInflater.from(UTopDesignTwoDesc.this).inflate(
                    R.layout.layout_dialog1, null);
            TextView tvTitString = ((TextView) contentView.findViewById(R.id.txt_title));
            tvTitString.setText((mContext.getString(R.string.has_book_design)));
            ((Button) contentView.findViewById(R.id.btn_ok)).setText("关闭");
            ((Button) contentView.findViewById(R.id.btn_cancel))
                    .setText("查看预约");

            contentView.findViewById(R.id.btn_ok).setOnClickListener(this);

            contentView.findViewById(R.id.btn_cancel)
                    .setOnClickListener(this);
            // A full-screen, focusable popup, so it takes input while shown.
            popWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT, true);
        }
        // Anchored to the root view, centered, with a 10-pixel x and y offset.
        popWindow.showAtLocation(view.getRootView(), Gravity.CENTER,
                10, 10);
    }

    private void initComment(int curPage, String id) {
        // Both the ID and the page number are sent as strings, together with type "1".
        HttpInterfaceImpl.getInstance().queryROList(this, id + "", curPage + "", "1",
                new QTTRequestCallBack(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                            RespEvluation respEvluation = new Gson().fromJson(
                                    responseInfo.result, RespEvluation.class);

                            if (respEvluation != null) {
                                // Ratings are applied before the list is updated, and even when
                                // the response carries no comment list.
                                initLevelValues(respEvluation);
                            }
                            if (respEvluation != null
                                    && respEvluation.getObjectScoreList() != null) {
                                // New comments are appended after any already present, so a
                                // repeated page 1 response would duplicate entries.
                                comments.addAll(respEvluation.getObjectScoreList());
                                commentAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    void switchStyle(int i) {
        // Highlights one of three tabs: its text gets the selected color, its indicator becomes
        // visible and only its grid is shown. Any index outside 0 to 2 leaves everything
        // unchanged.
        switch (i) {
            case 0: {
                sc_style_tv.setTextColor(getResources().getColor(
                        R.color.design_style_slected));
                sc_space_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                charact_service_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.INVISIBLE);
                gridView_fg.setVisibility(View.VISIBLE);
                gridView_space.setVisibility(View.GONE);
                gridView_service.setVisibility(View.GONE);
            }
            break;
            case 1: {
                sc_style_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                sc_space_tv.setTextColor(getResources().getColor(
                        R.color.design_style_slected));
                charact_service_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                view3.setVisibility(View.INVISIBLE);
                gridView_fg.setVisibility(View.GONE);
                gridView_space.setVisibility(View.VISIBLE);
                gridView_service.setVisibility(View.GONE);
            }
            break;
            case 2: {

                sc_style_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                sc_space_tv.setTextColor(getResources().getColor(
                        R.color.design_style_normal));
                charact_service_tv.setTextColor(getResources().getColor(
                        R.color.design_style_slected));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.INVISIBLE);
                view3.setVisibility(View.VISIBLE);
                gridView_fg.setVisibility(View.GONE);
                gridView_space.setVisibility(View.GONE);
                gridView_service.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    // ====================gallery=====================

    private void initGallery(List<DesignerCollectivePic> picDataList) {
        // Collects the URLs of flag-true entries only, in list order. For example, one entry with
        // three renderings gives "共3张" and three thumbnails.
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (DesignerCollectivePic datum : picDataList) {
            if (datum.getFlag()) {
                for (String url : datum.getRendreingsList()) {
                    imgUrls.add(url);
                }
            }
        }
        count_tv.setText("共" + imgUrls.size() + "张");
        for (int i = 0; i < imgUrls.size(); i++) {
            // Each thumbnail is inflated without attaching to the parent, so the inflater only
            // uses the parent's layout params, and is then added to mGallery explicitly.
            View gallery_item = mInflater.inflate(
                    R.layout.gallery_item, mGallery, false);
            ImageView img = (ImageView) gallery_item
                    .findViewById(R.id.gallery_item_image);
            ImageLoaderHelper.getInstance().displayImage(imgUrls.get(i),
                    img);
            // Each listener holds its own index and the shared URL list, so a tap opens the pager
            // at that image.
            gallery_item.setOnClickListener(new ItemClick(i, imgUrls));
            mGallery.addView(gallery_item);
        }
    }

    private void initLevelValues(RespEvluation respEvluation) {

        // Each level is applied only when it is positive. A zero or negative value leaves the
        // layout's default text and rating in place.
        if (respEvluation.getLevel() > 0) {
            txt_level1.setText(String.valueOf(respEvluation.getLevel()));
            service_RatingBar.setRating(respEvluation.getLevel());
        }
        if (respEvluation.getProfessionalLevel() > 0) {
            txt_level2.setText(String.valueOf(respEvluation
                    .getProfessionalLevel()));
            design_level_RatingBar.setRating(respEvluation
                    .getProfessionalLevel());
        }

        if (respEvluation.getCustomerServiceLevel() > 0) {
            txt_level3.setText(String.valueOf(respEvluation
                    .getCustomerServiceLevel()));
            comm_skills_RatingBar.setRating(respEvluation
                    .getCustomerServiceLevel());
        }

        // Popularity has a text label only and no rating bar.
        if (respEvluation.getPopularityLevel() > 0) {
            txt_level4.setText(String.valueOf(respEvluation
                    .getPopularityLevel()));
        }
    }

    /**
     * Opens the image pager at a given position over a fixed list of image URLs.
     */
    class ItemClick implements OnClickListener {
        private int positon;
        private ArrayList imgUrlsList;

        public ItemClick(int positon, ArrayList imgUrls) {
            this.positon = positon;
            this.imgUrlsList = imgUrls;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context,
                    ImagePagerByChangeActivity.class);
            intent.putExtra("position", positon);
            intent.putExtra("title", "");
            // The list is copied into a String array, which is Serializable, before being put into
            // the intent together with the start position, an empty title and type "1".
            intent.putExtra("imageUrls", (Serializable) imgUrlsList.toArray(new String[imgUrlsList
                    .size()]));
            intent.putExtra("objectTypeID", "1");
            context.startActivity(intent);
        }
    }

    // 取消或收藏设计师
    private void sendCollection(int objId, final int isCollection,
                                int objType) {
        // A progress dialog is shown before the request. It is dismissed in the finally block on
        // success and in onFailure on network failure.
        Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("objId", objId);
        bodyMap.put("isCollection", isCollection);
        bodyMap.put("objType", objType);
        HttpInterfaceImpl.getInstance().sendCollection(context, bodyMap,
                new QTTRequestCallBack(context) {
                    @Override
                    public void onSuccess(ResponseInfo<String> resp) {
                        super.onSuccess(resp);
                        try {
                            UTopBaseResp utopBaseResp = new Gson().fromJson(
                                    resp.result, UTopBaseResp.class);
                            // isCollection 1 is a collect request and 0 a cancel request. In both,
                            // only response code 102921 updates the icon and shows the success
                            // toast. Any other code restores isCollected to the value that matches
                            // the request that was not applied.
                            if (isCollection == 1) {
                                if (utopBaseResp.getResCode() == 102921) {
                                    isCollected = true;
                                    imgCollection
                                            .setImageResource(R.drawable.ic_shoucang_n_s);
                                    Util.toastMessage(UTopDesignTwoDesc.this,
                                            "收藏成功.");
                                    // The count shown is the loaded collect points plus one, not a
                                    // running total. For example, 12 shows "13". A later cancel
                                    // does not change this text.
                                    collect_count_Tv.setText(uTopDesigner
                                            .getCollectPoints() + 1 + "");

                                    // After a successful collect, a CollectionUp post is sent with
                                    // type "1" and the designer's parsed ID.
                                    new CollectionUp(UTopDesignTwoDesc.this, "1",
                                            Integer.valueOf(uTopDesigner.getDesignerID())).postCollectionUp();
                                } else {
                                    isCollected = false;
                                    Util.toastMessage(UTopDesignTwoDesc.this,
                                            "收藏失败.");
                                }
                            } else {
                                if (utopBaseResp.getResCode() == 102921) {
                                    isCollected = false;
                                    imgCollection
                                            .setImageResource(R.drawable.ic_shoucang_n_nor);
                                    Util.toastMessage(UTopDesignTwoDesc.this,
                                            "取消收藏成功.");
                                } else {
                                    // A failed cancel keeps the designer marked as collected, so
                                    // the next tap sends another cancel request.
                                    isCollected = true;
                                }
                            }
                        } catch (Exception e) {

                        } finally {
                            Util.dismissDialog();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        Util.dismissDialog();
                    }
                });
    }

}// end UTopDesignTwoDesc
