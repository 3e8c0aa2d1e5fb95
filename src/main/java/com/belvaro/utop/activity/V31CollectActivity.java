/*
 * Shows one category of the user's collected items in a pull-to-refresh list, picked by the
 * searchType extra, and lets the user open, page through and uncollect them. onCreate reads the
 * extras, builds the views and calls switchOne, which creates an empty list and adapter for that
 * category and requests page 1. Each getData callback appends a server page and records the shared
 * currentPage and totalPage through mesureMore. Pull-down reloads from page 1, and pull-up asks
 * for the next page until totalPage is reached. The edit button toggles the adapter's update mode,
 * and a broadcast carrying a position removes that row and sends an uncollect request.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.config.CollectionRoles;
import com.belvaro.utop.R;
import com.belvaro.utop.adapter.BrainTonicAdapter;
import com.belvaro.utop.adapter.MoreImageAdapter;
import com.belvaro.utop.adapter.OneImageAdapter;
import com.belvaro.utop.adapter.UTopDesignerTwoAdapter;
import com.belvaro.utop.adapter.UTopFormanAdapter;
import com.belvaro.utop.adapter.V12SupervisorAdapter;
import com.belvaro.utop.execclass.ImageAdapterShop;
import com.belvaro.utop.execclass.ImageAdapterWorker;
import com.belvaro.utop.fragment.RespForeMan;
import com.belvaro.utop.model.Foreman;
import com.belvaro.utop.model.Knowledge;
import com.belvaro.utop.model.MyRenderings;
import com.belvaro.utop.model.RespCollectWorker;
import com.belvaro.utop.model.RespDesigner;
import com.belvaro.utop.model.RespKownledge;
import com.belvaro.utop.model.RespRenderings;
import com.belvaro.utop.model.RespSupervisor;
import com.belvaro.utop.model.Shop;
import com.belvaro.utop.model.UTopBaseResp;
import com.belvaro.utop.model.UTopDesigner;
import com.belvaro.utop.model.UTopSupervisor;
import com.belvaro.utop.model.Worker;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds a list field and an adapter field for each category, but only the pair for the current
 * searchType is ever created. The others stay null, which delete guards against with isInRange and
 * openToInfo with null checks.
 */
