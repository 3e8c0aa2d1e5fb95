/*
 * Shows one foreman's detail page and lets the user favourite, book or browse the foreman's work.
 * onCreate runs findView and then initData. initData takes a Foreman from the intent, or fetches
 * one by id, and hands it to setForemanInfo. That method fills the header, authorisations, crew
 * counts, specialty flags, image gallery and site list. initData then starts initComment, which
 * loads the rating scores and the first page of comments. The fields foreman, foremanId,
 * isCollected, comments and foremanSiteses are shared by the click handler and the request
 * callbacks. Those callbacks can finish in any order.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.adapter.GroupAdapter;
import com.belvaro.utop.adapter.RendreingsAdapter;
import com.belvaro.utop.adapter.ServiceAdapter;
import com.belvaro.utop.adapter.UtopgdAdapter;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.db.T_MyForeman;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.ForemanSites;
import com.belvaro.utop.model.RespEvluation;
import com.belvaro.utop.model.RespForemanDesc;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopBaseResp;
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
import com.belvaro.utop.view.WrapListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Activity that also serves as the click listener for the header views, the booking button, the
 * gallery-free controls and the popup's two buttons, so every click is routed through one switch
 * in onClick.
 */
public class V30UTopForemanDesc extends BaseActivity implements OnClickListener {

    private TextView    txt_title; 
    private TextView    designerName;
    private TextView    designerEXP;
    private TextView    browse_count_tv;
    private TextView    collect_count_Tv;
    private CircleImageView imgDesigner;
    private TextView           designerIntr;
    private TextView           txt_appointmentNum;
    private LinearLayout    mGallery;
    private WrapListView    wrapListView;
    private ListView    gdListView;
    private CommentAdapter  commentAdapter;
    private RendreingsAdapter rendreingsAdapter;
    private Foreman       foreman       = null;
    private ImageView    imgCollection;                       
    /**
     * Backing list of commentAdapter; initComment appends to it in place, so the adapter keeps
     * seeing the same list object.
     */
    private List<Comment>   comments      = new ArrayList<Comment>();
    private List<Map<String, String>> data  = new ArrayList<Map<String, String>>();
    private LayoutInflater mInflater;
    /**
     * True while the foreman is favourited; it picks whether the next favourite tap sends an add
     * (1) or a remove (0) request.
     */
    private boolean      isCollected      = false;     
    private ServiceAdapter simpleAdapter_service;
    private GroupAdapter    groupAdapter;
    private LinearLayout linearlayout_userAuthzs;
    private GridView   gridView_service;
    private GridView   gridView_group;

    private  T_MyForeman   t_MyForeman;

    private ImageView person_info_imv;

    /**
     * Starts false, so the first tap on the personal-info row expands the introduction.
     */
    boolean isPersonInfoOpen;

    private DragView dragView;
    /**
     * Created lazily by makeSureDialog and then reused for later booking conflicts.
     */
    private PopupWindow popWindow;
    private FrameLayout root_FrameLayout;
    private RadioGroup mRadioGroup;
    private View tjLayer;
    private View commentView;
    private UtopgdAdapter utopgdAdapter;
    private LinearLayout  gd_LinearLayout;
    private LinearLayout  gdxg_LinearLayout;

    private RatingBar service_RatingBar;
    private RatingBar design_level_RatingBar;
    private RatingBar comm_skills_RatingBar;
    private TextView txt_level1;
    private TextView txt_level2;
    private TextView txt_level3;
    private TextView txt_level4;
    /**
     * Foreman id as text, set once in initData; it is used for every request and parsed back with
     * Integer.valueOf when favouriting.
     */
    private String    foremanId;
    private TextView   count_tv;

