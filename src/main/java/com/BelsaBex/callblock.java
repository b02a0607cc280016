/*
 * Main menu screen of a call-blocking app, and a set of dialog builders that other screens can
 * reuse. onCreate binds the menu buttons: some open other activities, one toggles the blocking
 * service, and others start dialog chains. The auto-SMS and reject-call buttons store a mode in
 * _param and call viewBlockedUsers. The OK handler of that list-type dialog then routes on the
 * mode: auto-SMS goes through showProfilesUI to showControlUI, and reject-call goes straight to
 * showControlUI. The fields c, _activity and _param hold the shared state; the setters at the end
 * let another screen supply its own context, hosting activity and mode before calling the dialog
 * methods.
 */
package com.BelsaBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BelsaBex.Facebook.myFacebook;
import com.BelsaBex.Twitter.twitterConnect;

import java.util.ArrayList;

/**
 * The class is both a launched activity and a reusable dialog host. viewBlockedUsers,
 * showProfilesUI and showControlUI use c without falling back to this, so code that calls them
 * outside onCreate has to call setContext first.
 */
public class callblock extends Activity
{
	/**
	 * Context used for every dialog, view and database helper built here. onCreate sets it to
	 * this, and the manual-record methods reset it to this when it is null.
	 */
	Context c;
	/**
	 * Hosting activity, set only through setActivity. When present, it supplies the window size
	 * and is the screen that gets finished after a save reloads the tab view.
	 */
	Activity _activity;
	/**
	 * Mode string that steers the dialog chain; the values compared are "autoSMS", "rejectCall",
	 * "settings" and "viewListInTabs". It starts as an empty string, so the equals checks below
	 * have a non-null receiver until setParameter replaces it.
	 */
	String _param = new String(); 
			
	Button 	preferences;
	Button 	tabs;
	Button 	enable_service;
	Button 	support;
	Button 	facebook;
	Button 	twitter;
	Button	news_feed;
	Button	call_log;
	Button	auto_sms;
	Button  reject_call;
	
