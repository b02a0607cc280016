/*
 * Adapts a list of myList items into rows inflated from contact_list_row. Each row shows
 * getString1 as the name and getString2 as the phone number, and checks its box from
 * getBooleanValue1. Rows handed back by the list are reused instead of inflated again.
 */
package com.BelsaBex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class contactListAdapter extends BaseAdapter{
	private Context _c;
	private List<myList> _customList;
	
	/**
	 * Overwritten on every getView call, so it refers to the checkbox of the most recently bound
	 * row.
	 */
	private CheckBox check;

	
	private numberDatabase nd = null;
	
	public contactListAdapter(Context c, List<myList> list){
		_c = c;
		_customList = list;
	}
	
	public int getCount(){
		return _customList.size();
	}
	
	public Object getItem(int position){
		return _customList.get(position);
	}
	
	public long getItemId(int position){
		// The row ID is simply its position in the list.
		return position;
	}
	
	public View getView(final int position, View convertView,ViewGroup parent){
		myList ml = _customList.get(position);	
		
		LinearLayout ll;
		// A new row is inflated into a fresh LinearLayout only when the list has none to recycle.
		// Otherwise the recycled view is rebound below.
		if(convertView == null){
			ll = new LinearLayout(_c);
			LayoutInflater li = (LayoutInflater)_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			li.inflate(R.layout.contact_list_row, ll, true);
		}
		else{
			ll = (LinearLayout)convertView;
		}
		TextView tv = ll.findViewById(R.id.name);
		tv.setText(ml.getString1());
		TextView tv1 = ll.findViewById(R.id.phoneNo);
		tv1.setText(ml.getString2());
		check = ll.findViewById(R.id.check);
		nd = new numberDatabase(ml.getContext());
		nd.setListType(ml.getIntegerValue1());

		check.setChecked(ml.getBooleanValue1());

		return ll;
	}
	
}
