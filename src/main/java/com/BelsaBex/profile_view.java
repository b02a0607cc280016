/*
 * Shows the profile list as a list activity and, when started with param "settings", wires the
 * messaging on/off radios and the navigation buttons and hides the exist and create buttons.
 * Instances made with new serve as helpers: callers must call setContext and setListActivity
 * first, since showProfiles, the dialogs and reloadProfileView use _c and _list. Profile data
 * lives in numberDatabase; after a save or a change to the messaging flag, showProfileList posts a
 * refresh that rebuilds the profileListAdapter on _list.
 */
package com.BelsaBex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class profile_view	extends	ListActivity
{
	Context						_c					;
	ListActivity				_list				;
	Bundle						b					;
	TextView					activated			;
	Button						menu;
	TableLayout					table				;
	RadioButton					enable				;
	RadioButton					disable				;
	Button						setting				;
	Button						create				;
	Button						exist				;
	preferences					pref				;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.profile_view);
		
		try
		{
			// Any other param leaves the list empty and the buttons unwired; a missing extras
			// bundle throws and is only logged.
			b			= getIntent().getExtras();
			_c			= profile_view.this;
			_list		= profile_view.this;
		
			if(b.get("param").equals("settings"))
			{
				// Runs showProfiles when the task completes on the UI thread, not inline.
				new showProfileList().execute(1);
				
				exist	=	this.findViewById(R.id.exist);
				exist.setVisibility(View.GONE);
				
				create	=	this.findViewById(R.id.create);
				create.setVisibility(View.GONE);
				
				setting	=	this.findViewById(R.id.setting);
				table	=	this.findViewById(R.id.table);
				table.setBackgroundColor(Color.BLACK);
				// Alpha 130 of 255 makes the black table background about half transparent.
				table.getBackground().setAlpha(130);
				
				menu	=	this.findViewById(R.id.menu);
				pref	=	new preferences();
				
				pref.setContext(_c);
				
				enable	= 	this.findViewById(R.id.enable);
				disable	= 	this.findViewById(R.id.disable);
				
				if (pref.isMessage())
				{
					enable.setChecked(true);
				}
				else
				{
					disable.setChecked(true);
				}
				
				CompoundButton.OnCheckedChangeListener		checkChange	= new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
					{
						// Both radios share this listener, and it reads enable rather than
						// isChecked, so whichever radio fires stores the same value.
						if (enable.isChecked())
						{
							pref.setMessage(true);
						}
						else
						{
							pref.setMessage(false);
						}
						
						new showProfileList().execute(1);
					}
				};
				
				enable.setOnCheckedChangeListener(checkChange);
				disable.setOnCheckedChangeListener(checkChange);
				
				setting.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each navigation button starts its target and finishes this screen, so
						// back does not return here.
						Intent				i			=	new Intent(profile_view.this, settings.class);
						profile_view.this.startActivity(i);
						
						profile_view.this.finish();
					}
				});
				
				menu.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent				i			=	new Intent(profile_view.this, callblock.class);
						profile_view.this.startActivity(i);
						
						profile_view.this.finish();
					}
				});
				
				exist.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				
				create.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						createProfileUI();
					}
				});
			}
		}
		catch(Exception e)
		{
			Log.i("Exception profile_view.java - onCreate",e.toString());
		}
	}
	
	
	/**
	 * Restarts this screen in settings mode and finishes the current list activity.
	 */
	public void reloadProfileView()
	{
		Intent i		=	new Intent(_c, profile_view.class);
		Bundle b		=	new Bundle();
		b.putString("param","settings");
		i.putExtras(b);
		_list.startActivity(i);
		_list.finish();
	}
	
	public void showProfiles()
	{
		try
		{
			numberDatabase		nd							=	new numberDatabase(_c);
			// These numberDatabase calls run on every refresh, before the names are read.
			nd.createTableIfNotExists();
			nd.initializeProfileMessage();
			
			ArrayList<String> 	profiles					= nd.getAllProfiles();
			List <myList>		profileList					= new ArrayList<myList>();
		
			// One myList per name, each carrying the context and list activity that its row's
			// click handlers hand to a new profile_view.
			for (int i = 0 ; i  < profiles.size(); i++)
			{	
				myList ml					= new myList();
				
				ml.setString1(profiles.get(i));
				ml.setContext(_c);
				ml.setListActivity(_list);
			
				profileList.add(ml);	
			}
			
			// Every refresh replaces the adapter with a new one.
			_list.setListAdapter(new profileListAdapter(_c, profileList));	
		}
		catch(Exception e)
		{
			Log.i("Exception profile_view.java - showProfiles",e.toString());
		}
	}
	
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		
	}
	
	public void editProfileUI(String profileName)
	{
		try
		{
			LayoutInflater			li 			= 	(LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout 			ll			=	new LinearLayout(_c);
			View 					v			=	li.inflate(R.layout.profile_edit, ll);
			final EditText			profile		=	v.findViewById(R.id.profile);
		
			profile.setText(profileName);
		
			final EditText			message		=	v.findViewById(R.id.message);
			final numberDatabase	nd			=	new numberDatabase(_c);
		
			// The fields are prefilled with the name and its stored message; the original name
			// stays in profileName to identify the profile when saving.
			message.setText(nd.getProfileMessage(profileName));
		
			new AlertDialog.Builder(_c).setView(v).setTitle("Edit SMS").setPositiveButton("Save", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					// Saves only when both fields are non-empty; otherwise a toast appears and the
					// dialog closes with nothing changed.
					if ((!profile.getText().toString().equals("")) && (!message.getText().toString().equals("")))
					{
						// The original name goes first, followed by the edited name and message.
						nd.updateProfile(profileName, profile.getText().toString(), message.getText().toString());
						new showProfileList().execute(1);
					}
					else
					{
						Toast.makeText(_c, "One or more fields are left empty ...", Toast.LENGTH_LONG).show();
					}
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
			
				}
			}).show();
		}
		catch(Exception e)
		{
			Log.i("Exception profile_view.java - editProfileUI",e.toString());
		}
	}
	
	/**
	 * Opens the edit dialog for whichever profile numberDatabase reports as active.
	 */
	public void editExistingProfile()
	{
		numberDatabase nd		= new numberDatabase(_c);
		editProfileUI(nd.getActivatedProfile());
	}
	
	public void createProfileUI()
	{
		try
		{
			LayoutInflater			li 		= (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout 			ll		= new LinearLayout(_c);
			View 					v		= li.inflate(R.layout.profile_edit, ll);
			final EditText			profile	= v.findViewById(R.id.profile);
			final EditText			message	= v.findViewById(R.id.message);
			final numberDatabase	nd			= new numberDatabase(_c);
		
			new AlertDialog.Builder(_c).setView(v).setTitle("Create profile").setPositiveButton("Save", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					if ((!profile.getText().toString().equals("")) && (!message.getText().toString().equals("")))
					{
						
						// Stores the new name with its message, then refreshes the list the same
						// deferred way as after an edit.
						nd.addProfile(profile.getText().toString(),message.getText().toString());
						
						new showProfileList().execute(1);
					}
					else
					{
						Toast.makeText(_c, "One or more fields are left empty ...", Toast.LENGTH_LONG).show();
					}
				}
			}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
			
				}
		    }).show();
		}
		catch(Exception e)
		{
			Log.i("Exception profile_view.java - createProfileUI",e.toString());
		}
	}
	
	/**
	 * The background step does no work and returns 1; its only use is to run showProfiles on the
	 * UI thread once it completes, using the outer instance's _c and _list.
	 */
	class showProfileList extends AsyncTask<Integer,Void,Integer>
	{	
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			
			return 1;
		}
		
		protected void onPostExecute(Integer i)
		{
			showProfiles();
		}
	}
	
	public void onBackPressed()
	{
		// Reads the launch extras again, so back goes to settings only in settings mode.
		if  (b.get("param").equals("settings"))
		{
			Intent i			=	new Intent(this, settings.class);
			this.startActivity(i);
		
			this.finish();
		}
		else
		{
			this.finish();
		}
	}
	
	public void setContext(Context c)
	{
		_c	= c;
	}
	
	public void setListActivity(ListActivity activity)
	{
		_list	=	activity;
	}
}
