/*
 * Shows the user's saved addresses from the server in a list whose rows swipe to reveal a delete
 * button, and hands a chosen address back to the caller. The "flag" extra changes the title and is
 * passed to the adapter. "addressId" names the entry to show as checked. Tapping a row's select
 * control returns that entry as "info" with RESULT_OK. Tapping the row itself opens the editor
 * with request code 10001, and the list reloads when the editor answers with "isrefresh" true.
 * Leaving by back sets a result in only two cases, a single checked entry or an empty list. Click
 * handlers, the swipe menu and the adapter all index into the shared mData.
 */
package com.belvaro.utop.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.swipemenulistview.SwipeMenu;
import com.belvaro.swipemenulistview.SwipeMenuCreator;
import com.belvaro.swipemenulistview.SwipeMenuItem;
import com.belvaro.swipemenulistview.SwipeMenuListView;
import com.belvaro.utop.adapter.AddressAdapter;
import com.belvaro.utop.model.AddressInfo;
import com.belvaro.utop.model.RespAddress;
import com.belvaro.utop.other.activity.Util;
import com.belvaro.utop.util.HttpInterfaceImpl;
import com.belvaro.utop.util.QTTRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UtopAddressActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView mBack;
	private SwipeMenuListView mListView;
	private View mEmptyLyaout;
	private Button mAddBtn;
	private Context context;
	private TextView title_textView;
	private AddressAdapter adapter;
	/**
	 * Backing list of the adapter. It is changed only in place (clear, addAll, remove), each time
	 * followed by notifyDataSetChanged, so the adapter keeps seeing the same list object.
	 */
	private List<AddressInfo> mData = new ArrayList<AddressInfo>();
	private boolean flag = false;
	/**
	 * "-1" means no preselected address. Any other value makes setCheck mark the matching entry
	 * and reset default flags.
	 */
	private String checkAddressId = "-1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_list);
		if (getIntent() != null) {
			flag = getIntent().getBooleanExtra("flag", false);
			if (getIntent().hasExtra("addressId")) {
				checkAddressId = getIntent().getStringExtra("addressId");
			}
		}
		context = this;
		mBack = (ImageView) findViewById(R.id.imgBack);
		mBack.setOnClickListener(this);
		title_textView = (TextView) findViewById(R.id.title_textView);

		if (flag) {
			title_textView.setText("地址管理");
		}
		mListView = (SwipeMenuListView) findViewById(R.id.listview);
		mListView.setOnItemClickListener(this);
		mEmptyLyaout = findViewById(R.id.empty_layout);
		mAddBtn = (Button) findViewById(R.id.add_address_btn);
		mAddBtn.setOnClickListener(this);
		adapter = new AddressAdapter(this, mData, flag);
		// The adapter sends its own control clicks to this activity. The img_select case in
		// onClick reads the row position from the view's tag.
		adapter.setOnClickListener(this);
		mListView.setAdapter(adapter);
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						UtopAddressActivity.this);
				// A single delete item, 90dp wide, so the menu index for delete is always 0.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 63,
						0x25)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.ic_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		mListView.setMenuCreator(creator);

		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// The swipe position indexes mData directly. The id is turned into a String by
					// appending "".
					deleteAddressById(position, mData.get(position).getId()+"");
					break;
				}
			}
		});

		getData();

	}

	private void getData() {

		HttpInterfaceImpl.getInstance().getAddressList(this,
				new QTTRequestCallBack(this,
						getString(R.string.get_address_info_str)) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Log.e("UtopAddressActivity", "getData======="
									+ responseInfo.result);
							// When "getShopOrderAddressList" is null, the list is cleared and the
							// empty layout is shown. A parse exception is only logged, leaving the
							// list and empty layout as they were.
							RespAddress resAddress = new Gson().fromJson(
									responseInfo.result, RespAddress.class);
							if (resAddress != null) {
								List<AddressInfo> infos = resAddress
										.getShopOrderAddressList();
								mData.clear();
								if (infos != null) {
									mData.addAll(infos);
								}
								// Flags are set before the adapter is notified, so the first
								// redraw already shows the checked entry.
								setCheck();
								adapter.notifyDataSetChanged();
								if (infos != null && infos.size() > 0) {
									mEmptyLyaout.setVisibility(View.GONE);
								} else {
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							Util.dismissDialog();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.toastMessage(UtopAddressActivity.this,
								getString(R.string.failed_request_data));
						mEmptyLyaout.setVisibility(View.VISIBLE);
						Util.dismissDialog();
					}
				});
	}

	/**
	 * Every entry is visited. The one whose id equals checkAddressId is marked checked. When a
	 * preselection was given, every entry's default flag is set to 0, matched or not. Example:
	 * with checkAddressId "12" and ids "5" and "12", only "12" is checked and both flags become 0.
	 * With "-1", flags are left alone.
	 */
	private void setCheck() {
		for (int i = 0; i < mData.size(); i++) {
			if (mData.get(i).getId().equals(checkAddressId)) {
				mData.get(i).setChecked(true);
			}

			if (!checkAddressId.equals("-1")) {
				mData.get(i).setDefaultFlag(0);
			}
		}
	}

	/**
	 * The position is captured for the callback. The row is removed only when "resCode" is 102221,
	 * and other codes show the failure toast. An HTTP failure only closes the dialog, with no
	 * toast.
	 */
	private void deleteAddressById(final int postion, String Id) {
		Util.showProgressDialog(this, context.getString(R.string.tips),
				context.getString(R.string.req_data_please_later));
		HttpInterfaceImpl.getInstance().deleteAddressById(this, Id,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String messageString = new String(responseInfo.result);

						try {
							JSONObject job = new JSONObject(messageString);
							int returnCode = job.getInt("resCode");
							if (returnCode == 102221) {
								mData.remove(postion);
								adapter.notifyDataSetChanged();
								if(mData.size()==0){
									mEmptyLyaout.setVisibility(View.VISIBLE);
								}
								Util.toastMessage(
										UtopAddressActivity.this,
										context.getString(R.string.dele_success));
							} else {
								Util.toastMessage(
										UtopAddressActivity.this,
										context.getString(R.string.dele_fail));
							}

						} catch (Exception e) {
							e.printStackTrace();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgBack:
			// With exactly one entry that is checked, it is returned. With no entries, "info" is
			// put explicitly as null. With several entries, or one unchecked entry, no result is
			// set before finishing.
			if (mData.size() == 1 && mData.get(0).getIsChecked()) {
				Intent vIntent1 = new Intent(this,
						UtopGoodsConfirmActivity.class);
				mData.get(0).setChecked(true);
				vIntent1.putExtra("info", mData.get(0));
				setResult(RESULT_OK, vIntent1);
			} else {
				if (mData.size() == 0) {
					Intent vIntent = new Intent(this,
							UtopGoodsConfirmActivity.class);
					AddressInfo info = null;
					vIntent.putExtra("info", info);
					setResult(RESULT_OK, vIntent);
				}
			}
			finish();
			break;
		case R.id.add_address_btn:
			Intent vIntent = new Intent(this, UtopAddAddressActivity.class);
			startActivityForResult(vIntent, 10001);
			break;
		case R.id.img_select:
			// The adapter stores the row position in the clicked view's tag, so the tag must be an
			// Integer.
			int pos = (Integer) v.getTag();
			Intent vIntent1 = new Intent(this, UtopGoodsConfirmActivity.class);
			mData.get(pos).setChecked(true);
			vIntent1.putExtra("info", mData.get(pos));
			setResult(RESULT_OK, vIntent1);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Applies the same result rules as the header back button. The activity finishes, and the
		// event is then still passed to super.
		if (keyCode == event.KEYCODE_BACK) {
			if (mData.size() == 1 && mData.get(0).getIsChecked()) {
				Intent vIntent1 = new Intent(this,
						UtopGoodsConfirmActivity.class);
				mData.get(0).setChecked(true);
				vIntent1.putExtra("info", mData.get(0));
				setResult(RESULT_OK, vIntent1);
			} else {
				if (mData.size() == 0) {
					Intent vIntent = new Intent(this,
							UtopGoodsConfirmActivity.class);
					AddressInfo info = null;
					vIntent.putExtra("info", info);
					setResult(RESULT_OK, vIntent);
				}
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10001 is used for both adding and editing, so either editor return can trigger a reload.
		if (resultCode == RESULT_OK && requestCode == 10001) {
			if (data != null) {
				boolean value = data.getBooleanExtra("isrefresh", false);
				if (value) {
					getData();
				}
			}
		}
	}

	/**
	 * Converts dp to pixels with the screen density, cut to an int. Example: 90dp at density 2.0
	 * gives 180px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row tap opens the address editor in edit mode with that entry, not a selection.
		AddressInfo info = mData.get(position);
		Intent vIntent = new Intent(UtopAddressActivity.this,
				UtopAddAddressActivity.class);
		vIntent.putExtra("edit", true);
		vIntent.putExtra("info", info);
		startActivityForResult(vIntent, 10001);

	}

}
