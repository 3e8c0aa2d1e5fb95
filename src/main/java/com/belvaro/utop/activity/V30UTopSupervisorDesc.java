/*
 * Shows the detail page for one supervisor: its profile, authorization badges, feature grid, image
 * gallery and the first page of ratings and comments. The supervisor comes either as a serialized
 * intent extra or is fetched by its numeric id, and setSupervisorInfo fills the views in both
 * cases, while initComment runs its own request at the same time. One click handler covers going
 * back, adding or removing the favorite through sendCollection, opening comments, the booking
 * check with its popup, and showing or hiding the description. The static list
 * Screening.datas_tsfw_show is shared with other screens and its selection flags are rewritten
 * here.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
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
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.adapter.CommentAdapter;
import com.belvaro.utop.adapter.ServiceAdapter2;
import com.belvaro.utop.changeview.ImagePagerByChangeActivity;
import com.belvaro.utop.config.InitAuthz;
import com.belvaro.utop.config.Screening;
import com.belvaro.utop.db.T_UTopSupervisor;
import com.belvaro.utop.dialog.LoginDialog;
import com.belvaro.utop.model.Comment;
import com.belvaro.utop.model.RespEvluation;
import com.belvaro.utop.model.RespSupervisorDesc;
import com.belvaro.utop.model.SimpleObject;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.model.UTopSupervisor;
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
 * The activity is its own OnClickListener, so a single switch in onClick serves every view
 * registered in findView and both popup buttons built in makeSureDialog.
 */
public class V30UTopSupervisorDesc extends BaseActivity implements OnClickListener {
	private ImageView person_info_imv, imageView_shoucang;
	/**
	 * Starts false and flips on each tap of person_info_Layout; designerIntr is visible only while
	 * it is true.
	 */
	private boolean isPersonInfoOpen;
	private TextView txt_title, count_tv;
	private DragView dragView;
	
	private ServiceAdapter2 serviceAdapter2;
	private LinearLayout linearlayout_userAuthzs;
	private LinearLayout linearLayout_tj;

	private FrameLayout root_FrameLayout;

	private TextView txt_level_l1, txt_level_l2, txt_level_l3;
	private RatingBar service_RatingBar, design_level_RatingBar,
			comm_skills_RatingBar;
	private TextView txt_level1, txt_level2, txt_level3, txt_level4;

	private TextView designerEXP, designerName, txt_bjqj, browse_count_tv,
			collect_count_Tv;
	private CircleImageView imgDesigner;
	private TextView txt_appointmentNum;// (预约数)
	private TextView designerIntr;// (描述信息)
	private LinearLayout mGallery;
	private WrapListView wrapListView;
	private CommentAdapter commentAdapter;
	private ScrollView theScrollView;
	private GridView gridView_service;
	/**
	 * Created on the first 101312 booking response and reused for every later one.
	 */
	private PopupWindow popWindow;

	/**
	 * Set from the intent extra or from the showInfoSupervisor response; setSupervisorInfo
	 * dereferences it, so it may only run once this is non-null.
	 */
	private UTopSupervisor uTopSupervisor = null;
	/**
	 * Owned by commentAdapter as its backing list; initComment appends to it in place.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	/**
	 * When the intent carries neither a supervisor object nor a "supervisorId" extra, the
	 * getIntExtra default makes this "0".
	 */
	private String supervisorId;
	/**
	 * True when the loaded objId equals the supervisor id or after a successful add; it decides
	 * whether a favorite tap sends isCollection 0 (remove) or 1 (add).
	 */
	private boolean isCollected = false;

