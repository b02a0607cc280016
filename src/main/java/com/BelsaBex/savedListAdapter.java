/*
 * Backs a list of saved contacts, where each row shows a name and number from a myList entry and
 * has a Remove button. Confirming a removal deletes the entry through numberDatabase for that
 * entry's list type. It then rebuilds the list screen through a fresh listView bound to the
 * entry's activity and list type, rather than changing this adapter's own list.
 */
package com.BelsaBex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

class savedListAdapter extends BaseAdapter
{
	private Context _c;
	private List<myList> _customList;
	
	public savedListAdapter(Context c, List<myList> list) 
	{
		_c = c;
		_customList = list;
	}

	public int getCount()
	{
		return _customList.size(); 
	}

	public Object getItem(int position)
	{
		return _customList.get(position); 
	}

	/**
	 * Ids are just positions, so an id does not stay with its contact after a removal.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater _inflater;
		LinearLayout ll;
		
		final myList ml = _customList.get(position);
		
		if (convertView == null)
		{
			LinearLayout l = new LinearLayout(_c);
			
			_inflater = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// With attachToRoot true, inflate returns the wrapper l rather than the row layout's
			// own root, so ll is that wrapper and the lookups below search inside it.
			ll = (LinearLayout) _inflater.inflate(R.layout.saved_contact_row, l, true);
		}
		else 
		{ 
			ll = (LinearLayout) convertView; 
		}
		
		TextView name = ll.findViewById(R.id.name);
		
		name.setText(ml.getString1());
	
		TextView phoneNo = ll.findViewById(R.id.phoneNo);
		
		phoneNo.setText(ml.getString2());
		
		Button remove = ll.findViewById(R.id.remove);
		
		// A database helper is created each time a row is bound, and it is set to the entry's list
		// type before any removal runs through it.
		final numberDatabase nd = new numberDatabase(ml.getContext());
		
		nd.setListType(ml.getIntegerValue1());
		
		remove.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v) 
			{
				// The message stays empty, giving a dialog with no text, when the entry's type
				// matches neither list constant.
				String msg = "";
								
				if (ml.getIntegerValue1() == nd.BLACK_LIST)
				{
					msg = "Are you sure you want to remove " + ml.getString1() + " from Black List";						
				}
				else if (ml.getIntegerValue1() == nd.WHITE_LIST)
				{
					msg = "Are you sure you want to remove " + ml.getString1() + " from White List";
				}
								
		    	new AlertDialog.Builder(ml.getListActivity()).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener()
		    	{
		               public void onClick(DialogInterface dialog, int which)
		               {
		            	   nd.removeUserNumber(ml.getString1(), ml.getString2());			            	   
		                   
		            	   listView list = new listView();
		
		                   list.setListActivity(ml.getListActivity());
		                   list.setListType(ml.getIntegerValue1());
		                   
		                   // The new listView has its activity and list type set first, so these
		                   // two calls reload the rows for the same screen and list.
		                   list._displayBlockedUsers();
		                   list._showBlockedUsersList();
		               }
		    	}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
		    	{
		               public void onClick(DialogInterface dialog, int which)
		               {
		              
		               }
		    	}).show();					
			}
		});
		
		return ll;
	}
}