    /**
     * All view lookups and listener wiring sit in one try block. If any lookup or helper throws,
     * the error is logged and every step after it is skipped, so later buttons stay unwired and
     * the badges stay unset.
     */
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);  
    	setContentView(R.layout.main);   
    	try
        {
    		c = this;		
    		preferences = findViewById(R.id.preferences);
    		tabs		= findViewById(R.id.tabs);
        	enable_service = findViewById(R.id.enable_service);
        	support		= findViewById(R.id.support);
        	facebook	= findViewById(R.id.facebook);
        	twitter		= findViewById(R.id.twitter);
        	news_feed	= findViewById(R.id.news_feed);
        	// The help button is only needed for its listener, so it is kept in a local variable
        	// rather than a field.
        	Button help = findViewById(R.id.help);
        	call_log 	= findViewById(R.id.call_log);
        	auto_sms	= findViewById(R.id.auto_sms);
        	reject_call	= findViewById(R.id.reject_call);
      
        	auto_sms.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {				
					autoSMSView();
				}
			});
        	
        	reject_call.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {				
					rejectCallUI();
				}
			});
      
        	twitter.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {				
					updateTwitterStatus();
				}
			});
        	      	
        	support.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {
					openWebView();
				}
			});
        	
        	facebook.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {
					updateStatus();
				}
			});
        	
        	news_feed.setOnClickListener(new OnClickListener() {			
				public void onClick(View v) {
					fetchNewsFeed();
				}
			});
        	
        	help.setOnClickListener(new OnClickListener() {	
        		public void onClick(View v) {
					// Each navigation handler starts its target and then calls finish(), which
					// removes this menu from the back stack; returning here needs a fresh start of
					// callblock.
					Intent i = new Intent(callblock.this, help.class);
					startActivity(i);
					finish();					        
				}
			}); 
        	
        	call_log.setOnClickListener(new OnClickListener() {	
        		public void onClick(View v) {
					Intent i = new Intent(callblock.this, callLog.class);
					startActivity(i);
					finish();					        
				}
			});
        	
        	//Show application notification         	
        	showNotificationIcon();
        	// Both badge helpers run before the remaining listeners are attached. Each has its own
        	// try block, so a failure inside them does not stop the rest of onCreate.
        	showNoOfNewFeeds();
        	
    		preferences.setOnClickListener(new OnClickListener(){    			 
    				public void onClick(View v) {		
    					Intent i = new Intent(callblock.this, settings.class);
    					// The "param" extra carries the same kind of mode string this class keeps
    					// in _param; here it is "preferences".
    					Bundle b = new Bundle();	
    					b.putString("param", "preferences");
    					i.putExtras(b);
    					startActivity(i);
    					finish();					
    			}
    		});      		
    		
        	
        	tabs.setOnClickListener(new OnClickListener(){
	    			public void onClick(View v)
	    			{
	    				Intent i = new Intent(callblock.this, tabLayout.class);    				
	    				Bundle b = new Bundle();	
	    				// "viewListInTabs" is also the value saveManualRecord checks before it
	    				// reloads tabLayout after a save.
	    				b.putString("param", "viewListInTabs");
	    				i.putExtras(b);    				
	    				startActivity(i);    	
	    				finish();
	    			}
	    		});    		
        	
        	// One preferences instance is created and captured by the click listener. The listener
        	// reads the enabled flag again after each toggle instead of keeping a local copy.
        	final preferences pref = new preferences();
        	pref.setContext(callblock.this);
    		enable_service = findViewById(R.id.enable_service);
    		enable_service.setOnClickListener(new OnClickListener(){
    			public void onClick(View v)
    			{
    				// The toggle runs before the check, so the background shows the state after
    				// the click. When the service is disabled, the button shows the enable image,
    				// and when it is enabled, it shows the disable image.
    				toggleServiceStatus();
    				if(pref.isEnabled() == false)    				
    				enable_service.setBackgroundResource(R.drawable.enable_service_view);	
    				else    				
    				enable_service.setBackgroundResource(R.drawable.disable_service_view);		
    			}
    		});    
    		
    		// The same image choice is made at start-up, so the button matches the stored state
    		// before any click.
    		if(pref.isEnabled() == false)    				
    			enable_service.setBackgroundResource(R.drawable.enable_service_view);	
				else    				
				enable_service.setBackgroundResource(R.drawable.disable_service_view);
    		
    		//Get the count of calls rejected and display it      		
    		numberDatabase nd = new numberDatabase(this);		
    		// The rejected-call counter is queried twice, once for the test and once for the text.
    		// With a count of 3, the badge shows "3" and becomes visible; with 0, it keeps its
    		// layout visibility.
    		if(nd.countCallsRejected() > 0)
        	{
    			TextView call_number = findViewById(R.id.call_number);
    			call_number.setText("" + nd.countCallsRejected() + "");
				call_number.setVisibility(View.VISIBLE);
        	}
        }
        catch(Exception e)
        {
        	// Any exception from the block above ends up here with only a log entry; the activity
        	// stays open with whatever wiring was completed.
        	Log.i("Exception in callblock.java onCreate", e.toString());        		
        }       
    }
    
    /**
     * Builds a form with a name field, a phone-number field and a Blacklist/WhiteList choice, with
     * Blacklist checked by default. It shows the form in a dialog whose OK button passes the
     * entries to saveManualRecord.
     */
    public void enterManualRecordPopUp()
    {    	
     	if(c == null) c = this;
     	Activity activity = this;
     	// A hosting activity set through setActivity takes priority over this one for the window
     	// width.
     	if(_activity != null) activity = _activity;
     	getWindowProperties wp = new getWindowProperties(activity); 
     	final int width = wp.getWindowWidth();
     	
     	TableLayout tl = new TableLayout(c);
   		tl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
   		tl.setBackgroundColor(Color.WHITE);
   		tl.setPadding(10, 0, 10, 0);			
   		
   		//Add name prompt
   		LinearLayout ll = new LinearLayout(c);
   		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		TextView tv = new TextView(c);
   		tv.setText("Enter Name");
   		tv.setTextColor(Color.BLACK);
   		tv.setPadding(10, 9, 0, 10);
   		ll.addView(tv);
   		tl.addView(ll);   		
   		LinearLayout ll1 = new LinearLayout(c);
   		ll1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		final EditText name = new EditText(c);	   
   		// Each field is 200 pixels narrower than the window; for example, a 480-pixel-wide window
   		// gives 280-pixel fields.
   		name.setWidth(width-200);			    		
		// The name and number fields get fixed ids 10 and 11. Their values are read through the
		// final local references, not looked up by id.
		name.setId(10);	
		name.setPadding(10, 9, 0, 20);	
		ll1.addView(name);
		tl.addView(ll1);
		
		//Add number prompt		
		LinearLayout ll2 = new LinearLayout(c);
		ll2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		TextView tv1 = new TextView(c);
   		tv1.setText("Enter Number");
   		tv1.setTextColor(Color.BLACK);
   		tv1.setPadding(10, 9, 0, 10);
   		ll2.addView(tv1);
		tl.addView(ll2);   		
		LinearLayout ll3 = new LinearLayout(c);
   		ll3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		final EditText number = new EditText(c);	   
   		number.setWidth(width-200);			    		
		number.setId(11);	
		number.setPadding(10, 9, 0, 20);	
		// The phone input type brings up a numeric keypad for the number field.
		number.setInputType(InputType.TYPE_CLASS_PHONE); 
		ll3.addView(number);
		tl.addView(ll3);		
		
		//Radiogroup for the list type
		RadioGroup rg = new RadioGroup(c);		
		final numberDatabase nd = new numberDatabase(c);	
		
		final RadioButton _radioBlacklist = new RadioButton(c);
		_radioBlacklist.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The radio ids come from the database's list constants, but the OK handler tests
		// isChecked on the Blacklist button rather than reading the group's checked id.
		_radioBlacklist.setId(nd.BLACK_LIST);
		_radioBlacklist.setText("Blacklist");
		_radioBlacklist.setTextColor(Color.BLACK);
		_radioBlacklist.setChecked(true);
    	
		final RadioButton _radiowhiteList = new RadioButton(c);
		_radiowhiteList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	_radiowhiteList.setId(nd.WHITE_LIST);		    	
    	_radiowhiteList.setTextColor(Color.BLACK);
    	_radiowhiteList.setText("WhiteList");		   
		    	
    	// WhiteList is added first, so it appears above Blacklist even though Blacklist is the
    	// default choice.
    	rg.addView(_radiowhiteList);
    	rg.addView(_radioBlacklist);    	
    	
    	LinearLayout ll4 = new LinearLayout(c);
   		ll4.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
    	ll4.addView(rg);
		tl.addView(ll4);
		
		// The table is wrapped in a ScrollView so the whole form stays reachable when the keyboard
		// or a short screen leaves too little height.
		ScrollView scroll = new ScrollView(c); 
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scroll.addView(tl);		
		
		new AlertDialog.Builder(c)
		.setView(scroll)
		.setTitle("Enter manual record")   			
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog, int which) {					
					numberDatabase nd = new numberDatabase(c);
					int listType;
					// Only the Blacklist button is tested; any other state, including WhiteList
					// being checked, saves to the white list.
					if(_radioBlacklist.isChecked())
						listType = nd.BLACK_LIST;
					else
						listType = nd.WHITE_LIST;
					saveManualRecord(name.getText().toString(), number.getText().toString(), listType);
				}						
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
					
				}
		})
		.show();
    }
    
    
    /**
     * Variant for callers that already know the list: the same name and number form without a
     * list-type choice, saving to the listType passed in.
     */
    public void enterManualRecordPopUp(final int listType)
    {    	
     	if(c == null) c = this;
     	Activity activity = this;
     	if(_activity != null) activity = _activity;
     	getWindowProperties wp = new getWindowProperties(activity); 
     	final int width = wp.getWindowWidth();
     	
     	TableLayout tl = new TableLayout(c);
   		tl.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
   		tl.setBackgroundColor(Color.WHITE);
   		tl.setPadding(10, 0, 10, 0);			
   		
   		//Add name prompt
   		LinearLayout ll = new LinearLayout(c);
   		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		TextView tv = new TextView(c);
   		tv.setText("Enter Name");
   		tv.setTextColor(Color.BLACK);
   		tv.setPadding(10, 9, 0, 10);
   		ll.addView(tv);
   		tl.addView(ll);   		
   		LinearLayout ll1 = new LinearLayout(c);
   		ll1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		final EditText name = new EditText(c);	   
   		name.setWidth(width-200);			    		
		name.setId(10);	
		name.setPadding(10, 9, 0, 20);	
		ll1.addView(name);
		tl.addView(ll1);
		
		//Add number prompt		
		LinearLayout ll2 = new LinearLayout(c);
		ll2.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		TextView tv1 = new TextView(c);
   		tv1.setText("Enter Number");
   		tv1.setTextColor(Color.BLACK);
   		tv1.setPadding(10, 9, 0, 10);
   		ll2.addView(tv1);
		tl.addView(ll2);   		
		LinearLayout ll3 = new LinearLayout(c);
   		ll3.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT)); 
   		final EditText number = new EditText(c);	   
   		number.setWidth(width-200);			    		
		number.setId(11);	
		number.setPadding(10, 9, 0, 20);	
		number.setInputType(InputType.TYPE_CLASS_PHONE); 
		ll3.addView(number);
		tl.addView(ll3);		
		
		RadioGroup rg = new RadioGroup(c);		
		numberDatabase nd = new numberDatabase(c);						    	
		
		ScrollView scroll = new ScrollView(c);
		scroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		scroll.addView(tl);
		new AlertDialog.Builder(c)
		.setView(scroll)
		.setTitle("Enter manual record")
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
			public void onClick(DialogInterface dialog, int which) {
					// The list type comes from the caller and is captured by the listener, not
					// chosen in the dialog.
					saveManualRecord(name.getText().toString(), number.getText().toString(), listType);
				}						
		})
		.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {					
					//Do nothing here
				}
		})
		.show();
    }
    
    /**
     * Validates the entries, stores the record in the chosen list and confirms with a dialog. Name
     * is checked before number, so when both are empty, only the name warning shows. Exceptions
     * are swallowed, so a failed save shows no confirmation and no error.
     */
    public void saveManualRecord(String name, String number, int listType)
    {
    	if(c == null) c = this;    	
		try
		{						
			// Only an exactly empty string is rejected; a name made of spaces passes the check and
			// is saved.
			if(name.equals(""))
			{
				new AlertDialog.Builder(c)
				.setMessage("Name cannot be left blank.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {					
						//Do nothing 
					}							
				})
				.show();
				return;
			}
			if(number.equals(""))
			{
				new AlertDialog.Builder(c)
				.setMessage("Number cannot be left blank.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {					
						//Do nothing 
					}							
				})
				.show();
				return;
			}			
			numberDatabase nd = new numberDatabase(c);
			// The list type is set on the helper before saving, so the record is written to the
			// chosen list.
			nd.setListType(listType);
			nd.saveUserNumber(name, number);
			new AlertDialog.Builder(c)
			.setMessage("Contact saved successfully.")
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {	
					// The reload runs only in the "viewListInTabs" mode. It restarts tabLayout
					// with the same extra so the new record appears, then finishes the hosting
					// activity if one was set, otherwise this one.
					if(_param != null && _param.equals("viewListInTabs") && c != null) //Reload view
					{						
						Intent i = new Intent(c, tabLayout.class);
	    				Bundle b = new Bundle();	
	    				b.putString("param", "viewListInTabs");
	    				i.putExtras(b);    				
	    				c.startActivity(i);
	    				if(_activity != null) _activity.finish();
	    				else finish();
					}
				}							
			})
			.show();
		}		
		catch(Exception e)
		{
		}
    }
    
    /**
     * Opens the contact list with an empty extras bundle.
     */
    public void displayContacts()
	{
		Intent i = new Intent(callblock.this, contactList.class);
		Bundle b = new Bundle();
		i.putExtras(b);
		startActivity(i);	
	}
    
    /**
     * First records whether messages are sent: true for "autoSMS", false for "rejectCall", and
     * unchanged for other modes. It then asks for Blacklist or WhiteList, preselecting the stored
     * list type. On OK, it saves the choice and routes on _param to the next dialog, to a
     * preference update, or to the list screen.
     */
    public void viewBlockedUsers()
	{
    	if(_param.equals("autoSMS"))
    	{
    		preferences pref = new preferences();
    		pref.setContext(c);	
    		pref.setMessage(true);
    	}
    	else if(_param.equals("rejectCall"))
    	{
    		preferences pref = new preferences();
    		pref.setContext(c);	
    		pref.setMessage(false);
    	}
    	//Display Dialog with the radio buttons for viewing
    	//Blacklist/Whitelist
    	RadioGroup rg = new RadioGroup(c);
    	rg.setBackgroundColor(Color.WHITE);
    	final numberDatabase nd = new numberDatabase(c);
    	preferences pref = new preferences();
    	pref.setContext(c);
    	final RadioButton _radioBlacklist = new RadioButton(c);
    	_radioBlacklist.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	_radioBlacklist.setId(nd.BLACK_LIST);    	
    	_radioBlacklist.setText("Blacklist");	
    	_radioBlacklist.setTextColor(Color.BLACK);
    	// If the stored list type matches neither constant, both buttons start unchecked. OK then
    	// takes the else branch and saves the white list.
    	if(pref.getListType() == nd.BLACK_LIST)
    		_radioBlacklist.setChecked(true);
    	
    	RadioButton _radiowhiteList = new RadioButton(c);
    	_radiowhiteList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    	_radiowhiteList.setId(nd.WHITE_LIST);
    	_radiowhiteList.setText("WhiteList");
    	_radiowhiteList.setTextColor(Color.BLACK);
    	if(pref.getListType() == nd.WHITE_LIST)
    		_radiowhiteList.setChecked(true);
    	rg.addView(_radiowhiteList);
    	rg.addView(_radioBlacklist);
    	
    	// The change listener does nothing; the selection is read only when OK is pressed.
    	OnCheckedChangeListener radioChange = new OnCheckedChangeListener() {
	    	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
	    	}
		};
    	rg.setOnCheckedChangeListener(radioChange);
		String title = "Select barring list";
		if(_param.equals("settings"))
			title = "Select default barring list";
    	new AlertDialog.Builder(c)
		   .setView(rg)
		   .setTitle(title)
		   .setPositiveButton("OK", new DialogInterface.OnClickListener() {				
			   public void onClick(DialogInterface dialog, int which) {
				   // The choice is written to the database helper first, and each branch below
				   // reads it back through getListType.
				   if(_radioBlacklist.isChecked() == true)
				   {
					   nd.setListType(nd.BLACK_LIST);
				   }
				   else
				   {
					   nd.setListType(nd.WHITE_LIST);
				   }	
				   
				   if(_param.equals("autoSMS"))
				   {
					   preferences pref = new preferences();
					   pref.setContext(c);
					   // The list type is stored in preferences as a string, built by
					   // concatenating the int with empty strings.
					   pref.setListType(""+nd.getListType()+"");
					   // In auto-SMS mode, the chain continues to the profile choice, which then
					   // leads to the control-type choice.
					   showProfilesUI(); 					   
				   }
				   else if(_param.equals("rejectCall"))
				   {
					   preferences pref = new preferences();
					   pref.setContext(c);
					   pref.setListType(""+nd.getListType()+"");
					   // In reject-call mode, the profile step is skipped and the control-type
					   // choice follows directly.
					   showControlUI();    
				   }
				   else if(_param.equals("settings"))
				   {
					   preferences pref = new preferences();
					   pref.setContext(c);
					   // In settings mode, only the default list is stored and no further dialog
					   // opens.
					   pref.setListType(""+nd.getListType()+"");					   
				   }
				   else
				   {					   				   
	    				// With no recognised mode, for example the empty default, the list screen
	    				// opens showing the chosen list, with "contactList" as its param extra.
	    				Intent i = new Intent(c, listView.class);
	    				Bundle b = new Bundle();	
	    				b.putInt("listType", nd.getListType());
	    				b.putString("param", "contactList");
	    				i.putExtras(b);    				
	    				startActivity(i);	   
				   }
			   }							
			})
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
				
				}
			})
			.show();			
	}
    
    /**
     * Shows a dialog with an explanation label and an edit box filled with the message of the
     * current profile. Window metrics come from _activity, not from this. Any exception is
     * swallowed and no dialog appears.
     */
    public void showMessagePopUp()
    {
    	try
		{
    		//This method displays a popup showing the message
    		//of the current profile
    		getWindowProperties window = new getWindowProperties( _activity);
    		int windowWidth = window.getPercentageWidthInPixels(80);
    		int windowHeight = window.getPercentageHeightInPixels(80) ;
    		
    		//LinearLayout to hold the controls
    		final LinearLayout ll = new LinearLayout(c);
    		ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
   			ll.setPadding(10, 10, 10, 10);
   			
   			//Add the table
   			final TableLayout tl = new TableLayout(c);
   			tl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
   			tl.setBackgroundColor(Color.WHITE);   			
   			
    		//Label with the explanation text
    		TextView tv = new TextView(c);
    		tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    		String text = "The following message will be sent whenever a call is rejected. ";
			text += "\nYou can also edit the message below.";
			tv.setText(text);
			tv.setTextSize(12);
			tv.setTextColor(Color.BLACK);
    		ll.addView(tv);
			// The explanation layout becomes the first row of the table that forms the dialog
			// view.
			tl.addView(ll);
    		
    		//To create an EditText that will hold the message to be sent.
    		final EditText edit = new EditText(c);    		
    		numberDatabase nd = new numberDatabase(c); 
    		preferences pref = new preferences();
    		pref.setContext(c);
    		// The stored profile name is compared with the Busy and Meeting names to choose which
    		// message to load.
    		String profileType = pref.getProfile();
    		ProfileType profile = new ProfileType();    
    		// A stored profile that matches neither Busy nor Meeting leaves the ProfileType
    		// default in place.
    		if(profileType.equals(profile.Busy))
				profile.type =  profile.Busy;
			else if(profileType.equals(profile.Meeting))
				profile.type =  profile.Meeting;	        	    		
    		// The database supplies the message text for the selected profile type, and it is
    		// placed in the edit box for display.
    		String message = nd.getProfileMessage(profile.type);
    		edit.setText(message);    		
    		edit.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
    		LinearLayout ll1 = new LinearLayout(c);
    	    ll1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
   			ll1.setPadding(10, 10, 10, 10);
   			ll1.addView(edit);
   			tl.addView(ll1);
   			   			
			new AlertDialog.Builder(c)
			   .setView(tl)
			   .setMessage("Set message ...")
			   .setPositiveButton("OK", new DialogInterface.OnClickListener() {				
				public void onClick(DialogInterface dialog, int which) {
				}
			  })
			.show();	    
    	}
    	catch(Exception e)
    	{
    	}
    }
    
    /**
     * Switches to auto-SMS mode before opening the list-type dialog, whose OK handler relies on
     * that mode to continue to the profile choice.
     */
    public void autoSMSView()
	{
    	setParameter("autoSMS");
    	viewBlockedUsers(); //To get the requirement of blacklist and whitelist
	}
    
    /**
     * Acts only in "autoSMS" mode. It fills the profile messages in the database, lists every
     * stored profile as a radio button whose id is its list index, and checks the current profile.
     * OK saves the chosen profile and continues to the control-type dialog.
     */
    public void showProfilesUI()
	{   	
		try
		{	    	
			if(_param.equals("autoSMS"))
			{	    		
				//Set the profile type
				preferences pref = new preferences();
				pref.setContext(c);
				
				//Implement profiles
				ProfileType profile = new ProfileType();
				String text = new String();
				
				//The main layout that represents the whole UI
				LinearLayout ll = new LinearLayout(c);
				ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				ll.setPadding(10, 10, 10, 10);
				ll.setBackgroundColor(Color.WHITE);
				
				TableLayout tl = new TableLayout(c);
				tl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tl.setBackgroundColor(Color.WHITE);
				TextView tv = new TextView(c);
				text = "Please select the profile ";		
				tv.setText(text);
				tv.setTextColor(Color.BLACK);
				tl.addView(tv);
				
				RadioButton profile_radio;
				RadioGroup rg = new RadioGroup(c);
				
				numberDatabase nd = new numberDatabase(c);			    
				
				ArrayList<String> profileTypes = new ArrayList<String>();
				// The profile helper gets the context before the database calls that follow.
				profile._setContext(c);
				//Initialize the values in the DB
				nd.initializeProfileMessage();
				//Get all the profile types
				profileTypes = nd.getAllProfiles();

				for(int i = 0; i< profileTypes.size(); i++)
	        	{
					String profileName = profileTypes.get(i);						
	        		profile_radio = new RadioButton(c);
	        		profile_radio.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		profile_radio.setText(profileName);
	        		profile_radio.setTextColor(Color.BLACK);
	        		profile_radio.setId(i);
	        		// Every row compares its name with the stored profile, so the current profile
	        		// starts checked. If none match, no button is checked.
	        		if(pref.getProfile().equals(profileTypes.get(i)))
	        			profile_radio.setChecked(true);
	    	    	rg.addView(profile_radio);
	        	}
	        	tl.addView(rg);
				ll.addView(tl);
				
				ScrollView sv = new ScrollView(c);
				sv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				sv.addView(ll);
				
				//Create a dialog for the user to choose the profile type
				final ArrayList<String> temp_profileType = profileTypes;
				new AlertDialog.Builder(c)
				   .setView(sv)
				   .setTitle("Select Profile type")
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						preferences pref = new preferences();
						pref.setContext(c);						
						// The checked radio id is the row index set in the loop, so it indexes
						// temp_profileType directly; with nothing checked it is -1 and the
						// profile stays as it is.
						if(rg.getCheckedRadioButtonId() >= 0)
							pref.setProfileType(temp_profileType.get(rg.getCheckedRadioButtonId()));
						//If setting is a Auto SMS then show control UI.
						if(_param.equals("autoSMS"))
						{							
							showControlUI();
						}
					}							
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						//Nothing
					}
				})
				.show();
			}
		}
		catch(Exception e)
		{
		} 
	}
    
    /**
     * Runs only in the "autoSMS", "rejectCall" or "settings" modes. It lists every control-type
     * code as a radio button whose label comes from _getControlTypeName and whose id is the list
     * index. OK stores the chosen code and may open the time picker. Exceptions are swallowed.
     */
    public void showControlUI()
	{	    	
		try
		{
			if(_param.equals("autoSMS") || _param.equals("rejectCall") || _param.equals("settings"))
			{
				preferences pref = new preferences();
				pref.setContext(c);
				controlType control = new controlType(c);
				
				LinearLayout ll = new LinearLayout(c);
				ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				ll.setPadding(10, 10, 10, 10);
				ll.setBackgroundColor(Color.WHITE);
				
				TableLayout tl = new TableLayout(c);
				tl.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				tl.setBackgroundColor(Color.WHITE);
				TextView tv = new TextView(c);
				String text = "Please select the control type ";
				tv.setText(text);
				tv.setTextColor(Color.BLACK);
				tl.addView(tv);
				
				RadioButton control_radio;
				RadioGroup rg = new RadioGroup(c);
				
				ArrayList<String> arr_control = new ArrayList<String>();
				arr_control = control._getAllControlTypeCodes();
	        	for(int i = 0; i < arr_control.size(); i++)
	        	{
	        		String controlName = control._getControlTypeName(arr_control.get(i));
	        		control_radio = new RadioButton(c);
	        		control_radio.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	        		control_radio.setText(controlName);
	        		control_radio.setTextColor(Color.BLACK);
	        		control_radio.setId(i);
	        		// The button whose code matches the stored control type starts checked, so OK
	        		// without a change keeps the current value.
	        		if(pref.getControlType().equals(arr_control.get(i)))
	        			control_radio.setChecked(true);
	    	    	rg.addView(control_radio);
	        	}
	        	tl.addView(rg);
				ll.addView(tl);
				// A final copy of the code list lets the OK listener map the checked id back to a
				// code.
				final ArrayList<String> temp_arr_control = arr_control;
				//Create a dialog for the user to choose the control type
				String title = "Select Control type";
				// Settings mode uses the same dialog, with a title saying it sets the default.
				if(_param.equals("settings"))
					title = "Set default Control type";
			
				new AlertDialog.Builder(c)
				   .setView(ll)
				   .setTitle(title)
				   .setPositiveButton("OK", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						preferences pref = new preferences();
						pref.setContext(c);						
						// Radio ids are list indexes, so the checked id picks the code from
						// temp_arr_control; index 1 is treated as the control type that needs a
						// start and end time, so the order returned by _getAllControlTypeCodes
						// decides which entry opens the time picker. With nothing checked the id
						// is -1 and the control type stays as it is.
						if(rg.getCheckedRadioButtonId() >= 0)
							pref.setControlType(temp_arr_control .get(rg.getCheckedRadioButtonId()));
						//Now if the control type is a delay then ask user 
						//for the Start and end time
						if(rg.getCheckedRadioButtonId() == 1)
						{
							pref.showStartTimePickUI(c);
						}
					}							
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {				
					public void onClick(DialogInterface dialog, int which) {
						//Nothing
					}
				})
				.show();
			}
		}
		catch(Exception e)
		{
		} 
	}
    
    /**
     * Sets reject-call mode and opens the list-type dialog. Any exception in either step is
     * swallowed.
     */
    public void rejectCallUI()
	{
    	try
    	{
    		setParameter("rejectCall");
        	viewBlockedUsers();
    	}
		catch(Exception e)
		{
		}    	
	}
    
      
