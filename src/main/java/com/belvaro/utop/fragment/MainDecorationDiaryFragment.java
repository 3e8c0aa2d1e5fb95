package com.belvaro.utop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvaro.utop.activity.R;

/**
 * 首页第二个标签：装修日记。列出全部标签(-1)的日记，DecorationDirayFragment 把未读数写进 txt_newInfoNumber
 */
public class MainDecorationDiaryFragment extends Fragment implements View.OnClickListener {
	public TextView txt_newInfoNumber;
	private DecorationDirayFragment decorationDirayFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab_main_diary, container, false);
		txt_newInfoNumber = (TextView) view.findViewById(R.id.txt_newInfoNumber);
		txt_newInfoNumber.setOnClickListener(this);
		decorationDirayFragment = new DecorationDirayFragment(getActivity(), -1);
		getChildFragmentManager().beginTransaction().replace(R.id.tab_fl_diary, decorationDirayFragment).commit();
		decorationDirayFragment.loadData();
		return view;
	}

	// 点击未读提示：隐藏提示并刷新列表
	@Override
	public void onClick(View v) {
		txt_newInfoNumber.setVisibility(View.GONE);
		decorationDirayFragment.refresh();
	}
}
