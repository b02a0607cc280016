package com.BelsaBex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * Rejects a ringing call by the stored settings: the service switch, the default list, the
 * control type and private number blocking. A rejected call is logged, and with auto SMS on the
 * caller gets the active profile's message.
 */
public class callReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if (!TelephonyManager.EXTRA_STATE_RINGING.equals(intent.getStringExtra(TelephonyManager.EXTRA_STATE)))
				return;
			
			String			number	= intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			preferences		pref	= new preferences();
			pref.setContext(context);
			
			if (!pref.isEnabled() || !isWithinControlTime(pref))
				return;
			
			numberDatabase	nd		= new numberDatabase(context);
			nd.setListType(pref.getListType());
			boolean			privateNumber	= number == null || !number.matches(".*[0-9].*");
			boolean			reject;
			
			if (privateNumber)
				reject = pref.isPrivateNumberBlockingEnabled();
			else if (pref.getListType() == nd.BLACK_LIST)
				reject = nd.numberExists(number);
			else
				reject = !nd.numberExists(number);
			
			if (!reject)
				return;
			
			TelecomManager	telecom	= (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
			telecom.endCall();
			nd.saveUserCallLog(nd.getNameForNumber(number), number);
			
			if (pref.isMessage() && !privateNumber)
			{
				SmsManager.getDefault().sendTextMessage(number, null, nd.getProfileMessage(pref.getProfile()), null, null);
			}
		}
		catch (Exception e)
		{
			Log.i("Exception in callReceiver.java - onReceive", e.toString());
		}
	}
	
	/**
	 * Manual barring holds all day; clocked barring only from the stored start to the stored end
	 * time, both included.
	 */
	private boolean isWithinControlTime(preferences pref)
	{
		if (pref.getControlType().equals(pref._manualBarring))
			return true;
		
		int now		= pref.getCurrentHour() * 60 + pref.getCurrentMinute();
		int start	= pref.getStartTimeHour() * 60 + pref.getStartTimeMinute();
		int end		= pref.getEndTimeHour() * 60 + pref.getEndTimeMinute();
		
		return start <= now && now <= end;
	}
}
