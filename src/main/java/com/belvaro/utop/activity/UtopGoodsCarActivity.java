/*
 * Shows the user's shopping cart in a pull-to-refresh list and totals the goods the user selects.
 * getData fetches the cart, parses it with Gson into RespGoodsCar and refills the list the adapter
 * was built on, showing or hiding the bottom bar. The adapter reports selected groups through
 * RefreshData, which stores them in selectList and recomputes the total. The checkout button
 * passes selectList to UtopGoodsConfirmActivity. A receiver registered in onCreate reloads the
 * cart on a "load_goodscar_info" broadcast and is unregistered in onDestroy.
 */
package com.belvaro.utop.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utop.adapter.GoodsCarAdapter;
import com.belvaro.utop.model.GoodsCarBean;
import com.belvaro.utop.model.GoodsInfo;
import com.belvaro.utop.model.RespGoodsCar;
import com.belvaro.utop.model.TLog;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.DoDate;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.ProjectConfig;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class UtopGoodsCarActivity extends BaseActivity implements View.OnClickListener {
    private PullToRefreshListView mListView;
    private GoodsCarAdapter carAdapter;
    private ImageView mBack;
    private Button mJieSuan;
    private TextView mAllMoney;
    private RelativeLayout mBottomLayout;
    /**
     * Null until the adapter first calls reLoad; checkout requires it to be non-empty.
     */
    private List<GoodsCarBean> selectList;
    private Context context;
    private LoadCastReceiver receiver;
    /**
     * Action string of the broadcast that triggers a reload; any sender must use exactly this
     * action.
     */
    private static final String LOAG_GOODSCAR_INFO = "load_goodscar_info";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_car_list);
        context = this;
        UILApplication.logOperator.add(new TLog("进入购物车.", "79", DoDate.getLocalTime()));
        init();

        // Registered after init has already requested the first load, and kept until onDestroy.
        receiver = new LoadCastReceiver();
        IntentFilter intentFilter = new IntentFilter(LOAG_GOODSCAR_INFO);
        registerReceiver(receiver, intentFilter);

        UILApplication.getInstance().addActivity(this);
    }

    private void init() {
        mJieSuan = (Button) findViewById(R.id.jisuan_btn);
        mBack = (ImageView) findViewById(R.id.imgBack);
        mBottomLayout = (RelativeLayout) findViewById(R.id.btn_layout);
        mBack.setOnClickListener(this);
        mJieSuan.setOnClickListener(this);
        mAllMoney = (TextView) findViewById(R.id.all_money);
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        carAdapter = new GoodsCarAdapter(this, data);

        carAdapter.setRefresh(new GoodsCarAdapter.RefreshData() {
            @Override
            public void reLoad(List<GoodsCarBean> info) {
                selectList = info;
                CountMoney(info);
            }
        });
        mListView.setAdapter(carAdapter);

        // The list shows this view whenever it has no items; its button leads to the shop.
        View emptyView = new GoodsCarEmptyView(context).contentView;
        Button toShop=(Button) emptyView.findViewById(R.id.btn_goToShop);
        toShop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showProgressDialog(context, "提示", "正在跳转至商城页面...");
				//前往商城
				Intent intent = new Intent(context, UTopMainActivity.class);
				intent.setAction(Intent.ACTION_MAIN);
				// With CLEAR_TOP, if UTopMainActivity is already in the task, the activities above
				// it, including this one, are finished. The "toShop" extra and the ProjectConfig
				// flag set after starting it mark the jump as coming from the cart.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("toShop", true);
				context.startActivity(intent);
				ProjectConfig.getInstence().setFromGoodCar(true);
				
			}
		});
        
        mListView.setEmptyView(emptyView);

        mListView.setOnRefreshListener(refreshListener2);
        getData();
    }
    /**
     * The field initializer runs when the activity is constructed, so this list exists before init
     * hands it to the adapter, even though it appears below. getData only clears and refills this
     * same instance, so notifyDataSetChanged is enough to update the view.
     */
    private List<GoodsCarBean> data = new ArrayList<GoodsCarBean>();
    public void getData() {
        HttpInterfaceImpl.getInstance().getGoodsCarList(this, new QTTRequestCallBack(this) {
            @Override
            public void onSuccess(ResponseInfo<String> resp) {
                super.onSuccess(resp);
                RespGoodsCar goodsCars = new Gson().fromJson(resp.result, RespGoodsCar.class);
                // A null response, missing list or empty list clears the items, stops the refresh
                // indicator and hides the checkout bar.
                if (goodsCars == null || goodsCars.getShopCartList() == null || goodsCars.getShopCartList().size() == 0) {
                    data.clear();
                    carAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    mBottomLayout.setVisibility(View.GONE);
                    return;
                }
                data.clear();
                data.addAll(goodsCars.getShopCartList());
                carAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                mBottomLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure, the previous items stay and only the refresh indicator is stopped.
                super.onFailure(error, msg);
                mListView.onRefreshComplete();
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            getData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up loads nothing more; it only ends the refresh animation.
            mListView.onRefreshComplete();
        }
    };
    /**
     * Sums price times count over every item of every group passed in, which is the selected list
     * from the adapter. For example, 12.5×2 plus 3×1 gives 28.0, shown as "￥28.00"; an empty list
     * shows "￥0.00".
     */
    private void CountMoney(List<GoodsCarBean> cars) {
        double money = 0;
        for (int i = 0; i<cars.size(); i++) {
            List<GoodsInfo> infos = cars.get(i).getCartGoodsDetails();
            for (int j = 0; j < infos.size(); j++) {
                GoodsInfo info = infos.get(j);
                money += (info.getGoodsPrice() * info.getGoodsCount());
            }
        }
        mAllMoney.setText("￥" + new DecimalFormat("0.00").format(money));
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.jisuan_btn:
                if (selectList != null && selectList.size() > 0) {
                    Intent vIntent = new Intent(this, UtopGoodsConfirmActivity.class);
                    // The adapter's list is sent as a Serializable extra, so its elements must be
                    // serializable for the intent to carry it.
                    vIntent.putExtra("list", (Serializable) selectList);
                    startActivity(vIntent);
                }else{
                    Util.toastMessage(this, context.getString(R.string.select_product));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // receiver is assigned in onCreate, so this check only matters if the activity is
        // destroyed before that assignment.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * 收到广播后重新加载购物车列表
     */
    public class LoadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast matching the filter refetches the whole cart.
            getData();
        }
    }
}
