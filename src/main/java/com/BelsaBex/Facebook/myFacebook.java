package com.BelsaBex.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares the status through the Facebook app (package com.facebook.katana), which does the
 * posting and its own sign-in, then goes back to the window it was opened from.
 */
public class myFacebook extends Activity
{
	private static String	_status			= "";
	private static int		_returnWindow	= 0;
	
	public static void _updateStatus(String status)
	{
		_status = status;
	}
	
	/**
	 * The layout of the window to go back to after sharing.
	 */
	public static void _setReturnWindow(int layout)
	{
		_returnWindow = layout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.setPackage("com.facebook.katana");
			share.putExtra(Intent.EXTRA_TEXT, _status);
			startActivity(share);
		}
		catch (Exception e)
		{
		}
		// Closing this window brings back the one it was opened from, the one of _returnWindow.
		finish();
	}
}
