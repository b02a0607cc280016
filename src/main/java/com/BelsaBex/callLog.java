package com.BelsaBex;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the rejected calls, one row per number, and marks them viewed so the main screen's badge
 * clears.
 */
public class callLog extends ListActivity
{
	Button	menu;
	Button	clear;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log);
		
		menu	= findViewById(R.id.menu);
		clear	= findViewById(R.id.clear);
		
		menu.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				returnToPreviousScreen();
			}
		});
		
		clear.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				numberDatabase nd = new numberDatabase(callLog.this);
				nd.removeAllCallLog();
				showCallLog();
			}
		});
		
		showCallLog();
		new numberDatabase(this).resetCallLogView();
	}
	
	/**
	 * Each row of getCallLog holds name, number, date, time, view flag and the number of calls;
	 * the number stands in for a name that is not known.
	 */
	public void showCallLog()
	{
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (String[] call : new numberDatabase(this).getCallLog())
		{
			HashMap<String, String> row = new HashMap<String, String>();
			row.put("name", call[0] == null || call[0].equals("") ? call[1] : call[0]);
			row.put("date", call[2] + "  " + call[3] + "  (" + call[5] + (call[5].equals("1") ? " call)" : " calls)"));
			rows.add(row);
		}
		setListAdapter(new SimpleAdapter(this, rows, R.layout.call_log_row,
				new String[] {"name", "date"}, new int[] {R.id.name, R.id.date}));
	}
	
	public void onBackPressed()
	{
		returnToPreviousScreen();
	}
	
	public void returnToPreviousScreen()
	{
		Intent i = new Intent(this, callblock.class);
		startActivity(i);
		finish();
	}
}
