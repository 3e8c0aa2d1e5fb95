/*
 * Shows one account record passed in the starting Intent under "accountDetails", as a read-only
 * detail screen. onCreate reads the extra, binds the text views in initView, then fills them
 * through initData and setAccountDetails. The expenditure type picks the label and the sign before
 * the amount.
 */
package com.belvaro.utop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belvaro.utop.model.AccountDetails;

public class V31UtopIncomeDetails extends BaseActivity implements
		View.OnClickListener {
	private TextView trans_num_tv,txt_title,remarks_tv,balance_tv,time_tv,type_tv,expendi_tv, expendtype_tv ;
	private int workerId;

	AccountDetails accountDetails ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.income_details);
		// The extra must be present: setAccountDetails dereferences it at once, so a missing
		// record fails here.
		accountDetails = (AccountDetails) getIntent().getSerializableExtra("accountDetails");
		initView();
		initData(accountDetails);
	}

	private void initView() {
		findViewById(R.id.imageView_back).setOnClickListener(this);
		trans_num_tv  = (TextView)findViewById(R.id.trans_num_tv);
		txt_title = (TextView)findViewById(R.id.txt_title);
		// The title comes from a string resource rather than from the record.
		txt_title.setText(R.string.income_details);
		remarks_tv  = (TextView)findViewById(R.id.remarks_tv);
		balance_tv  = (TextView)findViewById(R.id.balance_tv);
		time_tv = (TextView)findViewById(R.id.time_tv);
		type_tv = (TextView)findViewById(R.id.type_tv);
		
		expendi_tv = (TextView)findViewById(R.id.expendi_tv);
		expendtype_tv = (TextView)findViewById(R.id.expendtype_tv);
	}

	private void initData(AccountDetails accountDetails) {
		setAccountDetails(accountDetails);
	}

	private void setAccountDetails(AccountDetails accountDetails) {
		trans_num_tv.setText(accountDetails.getOrderNo());
		remarks_tv.setText(accountDetails.getRemark());
		time_tv.setText(accountDetails.getExpenditureDate());
		balance_tv.setText("￥"+accountDetails.getBalance());
		
		// equals is called on the type, so a null type throws. Any value other than "1" is shown
		// as an expense. Example: type "1" with money 50 shows "+ 50"; type "2" shows "- 50".
		if(accountDetails.getExpenditureType().equals("1")){
			expendtype_tv.setText("收入");
			expendi_tv.setText("+ "+accountDetails.getMoney());
		}else{
			expendtype_tv.setText("支出");
			expendi_tv.setText("- "+accountDetails.getMoney());
		}
		type_tv.setText(accountDetails.getRecordType());
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			this.finish();
			break;
		// Opens the comments screen with object type "3" and workerId as a string.
		case R.id.relativelayoutComment:
			Intent intentComments = new Intent();
			intentComments.putExtra("objectID", workerId + "");
			intentComments.putExtra("objectTypeID", "3");
			intentComments.setClass(this, UTopComments.class);
			startActivity(intentComments);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	
}
