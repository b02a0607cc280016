package com.BelsaBex;

import android.content.Context;

/**
 * The built-in SMS profiles: their names, as stored in profile_message.profile_type and shown to
 * the user, and the auto-reply text each starts with. type holds the profile in use, Busy unless
 * set. The texts hold no single quote, since they are written into the SQL as they are.
 */
public class ProfileType
{
	public String	Busy							= "Busy";
	public String	Meeting							= "Meeting";
	public String	Driving							= "Driving";
	public String	Sleeping						= "Sleeping";
	public String	Out_of_office					= "Out of office";
	
	public String	messageForBusy_profile			= "I am busy right now. I will call you back later.";
	public String	messageForMeeting_profile		= "I am in a meeting. I will call you back after it.";
	public String	messageForDriving_profile		= "I am driving. I will call you back when I stop.";
	public String	messageForSleeping_profile		= "I am sleeping. I will call you back later.";
	public String	messageForOutOfOffice_profile	= "I am out of office. I will call you back when I return.";
	
	public String	type							= Busy;
	
	Context			_c;
	
	public void _setContext(Context c)
	{
		_c	= c;
	}
}