public class V31CollectActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Category selector from 1 to 8, read from the intent with the same default of 1. Every switch
	 * in the class branches on it, and 3, the shop category, is handled only by delete.
	 */
	private int searchType = 1;
	private PullToRefreshListView mListView;
	private TextView txtUpdate;
	private String titleString;
	private TextView _txt_title;
	private ImageView mimageView_back;

	// 我的效果图 单图
	private OneImageAdapter oneImageAdapter = null;
	private ArrayList<MyRenderings> listAllRenderings_one = null;
	private MyRenderings myRenderings;

	// 我的效果图 多图
	private MoreImageAdapter moreImageAdapter = null;
	private ArrayList<MyRenderings> listAllRenderings_more = null;

	// 补脑
	private BrainTonicAdapter brainTonicAdapter = null;
	private ArrayList<Knowledge> listAllKnowledge = null;
	private Knowledge knowledge;

	// 收藏店铺
	private ImageAdapterShop adapterShops = null;
	private ArrayList<Shop> listAllShops = null;
	private Shop shop;

	// 设计师
	private UTopDesignerTwoAdapter uTopDesignerAdapter = null;
	private ArrayList<UTopDesigner> listAllUTopDesigner = null;
	private UTopDesigner uTopDesigner;

	// 城市管家
	private UTopFormanAdapter imageAdapterForeman = null;
	private ArrayList<Foreman> listForeman = null;
	private Foreman foreman;

	// 主管
	private V12SupervisorAdapter supervisorAdapter = null;
	private ArrayList<UTopSupervisor> listSupervisor = null;
	private UTopSupervisor uTopSupervisor;

	// 工人
	private ImageAdapterWorker mAdapterWorker = null;
	private ArrayList<Worker> listAllWorker = null;
	private Worker worker;

	/**
	 * True while the list is in normal mode. The next tap on the edit button turns the adapter's
	 * update mode on, and onClick then flips this to false.
	 */
	private boolean isUpdate = true;
	/**
	 * Action the receiver is registered for. onReceive compares against this same field, so
	 * registration and matching always agree.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	/**
	 * Page bookkeeping shared by all categories. Every init method and pull-down resets it to 1,
	 * and only mesureMore overwrites it, from a successful response rather than when a request is
	 * sent.
	 */
	private int currentPage = 1;
	/**
	 * Starts at Integer.MAX_VALUE so that a pull-up made before any response arrives still passes
	 * the currentPage < totalPage check.
	 */
	private int totalPage = Integer.MAX_VALUE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v31utop_layout_collections);
		// A missing searchType extra falls back to 1, and a missing title leaves titleString null.
		searchType = getIntent().getIntExtra("searchType", 1);
		titleString = getIntent().getStringExtra("title");
		// initView must run first, because the init methods reached from switchOne call
		// mListView.setAdapter and mListView is only looked up in initView.
		initView();
		switchOne(searchType);
	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(titleString);

		// The title bar's right-hand text acts as the edit toggle, and its clicks reach onClick
		// together with those of the back button.
		txtUpdate = (TextView) findViewById(R.id.txt_sb);
		txtUpdate.setText(R.string.update_collect);
		txtUpdate.setTextColor(this.getResources().getColor(
				R.color.new_top_text_color));
		txtUpdate.setOnClickListener(this);

		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		mListView = (PullToRefreshListView) findViewById(R.id.listView);
		// 列表点击监听
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Subtracting one turns the position reported by the pull-to-refresh list into an
				// index into the backing list, so the row reported as 1 opens item 0.
				openToInfo(pos - 1);
			}
		});

		// refreshListener2 and deleteReceiver are field initialisers, so both already exist by the
		// time onCreate reaches initView.
		mListView.setOnRefreshListener(refreshListener2);
		View emptyView = new EmptyView(context).contentView;
		// The list shows this view whenever its adapter has no rows.
		mListView.setEmptyView(emptyView);
		IntentFilter filter = new IntentFilter();
		filter.addAction(COLLECT_DETE_ACTION);
		// 只收本应用发出的删除广播
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(deleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(deleteReceiver, filter, getPackageName() + ".permission.COLLECT_DELETE", null);
		}
	}
	
	/**
	 * Removes the row at the broadcast's position. A broadcast without the position extra uses
	 * index 0. The registration in initView is paired with unregisterReceiver in onDestroy.
	 */
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(COLLECT_DETE_ACTION)) {
				int position = intent.getIntExtra("position", 0);
				delete(position);
			}
		}
	};

	/**
	 * True only for a non-null list with 0 <= position < size. For a list of 3, positions 0, 1 and
	 * 2 pass, while -1 and 3 fail.
	 */
	private static boolean isInRange(List<?> list, int position) {
		return list != null && position >= 0 && position < list.size();
	}

	/**
	 * Removes the row from the current category's list and redraws its adapter at once, without
	 * waiting for the uncollect request sent with isCollection 0 and the category's
	 * CollectionRoles type. An out-of-range position, or a category whose list was never created,
	 * leaves everything unchanged.
	 */
	private void delete(int position) {
		switch (searchType) {
		case 1:// 设计要点
			if (!isInRange(listAllRenderings_one, position)) {
				break;
			}
			// The id is read before remove, because after removal the same position points at the
			// next row.
			int dt_id = listAllRenderings_one.get(position).getId();
			sendCollection(dt_id, 0, CollectionRoles.R_XGT_TYPE);
			listAllRenderings_one.remove(position);
			oneImageAdapter.notifyDataSetChanged();
			break;
		case 2:// 补脑
			if (!isInRange(listAllKnowledge, position)) {
				break;
			}
			int knowLedgeId = listAllKnowledge.get(position).getKnowledgeID();
			sendCollection(knowLedgeId, 0, CollectionRoles.R_KONOWLEDGE_TYPE);
			listAllKnowledge.remove(position);
			brainTonicAdapter.notifyDataSetChanged();
			break;
		case 3:// 收藏店铺
			if (!isInRange(listAllShops, position)) {
				break;
			}
			// Shops only drop the local row, and no uncollect request is sent for this category.
			listAllShops.remove(position);
			adapterShops.notifyDataSetChanged();
			break;
		case 4:// 设计师
			if (!isInRange(listAllUTopDesigner, position)) {
				break;
			}
			String designerID = listAllUTopDesigner.get(position)
					.getDesignerID();
			// Designer ids are strings. Integer.valueOf throws NumberFormatException on a
			// non-numeric id, which happens before the row is removed.
			sendCollection(Integer.valueOf(designerID), 0, CollectionRoles.R_DESIGNER_TYPE);
			listAllUTopDesigner.remove(position);
			uTopDesignerAdapter.notifyDataSetChanged();
			break;
		case 5:// 工人
			if (!isInRange(listAllWorker, position)) {
				break;
			}
			int workerId = listAllWorker.get(position).getWorkerId();
			sendCollection(workerId, 0, CollectionRoles.R_WORKER_TYPE);
			listAllWorker.remove(position);
			mAdapterWorker.notifyDataSetChanged();
			break;
		case 6:// 城市管家
			if (!isInRange(listForeman, position)) {
				break;
			}
			int foremanId = listForeman.get(position).getForemanId();
			sendCollection(foremanId, 0, CollectionRoles.R_FOREMAN_TYPE);
			listForeman.remove(position);
			imageAdapterForeman.notifyDataSetChanged();
			break;
		case 7:// 主管
			if (!isInRange(listSupervisor, position)) {
				break;
			}
			int supervisorId = listSupervisor.get(position).getSupervisorId();
			sendCollection(supervisorId, 0, CollectionRoles.R_SUPERVISOR_TYPE);
			listSupervisor.remove(position);
			supervisorAdapter.notifyDataSetChanged();
			break;
		case 8:// 效果图
			if (!isInRange(listAllRenderings_more, position)) {
				break;
			}
			int tt_id = listAllRenderings_more.get(position).getId();
			sendCollection(tt_id, 0, CollectionRoles.R_ZXFA_TYPE);
			listAllRenderings_more.remove(position);
			moreImageAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 
	 * 设计要点
	 */
	private void initDataRenderings_one() {
		// The init methods follow one sequence: a fresh empty list, currentPage reset to 1, a
		// request for page 1, then an adapter over the list. The request's callback appends to
		// this list and notifies the adapter.
		listAllRenderings_one = new ArrayList<MyRenderings>();
		currentPage = 1;
		getDataRendering(currentPage);
		oneImageAdapter = new OneImageAdapter(context, listAllRenderings_one);
		oneImageAdapter.setType(1);
		mListView.setAdapter(oneImageAdapter);
	}

	/**
	 * 
	 * 效果图
	 */
	private void initDataRenderings_more() {
		listAllRenderings_more = new ArrayList<MyRenderings>();
		currentPage = 1;
		getDataDrawing(currentPage);
		moreImageAdapter = new MoreImageAdapter(context, listAllRenderings_more);
		moreImageAdapter.setType(1);
		mListView.setAdapter(moreImageAdapter);
	}

	/**
	 * 
	 * 补脑
	 */
	private void initDataKnowLedges() {
		listAllKnowledge = new ArrayList<Knowledge>();
		currentPage = 1;
		getDataKnowledge(currentPage);
		brainTonicAdapter = new BrainTonicAdapter(context, listAllKnowledge);
		mListView.setAdapter(brainTonicAdapter);
	}

	/**
	 * 
	 * 设计师
	 */
	private void initDataDesigners() {
		listAllUTopDesigner = new ArrayList<UTopDesigner>();
		uTopDesignerAdapter = new UTopDesignerTwoAdapter(context,
				listAllUTopDesigner, true);
		// Here the adapter is attached before the page request is sent, the reverse of the other
		// init methods. The callback still appends and notifies in the same way.
		mListView.setAdapter(uTopDesignerAdapter);
		currentPage = 1;
		getDataDesign(currentPage);
	}

	/**
	 * 
	 * 城市管家
	 */
	private void initDataForemans() {
		listForeman = new ArrayList<Foreman>();
		currentPage = 1;
		getDataForeman(currentPage);
		imageAdapterForeman = new UTopFormanAdapter(context, listForeman);
		mListView.setAdapter(imageAdapterForeman);
	}

	/**
	 * 
	 * 主管
	 */
	private void initDataSupervisors() {
		listSupervisor = new ArrayList<UTopSupervisor>();
		currentPage = 1;
		getDataSupervisor(currentPage);
		supervisorAdapter = new V12SupervisorAdapter(context, listSupervisor);
		mListView.setAdapter(supervisorAdapter);
	}

	/**
	 * 
	 * 员工
	 */
	private void initDataWorker() {
		listAllWorker = new ArrayList<Worker>();
		currentPage = 1;
		getDataWork(currentPage);
		mAdapterWorker = new ImageAdapterWorker(context, listAllWorker,
				options_circle, 0);
		mListView.setAdapter(mAdapterWorker);
	}

	/**
	 * 
	 * 切换的主方法
	 */
	public void switchOne(int id) {
		// Records the category in searchType and builds its list. An id of 3, or any unlisted id,
		// falls to default, which creates no list or adapter and leaves searchType unchanged.
		switch (id) {
		case 1:
			searchType = 1;
			initDataRenderings_one();
			break;
		case 2:
			searchType = 2;
			initDataKnowLedges();
			break;
		case 4:
			searchType = 4;
			initDataDesigners();
			break;
		case 5:
			searchType = 5;
			initDataWorker();
			break;
		case 6:
			searchType = 6;
			initDataForemans();
			break;
		case 7:
			searchType = 7;
			initDataSupervisors();
			break;
		case 8:
			searchType = 8;
			initDataRenderings_more();
			break;
		default:
			break;
		}
	}

	/**
	 * 删除更新的主方法
	 */
	public void switchUpdateOne(int searchType) {
		// The parameter shadows the field, and onClick passes the field. Each case hands the
		// current isUpdate to the category's adapter and redraws. On the first edit tap (isUpdate
		// true) the rows enter update mode, and on the next tap (false) they leave it. Category 3
		// has no case.
		switch (searchType) {
		case 1:
			if (isUpdate) {
				oneImageAdapter.setUpdate(true);
				oneImageAdapter.notifyDataSetChanged();
			} else {
				oneImageAdapter.setUpdate(false);
				oneImageAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (isUpdate) {
				brainTonicAdapter.setUpdate(true);
				brainTonicAdapter.notifyDataSetChanged();
			} else {
				brainTonicAdapter.setUpdate(false);
				brainTonicAdapter.notifyDataSetChanged();
			}
			break;
		case 4:
			if (isUpdate) {
				uTopDesignerAdapter.setUpdate(true);
				uTopDesignerAdapter.notifyDataSetChanged();
			} else {
				uTopDesignerAdapter.setUpdate(false);
				uTopDesignerAdapter.notifyDataSetChanged();
			}
			break;
		case 5:
			if (isUpdate) {
				mAdapterWorker.setUpdate(true);
				mAdapterWorker.notifyDataSetChanged();
			} else {
				mAdapterWorker.setUpdate(false);
				mAdapterWorker.notifyDataSetChanged();
			}
			break;
		case 6:
			if (isUpdate) {
				imageAdapterForeman.setUpdate(true);
				imageAdapterForeman.notifyDataSetChanged();
			} else {
				imageAdapterForeman.setUpdate(false);
				imageAdapterForeman.notifyDataSetChanged();
			}
			break;
		case 7:
			if (isUpdate) {
				supervisorAdapter.setUpdate(true);
				supervisorAdapter.notifyDataSetChanged();
			} else {
				supervisorAdapter.setUpdate(false);
				supervisorAdapter.notifyDataSetChanged();
			}
			break;
		case 8:
			if (isUpdate) {
				moreImageAdapter.setUpdate(true);
				moreImageAdapter.notifyDataSetChanged();
			} else {
				moreImageAdapter.setUpdate(false);
				moreImageAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * Opens the detail screen for the item at this index in the current category's list and also
	 * keeps that item in the matching field. Only a null list is skipped; the index itself is not
	 * checked here.
	 */
	public void openToInfo(int item) {
		switch (searchType) {
		case 1: // 我的单效果图
			if (listAllRenderings_one != null) {
				myRenderings = listAllRenderings_one.get(item);
				toMyRenderingsOne(myRenderings);
			}
			break;
		case 2: // 补脑
			if (listAllKnowledge != null) {
				knowledge = listAllKnowledge.get(item);
				toKnowLedgeActivity(knowledge, null);
			}
			break;
		case 4: // 设计师
			if (listAllUTopDesigner != null) {
				uTopDesigner = listAllUTopDesigner.get(item);
				toDesigner(uTopDesigner);
			}
			break;
		case 5: // 工人
			if (listAllWorker != null) {
				worker = listAllWorker.get(item);
				toWorker(worker);
			}
			break;
		case 6: // 城市管家
			if (listForeman != null) {
				foreman = listForeman.get(item);
				toForeman(foreman);
			}
			break;
		case 7: // 主管（售后主管）
			if (listSupervisor != null) {
				uTopSupervisor = listSupervisor.get(item);
				toSupervisor(uTopSupervisor);
			}
			break;
		case 8:
			if (listAllRenderings_more != null) {
				myRenderings = listAllRenderings_more.get(item);
				toMyRenderingsMore(myRenderings);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_sb:// 对应设置列表中的编辑
			// With isUpdate true, the label becomes the cancel text, the adapter enters update
			// mode, and isUpdate flips to false. The next tap restores the label, leaves update
			// mode and flips it back to true. switchUpdateOne must run before the flip, because it
			// reads isUpdate.
			if (isUpdate) {// 是否可以更新
				txtUpdate.setText(R.string.Application_btnCancel);
				switchUpdateOne(searchType);
				// Same as negating isUpdate.
				isUpdate = isUpdate ? false : true;
			} else {
				txtUpdate.setText(R.string.update_collect);
				switchUpdateOne(searchType);
				isUpdate = isUpdate ? false : true;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 补脑
	 */
	public void toKnowLedgeActivity(Knowledge k, byte[] bitMap) {
		Intent intent = new Intent();
		intent.setClass(context, UTopBrainTonicDesc.class);
		// Copies the knowledge id into objId before the whole bean is put in the intent under the
		// key bean.
		k.setObjId(k.getKnowledgeID());
		intent.putExtra("bean", k);
		startActivity(intent);
	}

	/**
	 * 设计师
	 */
	private void toDesigner(UTopDesigner u) {
		Intent intent = new Intent();
		intent.setClass(context, UTopDesignTwoDesc.class);
		u.setDesignerID(u.getDesignerID());
		// Unlike the worker and foreman helpers, the bean goes straight into the intent rather
		// than through a Bundle.
		intent.putExtra("uTopDesigner", u);
		startActivity(intent);
	}

	/**
	 * 工人
	 */
	private void toWorker(Worker worker2) {
		Intent inWorker = new Intent();
		inWorker.setClass(context, V30UTopWorkerDesc.class);
		Bundle b = new Bundle();
		// Worker and foreman each copy their own id into objId, then wrap the bean in a Bundle as
		// a Serializable under the key worker or foreman.
		worker2.setObjId(worker2.getWorkerId());
		b.putSerializable("worker", worker2);
		inWorker.putExtras(b);
		startActivity(inWorker);
	}

	/**
	 * 城市管家
	 */
	private void toForeman(Foreman f) {
		Intent inForeman = new Intent();
		inForeman.setClass(context, V30UTopForemanDesc.class);
		Bundle b = new Bundle();
		f.setObjId(f.getForemanId());
		b.putSerializable("foreman", f);
		inForeman.putExtras(b);
		startActivity(inForeman);
	}

	/**
	 * 主管（售后主管）
	 */
	private void toSupervisor(UTopSupervisor sr) {
		Intent intent = new Intent();
		intent.setClass(context, V30UTopSupervisorDesc.class);
		// Same objId step as the other helpers, with the supervisor id.
		sr.setObjId(sr.getSupervisorId());
		intent.putExtra("uTopSupervisor", sr);
		startActivity(intent);
	}

	/**
	 * 我的效果图 单图 to详情
	 */
	private void toMyRenderingsOne(MyRenderings mRenderings) {
		Intent intent = new Intent();
		intent.setClass(context, RenderingItemActivity.class);
		// Single-image renderings copy their id into objId and pass the whole bean.
		mRenderings.setObjId(mRenderings.getId());
		intent.putExtra("myRenderings", mRenderings);
		startActivity(intent);
	}

	/**
	 * 我的效果图 多图 to详情
	 */
	private void toMyRenderingsMore(MyRenderings mRenderings) {
		Intent intent = new Intent();
		intent.setClass(context, V12UtopDescGalleryTwo.class);
		intent.putExtra("enabled", true);
		// The gallery screen receives only the rendering id and an enabled flag, not the bean.
		intent.putExtra("id", mRenderings.getId());
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView. Unregistering a receiver that was
		// never registered throws IllegalArgumentException.
		unregisterReceiver(deleteReceiver);
	}

	/**
	 * Pull-down restarts the current category from page 1, and pull-up extends it one page at a
	 * time. Both rely on the getData callbacks to end the refresh indicator.
	 */
	private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The current list is emptied and redrawn before page 1 is requested, so the old rows
			// disappear at once and the response rebuilds the list from the start.
			switch (searchType) {
			case 1: // 我的单效果图
				listAllRenderings_one.clear();
				oneImageAdapter.notifyDataSetChanged();
				currentPage = 1;
				getDataRendering(currentPage);
				break;
			case 2: // 补脑
				listAllKnowledge.clear();
				brainTonicAdapter.notifyDataSetChanged();
				currentPage = 1;
				getDataKnowledge(currentPage);
				break;
			case 4: // 设计师
				listAllUTopDesigner.clear();
				uTopDesignerAdapter.notifyDataSetChanged();
				currentPage = 1;
				getDataDesign(currentPage);
				break;
			case 5: // 工人
				listAllWorker.clear();
				mAdapterWorker.notifyDataSetChanged();
				currentPage = 1;
				getDataWork(currentPage);
				break;
			case 6: // 城市管家
				listForeman.clear();
				imageAdapterForeman.notifyDataSetChanged();
				currentPage = 1;
				getDataForeman(currentPage);
				break;
			case 7: // 主管（售后主管）
				listSupervisor.clear();
				supervisorAdapter.notifyDataSetChanged();
				currentPage = 1;
				getDataSupervisor(currentPage);
				break;
			case 8: // 我的效果图 多图
				listAllRenderings_more.clear();
				moreImageAdapter.notifyDataSetChanged();
				currentPage = 1;
				getDataDrawing(currentPage);
				break;
			}
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Requests the page after currentPage only while currentPage < totalPage. With
			// currentPage 2 and totalPage 3, this fetches page 3, whose response sets currentPage
			// to 3, so the next pull-up takes the else branch. currentPage is not advanced here,
			// so a failed request is retried with the same page.
			if (currentPage < totalPage) {
				switch (searchType) {
				case 1: // 我的单效果图
					getDataRendering(currentPage+1);
					break;
				case 2: // 补脑
					getDataKnowledge(currentPage+1);
					break;
				case 4: // 设计师
					getDataDesign(currentPage+1);
					break;
				case 5: // 工人
					getDataWork(currentPage+1);
					break;
				case 6: // 城市管家
					getDataForeman(currentPage+1);
					break;
				case 7: // 主管（售后主管）
					getDataSupervisor(currentPage+1);
					break;
				case 8: // 我的效果图 多图
					getDataDrawing(currentPage+1);
					break;
				}
			}else {
				// Handler() binds to the calling thread's looper, the UI thread for this listener.
				// After one second, it ends the refresh indicator, since no request will end it,
				// and shows the no-more toast.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mListView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				} , 1000);
			}
		}
	};


	/**
	 * Every getData method uses this pattern: 15 rows per page and the page number, both as
	 * strings, a progress dialog, then a request. Its callback parses the JSON with Gson, records
	 * paging, appends the page and redraws. The catch swallows a parse or null error, leaving the
	 * list as it was. The finally block still runs after that return, so the dialog closes and the
	 * refresh indicator ends; onFailure does the same two steps.
	 */
	private void getDataDesign(int pageCount) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageCount));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionDesigner(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespDesigner respDesigner = new Gson().fromJson(
									resp.result, RespDesigner.class);
							// mesureMore takes currentPage from the response, which is what lets
							// the next pull-up move on a page.
							mesureMore(respDesigner.getTotalPage(),respDesigner.getCurrentPage());
							listAllUTopDesigner.addAll(respDesigner
									.getRendreingsList());
							uTopDesignerAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	
	}

	private void getDataWork(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionWorker(context,
				bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespCollectWorker respWorker = new Gson()
									.fromJson(resp.result,
											RespCollectWorker.class);
							mesureMore(respWorker.getTotalPage(),respWorker.getCurrentPage());
							// Appends to listAllWorker, which is created only by initDataWorker,
							// so this callback depends on category 5 having been set up.
							listAllWorker.addAll(respWorker.getWorkersList());
							mAdapterWorker.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	private void getDataForeman(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionForeman(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespForeMan respForeMan = new Gson().fromJson(
									resp.result, RespForeMan.class);
							mesureMore(respForeMan.getTotalPage(),respForeMan.getCurrentPage());
							// Same flow as getDataDesign, filling listForeman from RespForeMan.
							listForeman.addAll(respForeMan.getForemanList());
							imageAdapterForeman.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	private void getDataSupervisor(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionSupervisor(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespSupervisor respSupervisor = new Gson()
									.fromJson(resp.result,
											RespSupervisor.class);
							mesureMore(respSupervisor.getTotalPage(), respSupervisor.getCurrentPage());
							// Fills listSupervisor, created only by initDataSupervisors for
							// category 7.
							listSupervisor.addAll(respSupervisor
									.getSupervisorList());
							supervisorAdapter.notifyDataSetChanged();

						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	private void getDataKnowledge(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionKnowledge(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespKownledge kownledgeResp = new Gson().fromJson(
									resp.result, RespKownledge.class);
							mesureMore(kownledgeResp.getTotalPage(), kownledgeResp.getCurrentPage());
							// Fills listAllKnowledge for category 2 from the knowledge list of the
							// response.
							listAllKnowledge.addAll(kownledgeResp
									.getKnowledgeList());
							brainTonicAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	private void getDataDrawing(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));

		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionDrawing(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespRenderings respRenderings = new Gson()
									.fromJson(resp.result,
											RespRenderings.class);
							mesureMore(respRenderings.getTotalPage(), respRenderings.getCurrentPage());
							// getDataDrawing and getDataRendering parse the same RespRenderings
							// type. Which list receives the rows depends only on which method sent
							// the request: the more list here, the one list in getDataRendering.
							listAllRenderings_more.addAll(respRenderings
									.getRendreingsList());
							moreImageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	private void getDataRendering(int pageNumber) {
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("requestRow", String.valueOf(15));
		bodyMap.put("currentPage", String.valueOf(pageNumber));
		Util.showProgressDialog(context, "提示",
				"正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().getCollectionRendering(
				context, bodyMap, new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							RespRenderings respRenderings = new Gson()
									.fromJson(resp.result,
											RespRenderings.class);
							mesureMore(respRenderings.getTotalPage(), respRenderings.getCurrentPage());
							// Fills listAllRenderings_one, the category 1 list.
							listAllRenderings_one.addAll(respRenderings
									.getRendreingsList());
							oneImageAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
							mListView.onRefreshComplete();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						mListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Overwrites both paging fields with the server's values whatever the category. The parameters
	 * shadow the fields, so this is needed.
	 */
	private void mesureMore(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}

	/**
	 * Sends the uncollect request used by delete. Unlike the page requests, the values go into the
	 * body as Integers rather than strings. The outcome is only reported by toast, and a row
	 * removed by delete is not put back on failure.
	 */
	private void sendCollection(int objId, int isCollection, int objType) {
		Util.showProgressDialog(context, "提示",
				"正在提交数据,请稍后...");
		Map<String, Object> bodyMap = new HashMap<String, Object>();
		bodyMap.put("objId", objId);
		bodyMap.put("isCollection", isCollection);
		// 1 单效果图, 2 多图效果图, 3 补脑, 4 设计师, 5 工人, 6 城市管家, 7 主管
		bodyMap.put("objType", objType);
		HttpInterfaceImpl.getInstance().sendCollection(context, bodyMap,
				new QTTRequestCallBack(context) {

					@Override
					public void onSuccess(ResponseInfo<String> resp) {
						super.onSuccess(resp);
						try {
							UTopBaseResp utopBaseResp = new Gson().fromJson(
									resp.result, UTopBaseResp.class);
							// Only this exact result code counts as success. Any other code, and
							// onFailure, show the failure toast. A parse error shows no toast and
							// only closes the dialog.
							if (utopBaseResp.getResCode() == 102921) {
								Util.toastMessage(V31CollectActivity.this, "取消收藏成功.");
							} else {
								Util.toastMessage(V31CollectActivity.this, "取消收藏失败.");
							}
						} catch (Exception e) {
							return;
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						Util.dismissDialog();
						Util.toastMessage(V31CollectActivity.this, "取消收藏失败.");
					}
				});
	}
}
