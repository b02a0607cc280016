/*
 * Keeps one private SQLite database named "usernumber" with four tables: contact names and numbers
 * split into two lists, profile types with their messages and an activated flag, a log of calls,
 * and news feed items. Each database method opens its own handle by name, builds or binds SQL,
 * copies any cursor rows into strings, lists or arrays, and closes the handle again, so no
 * connection is held between calls. The only shared state is _listType, which most user_number
 * queries filter on, so callers set it before reading or writing numbers. Most methods catch every
 * exception and return an empty list, empty string, zero, false or null instead of throwing.
 */
package com.BelsaBex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class numberDatabase {
	/**
	 * Used both to open the database in every method and as the owner of the dialogs that
	 * addProfile and removeProfile show.
	 */
	Context context;
	/**
	 * These values are written to the listType column, so rows saved under one value are invisible
	 * to queries made under the other.
	 */
	public final int BLACK_LIST = 0;
	public final int WHITE_LIST = 1;
	
	/**
	 * Starts as BLACK_LIST and is read by most user_number queries; setListType accepts any int
	 * without checking it against the two constants.
	 */
	private int _listType = BLACK_LIST;
	
	public numberDatabase(Context applicationContext) {
		context = applicationContext;
	}
	
	public void setListType(int listType) {
		_listType = listType;
	}
	
	public int getListType() {
		return _listType;
	}
	
	/**
	 * Every statement uses "if not exists", so repeated calls change nothing once the tables are
	 * there, which is why nearly every other method calls this first. It opens and closes its own
	 * handle, and any error is ignored, leaving later queries to fail and fall into their own
	 * catch blocks.
	 */
	public void createTableIfNotExists() {
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = "create table if not exists user_number (user varchar(50),number varchar(15),listType int(1));";
			sqdb.execSQL(query);
			query = " create table if not exists profile_message (profile_type char(2),message varchar(200),activated int(1)); ";
			sqdb.execSQL(query);
			query = " create table if not exists call_log (name varchar(150),number varchar(18),date Date,time Time,timestamp timestamp(15),view int(1)); ";
			sqdb.execSQL(query);
			query = " create table if not exists news_feeds (id int(10),title varchar(100),description Text,publish_date Date); ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Exact text match on number, user and the current list, with no hyphen or length
	 * normalisation. Rows are counted by walking the cursor, so duplicates still give true, and
	 * any exception gives false.
	 */
	public boolean numberExists(String number,String user) {
		try {
			String _number = formatQuotes(number);
			String _user = formatQuotes(user);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			
			String query = " select number from user_number where number='"+_number+"' and user='"+_user+"' and listType='"+_listType+"' ; ";
			
			Cursor result = sqdb.rawQuery(query, null);
			int count = 0;
			
			if(result.moveToFirst()) {
				while(result.isAfterLast() == false) {
					count++;
					result.moveToNext();
				}
			}
			result.close();
			sqdb.close();
			if(count > 0) {
				return true;
			}
			else {
				return false;
			}
		} catch(Exception _e) {
			return false;
		}
	}
	
	/**
	 * Matches by normalised number across all names in the current list: both sides lose their
	 * hyphens and keep at most their last ten characters. For example, input "+1-555-123-4567"
	 * becomes "+15551234567", then "5551234567", which matches a stored "555-123-4567" because
	 * that becomes "5551234567" and is already ten characters long.
	 */
	public boolean numberExists(String number) {
		try {
			String orgNumber =  formatQuotes(number);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			
			number = extractLastTenDigits(removeHyphens(formatQuotes(orgNumber)));
			// Every number in the list is loaded and compared in Java because the normalisation is
			// not expressed in SQL, so the cost grows with the size of the list.
			String query = "  select number from user_number where listType='"+_listType+"' ;    ";
			int count = 0;
			Cursor result = sqdb.rawQuery(query, null);
			if(result.moveToFirst()) {
				while(result.isAfterLast() == false) {
					String temp_number = extractLastTenDigits(removeHyphens(result.getString(0)));
					if(temp_number.equals(number)) {
						count++;
						// Stops at the first match, so count is never more than one.
						break;
					}
					result.moveToNext();
				}
			}
			result.close();
			sqdb.close();
			if(count > 0) {
				return true;
			}
			else {
				return false;
			}
		} catch(Exception _e) {
			return false;
		}
		
	}
	
	/**
	 * Drops only '-' characters and keeps spaces, brackets and plus signs, so "555-12-34" gives
	 * "5551234". A null argument throws inside the try block and yields "".
	 */
	public String removeHyphens(String number) {
		String return_string = "";
		try {
			char[] numberArray = number.toCharArray();
			for(int i=0;i<number.length();i++) {
				if(numberArray[i] != '-') {
					return_string += numberArray[i];
				}
			}
		} catch(Exception _e) {}
		
		return return_string;
	}
	
	/**
	 * Keeps the last ten characters of any kind, not only digits, when the input is longer than
	 * ten, and returns shorter or equal inputs unchanged. For "00915551234567" (fourteen
	 * characters) the first loop collects "7654321555" backwards and the second reverses it to
	 * "5551234567". A null argument yields "".
	 */
	public String extractLastTenDigits(String number) {
		String extractedNumber = "";
		try {
			if(number.length() > 10) {
				char[] numberArray = number.toCharArray();
				for(int i=number.length()-1,count=1;i >= 0 && count<=10;count++,i--) {
					extractedNumber += numberArray[i];
				}
				numberArray = extractedNumber.toCharArray();
				String temp_number = "";
				for(int i=extractedNumber.length()-1;i >= 0;i--) {
					temp_number += numberArray[i];
				}
				extractedNumber = temp_number;
			} else {
				extractedNumber = number;
			}
		} catch(Exception _e) {}
		return extractedNumber;
	}

	/**
	 * Inserts the pair under the current list only when numberExists finds no exact match, so
	 * calling it twice with the same values stores one row.
	 */
	public void saveUserNumber(String user,String number) {
		try {
			String _user = formatQuotes(user);
			String _number = formatQuotes(number);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query;
			// numberExists receives the unquoted arguments because it doubles quotes itself, while
			// the insert uses the already-quoted copies.
			if(numberExists(number,user) == false) {
				query = " Insert into user_number (user,number,listType) values ('"+_user+"','"+_number+"','"+_listType+"'); ";
				sqdb.execSQL(query);
			}
			
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Deletes every row matching the exact name, number and current list, so duplicates go
	 * together. If no row matches, nothing is executed.
	 */
	public void removeUserNumber(String user,String number) {
		try {
			String _user = formatQuotes(user);
			String _number = formatQuotes(number);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query;
			if(numberExists(number,user) == true) {
				query = " delete from user_number where number='"+_number+"' and user='"+_user+"' and listType='"+_listType+"' ";
				sqdb.execSQL(query);
			}
			sqdb.close();
		} catch(Exception _e) {}
	}

	/**
	 * Returns each name in the current list once, however many numbers it has. With no ORDER BY,
	 * the order is whatever SQLite returns.
	 */
	public ArrayList<String> fetchDistinctUsers() {
		ArrayList<String> users = new ArrayList<String>();
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select distinct(user) from user_number where listType='"+_listType+"' ; ";
			Cursor c = sqdb.rawQuery(query, null);
			
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					String name = c.getString(0);
					users.add(name);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		
		return users;
	}
	
	/**
	 * Returns one entry per stored row, so a name saved with three numbers appears three times, in
	 * step with the rows of the current list.
	 */
	public ArrayList<String> fetchAllUsersRowWise() {
		ArrayList<String> users = new ArrayList<String>();
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select user from user_number where listType='"+_listType+"' ; ";
			Cursor c = sqdb.rawQuery(query, null);
			
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					String name = c.getString(0);
					users.add(name);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		
		return users;
	}
	
	/**
	 * Returns the numbers exactly as stored for one name in the current list, or an empty list if
	 * the name has none.
	 */
	public ArrayList<String> getUserNumbers(String user) {
		ArrayList<String> number = new ArrayList<String>();
		try {
			String _user = formatQuotes(user);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select number from user_number where user='"+_user+"' and listType='"+_listType+"'  ; ";
			Cursor c = sqdb.rawQuery(query, null);
			
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					String tempNumber = c.getString(0);
					number.add(tempNumber);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return number;
	}
	
	/**
	 * Reads both lists, ignoring _listType, and flattens each row into two entries: name at even
	 * indexes and number at odd ones. For example, rows (Ann, 111) and (Bob, 222) give [Ann, 111,
	 * Bob, 222].
	 */
	public ArrayList<String> getNumbersAndNamesInDatabase() {
		ArrayList<String> tobereturned = new ArrayList<String>();
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select user,number from user_number ; ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					tobereturned.add(c.getString(0));
					tobereturned.add(c.getString(1));
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return tobereturned;
	}
	
	/**
	 * Substring search in the current list: a row matches when either its name or its number
	 * contains the text. One name is added per matching row, so duplicates are possible, and '%'
	 * or '_' in the search text act as LIKE wildcards.
	 */
	public ArrayList<String> getUserNameIfNoOrNameExists(String tobesearched) {
		ArrayList<String> tobereturned = new ArrayList<String>();
		try {
			String _tobesearched = formatQuotes(tobesearched);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select user from user_number where (user like '%"+_tobesearched+"%'or number like '%"+_tobesearched+"%' ) and listType='"+_listType+"'  ;  ; ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					tobereturned.add(c.getString(0));
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return tobereturned;
	}
	
	/**
	 * Counts rows, that is numbers, not distinct names. The aggregate yields a single row, so the
	 * loop assigns only once, and the result stays 0 on error.
	 */
	public int getNumberOfContacts() {
		int returnValue = 0;
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query = " select count(user) from user_number where listType='"+_listType+"' ; ";
			Cursor c = sqdb.rawQuery(query, null);
			
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					returnValue = c.getInt(0);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return returnValue;
	}

	/**
	 * Seeds five default profiles, with only the first marked activated, whenever profile_message
	 * is empty. Every profile method calls this first, so removing all profiles leads to the
	 * defaults being inserted again on the next profile call.
	 */
	public void initializeProfileMessage() {
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			String query;
			query = " select * from profile_message; ";
			Cursor c = sqdb.rawQuery(query, null);
			ProfileType profile = new ProfileType();
			// getCount runs the select, and any existing row, whatever its content, stops the
			// seeding.
			if(c.getCount() == 0) {
				query = "insert into profile_message (profile_type,message,activated) values('"+profile.Busy+"','"+profile.messageForBusy_profile+"','1');";
				sqdb.execSQL(query);
				query = "insert into profile_message (profile_type,message,activated) values('"+profile.Meeting+"','"+profile.messageForMeeting_profile+"','0');";
				sqdb.execSQL(query);
				query = "insert into profile_message (profile_type,message,activated) values('"+profile.Driving+"','"+profile.messageForDriving_profile+"','0');";
				sqdb.execSQL(query);
				query = "insert into profile_message (profile_type,message,activated) values('"+profile.Sleeping+"','"+profile.messageForSleeping_profile+"','0');";
				sqdb.execSQL(query);
				query = "insert into profile_message (profile_type,message,activated) values('"+profile.Out_of_office+"','"+profile.messageForOutOfOffice_profile+"','0');";
				sqdb.execSQL(query);
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
	}
	

	/**
	 * Changes the message of every row with the given type, and does nothing if no row matches.
	 * The passed ProfileType keeps its type field with quotes doubled after the call, because that
	 * field is overwritten in place.
	 */
	public void setProfileMessage(String message,ProfileType profiletype) {
		try {
			String _message = formatQuotes(message);
			profiletype.type = formatQuotes(profiletype.type);
			
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " update profile_message set message='"+_message+"' where profile_type='"+profiletype.type+"' ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Returns the message of the first row with that type, or "" if there is none or the query
	 * fails.
	 */
	public String getProfileMessage(String profiletype) {
		String message = "";
		try {
			String _profiletype = formatQuotes(profiletype);
			
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " select message from profile_message where profile_type='"+_profiletype+"' ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				message = c.getString(0);
				c.moveToNext();
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return message;
	}

	/**
	 * Clears every activated row first and then sets the chosen one, so at most that one row is
	 * left active when the type is unique. If the type does not exist, the second update matches
	 * nothing and no profile stays active.
	 */
	public void setActivated(String profiletype) {
		try {
			String _profileType = formatQuotes(profiletype);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " update  profile_message set activated='0' where activated='1';  ";
			sqdb.execSQL(query);
			query = " update profile_message set activated='1' where profile_type='"+_profileType+"' ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Returns the type of the first activated row, or "" when none is active.
	 */
	public String getActivatedProfile() {
		String profiletype = "";
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " select profile_type from profile_message where activated='1' ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				profiletype = c.getString(0);
				c.moveToNext();
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		return profiletype;
	}
	
	/**
	 * Lists every profile type in table order. Unlike most methods here, it logs the exception it
	 * catches.
	 */
	public ArrayList<String> getAllProfiles() {
		ArrayList<String> profiles = new ArrayList<String>();
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			
			String query = " select profile_type from profile_message ; ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					String profile = c.getString(0);
					profiles.add(profile);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
		} catch(Exception e) {
			Log.i("Exception in numberDatabase.java - getAllProfiles ", e.toString());
		}
		return profiles;
	}

	/**
	 * Refuses duplicate type names by showing a dialog and otherwise inserts the new row. The
	 * activated column is left out of the insert, so the new profile is neither '0' nor '1' until
	 * setActivated marks it.
	 */
	public void addProfile(String profileName,String message) {
		try {
			String _profileName = formatQuotes(profileName);
			String _message = formatQuotes(message);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " select profile_type from profile_message where profile_type='"+_profileName+"' ; ";
			int count = 0;
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				count++;
				c.moveToNext();
			}
			if(count > 0) {
				// show() returns at once and the method goes on to close the cursor and database.
				// The OK listener adds nothing beyond the button's own dismissal.
				AlertDialog alert = new AlertDialog.Builder(context)
									.setMessage("Profile already exists ....")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									}).show();
			} else {
				query = " insert into profile_message (profile_type,message) values ('"+_profileName+"','"+_message+"') ";
				sqdb.execSQL(query);
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Renames the type and replaces the message in one update, leaving the activated flag
	 * untouched. There is no existence check, so renaming onto a name already in use leaves two
	 * rows with that type.
	 */
	public void updateProfile(String oldProfileName,String newProfileName,String message) {
		try {
			String _oldProfileName = formatQuotes(oldProfileName);
			String _newProfileName = formatQuotes(newProfileName);
			String _message = formatQuotes(message);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = " update profile_message set profile_type='"+_newProfileName+"',message='"+_message+"'where profile_type='"+_oldProfileName+"' ; ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Only a profile that is not currently activated can be deleted; an active one makes a dialog
	 * appear and keeps the row.
	 */
	public void removeProfile(String profileName) {
		try {
			String _profileName = formatQuotes(profileName);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			createTableIfNotExists();
			initializeProfileMessage();
			String query = "  select * from profile_message where profile_type='"+_profileName+"' and activated='1'  ";
			Cursor c = sqdb.rawQuery(query, null);
			int count = 0;
			if(c.moveToFirst()) {
				while( c.isAfterLast() == false) {
					count++;
					c.moveToNext();
				}
			}
			if(count > 0) {
				AlertDialog alert = new AlertDialog.Builder(context)
									.setMessage(" Please de-activate this profile before deleting. ")
									.setPositiveButton("OK", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											
										}
									
									}).show();
			} else {
				query = " delete from profile_message where profile_type='"+_profileName+"' ";
				sqdb.execSQL(query);
			}
			sqdb.close();
			c.close();
		} catch(Exception _e) {}
	}

	/**
	 * Doubles each single quote so the text can sit inside a quoted SQL literal, and turns null
	 * into "". For "O'Neil", the quote at index 1 gets a copy inserted before it, giving
	 * "O''Neil".
	 */
	public String formatQuotes(String str) {
		if(str != null) {
			StringBuffer s = new StringBuffer(str);
			for(int i=0;i<s.length();i++) {
				if(s.charAt(i) == '\'') {
					s.insert(i, '\'');
					// Steps past the inserted copy so the original quote, now one place to the
					// right, is not doubled again on the next pass.
					i++;
				}
			}
			return s.toString();
		} else {
			return "";
		}
		
	}
	
	
	/**
	 * Records one call with the date stored as month/day/year and the time as hour:minute, neither
	 * zero-padded, so 9:05 is stored as "9:5". A second call from the same name and number within
	 * the same minute is skipped while the earlier entry is still unviewed.
	 */
	public void saveUserCallLog(String name,String number) {
		try {
			String _name = formatQuotes(name);
			String _number = formatQuotes(number);
			createTableIfNotExists();
			Calendar cal = new GregorianCalendar();
			// Calendar.MONTH counts from 0, hence the +1.
			String currentDate = (cal.get(Calendar.MONTH)+1)+"/"+(cal.get(Calendar.DATE))+"/"+cal.get(Calendar.YEAR);
			String currentTime = cal.get(Calendar.HOUR_OF_DAY)+":"+cal.get(Calendar.MINUTE);
			
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = "  select * from call_log where name='"+_name+"' and number='"+_number+"' and date='"+currentDate+"' and time='"+currentTime+"' and view='0';  ";
			int count = 0;
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					count++;
					c.moveToNext();
				}
			}
			
			c.close();
			
			if(count == 0) {
				// Timestamp.toString gives year-first text down to fractions of a second, so the
				// text sorts in time order, which getCallLog depends on for max(timestamp) and its
				// sort.
				query = " insert into call_log (name,number,date,time,timestamp,view) values ('"+_name+"','"+_number+"','"+currentDate+"','"+currentTime+"','"+(new Timestamp(new Date().getTime()))+"','0') ;  ";
				sqdb.execSQL(query);
			}
			
			sqdb.close();
			
			
		} catch(Exception _e) {}
	}
	
	/**
	 * Uses the same hyphen and ten-character normalisation as numberExists but searches both
	 * lists, returning the name of the first matching row or "" if none matches.
	 */
	public String getNameForNumber(String number) {
		String name = "";
		try {
			createTableIfNotExists();
			number = extractLastTenDigits(removeHyphens(formatQuotes(number)));
			
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select number,user from user_number ;  ";
			Cursor c = sqdb.rawQuery(query, null);
			
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					
					String temp_number = extractLastTenDigits(removeHyphens(c.getString(0)));
					
					if(temp_number.equals(number)) {
						name = c.getString(1);
						break;
					}
					c.moveToNext();
				}
			}
			
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		
		return name;
	}
	
	/**
	 * Yields one row per distinct stored number, newest first. SQLite takes the bare columns of a
	 * group from the row holding max(timestamp), so name, date, time and view come from the latest
	 * call. Each array is [name, number, date, zero-padded time, view, total calls for that
	 * number].
	 */
	public ArrayList<String[]> getCallLog() {
		ArrayList<String[]> callLog = new ArrayList<String[]>();
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select name,number,date,time,max(timestamp),view from call_log  group by number order by timestamp desc;  ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					String[] callRow = new String[6];
					callRow[0] = c.getString(0);
					callRow[1] = c.getString(1);
					callRow[2] = c.getString(2);
					callRow[3] = convertToTwoDigits(c.getString(3));
					callRow[4] = c.getString(5);
					// Makes one extra database query per listed number, using the number text
					// exactly as stored.
					callRow[5] = noOfCallsFromThisContact(callRow[1])+"";
					callLog.add(callRow);
					c.moveToNext();
				}
			}
			sqdb.close();
			c.close();
		} catch(Exception _e) {}
		
		return callLog;
	}
	
	/**
	 * Pads the hour and minute to two digits, so "9:5" becomes "09:05". Input without a colon
	 * fails on the second index and is returned unchanged, and null returns null.
	 */
	public String convertToTwoDigits(String number) {
		try {
			String[] split_numb = number.split(":");
			
			if(split_numb[0].length() < 2)
				split_numb[0] = "0" + split_numb[0];
			
			if(split_numb[1].length() < 2)
				split_numb[1] = "0" + split_numb[1];
			
			return split_numb[0]+":"+split_numb[1];
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		
		return number;
	}
	
	/**
	 * Deletes each row with at least one non-empty name, number, date or time. A row whose four
	 * fields are all empty or null does not match the condition and stays.
	 */
	public void removeAllCallLog() {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " delete from call_log where name!='' or number!='' or date!='' or time!=''  ;  ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	/**
	 * Counts every logged call still marked view '0', not distinct numbers; resetCallLogView
	 * brings this back to zero.
	 */
	public int countCallsRejected() {
		int count = 0;
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select count(view) from call_log where view='0'  ;  ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {}
		
		return count;
	}
	
	/**
	 * Counts calls whose stored number equals the argument exactly, viewed or not. No
	 * normalisation is applied, so "555-1234" and "5551234" are counted apart.
	 */
	public int noOfCallsFromThisContact(String number) {
		int count = 0;
		try {
			number = formatQuotes(number);
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select count(number) from call_log where number='"+number+"' ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				count = c.getInt(0);
			}
			c.close();
			sqdb.close();
		} catch(Exception _e) {_e.printStackTrace(); count = 0;}
		return count;
	}
	
	/**
	 * Returns every profile as [type, message, activated], the same layout that
	 * writeProfilesToDatabase reads, or null rather than an empty list when anything fails.
	 */
	public ArrayList<String[]> returnAllStoredProfiles() {
		try {
			createTableIfNotExists();
			initializeProfileMessage();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber", Context.MODE_PRIVATE, null);
			String query = " select * from profile_message; ";
			Cursor c = sqdb.rawQuery(query, null);
			String[] profileRow;
			ArrayList<String[]> profiles = new ArrayList<String[]>();
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					profileRow = new String[3];
					profileRow[0] = c.getString(0);
					profileRow[1] = c.getString(1);
					profileRow[2] = c.getString(2);
					profiles.add(profileRow);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
			return profiles;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns every contact from both lists as [name, number, listType], the same layout that
	 * writeContactsToDatabase reads, or null on failure.
	 */
	public ArrayList<String[]> returnAllStoredContacts() {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber", Context.MODE_PRIVATE, null);
			String query = " select * from user_number; ";
			Cursor c = sqdb.rawQuery(query, null);
			String[] contactRow;
			ArrayList<String[]> contacts = new ArrayList<String[]>();
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					contactRow = new String[3];
					contactRow[0] = c.getString(0);
					contactRow[1] = c.getString(1);
					contactRow[2] = c.getString(2);
					contacts.add(contactRow);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
			return contacts;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Marks all unviewed calls as viewed. Because saveUserCallLog only checks rows with view '0'
	 * for duplicates, a call in the same minute after this reset is logged again.
	 */
	public void resetCallLogView() {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " update call_log set view='1' where view='0'  ;  ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {}
	}
	
	
	/**
	 * Replaces the whole profile table with the given rows and returns true once all are inserted.
	 * Values are bound as parameters, so no quote doubling is needed. Each array needs at least
	 * three elements; a shorter one throws after the table has already been dropped, leaving only
	 * the rows inserted so far and returning false. An empty list leaves the table empty, and the
	 * defaults come back on the next profile call.
	 */
	public boolean writeProfilesToDatabase(ArrayList<String[]> profilesArray) {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query;
			
			dropTable("profile_message");
			// recreate the emptied table before refilling it
			createTableIfNotExists();
			
			for(int i=0;i<profilesArray.size();i++) {
				String[] profileRow = profilesArray.get(i);
				query = "insert into profile_message (profile_type,message,activated) values (?,?,?) ;";
				sqdb.execSQL(query, new Object[] { profileRow[0], profileRow[1], profileRow[2] });
			}
			sqdb.close();
			return true;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Same replace-all pattern for contacts, taking each row's list type from its third element
	 * rather than from _listType.
	 */
	public boolean writeContactsToDatabase(ArrayList<String[]> contactsArray) {
		try {
			createTableIfNotExists();
			String query;
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			
			dropTable("user_number");
			// recreate the emptied table before refilling it
			createTableIfNotExists();
			
			for(int i=0;i<contactsArray.size();i++) {
				String[] profileRow = contactsArray.get(i);
				query = "insert into user_number (user,number,listType) values (?,?,?) ;";
				sqdb.execSQL(query, new Object[] { profileRow[0], profileRow[1], profileRow[2] });
			}
			sqdb.close();
			return true;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Each feed array is [id, title, description, publish date]. A new id is inserted, a known id
	 * is updated only when some field differs, and identical rows are left alone. Title and
	 * description are passed unquoted because the helpers double them, while the id given to
	 * feedWithThisIdExists stays raw because that query binds it. An exception stops the loop,
	 * keeping the feeds already written.
	 */
	public void importNewsFeeds(ArrayList<String[]> feeds) {
		try {
			createTableIfNotExists();
			for(int i=0;i<feeds.size();i++) {
				if(feedWithThisIdExists(feeds.get(i)[0])) {
					if(!feedContentsAreSame(formatQuotes(feeds.get(i)[0]), feeds.get(i)[1] , feeds.get(i)[2], formatQuotes(feeds.get(i)[3]))) {
						updateFeedContents(formatQuotes(feeds.get(i)[0]), feeds.get(i)[1] , feeds.get(i)[2], formatQuotes(feeds.get(i)[3]));
					}
				} else {
					insertFeedContents(formatQuotes(feeds.get(i)[0]), feeds.get(i)[1] , feeds.get(i)[2], formatQuotes(feeds.get(i)[3]));
				}
			}
		} catch(Exception _e) {
			_e.printStackTrace();
		}
	}
	
	
	
	/**
	 * True as soon as one row matches the id and all three other fields; the handle and cursor are
	 * closed before that early return.
	 */
	private boolean feedContentsAreSame(String id,String title,String description,String publish_date) {
		try {
			createTableIfNotExists();
			String _title = formatQuotes(title);
			String _description = formatQuotes(description);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select id from news_feeds where id='"+id+"' and title='"+_title+"'  and description='"+_description+"' and publish_date='"+publish_date+"' ; ";
			Cursor c = sqdb.rawQuery(query, null);
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					c.moveToNext();
					sqdb.close();
					c.close();
					return true;
				}
			}
			sqdb.close();
			c.close();
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * The id is bound as a parameter, so it needs no quote doubling. The method returns true on
	 * the first row found.
	 */
	private boolean feedWithThisIdExists(String id) {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " select id from news_feeds where id=? ";
			Cursor c = sqdb.rawQuery(query, new String[] { id });
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					c.moveToNext();
					sqdb.close();
					c.close();
					return true;
				}
			}
			sqdb.close();
			c.close();
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Overwrites title, description and date for every row with this id.
	 */
	private void updateFeedContents(String id,String title,String description,String publish_date) {
		try {
			createTableIfNotExists();
			String _title = formatQuotes(title);
			String _description = formatQuotes(description);
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = "update news_feeds set title='"+_title+"', description='"+_description+"', publish_date='"+publish_date+"' where id='"+id+"' ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {
			_e.printStackTrace();
		}
	}
	
	/**
	 * Title and description are quoted here, while the id and date arrive already prepared by
	 * importNewsFeeds.
	 */
	private void insertFeedContents(String id,String title,String description,String publish_date) {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = "insert into news_feeds (id,title,description,publish_date) values ('"+id+"','"+formatQuotes(title)+"','"+formatQuotes(description)+"','"+publish_date+"'); ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {
			_e.printStackTrace();
		}
	}
	
	
	/**
	 * Returns every stored feed as [id, title, description, date], with the date rewritten from
	 * year-first to month-first; returns null on failure.
	 */
	public ArrayList<String[]> retrieveStoredFeeds() {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			ArrayList<String[]> feedArrayList = new ArrayList<String[]>();
			String query = "select * from news_feeds";
			Cursor c = sqdb.rawQuery(query, null);
			String[] feedArray;
			if(c.moveToFirst()) {
				while(c.isAfterLast() == false) {
					feedArray = new String[4];
					feedArray[0] = c.getString(0);
					feedArray[1] = c.getString(1);
					feedArray[2] = c.getString(2);
					feedArray[3] = convertDateFromYMDToMDY(c.getString(3));
					feedArrayList.add(feedArray);
					c.moveToNext();
				}
			}
			c.close();
			sqdb.close();
			return feedArrayList;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reorders three dash-separated parts, so "Y-M-D" becomes "M-D-Y". Fewer than three parts or a
	 * null argument throws inside the try block and returns null.
	 */
	public String convertDateFromYMDToMDY(String date) {
		try {
			String[] splitDate = date.split("-");
			return splitDate[1]+"-"+splitDate[2]+"-"+splitDate[0];
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the largest stored feed id, or 0 when the query fails.
	 */
	public int getLastFeedId() {
		try {
			createTableIfNotExists();
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = "select max(id) from news_feeds;";
			Cursor c = sqdb.rawQuery(query, null);
			int id = 0;
			if(c.moveToFirst()) {
				id = c.getInt(0);
			}
			sqdb.close();
			c.close();
			return id;
		} catch(Exception _e) {
			_e.printStackTrace();
		}
		return 0;
	}
	
	/**
	 * The table name is inserted into the statement as is, so callers pass a bare table name; the
	 * shown callers use profile_message and user_number.
	 */
	public void dropTable(String tablename) {
		try {
			SQLiteDatabase sqdb = context.openOrCreateDatabase("usernumber",Context.MODE_PRIVATE,null);
			String query = " drop table if exists "+tablename+" ";
			sqdb.execSQL(query);
			sqdb.close();
		} catch(Exception _e) {
			_e.printStackTrace();
		}
	}
	

	
}
