/*
 * Fills each wallet-record row with the record type, date, signed amount and balance. A ViewHolder
 * kept as the row's tag lets a recycled row skip the findViewById lookups.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.AccountDetails;

import java.util.List;

/**
 * 钱包收支明细：类型、时间、金额（"1" 收入记 +，其余支出记 -）、余额
 */
public class AccountDetailsAdapter extends QTTBaseAdapter<AccountDetails> {

	public AccountDetailsAdapter(Context context, List<AccountDetails> data) {
		super(context, data);
	}

	/**
	 * Holds the four TextViews, looked up once when a row is inflated.
	 */
	class ViewHolder {
		TextView type;
		TextView time;
		TextView money;
		TextView balance;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.c_account_details_item,
					parent, false);
			holder.type = (TextView) convertView.findViewById(R.id.type_tv);
			holder.time = (TextView) convertView.findViewById(R.id.time_tv);
			holder.money = (TextView) convertView.findViewById(R.id.expendi_tv);
			holder.balance = (TextView) convertView.findViewById(R.id.balance_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// data is the list object passed to the constructor, so position indexes that list
		// directly.
		AccountDetails item = data.get(position);
		holder.type.setText(item.getRecordType());
		holder.time.setText(item.getExpenditureDate());
		// Expenditure type "1" with money 50 shows "+ 50"; any other value, null included, shows
		// "- 50". Calling equals on the literal avoids a NullPointerException when the type is
		// null.
		holder.money.setText(("1".equals(item.getExpenditureType()) ? "+ "
				: "- ") + item.getMoney());
		holder.balance.setText("余额：￥" + item.getBalance());
		return convertView;
	}
}
