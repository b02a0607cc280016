package com.BelsaBex.Twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a short message about the application through the Twitter app (package
 * com.twitter.android), which does the posting and its own sign-in.
 */
public class twitterConnect
{
	Context		_c;
	Activity	_activity;
	
	public twitterConnect(Context c, Activity activity)
	{
		_c			= c;
		_activity	= activity;
	}
	
	public void _tweet()
	{
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.setPackage("com.twitter.android");
			share.putExtra(Intent.EXTRA_TEXT, "I block unwanted calls with a black list and a white list on my Android phone.");
			_activity.startActivity(share);
		}
		catch (Exception e)
		{
		}
	}
}
