/*
 * Hosts the black and white lists as two tabs, each running listView with its own list type, when
 * the screen is started with param "viewListInTabs". The list type stored in preferences chooses
 * which tab opens first and which icon is drawn highlighted. A tab-change listener then moves the
 * highlight. The launch extras are kept in b and checked again by the options menu, whose items
 * act only on that same param value.
 */
package com.BelsaBex;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

public class tabLayout extends TabActivity 
{
	private Context _c;
	private Activity _activity;
	
    Button menu;
    Bundle b;
    
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tabs);
        
        // Missing extras or a missing param make the lookups below throw; the catch swallows this
        // and the screen shows no tabs, though the menu button may already work.
        try
        {
            b = getIntent().getExtras();
            
	        menu = findViewById(R.id.menu);	        
	
	        menu.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
					Intent i = new Intent(tabLayout.this, callblock.class);
				    startActivity(i);
					
					finish();
	            }
	        });
	        
	        String param = b.getString("param"); 
	        
	        if (param.equals("viewListInTabs"))
	        {
	        	showListInTabs();
	        }
        }
        catch(Exception e)
        {        	
        }
    }
    
    public void showListInTabs()
    {
    	try
    	{
    		Resources res = getResources();
    		     	   
    		final TabHost tabHost = getTabHost();
    		
    		final numberDatabase nd = new numberDatabase(this);		    		
    		
    		preferences pref = new preferences();
    		pref.setContext(this);
    		
    		Intent i = new Intent(this, listView.class);
    		Bundle bundle = new Bundle();
    		bundle.putInt("listType", nd.BLACK_LIST);
    		bundle.putString("param", "viewListInTabs");
    		i.putExtras(bundle);    		
    		
    		ImageView image = new ImageView(this);
    		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		
    		// The tab for the list type saved in preferences gets its "over" icon, and the other
    		// tab its "on" icon.
    		if (pref.getListType() == nd.BLACK_LIST)
    		{
        		image.setBackgroundDrawable(res.getDrawable(R.drawable.blacklist_over));  		    			
    		}
    		else
    		{
        		image.setBackgroundDrawable(res.getDrawable(R.drawable.blacklist_on));   		    			
    		}
    		
    		// The tab tag is the list constant as text, and onTabChanged compares against that
    		// same text.
    		TabHost.TabSpec spec = tabHost.newTabSpec(String.valueOf(nd.BLACK_LIST)).setIndicator(image).setContent(i);    		
    		tabHost.addTab(spec);
    		    		
    		Intent i1 = new Intent(this, listView.class);
    		Bundle bundle1 = new Bundle();
    		bundle = b;
    		bundle.putInt("listType", nd.WHITE_LIST);
    		bundle.putString("param", "viewListInTabs");
    		i1.putExtras(bundle);    		
    		
    		ImageView image1 = new ImageView(this);
    		image1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    		
    		if (pref.getListType() == nd.WHITE_LIST)
    		{
        		image1.setBackgroundDrawable(res.getDrawable(R.drawable.whitelist_over));  		    			
    		}
    		else
    		{
        		image1.setBackgroundDrawable(res.getDrawable(R.drawable.whitelist_on));   		    			
    		}    		
    		
    		spec = tabHost.newTabSpec(String.valueOf(nd.WHITE_LIST)).setIndicator(image1).setContent(i1);    		
    		tabHost.addTab(spec);
    		    
    		// The list constants are passed as tab indexes here and in onTabChanged, so their
    		// values must match the order the tabs were added, black first and then white.
    		if (pref.getListType() == nd.BLACK_LIST)
    		{
    			tabHost.setCurrentTab(nd.BLACK_LIST);
    		}
    		else
    		{
    			tabHost.setCurrentTab(nd.WHITE_LIST);
    		}
    		
    		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() 
    		{
    			public void onTabChanged(String tabId) 
    			{
    						
    				// Only the two tabs' backgrounds change: the newly selected tab gets its
    				// "over" drawable and the other tab gets its plain tab view.
    				if (tabId.equals(String.valueOf(nd.BLACK_LIST)))
    				{
			    		tabHost.getCurrentTabView().setBackgroundResource(R.drawable.blacklist_over);
			    		tabHost.getTabWidget().getChildAt(nd.WHITE_LIST).setBackgroundResource(R.drawable.whitelist_tab_view);
    				}
    				else if (tabId.equals(String.valueOf(nd.WHITE_LIST)))
    				{
			    		tabHost.getCurrentTabView().setBackgroundResource(R.drawable.whitelist_over);
			    		tabHost.getTabWidget().getChildAt(nd.BLACK_LIST).setBackgroundResource(R.drawable.blacklist_tab_view);
			    		
    				}	        				
    			}
    		});
    	}
    	catch(Exception e)
    	{    			
    	}
    }
    	        
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.tabs, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item)
	{		
		Intent i;
		
		try
		{
			switch(item.getItemId())
			{
				// Here b is the field holding the launch extras; the Bundle b declared inside the
				// block shadows it only within that block.
				case R.id.preferences:  	if (b.getString("param").equals("viewListInTabs"))
					  						{
												i = new Intent(this, listView.class);
					    						
					    						Bundle b = new Bundle();
					    						b.putString("param", "preferences");
								        		i.putExtras(b);
												
												startActivity(i);				    						
			    							}
			    					  		break;
			    					  
				case R.id.add_new:  	if (b.getString("param").equals("viewListInTabs"))
				  						{
											// Passes this activity as both activity and context,
											// with param "viewListInTabs", before opening the
											// manual entry popup over the tabs.
											callblock cb = new callblock();
											
											cb.setActivity(this);
											cb.setContext(this);
											cb.setParameter("viewListInTabs");
											cb.enterManualRecordPopUp();  							
		    							}
    					  		 		break;
    					  		 		
				case R.id.add_from_contacts: 	if (b.getString("param").equals("viewListInTabs"))
			  									{
													// Contacts are picked in contactList, started with
													// an empty bundle, and the tabs screen finishes so
													// it is not left underneath.
													i = new Intent(this, contactList.class);
											
													Bundle b = new Bundle();
										        	i.putExtras(b);
													
													startActivity(i);
													
													finish();	  						  
												}			  
			  										break;
			}
		}
		catch(Exception e)
		{
			
		}
		
		// Returns true for every item, whether or not it was handled, including when the launch
		// param is something else.
		return true;
	}
	
	/**
	 * Opens listView with param "search", leaving this screen open beneath it.
	 */
	public void showSearchUI()
	{
  		Intent i = new Intent(this, listView.class);
  		Bundle bundle = new Bundle();
  		bundle.putString("param", "search");
		i.putExtras(bundle);    		

        startActivity(i);    			    			
	}
}
