/*
 * Shows the support page in an embedded browser when started with openView "support", and covers
 * each page load with a progress dialog. Separately, it probes a remote feed through DBConnect on
 * a background thread. That thread posts its result through a Handler built on the UI thread.
 * notifyError then shows the server's error text and closes any progress dialog, but only on
 * failure. Each method catches and prints its own exceptions, so a failure leaves the screen as it
 * is.
 */
package com.BelsaBex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.BelsaBex.SERVER.DBConnect;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class webView extends Activity
{
	private final String _supportPageLink = "http://support.example";
	
	Bundle bundle;
	ProgressDialog _progress;
	
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);
        
        setContentView(R.layout.webview); 
        
    	try
        {    		
    		// Without extras or an openView value this throws, and the connectivity probe is
    		// skipped because that call sits in the same try.
    		bundle = getIntent().getExtras();
    		
    		String openView = bundle.getString("openView");
    		
    		if (openView.equals("support"))
    		{
    			openSupport();
    		}
    		
    		checkNetworkConnectivity();
        }
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private void openSupport()
    {
    	try
    	{    		
			linkMenuButton();    		
    		
			WebView browser = findViewById(R.id.webview);		
		 
			browser.loadUrl(_supportPageLink);
			
			browser.setWebViewClient(new WebViewClient()
			{
			   public void onPageStarted(WebView view, String url, Bitmap image) 
			   {
			      // A new dialog is created on every page start; an earlier one still showing,
			      // as after a redirect, is dismissed first.
			      showProgressDialog();
			   }

			   public void onPageFinished(WebView view, String url) 
			   {
			      hideProgressDialog();
			   }
			});
		 
			browser.getSettings().setJavaScriptEnabled(true);    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    private void linkMenuButton()
    {
    	try
    	{
    		Button menu = findViewById(R.id.menu);	        
    		
    		menu.setOnClickListener(new View.OnClickListener()
    		{
    			public void onClick(View v)
    			{
    				goToMenuPage();
    			}
    		});    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }

    /**
     * Finishing returns to whichever screen started this one.
     */
    private void goToMenuPage()
    {
    	try
    	{
    		finish();
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private void showProgressDialog()
    {
    	try
    	{
    		hideProgressDialog();
    		// The activity is the dialog's context because showing a dialog needs an activity
    		// window.
    		_progress = new ProgressDialog(webView.this);
    		_progress.setMessage("Loading..");
    		_progress.show();    		
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    private void hideProgressDialog()
    {
    	try
    	{
    		// Does nothing when no dialog has been created yet or the current one is already
    		// closed.
    		if ((_progress != null) && (_progress.isShowing() == true))
    		{
    			_progress.dismiss();
    		}
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    }
    
    // Probes the feed server in the background and reports a failure on the UI thread
    private void checkNetworkConnectivity()
    {
    	try
    	{
            // The Handler is created here, on the UI thread, so handleMessage runs there and can
            // show toasts and touch dialogs.
            final Handler handler = new Handler()
            {
               public void handleMessage(Message msg)
               {
            	   notifyError(msg);
               }
            };
         	            
            final DBConnect server = new DBConnect("http://feeds.example/projects/android/newsFeed.php", this);               
             
            Thread t = new Thread()
            {
            	public void run()
            	{
            		try
            		{
            	        ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
            	        // A lastId of "0" is the only request parameter; only whether an error
            	        // results is used afterwards, and the fetched data is ignored.
            	        nvp.add(new BasicNameValuePair("lastId", "0"));
            	        server.fetch_data(nvp);
            				            		
            			Bundle b = new Bundle();

        	            // A non-null error field after fetch_data counts as failure, and its text
        	            // becomes the toast message.
        	            if(server.error != null)
        	            {            	              
        	                b.putBoolean("success", false);
        	                b.putString("response", server.error);
        	            }
        	            else
    	                {            	                    
	                    	b.putBoolean("success", true);
    	                }

        	             Message msg = new Message();

        	             msg.setData(b);
        	             handler.sendMessage(msg);
            		}
            		catch(Exception e)
            		{
            			// An exception here sends no message, so the user sees no error for it.
            			e.printStackTrace();
            		}
            	}
            };
             
            t.start();           
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}    	
    }
    
    private void notifyError(Message msg)
    {
	    try
	    {
	    	// A success message does nothing, and any progress dialog stays showing.
	    	if (msg.getData().getBoolean("success") == false)
	    	{
	    		Toast.makeText(this, msg.getData().getString("response"), Toast.LENGTH_LONG).show();
	    		
	        	hideProgressDialog();
	    	}	    	
	    }
	    catch (Exception e) 
	    {
	       e.printStackTrace();
	    }    	
    }
}