/**
 * Keeps the app notification in line with the enabled flag: it is posted when the service is
 * enabled and removed when it is disabled.
 */
private void showNotificationIcon()
    {
    	try
    	{
    		preferences pref = new preferences();    		
    		pref.setContext(this);    		
    		if(pref.isEnabled())
    			pref.sendApplicationNotification();    			
    		else
    			pref.removeApplicationNotification();    		
    	}        
    	 catch (Exception e)
         { 
              e.printStackTrace();
         }
    }
    
    /**
     * Delegates the on/off switch to preferences. Exceptions are swallowed, so the caller's button
     * update then reflects whatever state was stored.
     */
    public void toggleServiceStatus()
    {
    	try
        {
    		preferences pref = new preferences();
    		pref.setContext(this);
    		pref.toggleServiceStatus();
        }
        catch(Exception e)
        {
        	
        }
    }
    
    /**
     * Opens the web view with "openView" set to "support". Unlike the other navigation buttons, it
     * does not finish this screen, so back returns here.
     */
    public void openWebView()
    {
    	try
        {
        	Bundle b = new Bundle();
			b.putString("openView", "support");			
			Intent i = new Intent(callblock.this, webView.class);
			i.putExtras(b);
			startActivity(i);
        }
    	catch(Exception e)
        {
        	Log.i("Exception in callblock.java - openWebView ", e.toString());
        }
    }
    
    /**
     * The status text and the return layout are set on the class itself before its activity
     * starts, so they must be set first.
     */
    public void updateStatus()
    {
    	//Share the message on Facebook
        myFacebook._updateStatus("testing in progress");
        myFacebook._setReturnWindow(R.layout.main);
		Intent i = new Intent(this, myFacebook.class);
		startActivity(i);
    }
    
    public void updateTwitterStatus()
    {
    	// The toast shows before the tweet call runs.
    	Toast.makeText(this, "Sharing message on twitter. Please wait.", Toast.LENGTH_SHORT).show();
    	twitterConnect mytwitter = new twitterConnect(this, this);  
    	mytwitter._tweet();
    }
    
    public void fetchNewsFeed()
    {
    	// Like the other navigation buttons, opening the news feed finishes this menu.
    	Intent i = new Intent(this, newsFeed.class);
    	startActivity(i);	
    	finish();
    }
    
    /**
     * Reads the new-feed count from preferences and shows it in the feed badge.
     */
    private void showNoOfNewFeeds()
    {
    	try
    	{
    		preferences pref = new preferences();
    		pref.setContext(this);
    		
        	if(pref.getNoOfNewFeeds() > 0)
        	{
        		TextView feeds = findViewById(R.id.feed_number);
    			feeds.setText("" + pref.getNoOfNewFeeds() + "");
				// The badge is shown only when there are new feeds.
				feeds.setVisibility(View.VISIBLE);
        	}
    	}
    	catch (Exception e) 
    	{
			e.printStackTrace();
		}
    }
      
    /**
     * Lets another screen host the dialogs; its window size is then used and it is the screen
     * finished after a save reload.
     */
    public void setActivity(Activity activity)
    {
    	_activity = activity;
    }
    
    /**
     * Must be called before the dialog methods when this class is used from another screen, since
     * several of them use c directly.
     */
    public void setContext(Context c)
    {
    	this.c = c;
    }
    
    /**
     * The mode set here decides how viewBlockedUsers, showProfilesUI and showControlUI route their
     * OK actions.
     */
    public void setParameter(String param)
    {
    	_param = param;
    }
    
    public String getParameter()
    {
    	// A stored literal "null" string is reported as empty; any other value, including the
    	// empty default, is returned unchanged.
    	if(_param.equals("null"))
			return "";
    	return _param;
    }  
}
