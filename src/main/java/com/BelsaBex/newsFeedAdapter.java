/*
 * Adapts a list of string arrays to list rows: each array fills one inflated feed_list_row, with
 * index 1 shown as the title and index 3 as the date. Row ids are simply the positions.
 */
package com.BelsaBex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

class newsFeedAdapter extends BaseAdapter 
{
	private ArrayList<String[]> 	feedsArrayList;
	
	private Context					_c;
	
	public newsFeedAdapter(Context c, ArrayList<String[]> feedsArrayList)
	{
		_c				= 	c;
		this.feedsArrayList		=	feedsArrayList;
	}

	@Override
	public int getCount() 
	{
		return feedsArrayList.size();
		
	}

	@Override
	public Object getItem(int position) 
	{
		return feedsArrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{        
        LinearLayout ll;
        // Each array needs at least four entries, or reading index 1 or 3 below throws.
        String[] feed		=	feedsArrayList.get(position);
        
        if (convertView == null)
        {
        	LinearLayout ll1 	= 	new LinearLayout(_c);
            LayoutInflater vi 	= 	(LayoutInflater)_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot true, inflate returns the wrapper ll1 rather than the row layout
            // itself, so the wrapper is what later comes back as convertView.
            ll 					= 	(LinearLayout)vi.inflate(R.layout.feed_list_row, ll1, true);
        }
        else
        {
        	 ll = (LinearLayout) convertView;
        }
        
        TextView title	=	ll.findViewById(R.id.title);
        TextView date	=	ll.findViewById(R.id.date);
        
        title.setText(feed[1]);	
        date.setText(feed[3]);
        
        return ll;
	}
}
