/*
 * Keeps the app's settings in the default SharedPreferences and, when launched with the extra
 * param set to "preferences", shows the preference screen and reacts to edits. It also works as a
 * plain helper object: callers create it with new and call setContext, after which the getters and
 * setters read and write keys such as enabled, message, control_type, which_list, feeds and the
 * start and end time fields. Turning enabled on or off posts or cancels the status notification,
 * and choosing the "c" control type opens a start-time dialog that chains into an end-time dialog,
 * which checks the end against the stored start.
 */
package com.BelsaBex;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * These are compared with the stored control_type; the default "m" returned by getControlType
	 * matches _manualBarring.
	 */
	public  String 			_clockedBarring 	= "c";
	public  String			_manualBarring 		= "m";
	public	String			_meeting			= "m";
	public	String			_busy				= "b";
	public 	String			_param				= "";
	Context					c;
	SharedPreferences 		_prefs;
	Bundle					b;
	
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
        super.onCreate(savedInstanceState);
        try
        {
        	// A missing extras bundle or param makes this throw, and the catch absorbs it, so the
        	// screen is then left empty.
        	b				= getIntent().getExtras();
        	c				= preferences.this;
        	_prefs			= PreferenceManager.getDefaultSharedPreferences(c);
    		if(b.getString("param").equals("preferences"))
        	{
        		 showPreferencesUI();
        	}
        }
        catch(Exception e)
        {
        	
        }
    }
	
	/**
	 * Lets code that creates this class with new, outside the activity lifecycle, supply a
	 * context; without this or onCreate, _prefs stays null and every method that uses it throws.
	 */
	public void setContext(Context c)
	{
		this.c		= c;
		_prefs			= PreferenceManager.getDefaultSharedPreferences(this.c);
	}
	
	public void setParameter(String param)
	{
		_param	= param;
	}
	
	public void showPreferencesUI()
	{
		SharedPreferences prefs = getPreferenceManager().getSharedPreferences();
        // Edits made on this screen reach onSharedPreferenceChanged only after this registration.
        prefs.registerOnSharedPreferenceChangeListener(this);
        addPreferencesFromResource(R.xml.preferences);
        
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,String key)
	{
		try
		{
			// Reacts only when opened as the preference screen; b is null for helper instances, so
			// the exception is caught and nothing happens.
			if(b.getString("param").equals("preferences"))
        	{
        		if (key.equals("enabled"))
        		{
        			if (isEnabled())
        			{
        				sendApplicationNotification();
        			}
        			else
        			{
        				removeApplicationNotification();	
        			}
        			
        		}
        		else if (key.equals("control_type"))
        		{
        			// Only switching to clocked barring ("c") opens the time dialogs; any other
        			// value is just stored.
        			if (getControlType().equals(_clockedBarring))
        			{
        				showStartTimePickUI(c);
        			}
        		}
        	}
		}
		catch(Exception e)
		{
			
		}

	}
	
	public void sendApplicationNotification()
	{
    	notification		notify		=	new notification(c);
    
	    notify.setTitle("Andi Robot");
	    notify.setText("Andi Robot enabled");
		notify.setIcon(R.drawable.logo); 
		notify.setNotification();
	}
		
	public void sendApplicationNotification(String msg)
	{
		notification		notify		=	new notification(c);
	    
	    notify.setTitle("Andi Robot");
	    notify.setText(msg);
		notify.setIcon(R.drawable.logo); 
		notify.setNotification();
	}
	
	/**
	 * Cancels the current notification, posts a "disabled" notice, then cancels again; all
	 * instances share one ID, so the final cancel removes the notice just posted.
	 */
	public void removeApplicationNotification()
	{
		notification		notify;
		
		notify			=	new notification(c);
		notify.disableNotification();
		
		sendApplicationNotification("Andi Robot disabled");
		
		notify			=	new notification(c);
		notify.disableNotification();
	}	
			
	public int getListType()
	{
		// The list type is stored as a string, so a stored value that is not an integer makes
		// parseInt throw NumberFormatException.
		return Integer.parseInt(_prefs.getString("which_list","0"));
	}
	
	public void setListType(String listType)
	{
		SharedPreferences.Editor editor = _prefs.edit();
        editor.putString("which_list", listType); 
        editor.commit();
	}
	
	public boolean isEnabled()
	{
		// Defaults to true, so with no saved value the service counts as enabled.
		return 	_prefs.getBoolean("enabled",true);
	}
	
	/**
	 * Flips enabled and posts or cancels the notification to match; the new value is committed
	 * only after the notification call returns.
	 */
	public void toggleServiceStatus()
	{
		try
		{
			SharedPreferences.Editor editor = _prefs.edit();
		
			if (isEnabled())
			{
				editor.putBoolean("enabled", false); 
				removeApplicationNotification();
			}
			else
			{
				editor.putBoolean("enabled", true); 
				sendApplicationNotification();
			}
        
			editor.commit();
		}
		catch(Exception e)
		{
				
		}
	}
	
	
	public boolean isMessage()
	{
		// Messaging defaults to off; profileListAdapter disables its row controls while this is
		// false.
		return _prefs.getBoolean("message",false);
	}
	
	public void setMessage(boolean value)
	{
		SharedPreferences.Editor editor = _prefs.edit();
        editor.putBoolean("message", value); 
        editor.commit();
	}
	
	public String getProfile()
	{
		// The active profile is kept in numberDatabase, not in SharedPreferences.
		numberDatabase		nd 							= new numberDatabase(c);
	    
		return nd.getActivatedProfile();
	}
	
	public void setProfileType(String profileType)
	{
		numberDatabase	nd 								= new numberDatabase(c);
		nd.setActivated(profileType);
	}
	
	public String getControlType()
	{
		return _prefs.getString("control_type","m");
	}
	
	public void setControlType(String controlType)
	{
		SharedPreferences.Editor editor = _prefs.edit();
        editor.putString("control_type", controlType); 
        editor.commit();
	}
	
	public void setPrivateNumberBlocking(boolean enabled)
	{
		SharedPreferences.Editor editor = _prefs.edit();
        editor.putBoolean("private_number_blocking", enabled); 
        editor.commit();
	}
	
	public boolean isPrivateNumberBlockingEnabled()
	{
		return _prefs.getBoolean("private_number_blocking", false);
	}
	
	/**
	 * Opens a 24-hour start-time dialog preset to the stored start, or to the current time for any
	 * field still -1, and saves that preset at once, so a start time is stored even if the dialog
	 * is dismissed. For example, with nothing stored at 14:05, 14:05 is saved and shown. Choosing
	 * a time saves it and then opens the end-time dialog.
	 */
	public void showStartTimePickUI(Context c)
	{
		Calendar 		cal							= Calendar.getInstance();
		TimePickerDialog  timePick ;
		int hour,minute;
		
		if (this.getStartTimeHour() >= 0)
		{
			hour = this.getStartTimeHour() ;
		}
		else
		{
			hour = cal.get(Calendar.HOUR_OF_DAY);
		}
		
		if (this.getStartTimeMinute() >= 0)
		{
			minute = this.getStartTimeMinute() ;
		}
		else
		{
			minute = cal.get(Calendar.MINUTE);
		}
		
		setStartTime(hour,minute);
		
		TimePickerDialog.OnTimeSetListener timeSet =new TimePickerDialog.OnTimeSetListener()
	    {
	    	@Override
	        public void onTimeSet(TimePicker timePicker,int hourOfDay, int Minute)
	        {
	        	setStartTime(hourOfDay,Minute); 
	        	showEndTimePickUI(c);

	        }
	    };
	    
	    timePick  = new TimePickerDialog(c,0, timeSet,hour,minute,true);
		timePick.setMessage("Enter start time");
		timePick.show();
	}
	
	/**
	 * Presets and saves the end time the same way as the start dialog; a chosen time that fails
	 * validateEndTime shows a toast and reopens this dialog, leaving the preset end time saved.
	 */
	public void showEndTimePickUI(Context c)
	{
		Calendar 		cal							= Calendar.getInstance();
		TimePickerDialog  timePick ;
		int hour,minute;
		
		if (this.getEndTimeHour() >= 0)
		{
			hour = this.getEndTimeHour() ;
		}
		else
		{
			hour = cal.get(Calendar.HOUR_OF_DAY);
		}
		
		if (this.getEndTimeMinute() >= 0)
		{
			minute = this.getEndTimeMinute() ;
		}
		else
		{
			minute = cal.get(Calendar.MINUTE);
		}
		
		setEndTime(hour,minute);
		
		TimePickerDialog.OnTimeSetListener timeSet =new TimePickerDialog.OnTimeSetListener()
	    {
	    	@Override
	        public void onTimeSet(TimePicker timePicker,int hourOfDay, int minute)
	        {
	    		if (validateEndTime(hourOfDay, minute))
	        	{
	    			setEndTime(hourOfDay,minute);
	        	}
	        	else
	        	{
	        		Toast.makeText(c, "End time is less than start time", Toast.LENGTH_LONG).show();
	        		showEndTimePickUI(c);
	        	}
	        }
	    };
	    
	    timePick  = new TimePickerDialog(c,0, timeSet,hour,minute,true);
		timePick.setMessage("Enter end time");
		timePick.show();
	}
	
	/**
	 * Builds today's date twice, once with the chosen end time and once with the stored start, so
	 * only hour and minute differ, and accepts the end when the start is on or before it. For
	 * example, start 09:30 with end 09:15 gives false, while end 09:30 gives true. Any exception
	 * counts as valid.
	 */
	public boolean validateEndTime(int hour, int minute)
	{
		boolean 			validate 						= true;	
		try
		{
			Date				date							= new Date();
			
			GregorianCalendar 	endDate							= new GregorianCalendar(date.getYear(), date.getMonth(), date.getDate(), hour, minute, 0);
			GregorianCalendar	startDate						= new GregorianCalendar(date.getYear(), date.getMonth(), date.getDate(), this.getStartTimeHour(), this.getStartTimeMinute(), 0);
			
			if (startDate.getTime().compareTo(endDate.getTime()) == 0 || startDate.getTime().compareTo(endDate.getTime()) == -1)
			{
				validate		= true;
			}
			else
			{
				validate		= false;
			}
		}
		catch(Exception e)
		{
			validate		= true;
		}
		
		return	validate;
	}
	
	public void getTime()
	{
		if (c == null)
		{
			c		= preferences.this;
		}
	}
	
	public void setNoOfNewFeeds(int feeds)
	{
		try
		{	
			if (c == null)
			{
				c		= preferences.this;
			}
			
			SharedPreferences.Editor edit = _prefs.edit();
			edit.putInt("feeds", feeds);
			edit.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public int getNoOfNewFeeds()
	{
		int			feeds			= 0;
		
		try
		{
			if (c == null)
			{
				c		= preferences.this;
			}
			
			feeds						= _prefs.getInt("feeds", 0);
			return feeds;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	public void setStartTime(int hour, int minute)
	{
		// Assigning c here does not set _prefs, so _prefs must already come from onCreate or
		// setContext.
		if (c == null)
		{
			c		= preferences.this;
		}
				
		SharedPreferences.Editor edit 	= 	_prefs.edit();
			
		edit.putInt("startTimeHour", hour);
		edit.putInt("startTimeMinute", minute);
			
		edit.commit();
	}
	
	public void setEndTime(int hour, int minute)
	{
		if (c == null)
		{
			c		= preferences.this;
		}
		
		SharedPreferences.Editor edit 	= 	_prefs.edit();
		
		edit.putInt("endTimeHour", hour);
		edit.putInt("endTimeMinute", minute);
		
		edit.commit();
	}
	
	/**
	 * Each time getter returns -1 when its key was never saved; the pickers treat negative values
	 * as unset.
	 */
	public int getStartTimeHour()
	{
		if (c == null)
		{
			c		= preferences.this;
		}
		
		return _prefs.getInt("startTimeHour", -1);
	}
	
	public int getStartTimeMinute()
	{
		if (c == null)
		{
			c		= preferences.this;
		}
		
		return _prefs.getInt("startTimeMinute", -1);
	}
	
	public int getEndTimeHour()
	{
		if (c == null)
		{
			c		= preferences.this;
		}
		
		return _prefs.getInt("endTimeHour", -1);
	}
	
	public int getEndTimeMinute()
	{
		if (c == null)
		{
			c		= preferences.this;
		}
		
		return _prefs.getInt("endTimeMinute", -1);
	}
	
	/**
	 * Reads the current hour, 0 to 23, from a fresh calendar in the default time zone.
	 */
	public int getCurrentHour()
	{
		GregorianCalendar cal = new GregorianCalendar();
		
		return cal.get(Calendar.HOUR_OF_DAY);
	}
	
	public int getCurrentMinute()
	{
		GregorianCalendar cal = new GregorianCalendar();
		
		return cal.get(Calendar.MINUTE);	
	}
}
