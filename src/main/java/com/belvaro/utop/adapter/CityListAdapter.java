/*
 * Displays cities as a sectioned list in which group header rows and city rows share one data
 * list, told apart by a sorted set of header positions. Headers are appended through
 * addSeparatorItem, which records their position; items added with addItem or addAll render as
 * plain city rows. The SectionIndexer methods map a letter, or the hot-city marker, to the first
 * matching row so an index bar can jump into the list.
 */
package com.belvaro.utop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.belvaro.utop.activity.R;
import com.belvaro.utop.model.City;

import java.util.List;
import java.util.TreeSet;

public class CityListAdapter extends QTTBaseAdapter<City> implements SectionIndexer {
	public static final int  TYPE_ITEM = 0;
    public static final int TYPE_SEPARATOR = 1;
    
    private static final int TYPE_COUNT = 2;
    
    /**
     * Positions in data that are group headers; they stay correct only while items are appended
     * after them.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	
	public CityListAdapter(Context context, List<City> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
	    // Two view types make the ListView recycle header and city views separately, so the holder
	    // taken from the tag always has the field this type fills.
	    int type = getItemViewType(position);
	    if(convertView == null){
	    	viewHolder = new ViewHolder();
	        switch (type) {
	        case TYPE_ITEM:
	        	convertView = inflater.inflate(R.layout.utop_city_child, parent, false);
	        	viewHolder.childTxt = (TextView) convertView.findViewById(R.id.city_child);
	        	convertView.setTag(viewHolder);
	            break;
	        case TYPE_SEPARATOR:
	        	convertView = inflater.inflate(R.layout.utop_city_group, parent, false);
	        	viewHolder.groupTxt = (TextView) convertView.findViewById(R.id.city_group);
	        	convertView.setTag(viewHolder);
	            break;
	        }
	    }
	    else {
	    	viewHolder = (ViewHolder) convertView.getTag();
	    }
	    
	    City city = data.get(position);
	    switch (type) {
        case TYPE_ITEM:
        	viewHolder.childTxt.setText(city.getCityName());
        	break;
        case TYPE_SEPARATOR:
        	viewHolder.groupTxt.setText(city.getGroupName());
        	break;
        default:
        	break;
        }
	    return convertView;
	}
	
	public void addItem(final City item) {
	    data.add(item);
	    notifyDataSetChanged();
	}

	public void addSeparatorItem(final City item) {
	    // Short-circuiting keeps getLastSeparator from running on an empty set, where TreeSet.last
	    // throws. A header whose group name equals the last header's is dropped, e.g. adding group
	    // A twice in a row keeps one.
	    if(mSeparatorsSet.isEmpty()|| !getLastSeparator().getGroupName().equals(item.getGroupName()) ){
		    data.add(item);
		    // The index of the item just appended, e.g. the fifth element is recorded as 4.
		    mSeparatorsSet.add(data.size() - 1);
		    notifyDataSetChanged();
	    }
	}
	public City getLastSeparator(){
		return data.get(mSeparatorsSet.last());
	}

	public void addAll(List<City> citys){
		data.addAll(citys);
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
	    return TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
	    return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}
	

	 class ViewHolder {  
	    TextView childTxt; 
	    TextView groupTxt; 
	}
	 
	 @Override
	public Object[] getSections() {
		return null;
	}

	// skips the leading "hot cities" group so letter lookups start at the alphabetical list
	private int getLetterStartPosition(){
		int pos= 0;
		if(mSeparatorsSet.isEmpty()){
			return pos;
		}else{
			// Applies only when the first header is the hot group; otherwise scanning starts at 0.
			if("热门".equals(data.get(mSeparatorsSet.first()).getGroupName())){
				// Returns the first row after position 0 with a non-empty group name. If only
				// headers carry group names, that is the next header, e.g. data [hot header, city,
				// city, A header] gives 3.
				for(int i=1;i<getCount();i++){
					if(!TextUtils.isEmpty(data.get(i).getGroupName())){
						return i;
					}
				}
			}
		}
		return pos;
	}
	
	@Override
	public int getPositionForSection(int section) {
		// The hot marker character jumps to the top of the list.
		if (section == '热') {
			return 0;
		} else {
			// Rows with empty acronyms, such as headers, are skipped. Matching uses the uppercase
			// first letter, so "bj" matches section 'B'. Returns -1 if no city matches.
			for (int i = getLetterStartPosition(); i < getCount(); i++) {
				String sortStr = data.get(i).getCityAcronym();
				if (TextUtils.isEmpty(sortStr)) {
					continue;
				}
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The first acronym character is returned as its char code, the same form
		// getPositionForSection compares against.
		return data.get(position).getCityAcronym().charAt(0);
	}

	private String getAlpha(String str) {
		String sortStr = str.trim().substring(0, 1).toUpperCase();
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}
}
