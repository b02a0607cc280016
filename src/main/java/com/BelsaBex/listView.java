/*
 * Shows and edits a barred contact list inside a ListActivity. List type 0 is labelled the black
 * list and 1 the white list. When launched with param "preferences", the activity instead forwards
 * straight to the preferences screen. It keeps two index-aligned lists, names and phone numbers,
 * filled either from the stored list through numberDatabase or from the device contacts, and wraps
 * each pair in a myList row for savedListAdapter or contactListAdapter. The _listInView marker
 * records which source is showing, so searches and refreshes rebuild the right adapter. Loading
 * and searching run in AsyncTasks whose onPostExecute steps swap adapters and hide the loading
 * label on the UI thread.
 */
package com.BelsaBex;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class listView extends ListActivity
{
	Button add_new, phonebook,set_default;
	/**
	 * _names and _phone stay index-aligned: entry i is one phone number and the name that owns it,
	 * so a contact with two numbers appears twice, e.g. [Ann, Ann] with [n1, n2].
	 */
	private ArrayList <String> _names = new ArrayList<String>(), _phone = new ArrayList<String>();
	EditText search;
	TableLayout table;
	TextView loading;
	ListActivity _list;
	private String _userName;
	private ArrayList <String> _preferences;
	private Bundle b;
	/**
	 * _listType is 0 for the black list and 1 for the white list; adding is refused once
	 * numberDatabase reports 20 or more contacts in that list.
	 */
	int _listType, MAX_NO_OF_CONTACTS_PER_LIST = 20;
	/**
	 * "s" and "p" are the only values _listInView takes; searchString holds the last text a search
	 * was started for, so repeated key events with unchanged text start no new search.
	 */
	String _savedContacts = "s", _phonebook = "p", _listInView, searchString = "";
	
     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);     
         try
         {
	         // The extras must hold "param" and "listType"; if either lookup throws, the catch at
	         // the end only logs it and the screen stays half set up.
	         b = getIntent().getExtras();
	         _list = this;
	         _listType = b.getInt("listType");
	         if(b.getString("param").equals("contactList") || b.getString("param").equals("viewListInTabs")){ // If contactList/viewListInTabs is called we need to fill in the layout of manage_list_view.xml
	        	 setContentView(R.layout.manage_list_view); // setting the layout to manage_list_view.xml
	 			table = findViewById(R.id.table);
	 			table.getBackground().setAlpha(130);
	 			loading = findViewById(R.id.loading); // loader instance which determines whether the app  is currently loading
	 			// Must be set before the saved list is shown, because search results choose their
	 			// adapter from this marker.
	 			_listInView = _savedContacts; // Setting list in view to saved contacts (_savedContacts = s), so if add_new/saved button is clicked we know which list to load
	 			_displayBlockedUsers(); // Display the saved User Lists
	 			search = findViewById(R.id.search); // If text entered into the edit box, get list of contacts that match
	 			// This instance is captured by the add_new listener, so its count check always
	 			// uses the list type set here.
	 			final numberDatabase nd = new numberDatabase(this);
	 			nd.setListType(b.getInt("listType")); //setting the listType in numberDatabase.java
	 			View.OnKeyListener onKey = new View.OnKeyListener()
	 			{
					public boolean onKey(View v, int keyCode, KeyEvent event) 
					{
						// onKey fires for every key event, including both down and up, so the text
						// comparison keeps one edit from launching several searches.
						if(!search.getText().toString().equals(searchString))
						{
							// The label stays shown until the search task's onPostExecute hides it
							// again.
							loading.setVisibility(View.VISIBLE);
							searchString = search.getText().toString();
							searchInList task = new searchInList();
							task.execute(search.getText().toString());
						}
						// Returning false leaves the key unconsumed, so the EditText still inserts
						// the typed character.
						return false;
					}
				};
				search.setOnKeyListener(onKey);
				// list type 0 is the black list, 1 the white list
	 			if(b.getInt("listType") == 0)
	 			{
	 				search.setHint("Search in Black List");
	 			}
	 			else if(b.getInt("listType") == 1)
	 			{
	 				search.setHint("Search in White List");
	 			}
	 			add_new = findViewById(R.id.add_new);
	 			add_new.setOnClickListener(new View.OnClickListener() 
	 	        {
	 				public void onClick(View v) 
	 				{
	 					// With the cap of 20, a list holding 19 contacts still opens the add
	 					// dialog, while one holding 20 shows the limit message instead.
	 					if(nd.getNumberOfContacts() < MAX_NO_OF_CONTACTS_PER_LIST)
	 						selectAddingOption();
	 					else
	 						contactCannotBeAdded();	 						
	 				}
	 	        });
	 			
	 			phonebook = findViewById(R.id.phone_book);
	 			phonebook.setBackgroundResource(R.drawable.saved_record_over);
	 			phonebook.setOnClickListener(new View.OnClickListener() 
	 	        {
	 				public void onClick(View v) 
	 				{
	 					loading.setVisibility(View.VISIBLE);
	 					// showSavedContacts reloads the stored list in its onPostExecute; the
	 					// backgrounds below mark the saved-records button as the active one.
	 					showSavedContacts task = new showSavedContacts();
	 					task.execute(1);
	 					if(b.getInt("listType") == 0)
	 		 			{
	 		 				search.setHint("Search in Black List");
	 		 			}
	 		 			else if(b.getInt("listType") == 1)
	 		 			{
	 		 				search.setHint("Search in White List");
	 		 			}
			 			phonebook.setBackgroundResource(R.drawable.saved_record_over);
			 			add_new.setBackgroundResource(R.drawable.add_new_view);
	 				}
	 			});
	 			
	 			set_default = findViewById(R.id.set_default);
	 			
	 			set_default.setOnClickListener(new View.OnClickListener() 
	 	        {
	 				public void onClick(View v) 
	 				{
	 				    final numberDatabase nd = new numberDatabase(listView.this);
	 					preferences pref = new preferences();
	 					pref.setContext(listView.this);
	 					// The list type is stored as a string, "0" or "1", and the dialog that
	 					// follows only confirms the choice.
	 					pref.setListType(String.valueOf(b.getInt("listType")));
	 					String msg = "";
	 					if(b.getInt("listType") == 0)
	 		 			{
	 		 				msg = "Blacklist will be set as default barred list";
	 		 			}
	 		 			else if(b.getInt("listType") == 1)
	 		 			{
	 		 				msg = "WhiteList will be set as default barred list";
	 		 			}
	 					// the DialogBox that shows which list was made as default
	 					new AlertDialog.Builder(listView.this).setMessage(msg)
			 			.setPositiveButton("OK",new DialogInterface.OnClickListener() 
			 			{
			 				@Override
							public void onClick(DialogInterface dialog, int which) 
							{
			 					
							}
			 			}).show();
	 				}
	 			});
	         } 
	         // Displays a listView for setting preferences
	         else if(b.getString("param").equals("preferences"))
	         {
	        	 // Hands off to the preferences activity, which also finishes this one.
	        	 displayPreferences(); 
	         }
         }
         catch(Exception e)
         {	
        	 Log.i("Exception in listView.java - onCreate", e.toString());
         }
     }
     /**
      * Called from displayContactListUI.doInBackground, so it runs off the UI thread and replaces
      * both lists wholesale; an exception midway leaves whatever pairs were added so far.
      */
     public void _loadContactList()
 	{
 		try 
 		{
 			_names = new ArrayList<String>();
 			_phone = new ArrayList<String>();
 			ContentResolver cr = getContentResolver();
 			// Null projection, selection and sort ask for every column of every contact.
 			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null,null, null, null); // Retrieve all the records
 			if (cur.getCount() > 0)
 			{
 				while(cur.moveToNext()) 
 				{ // for each record in the cursor
 					String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID)); // retrieve the id
 					String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)); // retrieve the user's name
 					{
 						// "has_phone_number" is greater than 0 when the contact has at least one phone number
 						if (Integer.parseInt
 								(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
 						{
		 					// A second query fetches all phone rows whose CONTACT_ID matches this
		 					// contact, one row per stored number.
		 					Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
		 							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
		 					while (pCur.moveToNext()) 
		 					{ // in case there are multiple phone numbers stored under the same name
		 						// Each number becomes its own pair, repeating the name, which
		 						// keeps _names and _phone the same length.
		 						String number = pCur.getString(pCur.getColumnIndex("data1"));
		 						_names.add(name);
		 						_phone.add(number);
		 					}
		 					pCur.close();
 						}
 					}
 				}
 			}
 			cur.close();
 		}
 		catch (Exception e) 
 		{
 			Log.i("Exception in listView.java - _loadContactList", e.toString());
 		}	
 	}
 	/**
 	 * Builds one phonebook row per pair, runs on the UI thread from onPostExecute, and marks
 	 * _listInView as the phonebook so later searches use contactListAdapter.
 	 */
 	public void _showContactListUI()
 	{
 		try 
 		{
 			ArrayList<myList> customList = new ArrayList<myList>();
 			myList list = new myList();
 			final numberDatabase nd = new numberDatabase(this);
 			nd.setListType(b.getInt("listType"));
 			
 			for(int i = 0; i < _names.size(); i++)
 			{
 				list = new myList();
 				list.setString1(_names.get(i));
				list.setString2(_phone.get(i));
				list.setIntegerValue1(b.getInt("listType"));
 				list.setContext(_list);
				// Each row carries numberDatabase.numberExists for its number and name in the
				// current list type.
				list.setBooleanValue1(nd.numberExists(_phone.get(i), _names.get(i)));
 				customList.add(list);
 			}
 			_listInView = _phonebook;
 			_list.setListAdapter(new contactListAdapter(_list,customList));
 			// The loading label is hidden once the adapter is set.
 			loading.setVisibility(View.INVISIBLE);
 		}
 		catch(Exception e)
 		{}
 	}
 	/**
 	 * Rebuilds the pairs from the stored list: each distinct user's numbers are flattened, so a
 	 * user Bob with numbers 1 and 2 yields _names [Bob, Bob] and _phone [1, 2].
 	 */
 	public void _displayBlockedUsers()
 	{
 		try
 		{
 			final numberDatabase nd = new numberDatabase(_list);
 			nd.setListType(_listType);	
 			_names = nd.fetchDistinctUsers();
 			_phone = new ArrayList<String>();
 			ArrayList<String> temp_numbers = new ArrayList<String>();
 			ArrayList<String> temp_names = new ArrayList<String>();
 			for(int i=0; i<_names.size(); i++)
 			{
 				temp_numbers = nd.getUserNumbers(_names.get(i));
 				for(int j=0; j<temp_numbers.size(); j++)
 				{
 					_phone.add(temp_numbers.get(j));
 					temp_names.add(_names.get(i));
 				}
 			}
 			// The temporary name list repeats each name once per number; it replaces the
 			// distinct-name list so both lists line up again.
 			_names = temp_names;
 			_showBlockedUsersList();
 		}
 		catch(Exception e)
 		{
 			Log.i("Exception in listView.java - _displayBlockedUsers", e.toString());
 		}
 	}
 	
 	/**
 	 * Shows the current pairs through savedListAdapter and marks the saved list as the one in
 	 * view.
 	 */
 	public void _showBlockedUsersList()
 	{
 		try
 		{	
 			_listInView = _savedContacts;
 			ArrayList<myList> customList = new ArrayList<myList>();
 			myList list = new myList();
 			for(int i = 0; i < _names.size(); i++)
 			{	
 				list = new myList();
 				list.setString1(_names.get(i));
 				list.setString2(_phone.get(i));
 				list.setIntegerValue1(_listType);
 				list.setContext(_list);
 				// Rows here also carry the activity itself, unlike the phonebook rows.
 				list.setListActivity(_list);
 				customList.add(list);
 			}
 			_list.setListAdapter(new savedListAdapter(_list,customList));
 		}
 		catch(Exception e)
 		{}
 	}	
 	
 	/**
 	 * Item taps only act while the phonebook is in view; the row's CheckBox state decides whether
 	 * the tapped pair is removed from or saved to the current list.
 	 */
 	public void onListItemClick(ListView parent, View v, int position, long id)
 	{
 		try 
 		{
	 		if(b.getString("param").equals("contactList")  || b.getString("param").equals("viewListInTabs") )
	 		{
	 			if(_listInView.equals(_phonebook))	
	 			{
		 			final numberDatabase nd = new numberDatabase(this);
		 			nd.setListType(b.getInt("listType"));
		 			// The row comes from the adapter in view, so a tap on a search result
		 			// saves or removes the pair it shows.
		 			myList row = (myList)getListAdapter().getItem(position);
		 			String name = row.getString1();
		 			String phoneNo = row.getString2();
		 			CheckBox check = v.findViewById(R.id.check);
		 			// A checked box means the pair is already stored, so the tap removes it.
		 			if(check.isChecked() == true)
		 			{
		 				nd.removeUserNumber(name, phoneNo);
		 				check.setChecked(false);
		 				loading.setVisibility(View.VISIBLE);
		 				Toast.makeText(this,"Contact successfully removed",Toast.LENGTH_LONG).show();
			 			// The phonebook is reloaded afterwards so each row's stored flag matches
			 			// the database again.
			 			displayContactListUI task = new displayContactListUI();
						task.execute(1);
		 			}
		 			else
		 			{
		 				// Saving is subject to the same 20-contact cap as the add button.
		 				if(nd.getNumberOfContacts() < MAX_NO_OF_CONTACTS_PER_LIST)
		 				{
		 					nd.saveUserNumber(name, phoneNo);
			 				check.setChecked(true);
			 				loading.setVisibility(View.VISIBLE);
			 				Toast.makeText(this,"Contact successfully saved",Toast.LENGTH_SHORT).show();
			 				displayContactListUI task = new displayContactListUI();
			 				task.execute(1);
		 				}
		 				else
		 					contactCannotBeAdded();
		 			}
	 			}
	 		}
 		}
 		catch (Exception e) 
 		{
 			Log.i("Exception in listView.java - onListItemClick", e.toString());
 		}
 	}
 	
 	public void addPreferencesToList()
 	{
 		// _preferences stores the values
 		_preferences = new ArrayList<String>();
		_preferences.add("Set enable or disable ?");
		_preferences.add("Set which list to activate (Blacklist/WhiteList) ? ");
	}
 	
 	/**
 	 * Starts the preferences activity with param "preferences" and finishes this one, so Back does
 	 * not return here.
 	 */
 	public void displayPreferences()
	{
		try 
		{
			Intent i = new Intent(this, preferences.class);
			Bundle b = new Bundle();
			b.putString("param", "preferences");
			i.putExtras(b);
			startActivity(i);
			// Finishing removes this activity from the back stack.
			finish();
		}
		catch(Exception e)
		{}
	}
 	
 	// Function that displays the two options of contactList - Save from phonebook OR Add manually
 	public void selectAddingOption()
 	{
 		try 
 		{
 			// Builds the dialog content in code: a radio group with two choices inside a
 			// TableLayout.
 			TableLayout tl = new TableLayout(this);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			tl.setLayoutParams(params);
			tl.setBackgroundColor(Color.WHITE);
			final RadioGroup rg = new RadioGroup(this);
			final RadioButton phoneBook = new RadioButton(this);
			// The ids are set to 0 and 1 so the OK handler can compare getCheckedRadioButtonId
			// against them.
			phoneBook.setId(0);
			phoneBook.setText("Import from Phonebook");
			phoneBook.setTextColor(Color.BLACK);
			// Phonebook import is preselected, so OK without changing the selection takes the id 0
			// branch.
			phoneBook.setChecked(true);
			final RadioButton manual = new RadioButton(this);
			manual.setId(1);
			manual.setText("Add manually");
			manual.setTextColor(Color.BLACK);
			rg.addView(phoneBook);
			rg.addView(manual);
			tl.addView(rg);
 			new AlertDialog.Builder(this).setView(tl).setTitle("Select your option")
 			.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// Id 0 loads the device contacts in the background and switches the search
						// hint and button backgrounds to the phonebook state.
						if(rg.getCheckedRadioButtonId() == 0)
						{
							loading.setVisibility(View.VISIBLE);
							displayContactListUI task = new displayContactListUI();
							task.execute(1);
							search.setHint("Search Phonebook");
							phonebook.setBackgroundResource(R.drawable.saved_record_view);
							add_new.setBackgroundResource(R.drawable.add_new_over);
						}
						else if(rg.getCheckedRadioButtonId() == 1)
						{
							//Constructing an object of callBlock class , so we can access the functions
							callblock cb  = new callblock();
	 						// The manual branch delegates to callblock's entry pop-up, passing
	 						// this activity, its param and the list type.
	 						cb.setActivity(listView.this);
	 						cb.setContext(listView.this);
	 						cb.setParameter(b.getString("param"));
	 						cb.enterManualRecordPopUp(b.getInt("listType"));
						}
					}

				}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						
					}

				}).show();
 		} 
 		catch (Exception e) {}
 	}
 	
 	// Function to display the message when more than 20 contacts are added
 	public void contactCannotBeAdded()
 	{
 		// Shown whenever the 20-contact cap is reached, both from the add button and from a
 		// phonebook tap.
 		new AlertDialog.Builder(this).setMessage("You have reached the free limit of this application. ")
			.setPositiveButton("OK",new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}).show();
 	}
 	
 	/**
 	 * Replaces the ListActivity that adapters and rows are built against; onCreate sets it to this
 	 * activity.
 	 */
 	public void setListActivity(ListActivity list)
 	{
 		_list = list;
 	}
 	 	
 	/**
 	 * Overwrites the list type used by _displayBlockedUsers and _showBlockedUsersList, though
 	 * other paths still read "listType" from the extras.
 	 */
 	public void setListType(int listType) 
 	{
 		_listType = listType;
	}
 	
 	/**
 	 * Reads contacts in doInBackground, then builds the adapter on the UI thread in onPostExecute;
 	 * the Integer argument and result are not used.
 	 */
 	class displayContactListUI extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			_loadContactList();
			return 1;
		}
		protected void onPostExecute(Integer result)
		{
			_showContactListUI();
			loading.setVisibility(View.INVISIBLE);
		}
	}
 	
 	/**
 	 * Filters the pairs in view by a case-insensitive substring match on the name. An empty or
 	 * blank search yields null, which restores the full list in view.
 	 */
 	class searchInList extends AsyncTask<String, Void, ArrayList <myList>>
 	{
 		private String currentSearchString = "";
		@Override
		protected ArrayList <myList> doInBackground(String... params) 
		{
			ArrayList <myList> customList = new ArrayList<myList>();
			try 
			{
				// The search reads the field rather than the execute argument, and remembers that
				// text so onPostExecute can tell whether it is stale.
				String searchText = searchString;
				currentSearchString = searchText;
						
				// Text that is blank after trimming, such as "  ", produces null instead of an
				// empty result list.
				if(searchText.trim().length() < 1)
					customList = null;
				else if(searchText.equals(""))
					customList = null;
				else
				{
					myList list = new myList();
					final numberDatabase nd = new numberDatabase(listView.this);
					 nd.setListType(b.getInt("listType"));
					for(int i = 0; i < _names.size(); i++)
					{
						if(_names.get(i).toLowerCase().contains(searchText.toLowerCase()))
						{
							list = new myList();
							list.setString1(_names.get(i));
							list.setString2(_phone.get(i));
							list.setIntegerValue1(b.getInt("listType"));
			 				list.setContext(_list);
			 				list.setBooleanValue1(nd.numberExists(_phone.get(i), _names.get(i)));
							customList.add(list);
						}
					}	
				}
			} 
			catch (Exception e) 
			{
				Log.i("Exception in listView.java - searchInList", e.toString());
			}
			return customList; 
		}
		protected void onPostExecute(ArrayList <myList> customList)
		{
			// If the user typed "a" and then "ab", the task started for "a" finds searchString is
			// "ab" and drops its result.
			if(!currentSearchString.equals(searchString))
				return;
			// A null result means no filter, so the unfiltered list for the source in view is
			// shown again.
			if(customList == null)
			{
				if(_listInView.equals(_phonebook))
					_showContactListUI();
				else if(_listInView.equals(_savedContacts))
					_showBlockedUsersList();
			}
			else
			{
				if(_listInView.equals(_phonebook))
					_list.setListAdapter(new contactListAdapter(_list,customList));
				else if(_listInView.equals(_savedContacts))
					_list.setListAdapter(new savedListAdapter(_list,customList));
			}
			loading.setVisibility(View.INVISIBLE);
		}
 	}
 	 	
 	/**
 	 * Its background step does nothing; the stored list is reloaded on the UI thread in
 	 * onPostExecute.
 	 */
 	class showSavedContacts extends AsyncTask<Integer, Void, Integer>
	{
		@Override
		protected Integer doInBackground(Integer... params) 
		{
			return 1;
		}
		protected void onPostExecute(Integer result)
		{
			_displayBlockedUsers();
			loading.setVisibility(View.INVISIBLE);
		}
	}
 	
 	/**
 	 * When opened from the tabbed view, Back starts the callblock activity before finishing;
 	 * otherwise it just finishes.
 	 */
 	public void onBackPressed()
 	{
 		if(b.getString("param").equals("viewListInTabs"))
 		{
 			Intent i = new Intent(this, callblock.class);
			startActivity(i);
			finish();
 		}
 		else
 			finish();
 	}
 }
