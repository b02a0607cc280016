/*
 * Adapts a list of myList items, one per profile name, to rows with a checkbox, a name and an edit
 * button. A row is highlighted and checked when its name is the profile numberDatabase marks as
 * active, and the checkbox or the name activates that profile and rebuilds the list through a
 * helper profile_view tied to the row's ListActivity. The stored message setting decides whether
 * these controls respond: when it is off, the name is grey, the checkbox is disabled and the edit
 * button is faded.
 */
package com.BelsaBex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

class profileListAdapter extends BaseAdapter
{
	private List<myList> _customList;
	
	private Context _c;
	
	public profileListAdapter(Context c, List<myList> list) 
	{
		_c				= c;
		_customList		= list;
	}
	
	@Override
	public int getCount() 
	{
		return _customList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return _customList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A fresh preferences object with a context, used here only to read the message setting.
		preferences		pref	= new preferences();
		
		pref.setContext(_c);
        
        final myList ml = _customList.get(position);
        
        LinearLayout ll;
        
        if (convertView == null)
        {
        	
        	LinearLayout ll1 	= 	new LinearLayout(_c);
            LayoutInflater vi 	= 	(LayoutInflater)_c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot true returns the wrapper ll1, so the wrapper is what later comes back
            // as convertView.
            ll 					= 	(LinearLayout)vi.inflate(R.layout.profile_view_row, ll1, true);
        }
        else
        {
        	 ll = (LinearLayout) convertView;
        }
        
        final numberDatabase nd = 	new numberDatabase(_c);
        final CheckBox	radio	=	ll.findViewById(R.id.radio);
        
        // highlight the row of the active profile
        if (nd.getActivatedProfile().equals(ml.getString1()))
        {
        	// This negative int is a packed ARGB color for the highlight; a transparent background
        	// clears it when a view is reused.
        	ll.setBackgroundColor(-491497);
        	radio.setSelected(true);
        	radio.setChecked(true);
        }
        else
        {
        	ll.setBackgroundColor(Color.TRANSPARENT);
        	radio.setSelected(false);
        	radio.setChecked(false);
        }
        
        radio.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Forces the checkbox back on, since clicking a box that is already checked would
				// otherwise toggle it off.
				radio.setChecked(true);
				nd.setActivated(ml.getString1());
				
				// A new profile_view, never started as an activity, is used only to rebuild the
				// list adapter on the row's ListActivity.
				profile_view	view	=	new profile_view();
				view.setContext(_c);
				view.setListActivity(ml.getListActivity());
				view.showProfiles();	
				
				String 			msg 	=	"SMS Title " + ml.getString1() + " is now active .";
				Toast			toast	=	Toast.makeText(_c, msg, Toast.LENGTH_LONG);
				
				toast.show();
			}
		});
        
        TextView				tv		=	ll.findViewById(R.id.profile);
        
        tv.setText(ml.getString1());
        
        if (!pref.isMessage())
        {
        	tv.setTextColor(Color.GRAY);	
        }
        else
        {
        	tv.setTextColor(Color.WHITE);	
        	// The name becomes a second activation target only while messaging is on.
        	tv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					nd.setActivated(ml.getString1());
					
					profile_view	view	=	new profile_view();
					view.setContext(_c);
					view.setListActivity(ml.getListActivity());
					view.showProfiles();	
					
					String 			msg 	=	"SMS Title " + ml.getString1() + " is now active .";
					Toast			toast	=	Toast.makeText(_c, msg, Toast.LENGTH_LONG);
					
					toast.show();
				}
			});
        }

        Button					edit	=	ll.findViewById(R.id.edit);
        
        
        if (!pref.isMessage())
        {
        	// Alpha runs from 0 to 255, so 100 fades the button to about 40 percent and 255
        	// restores it fully.
        	edit.getBackground().setAlpha(100);
        	radio.setEnabled(false);
        }
        else
        {
        	radio.setEnabled(true);
        	edit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					profile_view	pv	=	new profile_view();
					pv.setContext(_c);
					pv.setListActivity(ml.getListActivity());
					pv.editProfileUI(ml.getString1());
				}
			});
        	
        	edit.getBackground().setAlpha(255);
        }
        
        return ll;
	}
}
