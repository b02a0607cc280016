/*
 * Shows stored news feeds in a list and fetches newer ones from a server on a background thread.
 * onCreate binds the views, shows the stored feeds, resets the new-feed counter, shows a loading
 * alert chosen from whether any feeds are stored, and then starts the fetch, so savedFeeds is set
 * before the alert and the later comparison read it. The worker thread imports the parsed rows
 * through numberDatabase and posts a success or error Bundle to a Handler on the UI thread, which
 * dismisses the alert, reports the outcome and, when the stored count grew, saves the difference
 * and refreshes the list.
 */
package com.BelsaBex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BelsaBex.JSON.JSON;
import com.BelsaBex.SERVER.DBConnect;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class newsFeed extends ListActivity  
{
	TableLayout table;
	Button menu;
	AlertDialog dialog;
	/**
	 * Snapshot of the stored feed rows currently shown; list positions index into it, and its size
	 * is the baseline for counting new feeds.
	 */
	ArrayList<String[]> savedFeeds;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed);
		try 
		{
			bindViews();  
			displayListView();
			resetNoOfFeeds();
			showFeedLoadingAlert();
			// Must run after showFeedLoadingAlert so the handler's dismiss call finds the dialog
			// created there.
			getFeeds();
		}
		catch (Exception e) 
		{ 
			e.printStackTrace();
		}
	}

	// Get instances of layout
	public void bindViews()
    {
		try
		{
			table = findViewById(R.id.table);
			table.getBackground().setAlpha(130);
			menu = findViewById(R.id.menu);
			menu.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					returnToPreviousScreen();
				}
			});
		}
		catch(Exception e)
		{ e.printStackTrace(); }
    }
	
	public void getFeeds()
	{
		try
		{
			final DBConnect server = new DBConnect("http://feeds.example/newsFeed.php", this);
			final numberDatabase nd = new numberDatabase(this); 
			// Created on the UI thread in onCreate, so handleMessage, and with it every toast and
			// list refresh, runs on the UI thread.
			final Handler handler = new Handler(){
				 		@Override
					    public void handleMessage(Message msg) 
						{
			                notifyUserOfFeedChange(msg);
			            }};
			            Thread t = new Thread(){
							 public void run()
							 {
								 try
								 {   
									 final ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
								 	 // Sends the highest stored id as "lastId", or 0 if it could
								 	 // not be read.
								 	 nvp.add(new BasicNameValuePair("lastId", "" + getLastFeedId()));
									 String result = server.fetch_data(nvp);
									 final ArrayList<String[]> feedsArrayList;
									 // Each JSON object becomes a String[] in this column order:
									 // id, title, description, publish_date.
									 String keys[] = {"id", "title", "description", "publish_date"};
									 feedsArrayList = JSON.convertJSONtoArrayList(result, keys);
									 nd.importNewsFeeds(feedsArrayList);
								     Bundle b = new Bundle();
								     // server.error being set after fetch_data is read as failure,
								     // and its text is passed on as "response" for the toast.
								     if(server.error != null)
								     {	b.putBoolean("success", false);
								     	b.putString("response", server.error);
								     }
								 	 else 
								 		b.putBoolean("success", true);
					                 Message msg = new Message();
					                 msg.setData(b);
					                 handler.sendMessage(msg);
					            }
								 catch(Exception e)
								 { e.printStackTrace();
								   // reported as a failed fetch, so the loading alert is dismissed
								   Message msg = new Message();
								   msg.getData().putString("response", e.toString());
								   handler.sendMessage(msg); }
							 }
							};
							t.start();
					}
		catch(Exception e){ e.printStackTrace(); }
	}

	public  ArrayList<String[]> getSavedFeeds()
	{
		ArrayList<String[]> savedFeeds = null;
		try
		{numberDatabase nd = new numberDatabase(this);
			savedFeeds = nd.retrieveStoredFeeds();
		}
		catch(Exception e)
		{ e.printStackTrace(); }
		return savedFeeds;
	}
	
	/**
	 * Any database failure falls back to 0.
	 */
	private int getLastFeedId()
	{
		int lastId = 0;
		try
		{
			numberDatabase nd = new numberDatabase(this);
			lastId = nd.getLastFeedId();
		}
		catch(Exception e)
		{ e.printStackTrace(); }
		return lastId;
	}
	
	public void displayListView()
	 {
	 	try 
	 	{
			savedFeeds = getSavedFeeds();
			setListAdapter(new newsFeedAdapter(this,savedFeeds));
	 	}
	 	catch(Exception e)
	 	{e.printStackTrace();}
	 }
	
	private void showNoFeeds()
	{
		try
		{
			String message = "News feeds are being loaded.";
			message += "\nPlease wait or check back after some time. ";
			dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage(message);
			dialog.show();
		}
		catch(Exception e)
		{e.printStackTrace();}	
	}
	
	private void showFeedLoadingAlert()
	{
		try
		{
			// With no stored rows, the alert says feeds are being loaded; otherwise it says they
			// are being updated.
			if(savedFeeds == null || savedFeeds.size() == 0)
				showNoFeeds();
			else
			{
				String message = "News Feeds are being updated.";
				dialog = new AlertDialog.Builder(this).create();
				dialog.setMessage(message);
				dialog.show();
			}
		}
		catch(Exception e)
		{e.printStackTrace(); }	
	}
	
	private void removeDialogIfPresent()
	{
		try
		{
			// Dismisses the alert made by showFeedLoadingAlert once the fetch reports back.
			if(dialog.isShowing())
				dialog.dismiss();
		}
		catch(Exception e)
		{e.printStackTrace();}
	}

	private void notifyUserOfFeedChange(Message msg)
	{
		try
		{
			removeDialogIfPresent();
			if(msg.getData().getBoolean("success"))
			{
				// Counts new feeds by comparing the stored count now with the snapshot, e.g. 5
				// before and 8 after saves 3 and refreshes the list.
				if(savedFeeds.size() != getSavedFeeds().size())
				{
					Toast.makeText(this, "News Feeds updated successfully.", Toast.LENGTH_LONG).show();
					saveNoOfNewFeeds(getSavedFeeds().size() - savedFeeds.size());
					displayListView();
				}
				else
					Toast.makeText(this, "No new news feeds.", Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, msg.getData().getString("response"), Toast.LENGTH_LONG).show();
		}
		catch(Exception e){e.printStackTrace();}
	}

	private void saveNoOfNewFeeds(int noOfNewFeeds)
	{
		try
		{
			preferences pref = new preferences();
			pref.setContext(this);
			pref.setNoOfNewFeeds(noOfNewFeeds);
		}
		catch(Exception e)
		{e.printStackTrace();}
	}
	
	/**
	 * Run at startup so the stored new-feed count starts at 0 each time this screen opens.
	 */
	private void resetNoOfFeeds()
	{
		try
		{
			preferences pref = new preferences();
			pref.setContext(this);
			pref.setNoOfNewFeeds(0);
		}
		catch(Exception e){e.printStackTrace();}
	}

	public void onListItemClick(ListView parent, View v, int position, long id)
	{
		showFeedPopUp(position);
	}
	
	public void showFeedPopUp(int position)
	{
		try
		{
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final LinearLayout ll = new LinearLayout(this);
			inflater.inflate(R.layout.feed_pop_up , ll); // Display feed_pop up on the current screen
			TextView title = ll.findViewById(R.id.title);
			// Columns 1 and 2 of the stored row are shown as title and description.
			title.setText(savedFeeds.get(position)[1]);
			TextView description = ll.findViewById(R.id.description);
			description.setText(savedFeeds.get(position)[2]);
			new AlertDialog.Builder(this).setView(ll).show();
		}
		catch(Exception e)
		{e.printStackTrace();}	
	}
	public void onBackPressed()
    {
          returnToPreviousScreen();
    }
	
	/**
	 * Always starts the callblock activity and finishes this one, for both the menu button and
	 * Back.
	 */
	public void returnToPreviousScreen()
	{
		Intent i = new Intent(this, callblock.class);
		startActivity(i);
		finish();
	}
}
