/*
 * Runs the settings menu screen, whose four buttons hand control to other parts of the app.
 * Control mode and the blocked-users view go through a new callblock helper, given this activity
 * as context and the parameter "settings". Auto SMS opens profile_view and the menu button opens
 * callblock, and both of these finish this screen so it is not left on the back stack.
 */
package com.BelsaBex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class settings extends Activity 
{
	Button control;
	Button auto_sms;
	Button reject_call;
	Button menu;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.settings);
                
        // Any exception here, such as a missing view, is swallowed, and buttons after the failing
        // line get no listener.
        try
        {
	        control = findViewById(R.id.control);
	        auto_sms = findViewById(R.id.auto_sms);
	        reject_call = findViewById(R.id.reject_call);
	        menu = findViewById(R.id.menu);
	        
	        control.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
					setControlTypeUI();
	            }
	        });
	
	        auto_sms.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v) 
	            {
					Intent i = new Intent(settings.this, profile_view.class);					
					Bundle b = new Bundle();
					b.putString("param", "settings");
			        i.putExtras(b);
			        startActivity(i);
			        
			        finish();
	            }
	        });
	        
	        reject_call.setOnClickListener(new View.OnClickListener()
	        {
	            public void onClick(View v) 
	            {
	            	callblock cb = new callblock();
	
	            	cb.setContext(settings.this);
	            	// The same context and parameter are set here as in setControlTypeUI, before
	            	// viewBlockedUsers is called.
	            	cb.setParameter("settings");
	            	
	        		cb.viewBlockedUsers();	                
	            }
	        });
	
	        menu.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(View v) 
	            {
					Intent i = new Intent(settings.this, callblock.class);
				    startActivity(i);
				    
				    finish();				    
	            }
	        });
        }
        catch(Exception e)
        {
        	
        }
  	}
    
	/**
	 * Builds a new callblock helper on every click instead of keeping one, and sets its context
	 * and parameter before showControlUI.
	 */
	public void setControlTypeUI()
	{
		callblock cb = new callblock();

    	cb.setContext(settings.this);
    	cb.setParameter("settings");
    	
    	cb.showControlUI();			
	}
    
    /**
     * Back opens callblock explicitly and finishes, instead of the default return to whatever
     * screen started this one.
     */
    public void onBackPressed()
    {
		Intent i = new Intent(this, callblock.class);
	    startActivity(i);
	    
	    finish();
    }
}
