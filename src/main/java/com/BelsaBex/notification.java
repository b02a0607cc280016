/*
 * Wraps the notification service to post or cancel one status-bar notification under a fixed ID.
 * The setters store icon, ticker text, title and body, and setNotification reads them. Tapping the
 * posted notification opens callblock.
 */
package com.BelsaBex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class notification 
{
	Context 				_c;
	NotificationManager 	notificationManager;	
	private int 			_icon;
	private CharSequence 	_text			= "";
	private CharSequence 	_title			= "";
	private CharSequence 	_contentText	= "";
	/**
	 * Every instance shares this ID, so a cancel from any instance removes whatever another
	 * instance posted.
	 */
	private static final int NOTIFICATION_ID = 10;
	
	notification(Context c) 
	{
		_c						= c;
		notificationManager 	= (NotificationManager) _c.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	public void setText(CharSequence text)
	{
		_text	= text;
	}
	
	public void setTitle(CharSequence title)
	{
		_title	= title;
	}
	
	public void setContentText(CharSequence contentText)
	{
		_contentText	=	contentText;
	}
	
	public void setIcon(int icon)
	{
		_icon	= icon;
	}
	
	public void setNotification() 
	{ 
		// Any exception here is swallowed, so a failed post leaves no notification and reports
		// nothing.
		try
		{
			// the intent that is started when the notification is clicked
			Intent notificationIntent = new Intent(_c, callblock.class); 
			PendingIntent contentIntent = PendingIntent.getActivity(_c, 0, notificationIntent, 0); 
			long when = System.currentTimeMillis();         // notification time 
	
			// _text is passed as the ticker text; fields never set stay empty strings and the icon
			// stays 0.
			Notification notification = new Notification(_icon,_text,when);
			notification.setLatestEventInfo(_c,_title, _contentText, contentIntent); 
			notificationManager.notify(NOTIFICATION_ID, notification);
		}
		catch(Exception e)
		{
			
		}
	} 
	
	public void disableNotification() 
	{ 
		notificationManager.cancel(NOTIFICATION_ID); 
	} 
}