	private T_UTopSupervisor t_UTopSupervisor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v30utop_supervisor_desc);
		// Appends a viewing entry with code "52" and the local time to the application-wide
		// operation log.
		UILApplication.logOperator.add(new TLog("查看监理详情.",
				"52", DoDate.getLocalTime()));
		t_UTopSupervisor = new T_UTopSupervisor(this);
		// findView must come first: initData and setSupervisorInfo write into the views and the
		// grid adapter it creates.
		findView();
		initData();
	}

	private void findView() {
		theScrollView = (ScrollView) findViewById(R.id.theScrollView);
		root_FrameLayout = (FrameLayout) findViewById(R.id.root_FrameLayout);
		linearlayout_userAuthzs = (LinearLayout) findViewById(R.id.linearlayout_userAuthzs);
		linearLayout_tj = (LinearLayout) findViewById(R.id.linearLayout_tj);
		gridView_service = (GridView) findViewById(R.id.gridView_service);
		// The adapter wraps the shared static list itself, so selection flags later set on its
		// items appear after notifyDataSetChanged.
		serviceAdapter2 = new ServiceAdapter2(context,
				Screening.datas_tsfw_show);
		gridView_service.setAdapter(serviceAdapter2);

		findViewById(R.id.relativelayoutComment).setOnClickListener(this);
		findViewById(R.id.imageView_back).setOnClickListener(this);
		imageView_shoucang = (ImageView) findViewById(R.id.imageView_shoucang);
		imageView_shoucang.setOnClickListener(this);
		// Begins with the outline icon; setSupervisorInfo switches to the filled one when the
		// supervisor is already collected.
		imageView_shoucang.setImageResource(R.drawable.ic_shoucang_n_nor);

		// This draggable view with id btnCall is the booking button handled by the btnCall case.
		dragView = (DragView) findViewById(R.id.btnCall);
		dragView.setOnClickListener(this);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(R.string.supervisor_desc);

		count_tv = (TextView) findViewById(R.id.count_tv);

		person_info_imv = (ImageView) findViewById(R.id.person_info_imv);
		designerName = (TextView) findViewById(R.id.designerName);
		designerEXP = (TextView) findViewById(R.id.designerEXP);
		txt_bjqj = (TextView) findViewById(R.id.txt_bjqj);
		browse_count_tv = (TextView) findViewById(R.id.browse_count_tv);
		collect_count_Tv = (TextView) findViewById(R.id.collect_count_Tv);
		txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
		designerIntr = (TextView) findViewById(R.id.designerIntr);
		imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
		wrapListView = (WrapListView) findViewById(R.id.commentaryList);
		findViewById(R.id.person_info_Layout).setOnClickListener(this);

		mGallery = (LinearLayout) findViewById(R.id.id_gallery);

		service_RatingBar = (RatingBar) findViewById(R.id.service_RatingBar);
		design_level_RatingBar = (RatingBar) findViewById(R.id.design_level_RatingBar);
		comm_skills_RatingBar = (RatingBar) findViewById(R.id.comm_skills_RatingBar);

		txt_level_l1 = (TextView) findViewById(R.id.txt_level_l1);
		txt_level_l2 = (TextView) findViewById(R.id.txt_level_l2);
		txt_level_l3 = (TextView) findViewById(R.id.txt_level_l3);

		// Captions for the three rating rows that initLevelValues fills from level, professional
		// level and customer service level, in that order.
		txt_level_l1.setText("服务态度");
		txt_level_l2.setText("专业技能");
		txt_level_l3.setText("沟通能力");

		txt_level1 = (TextView) findViewById(R.id.txt_level1);
		txt_level2 = (TextView) findViewById(R.id.txt_level2);
		txt_level3 = (TextView) findViewById(R.id.txt_level3);
		txt_level4 = (TextView) findViewById(R.id.txt_level4);
	}

	private void initData() {
		// The list is static and shared, so flags left from an earlier screen are cleared before
		// this supervisor's features are marked.
		for (SimpleObject simpleObject : Screening.datas_tsfw_show) {
			simpleObject.setSelected(false);
		}
		// Posted so the scroll runs after layout, leaving the page at the top once its content has
		// been measured.
		theScrollView.post(new Runnable() {
			@Override
			public void run() {
				theScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});

		uTopSupervisor = (UTopSupervisor) this.getIntent()
				.getSerializableExtra("uTopSupervisor");
		// No object in the intent means only the id is known, so details come from the server;
		// otherwise the passed object is shown at once with no request.
		if (uTopSupervisor == null) {
			supervisorId = String.valueOf(this.getIntent().getIntExtra(
					"supervisorId", 0));
			getSupervisorInfo(supervisorId);
		} else {
			// the click handlers rely on supervisorId being set
			supervisorId = String.valueOf(uTopSupervisor.getSupervisorId());
			setSupervisorInfo();
		}
		commentAdapter = new CommentAdapter(this, comments);
		wrapListView.setAdapter(commentAdapter);
		// The first comment page is requested immediately and independently of the detail request,
		// so the two responses may arrive in either order.
		initComment(1, TextUtils.isEmpty(supervisorId) ? String
				.valueOf(uTopSupervisor.getSupervisorId()) : supervisorId);
	}

	/**
	 * A progress dialog blocks the screen until the request ends; both the success path, through
	 * its finally, and the failure path dismiss it.
	 */
	private void getSupervisorInfo(String supervisorID) {
		Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().showInfoSupervisor(this, supervisorID,
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							// A malformed body throws inside the try and is only logged; a missing
							// supervisor leaves the screen unfilled without any message.
							RespSupervisorDesc respSupervisorDesc = new Gson()
									.fromJson(responseInfo.result,
											RespSupervisorDesc.class);
							if (respSupervisorDesc != null
									&& respSupervisorDesc.getSupervisor() != null) {
								uTopSupervisor = respSupervisorDesc
										.getSupervisor();
								// 为界面显示内容赋值
								setSupervisorInfo();
							}
						} catch (Exception e) {
							Log.e("---tag---", e.getMessage());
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

	/** 为界面显示内容赋值 */
	private void setSupervisorInfo() {
		// The avatar loads only for a non-empty URL; otherwise the layout's default image stays.
		if (!TextUtils.isEmpty(uTopSupervisor.getSupervisorLogoUrl())) {
			ImageLoaderHelper.getInstance().displayCircleImage(
					uTopSupervisor.getSupervisorLogoUrl(), imgDesigner);
		}

		if (uTopSupervisor.getAuthzs() != null) {
			new InitAuthz(context).initAuthzs(uTopSupervisor.getAuthzs(),
					linearlayout_userAuthzs);
		}
		// The rating text becomes a one-entry map from the text to its integer, for example "3"
		// maps to 3; Integer.parseInt throws on non-numeric text, which on the fetch path is
		// caught by the caller's try.
		if (!TextUtils.isEmpty(uTopSupervisor.getQualificationRating())) {
			List<Map<String, Integer>> lists = new ArrayList<Map<String, Integer>>();
			Map<String, Integer> map = new HashMap<String, Integer>();
			map.put(uTopSupervisor.getQualificationRating(),
					Integer.parseInt(uTopSupervisor.getQualificationRating()));
			lists.add(map);
			new InitAuthz(context).initQualifications(lists,
					linearlayout_userAuthzs, "6");
		}
		// A null objId counts as 0; for example supervisor id 15 with objId 15 marks the page as
		// already collected and shows the filled icon.
		int objId = uTopSupervisor.getObjId() == null ? 0 : uTopSupervisor
				.getObjId();
		if (Integer.valueOf(uTopSupervisor.getSupervisorId()) == objId) {
			isCollected = true;
			imageView_shoucang.setImageResource(R.drawable.ic_shoucang_n_s);
		}

		// Only state 1 shows the booking button; every other state hides it.
		if (uTopSupervisor.getState() == 1) {
			dragView.setVisibility(View.VISIBLE);
		} else {
			dragView.setVisibility(View.GONE);
		}
		

		// Only the map values are used: each value is compared as a string with every grid item's
		// key, so value 4 selects the item whose key string is "4"; keys are ignored.
		if (uTopSupervisor.getSpecialtyFeatureIds() != null
				&& uTopSupervisor.getSpecialtyFeatureIds().size() > 0) {
			List<Map<String, Integer>> listSpecialtyFeatureIds = uTopSupervisor
					.getSpecialtyFeatureIds();
			for (Map<String, Integer> mapIds : listSpecialtyFeatureIds) {
				for (Map.Entry<String, Integer> entry : mapIds.entrySet()) {
					String key = entry.getKey();
					Integer value = entry.getValue();
					for (SimpleObject simpleObject : Screening.datas_tsfw_show) {
						if (simpleObject.getKeyString().equals(
								String.valueOf(value))) {
							simpleObject.setSelected(true);
						}
					}
				}
			}
			serviceAdapter2.notifyDataSetChanged();
		}

		designerEXP
				.setText(String.format("经验:%1$s", uTopSupervisor.getExperience()));
		designerName.setText(uTopSupervisor.getNickName());
		browse_count_tv.setText(String.valueOf(uTopSupervisor
				.getSuccessOrderPoint()));
		collect_count_Tv.setText(String.valueOf(uTopSupervisor
				.getCollectPoints()));
		// Prices are cut to int, so 120.5 and 300.9 show as "120-300"; Html.fromHtml renders the
		// unit with a small superscript 2.
		txt_bjqj.setText(Html.fromHtml("报价:  "
				+ String.valueOf((int) uTopSupervisor.getPriceMin()) + "-"
				+ String.valueOf((int) uTopSupervisor.getPriceMax())
				+ "元/m<small><small><sup>2</small></small>"));
		txt_appointmentNum.setText(NumberUnits.numberFormat(uTopSupervisor
				.getAppointmentNum()));
		designerIntr.setText(uTopSupervisor.getDescription());

		// Image URLs are gathered from every map value in iteration order, and the gallery section
		// is hidden when there are none.
		if (uTopSupervisor.getSupervisorImagesPath() != null
				&& uTopSupervisor.getSupervisorImagesPath().size() > 0) {
			List<Map<String, String>> list = uTopSupervisor
					.getSupervisorImagesPath();
			ArrayList<String> imgUrls = new ArrayList<String>();
			for (Map<String, String> mapIds : list) {
				for (Map.Entry<String, String> entry : mapIds.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					imgUrls.add(value);
				}
			}
			// Shows the total image count, e.g. 5 URLs give "共5张".
			count_tv.setText("共" + imgUrls.size() + "张");

			for (int i = 0; i < imgUrls.size(); i++) {
				// Inflated with mGallery as parent so its layout params apply, but attachToRoot is
				// false and the view is added explicitly below.
				View galleryView = inflater.inflate(R.layout.gallery_item,
						mGallery, false);
				ImageView imageView = (ImageView) galleryView
						.findViewById(R.id.gallery_item_image);
				ImageLoaderHelper.getInstance().displayImage(imgUrls.get(i),
						imageView);
				// Each listener holds its own index and the shared URL list, so the pager opens on
				// the tapped image.
				galleryView.setOnClickListener(new ItemClick(i, imgUrls));
				mGallery.addView(galleryView);
			}

			linearLayout_tj.setVisibility(View.VISIBLE);
		} else {
			linearLayout_tj.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens the full-screen image pager at one gallery position.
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
			Intent intent = new Intent(context,
					ImagePagerByChangeActivity.class);
			intent.putExtra("position", positon);
			intent.putExtra("title", "");
			// The raw list is turned into a String[] and passed as a Serializable extra; the type
			// code "6" matches the one used by this screen's other requests.
			intent.putExtra("imageUrls", (Serializable) imgUrlsList
					.toArray(new String[imgUrlsList.size()]));
			intent.putExtra("objectTypeID", "6");
			context.startActivity(intent);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		// Both popup buttons exist only in the view built by makeSureDialog, so popWindow is
		// already set when these cases run.
		case R.id.btn_ok:
			popWindow.dismiss();
			break;
		// Dismisses the popup and then opens the booking list screen.
		case R.id.btn_cancel:
			popWindow.dismiss();
			Intent intent1 = new Intent();
			intent1.setClass(this, V12UtopBookList.class);
			startActivity(intent1);
			break;
		case R.id.imageView_shoucang:
			// A guest sees the login dialog and no favorite request is sent.
			if (!ProjectConfig.getInstence().isLogin()) {
				LoginDialog loginDialog = new LoginDialog(this, null, null);
				loginDialog.show();
				return;
			}

			// The flag is not changed here; only sendCollection's response updates it.
			if (isCollected) {
				sendCollection(Integer.valueOf(supervisorId), 0,
						CollectionRoles.R_SUPERVISOR_TYPE);
			} else {
				isCollected = false;
				sendCollection(Integer.valueOf(supervisorId), 1,
						CollectionRoles.R_SUPERVISOR_TYPE);
			}
			break;
		case R.id.relativelayoutComment:
			Intent intentComments = new Intent();
			// The comments screen gets the supervisor id and the type code "6", both as strings.
			intentComments.putExtra("objectID", supervisorId);
			intentComments.putExtra("objectTypeID", "6");
			intentComments.setClass(this, UTopComments.class);
			startActivity(intentComments);
			break;
		case R.id.btnCall:
			if (!ProjectConfig.getInstence().isLogin()) {
				// For a guest the login dialog gets the business id and type, and
				// ProjectConfig.CurrentClick is set to LoginToYY; no booking request is sent.
				Map<String, String> params = new HashMap<String, String>();
				params.put("businessID", supervisorId);
				params.put("type", "6");
				ProjectConfig.CurrentClick = ProjectConfig.LoginToYY;
				LoginDialog loginDialog = new LoginDialog(this, params, null);
				loginDialog.show();
				return;
			}
			// Asks the server whether this supervisor can be booked; only the resCode field of the
			// raw JSON is read.
			HttpInterfaceImpl.getInstance().getBookById(
					V30UTopSupervisorDesc.this, supervisorId, "6",
					new QTTRequestCallBack(this) {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								int resCode = new JSONObject(responseInfo
										.result).getInt("resCode");
								// 101311 opens the booking screen, 101312 shows the
								// existing-booking popup, 101313 reports that bookings are not
								// accepted, and any other code asks the user to log in again. A
								// body that cannot be parsed reports a failure.
								if (resCode == 101311) {
									Intent intent = new Intent(V30UTopSupervisorDesc.this,
											V12UtopBook.class);
									intent.putExtra("businessID", supervisorId);
									intent.putExtra("type", "6");
									startActivity(intent);
								} else if (resCode == 101312) {
									makeSureDialog(root_FrameLayout);
								} else if (resCode == 101313) {
									Util.toastMessage(V30UTopSupervisorDesc.this, "此监理暂不接受预约.");
								} else {
									Util.toastMessage(V30UTopSupervisorDesc.this, "操作失败,请尝试重新登录.");
								}

							} catch (Exception e) {
								Util.toastMessage(V30UTopSupervisorDesc.this, "操作失败.");
							}
						}
					});
			break;
		case R.id.person_info_Layout:
			// Each tap flips the flag, then the description and the arrow icon follow its new
			// value.
			isPersonInfoOpen = isPersonInfoOpen ? false : true;
			if (isPersonInfoOpen) {
				designerIntr.setVisibility(View.VISIBLE);
				person_info_imv.setImageResource(R.drawable.ic_jintou_up);
			} else {
				designerIntr.setVisibility(View.GONE);
				person_info_imv.setImageResource(R.drawable.ic_jintou_down);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the popup once with full-screen size and focus, and routes both of its buttons to
	 * this activity's onClick.
	 */
	private void makeSureDialog(View root) {
		if (popWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title))
					.setText(getString(R.string.has_book_foreman));
			((Button) view.findViewById(R.id.btn_ok)).setText("关闭");
			((Button) view.findViewById(R.id.btn_cancel)).setText("查看预约");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		}
		// Shown centered over the window root of the given view, with 10-pixel offsets.
		popWindow.showAtLocation(root.getRootView(), Gravity.CENTER, 10, 10);
	}

	/**
	 * index is the page number sent as a string, id the supervisor id, and "6" the type code; any
	 * parse error is swallowed, leaving ratings and list at their defaults.
	 */
	private void initComment(int index, String id) {
		HttpInterfaceImpl.getInstance().queryROList(this, id,
				String.valueOf(index), "6", new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							RespEvluation respEvluation = new Gson().fromJson(
									responseInfo.result, RespEvluation.class);
							// Ratings are applied whenever the body parses, even when the comment
							// list is null.
							if (respEvluation != null) {
								initLevelValues(respEvluation);
							}
							if (respEvluation != null
									&& respEvluation.getObjectScoreList() != null) {
								// Appends rather than replaces, so each loaded page adds to the
								// rows already shown.
								comments
										.addAll(respEvluation.getObjectScoreList());
								commentAdapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	private void initLevelValues(RespEvluation respEvluation) {
		// Each value is applied only when positive, so zero keeps the layout default; the
		// popularity level has a text field but no rating bar.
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
		if (respEvluation.getPopularityLevel() > 0) {
			txt_level4.setText(String.valueOf(respEvluation.getPopularityLevel()));
		}
	}
		 
	/**
	 * isCollection 1 adds the favorite and 0 removes it; the progress dialog closes in finally on
	 * success or in onFailure.
	 */
	private void sendCollection(int objId, int isCollection, int objType) {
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
							// Code 102921 counts as success for both add and remove; any other
							// code resets the flag to its state before the tap.
							if (isCollection == 1) {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = true;
									imageView_shoucang
											.setImageResource(R.drawable.ic_shoucang_n_s);
									new CollectionUp(
											V30UTopSupervisorDesc.this,
											"6",
											uTopSupervisor.getSupervisorId())
											.postCollectionUp();
									// Shows the loaded count plus one, e.g. 7 becomes 8; the
									// remove branch leaves this text as it is.
									collect_count_Tv.setText(String
											.valueOf(uTopSupervisor
													.getCollectPoints() + 1));
									Util.toastMessage(
											V30UTopSupervisorDesc.this,
											"收藏成功.");
								} else {
									isCollected = false;
									Util.toastMessage(
											V30UTopSupervisorDesc.this,
											"收藏失败.");
								}
							} else {
								if (utopBaseResp.getResCode() == 102921) {
									isCollected = false;
									imageView_shoucang
											.setImageResource(R.drawable.ic_shoucang_n_nor);
									Util.toastMessage(V30UTopSupervisorDesc.this,
											"取消收藏成功.");
								} else {
									// A failed removal keeps the flag true, so the next tap tries
									// removal again.
									isCollected = true;
								}
							}
						} catch (Exception e) {
							// Any exception while parsing or updating the views, such as a null
							// parsed body, ends in this generic failure toast.
							Util.toastMessage(V30UTopSupervisorDesc.this, "操作失败.");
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
}