    /**
     * Backing list of utopgdAdapter; setForemanInfo adds the foreman's sites to it.
     */
    private List<ForemanSites>   foremanSiteses   = new ArrayList<ForemanSites>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v30utop_foreman_desc);
        // Records an operator-log entry stamped with the local time whenever this screen is
        // created.
        UILApplication.logOperator.add(
                new TLog("查看工长详情.", "49", DoDate.getLocalTime()));
        t_MyForeman=new T_MyForeman(this);
        // Views must be bound before initData, because initData attaches adapters to gdListView
        // and wrapListView and may call setForemanInfo right away.
        findView();
        initData();
    }

    private Context mContext;

    private void findView()
    {
        mInflater = LayoutInflater.from(this);
        linearlayout_userAuthzs=(LinearLayout)findViewById(R.id.linearlayout_userAuthzs);
        gd_LinearLayout=(LinearLayout)findViewById(R.id.gd_LinearLayout);
        gdxg_LinearLayout=(LinearLayout)findViewById(R.id.gdxg_LinearLayout);
        root_FrameLayout=(FrameLayout)findViewById(R.id.root_FrameLayout);
        mContext=this;
        gridView_service=(GridView)findViewById(R.id.gridView_service);
        gridView_group=(GridView)findViewById(R.id.gridView_group);
        // The service grid is bound to the shared static Screening list, so selection flags set
        // later in setForemanInfo show up after notifyDataSetChanged.
        simpleAdapter_service=new ServiceAdapter(context, Screening.formandesc_datas_tsfw);
        gridView_service.setAdapter(simpleAdapter_service);
        gridView_group.setAdapter(groupAdapter);
        this.findViewById(R.id.relativelayoutComment).setOnClickListener(this);
        this.findViewById(R.id.imageView_back).setOnClickListener(this);
        imgCollection = (ImageView) findViewById(R.id.img_kefu);
        imgCollection.setOnClickListener(this);
        imgCollection.setImageResource(R.drawable.ic_shoucang_n_nor);
        dragView=(DragView)findViewById(R.id.btnCall);
        dragView.setOnClickListener(this);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_title.setText(R.string.forman_desc);
        person_info_imv=(ImageView)findViewById(R.id.person_info_imv);
        designerName = (TextView) findViewById(R.id.designerName);
        designerEXP = (TextView) findViewById(R.id.designerEXP);
        browse_count_tv= (TextView) findViewById(R.id.browse_count_tv);
        collect_count_Tv = (TextView) findViewById(R.id.collect_count_Tv);
        count_tv = (TextView) findViewById(R.id.count_tv);
        txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
        designerIntr = (TextView) findViewById(R.id.designerIntr);
        imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
        commentView= (View) findViewById(R.id.comment_layout);
        wrapListView = (WrapListView) findViewById(R.id.commentaryList);
        gdListView= (ListView) findViewById(R.id.gdListView);
        mRadioGroup= (RadioGroup) findViewById(R.id.topic_radioGroup);
        findViewById(R.id.person_info_Layout).setOnClickListener(this);
        tjLayer=findViewById(R.id.tjLayer);
        mGallery = (LinearLayout) findViewById(R.id.id_gallery);
        service_RatingBar= (RatingBar) findViewById(R.id.service_RatingBar);
        design_level_RatingBar= (RatingBar) findViewById(R.id.design_level_RatingBar);
        comm_skills_RatingBar= (RatingBar) findViewById(R.id.comm_skills_RatingBar);

        txt_level1= (TextView) findViewById(R.id.txt_level1);
        txt_level2= (TextView) findViewById(R.id.txt_level2);
        txt_level3= (TextView) findViewById(R.id.txt_level3);
        txt_level4= (TextView) findViewById(R.id.txt_level4);

        // The radio group switches between the representative-works layer and the comment layout;
        // only one of the two is visible at a time.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.btn_represen_works) {
                    tjLayer.setVisibility(View.VISIBLE);
                    commentView.setVisibility(View.GONE);
                } else if (checkedId == R.id.btn_user_comment) {
                    tjLayer.setVisibility(View.GONE);
                    commentView.setVisibility(View.VISIBLE);
                }

            }

        });

    }

    /**
     * The foreman comes from the "foreman" extra when present; otherwise only the "foremanId" int
     * extra is read and the full record is fetched from the server.
     */
    private void initData() {
        foreman=(Foreman)this.getIntent().getSerializableExtra("foreman");
        // The site adapter is created before either branch because setForemanInfo, called directly
        // or from the fetch callback, notifies it.
        utopgdAdapter=new UtopgdAdapter(this,foremanSiteses);
        gdListView.setAdapter(utopgdAdapter);
        if(foreman==null)
        {
            // A missing extra defaults to 0, so the fetch then asks for id "0".
            foremanId= String.valueOf(getIntent().getIntExtra("foremanId", 0));
            getDesignerInfo(foremanId);
        }
        else {
            foremanId = String.valueOf(foreman.getForemanId());
            setForemanInfo(foreman);
            Log.e("V13UTopForemanDesc", "foreman foreman===" + foreman.toString());
        }
        commentAdapter = new CommentAdapter(this, comments );
        wrapListView.setAdapter(commentAdapter);
        // Comments always start at page 1; foremanId is set by both branches above, so it is the
        // id passed here.
        initComment(1, TextUtils.isEmpty(foremanId) ? String.valueOf(foreman.getForemanId())
                 : foremanId);
    }

  
    /**
     * Shows a progress dialog and fetches the foreman record; on success the parsed foreman
     * replaces the field and fills the page.
     */
    private void getDesignerInfo(String supervisorID) {
        Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
        HttpInterfaceImpl.getInstance().showInfoChief(this, supervisorID,
                new QTTRequestCallBack(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        super.onSuccess(responseInfo);
                        try {
                            Log.e("V13UTopForemanDesc","responseInfo.result===" + responseInfo.result);
                            // The response's foremanInfo becomes the field foreman before the null
                            // check, so a response without it leaves foreman null.
                            RespForemanDesc respForemanDes= new Gson().fromJson(responseInfo.result, RespForemanDesc.class);
                            foreman=respForemanDes.getForemanInfo();
                            if (respForemanDes != null&&foreman!=null) {
                                setForemanInfo(foreman); 
                            }

                        } catch (Exception e) {
                            Log.e("TAG", "EXCEPTION==" + e.getMessage());
                        } finally {
                            Util.dismissDialog();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        Util.dismissDialog();
                    }
                });
    }


    /**
     * Callers pass the field foreman itself, so the mix of item and foreman below refers to the
     * same object.
     */
    private void setForemanInfo(Foreman item) {
        // Authorisation badges and qualification ratings both go into linearlayout_userAuthzs, and
        // each is skipped when its data is null.
        if(item.getForemanAuthzs()!=null){
            new InitAuthz(context).initAuthzs(item.getForemanAuthzs(),linearlayout_userAuthzs);
        }
        if(item.getQualificationRating()!=null){
            new InitAuthz(context).initQualifications(item.getQualificationRating(),linearlayout_userAuthzs,"4");
        }
        // A state of 1 shows the draggable booking button; any other state hides it.
        if (item.getState() == 1) {
            dragView.setVisibility( View.VISIBLE);
        } else {
            dragView.setVisibility( View.GONE);
        }
        designerEXP.setText(String.format("经验:%1$s", item.getForemanExperience()));
        designerName.setText(item.getNickName());
        browse_count_tv.setText(item.getSuccessOrderPoint()+"");
        collect_count_Tv.setText(item.getCollectPoints()+"");
        ImageLoaderHelper.getInstance().displayCircleImage(foreman.getForemanIconPath(), imgDesigner);
        txt_appointmentNum.setText(NumberUnits.numberFormat(item.getAppointmentNum()));
        designerIntr.setText(foreman.getForemanDesc());
        // A null objId becomes 0. The heart is shown as filled only when objId equals the
        // foreman's id. For example, id 12 with objId 12 marks it favourited, and a null objId
        // marks it only for an id of 0.
        int objId = 0;
        if(item.getObjId() == null){
            objId = 0;
        }else{
            objId = item.getObjId();
        }
        if(Integer.valueOf(item.getForemanId()) == objId){
            isCollected = true;
            imgCollection.setImageResource(R.drawable.ic_shoucang_n_s);
        }
        // Builds the five crew rows with keys "1" to "5" and this foreman's head counts. A new
        // GroupAdapter replaces the grid's previous one on each call.
        List<SimpleObject> forman_datas_group=new ArrayList<SimpleObject>();
        forman_datas_group.add(new SimpleObject("1","水电工",foreman.getWaterElectrianNum()));
        forman_datas_group.add(new SimpleObject("2","泥瓦工",foreman.getBricklayerNum()));
        forman_datas_group.add(new SimpleObject("3","木工人",foreman.getCarpenterNum()));
        forman_datas_group.add(new SimpleObject("4","油漆工",foreman.getPainterNum()));
        forman_datas_group.add(new SimpleObject("5","其他",foreman.getOtherNum()));
        groupAdapter=new GroupAdapter(context,forman_datas_group);
        gridView_group.setAdapter(groupAdapter);
        // The Screening list is static and shared with other screens, so every flag is cleared
        // first; otherwise a previously shown foreman's specialties would stay selected.
        for (SimpleObject simpleObject:Screening.formandesc_datas_tsfw)
        {
            simpleObject.setSelected(false);
        }
        if(foreman.getSpecialtyFeatureIds()!=null&&foreman.getSpecialtyFeatureIds().size()>0)
        {
            List<Map<String,Integer>> listSpecialtyFeatureIds=foreman.getSpecialtyFeatureIds();
            // Only the map values matter and the keys are ignored. Each value is compared as text
            // with the keyString of the shared Screening list. For example, a value of 3 marks the
            // entry whose keyString is "3". All entries are cleared above before these are set
            // to selected.
            for (Map<String, Integer> mapIds: listSpecialtyFeatureIds)
            {
                for (Map.Entry<String, Integer> entry : mapIds.entrySet()) {
                    String key=entry.getKey();
                    Integer value=entry.getValue();
                    for (SimpleObject simpleObject:Screening.formandesc_datas_tsfw)
                    {
                        if(simpleObject.getKeyString().equals(value+"")){
                            simpleObject.setSelected(true);
                        }
                    }
                }
            }
        }
        // Redraws the service grid so it shows the flags just set on the shared list.
        simpleAdapter_service.notifyDataSetChanged();
        // Hides the gallery section when the image list is null or empty; otherwise it builds one
        // thumbnail per image.
        if((foreman.getForemanImagesPath()!=null&&foreman.getForemanImagesPath().size()==0)||foreman.getForemanImagesPath()==null)
        {
            gdxg_LinearLayout.setVisibility(View.GONE);
        }
        else {
            initGallery(foreman.getForemanImagesPath());
        }
        // Hides the site section when there are no sites. Sites are appended, not replaced, so
        // calling this twice would list them twice.
        if((foreman.getForemanSiteses()!=null&&foreman.getForemanSiteses().size()==0)||foreman.getForemanSiteses()==null)
        {
            gd_LinearLayout.setVisibility(View.GONE);
        }
        else {
            foremanSiteses.addAll(foreman.getForemanSiteses());
            utopgdAdapter.notifyDataSetChanged();
        }
    }

 
    @Override
    public void onClick(View v) {
        // One handler serves the back arrow, popup buttons, favourite heart, comment row, booking
        // button and intro toggle, chosen by view id.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            // Popup "close" button: only dismisses the booking-conflict popup.
            case R.id.btn_ok:
                popWindow.dismiss();
                break;
            // Popup second button: dismisses the popup and opens the booking list.
            case R.id.btn_cancel:
                popWindow.dismiss();
                Intent intent = new Intent();
                intent.setClass(this, V12UtopBookList.class);
                startActivity(intent);
                break;
            // Logged-out users get the login dialog with no parameters. Logged-in users send a
            // remove request (0) when already favourited and an add request (1) otherwise;
            // isCollected is updated only in the response callback.
            case R.id.img_kefu: 
                if (!ProjectConfig.getInstence().isLogin()) {
                    LoginDialog loginDialog = new LoginDialog(mContext, null, null);
                    loginDialog.show();
                } else {
                    if (isCollected) {
                        sendCollection(Integer.valueOf(foremanId),0,CollectionRoles.R_FOREMAN_TYPE);
                    } else {
                        isCollected = false;
                        sendCollection(Integer.valueOf(foremanId),1,CollectionRoles.R_FOREMAN_TYPE);
                    }
                }
                break;
            // Opens the full comment list for this foreman, with object type "4" as in the other
            // requests here.
            case R.id.relativelayoutComment:
                Intent intentComments = new Intent();
                intentComments.putExtra("objectID", foremanId);
                intentComments.putExtra("objectTypeID", "4");
                intentComments.setClass(this, UTopComments.class);
                this.startActivity(intentComments);
                break;
            // Logged-out users get a login dialog that carries businessID and type. CurrentClick
            // is set to LoginToYY, presumably so the flow can continue booking after login.
            case R.id.btnCall:
                if (!ProjectConfig.getInstence().isLogin()) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("businessID", foremanId);
                    params.put("type", "4");
                    ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
                    LoginDialog loginDialog = new LoginDialog(this, params, null);
                    loginDialog.show();
                } else {
                    // Asks the server whether this foreman can be booked; the response code
                    // decides between opening the booking form, showing the conflict popup, or a
                    // toast.
                    HttpInterfaceImpl.getInstance().getBookById(this, foremanId, "4", new QTTRequestCallBack(this) {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                Util.dismissDialog();
                                Log.e("V12UTopDesignDesc", "getBookById==" + responseInfo.result);
                                JSONObject respJsonObj = new JSONObject(responseInfo.result);
                                int resCode = respJsonObj.getInt("resCode");
                                // 101311 opens V12UtopBook with the same businessID and type "4",
                                // 101312 shows the popup, 101313 shows a toast, and any other code
                                // shows a generic failure toast.
                                if (resCode == 101311) {
                                    Intent intent = new Intent(V30UTopForemanDesc.this, V12UtopBook.class);
                                    intent.putExtra("businessID", foremanId);
                                    intent.putExtra("type", "4");
                                    startActivity(intent);
                                } else if (resCode == 101312) {
                                    makeSureDialog(root_FrameLayout);
                                } else if (resCode == 101313) {
                                    Util.toastMessage(V30UTopForemanDesc.this, "此工长暂不接受预约.");
                                } else {
                                    Util.toastMessage(V30UTopForemanDesc.this, "操作失败,请尝试重新登录.");

                                }
                            } catch (Exception e) {

                            }
                        }
                    });


                }

                break;

            // Expands or collapses the introduction. The flag flips each tap: when open it becomes
            // false, the intro hides and the arrow points down; when closed it becomes true, the
            // intro shows and the arrow points up.
            case R.id.person_info_Layout:
                if (isPersonInfoOpen) {
                    isPersonInfoOpen = !isPersonInfoOpen ? true : false;
                    designerIntr.setVisibility(View.GONE);
                    person_info_imv.setImageResource(R.drawable.ic_jintou_down);
                } else {
                    isPersonInfoOpen = isPersonInfoOpen ? false : true;
                    designerIntr.setVisibility(View.VISIBLE);
                    person_info_imv.setImageResource(R.drawable.ic_jintou_up);
                }
                break;

        }


    }

    /**
     * Builds the conflict popup once, with full-screen size and focusable, relabels its two
     * buttons, and routes both to onClick; later calls just show it again centred on the window.
     */
    private void makeSureDialog(View root) {
        if (popWindow == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog1, null);
            TextView textView = (TextView) view.findViewById(R.id.txt_title);
            textView.setText(getString(R.string.has_book_foreman));
            ((Button) view.findViewById(R.id.btn_ok)).setText("关闭");
            ((Button) view.findViewById(R.id.btn_cancel)).setText("查看预约");
            view.findViewById(R.id.btn_ok).setOnClickListener(this);
            view.findViewById(R.id.btn_cancel).setOnClickListener(this);
            popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        }
        popWindow.showAtLocation(root.getRootView(), Gravity.CENTER, 10, 10);
    }

 
    /**
     * Requests page pageIndex of evaluations for objectID with type "4". A non-null response
     * updates the score bars, and its score list, if present, is appended to comments.
     */
    private void initComment(final int pageIndex, final String objectID) {
        HttpInterfaceImpl.getInstance().queryROList(this, objectID + "", pageIndex + "", "4",
                new QTTRequestCallBack(this) {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        super.onSuccess(responseInfo);
                        try {
                             Log.e("V13UTopForemanDesc", " initComment responseInfo.result===" + responseInfo.result);
                            RespEvluation respEvluation = new Gson().fromJson(responseInfo.result, RespEvluation.class);
                            if (respEvluation != null  ) {
                                initLevelValues(respEvluation);
                            }
                            if (respEvluation != null &&respEvluation.getObjectScoreList()!=null ) {
                                comments.addAll(respEvluation.getObjectScoreList());
                                commentAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            Log.e("V13UTopForemanDesc", " initComment e===" +  responseInfo.result);
                        }
                    }
                });
    }

    /**
     * Each of the four scores is shown only when it is above zero, so a zero or negative score
     * leaves the layout's default text and rating untouched.
     */
    private void initLevelValues(RespEvluation respEvluation) {
        if (respEvluation.getLevel()>0) {
            txt_level1.setText(respEvluation.getLevel() + "");
            service_RatingBar.setRating(respEvluation.getLevel());
        }
        if (respEvluation.getProfessionalLevel()>0){
            txt_level2.setText(respEvluation.getProfessionalLevel()+"");
            design_level_RatingBar.setRating(respEvluation.getProfessionalLevel());
        }
        if (respEvluation.getCustomerServiceLevel()>0) {
            txt_level3.setText(respEvluation.getCustomerServiceLevel() + "" );
            comm_skills_RatingBar.setRating(respEvluation.getCustomerServiceLevel());
        }
        // The popularity score has no rating bar. It is also copied into foreman when one is
        // loaded; when the foreman is still being fetched, foreman can be null here, and the copy
        // is skipped.
        if (respEvluation.getPopularityLevel()>0) {
            txt_level4.setText(respEvluation.getPopularityLevel() + "" );
            if (foreman!=null){
                foreman.setPopularityLevel(respEvluation.getPopularityLevel());
            }
        }
    }

  
    /**
     * Reads the "rendreingsPath" value from each map, shows the total, and adds one clickable
     * thumbnail per URL to the horizontal gallery. For example, three maps give "共3张" and
     * thumbnails with positions 0, 1 and 2.
     */
    private void initGallery(List<Map<String, String>> picDataList) {
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (Map<String, String> map : picDataList) {
            imgUrls.add(map.get("rendreingsPath"));
        }
        count_tv.setText("共"+imgUrls.size()+"张");
        for (int i = 0; i < imgUrls.size(); i++) {
            // Inflated with mGallery as parent but not attached, so the layout params fit the
            // container and addView below attaches it.
            View galleryView = mInflater.inflate(R.layout.gallery_item, mGallery, false);
            ImageView imageView = (ImageView) galleryView.findViewById(R.id.gallery_item_image);
            ImageLoaderHelper.getInstance().displayImage(imgUrls.get(i), imageView);
            galleryView.setOnClickListener(new ItemClick(i, imgUrls));
            mGallery.addView(galleryView);
        }
    }

    /**
     * Click listener for one gallery thumbnail; every thumbnail shares the same URL list and
     * differs only in its start position.
     */
    class ItemClick implements OnClickListener {
        private int positon;
        private ArrayList imgUrlsList;

        public ItemClick(int positon, ArrayList imgUrlsList) {
            this.positon = positon;
            this.imgUrlsList = imgUrlsList;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, ImagePagerByChangeActivity.class);
            intent.putExtra("position", positon );
            intent.putExtra("title", "");
            // The URLs are passed as a String array so the pager can show all images and start at
            // the tapped one.
            intent.putExtra("imageUrls", (Serializable) imgUrlsList.toArray( new String[imgUrlsList.size()]));
            intent.putExtra("objectTypeID", "4");
            context.startActivity(intent);
        }
    }


    /**
     * Posts objId, isCollection (1 add, 0 remove) and objType as the request body, with a progress
     * dialog that is closed on success, parse error or failure.
     */
    private void sendCollection(int objId,final int isCollection,int objType) {
        Util.showProgressDialog(context, "提示", "正在提交数据,请稍后...");
        Map<String, Object> bodyMap = new HashMap<String, Object>();
        bodyMap.put("objId", objId);
        bodyMap.put("isCollection", isCollection);
        bodyMap.put("objType", objType);
        HttpInterfaceImpl.getInstance().sendCollection(context,bodyMap,new QTTRequestCallBack(context) {
            public void onSuccess(ResponseInfo<String> resp) {
                super.onSuccess(resp);
                try {
                    Log.e("V30UTopForemanDesc", "resp.result===" + resp.result);
                    UTopBaseResp utopBaseResp = new Gson().fromJson(resp.result, UTopBaseResp.class);
                    if(isCollection == 1){
                        // 102921 counts as success for both add and remove; any other code sets
                        // isCollected back to match the request's outcome.
                        if(utopBaseResp.getResCode() == 102921){
                            isCollected = true;
                            imgCollection.setImageResource(R.drawable.ic_shoucang_n_s);
                            Util.toastMessage(V30UTopForemanDesc.this, "收藏成功.");
                            // The count is computed from the loaded collectPoints, not from the
                            // text on screen. With collectPoints 5 it shows 6, and favouriting
                            // again in the same visit still shows 6. CollectionUp then reports the
                            // favourite for type "4" and this foreman.
                            collect_count_Tv.setText(String.valueOf(foreman.getCollectPoints() +1));
                            new CollectionUp(V30UTopForemanDesc.this,"4",foreman.getForemanId()).postCollectionUp();
                        }else{
                            isCollected = false;
                            Util.toastMessage(V30UTopForemanDesc.this, "收藏失败.");
                        }
                    }else{
                        // A successful remove restores the empty heart but leaves the collect
                        // count text as it was.
                        if(utopBaseResp.getResCode() == 102921){
                            isCollected = false;
                            imgCollection.setImageResource(R.drawable.ic_shoucang_n_nor);
                            Util.toastMessage(V30UTopForemanDesc.this, "取消收藏成功.");
                        }else{
                            isCollected = true;
                        }
                    }

                } catch (Exception e) {
                    Log.e("V30UTopForemanDesc", "sendCollection e===" + e.getMessage());
                    Util.toastMessage(V30UTopForemanDesc.this, "操作失败.");
                } finally {
                    Util.dismissDialog();
                }
            }

            public void onFailure(HttpException exception, String msg) {
                Util.dismissDialog();
            }
        });
    }
}
