/*
 * Lets the user pick a contact, gathers its home, work and mobile numbers, and files chosen
 * numbers under a blacklist or whitelist. onCreate launches the system picker, and
 * onActivityResult runs fetchContacts, then selectListType. The OK button there runs showPopUp,
 * which shows one checkbox per number, and its OK runs updateView. The fields _userName, _phoneNo
 * and _listType carry state between these steps, so each step needs the one before it to have run
 * first.
 */
package com.BelsaBex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.provider.Contacts.People;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class contactList extends Activity{
	/**
	 * Request code for the picker; fetchContacts only handles the value 1, so this must stay equal
	 * to its case label.
	 */
	int PICK_CONTACT = 1;
	/**
	 * Holds the numberDatabase list constant (BLACK_LIST or WHITE_LIST) chosen in selectListType;
	 * showPopUp and updateView read it.
	 */
	private int _listType;	
	/**
	 * Internal codes 0, 1 and 2 stored in _numberType, which is kept parallel to _phoneNo by
	 * index.
	 */
	private final int TYPE_HOME = 0;
	private final int TYPE_MOBILE = 1;
	private final int TYPE_WORK = 2;
	private String _param;
	private String _userName = null;
	Activity _activity = null;
	ArrayList<Integer> _numberType = null;
	ArrayList<String> _phoneNo = null;
	Button contact;
	Bundle b;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// The rest of the work happens in onActivityResult once the picker returns.
		b = getIntent().getExtras();
		
		Intent intent = new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
		startActivityForResult(intent,PICK_CONTACT);		
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data){
		try{
			
			super.onActivityResult(reqCode, resultCode,data);
			if(resultCode == RESULT_OK){		
		
				fetchContacts(reqCode, resultCode, data);
				selectListType();
			}
			else{
				// A cancelled or failed pick closes this activity, since it has no layout of its
				// own to show.
				finish();
			}
		}
		catch(Exception e){
		}
	}
	
	public void fetchContacts(int reqCode, int resultCode, Intent data){
		String number;
		int type;
		switch(reqCode){
		case 1:
					// Each call replaces both lists, so numbers from an earlier pick do not carry
					// over.
					if(resultCode == RESULT_OK){
						try{
							_numberType = new ArrayList<Integer>();
							_phoneNo = new ArrayList<String>();
							_userName = new String();

							Uri contactData = data.getData();
							Cursor c = managedQuery(contactData,null,null,null,null);
							String name = "";
							// If the picked row has no data, name stays empty and the lookup below
							// matches on the empty string.
							if(c.moveToFirst()){
								name = c.getString(c.getColumnIndexOrThrow(People.NAME));
							}
							_userName = name;
							
							ContentResolver cr = getContentResolver();
							// The contact ID is found by exact display-name match, so when several
							// contacts share the name, the first row returned is used.
							Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,null,ContactsContract.Contacts.DISPLAY_NAME+" = ?",new String[]{name},null);
							
							String contactId;							
							
							if(cursor.moveToFirst()){
								contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
								
								// fetch the phone numbers of the picked contact
								Cursor phones = cr.query(CommonDataKinds.Phone.CONTENT_URI,null,
										CommonDataKinds.Phone.CONTACT_ID+" = "+contactId,null,null);
								// Only home, work and mobile numbers are kept. For example, a
								// contact with a home, a fax and a mobile number gives _phoneNo of
								// two numbers and _numberType of [0, 1], in cursor order.
								while(phones.moveToNext()){
									number = phones.getString(phones.getColumnIndex(CommonDataKinds.Phone.NUMBER));
									type = phones.getInt(phones.getColumnIndex(CommonDataKinds.Phone.TYPE));
									switch(type){
									case CommonDataKinds.Phone.TYPE_HOME :
										_numberType.add(TYPE_HOME);
										_phoneNo.add(number);										
										break;
									case CommonDataKinds.Phone.TYPE_WORK :
										_numberType.add(TYPE_WORK);
										_phoneNo.add(number);
										break;
									case CommonDataKinds.Phone.TYPE_MOBILE :
										_numberType.add(TYPE_MOBILE);
										_phoneNo.add(number);
										break;
									}
								}
								phones.close();
							}
							cursor.close();
						}
						catch(Exception e){
							
						}				
					}
			break;			
		}
	}
	
	
	public void selectListType(){
		// The radio button ids match the _listType values set in the OK handler below.
		RadioGroup rg = new RadioGroup(this);
		numberDatabase nd = new numberDatabase(this);
		final RadioButton _radioBlacklist = new RadioButton(this);
		_radioBlacklist.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		_radioBlacklist.setId(nd.BLACK_LIST);
		_radioBlacklist.setText("Blacklist");
		// Blacklist is preselected, so pressing OK without touching the group files numbers under
		// BLACK_LIST.
		_radioBlacklist.setChecked(true);
		
		RadioButton _radiowhiteList = new RadioButton(this);
		_radiowhiteList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
		_radiowhiteList.setId(nd.WHITE_LIST);
		_radiowhiteList.setText("WhiteList");
		
		rg.addView(_radiowhiteList);
		rg.addView(_radioBlacklist);
		
		RadioGroup.OnCheckedChangeListener radioChange = new RadioGroup.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			}			
		};
		rg.setOnCheckedChangeListener(radioChange);
		
		new AlertDialog.Builder(this).setView(rg).setPositiveButton("OK",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(_radioBlacklist.isChecked()){
					_listType = nd.BLACK_LIST;
				}
				else{
					_listType = nd.WHITE_LIST;
				}
				showPopUp(contactList.this);
			}			
		}).setNegativeButton("Cancel",new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel ends the activity without showing the number list.
				returnToPreviousScreen();
			}			
		}).show();				
	}
	
	public void showPopUp(final Context c){
		try{
			// Captured once, so every checkbox listener below writes to the list type chosen when
			// the dialog was built.
			final int listType = _listType;
			TableLayout tl = new TableLayout(c);
			TextView name = new TextView(c);
			name.setText(_userName);
			name.setTextColor(Color.WHITE);
			name.setTextSize(16);
			name.setPadding(9, 4, 0, 0);
			name.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			tl.addView(name);
			
			View divider = new View(c);
			divider.setBackgroundColor(Color.WHITE);
			
			if(_phoneNo!=null){
				if(_phoneNo.size() > 0){					
					for(int i = 0;i < _phoneNo.size();i++){
						// A per-iteration copy of the index lets each listener reach its own
						// number in _phoneNo.
						final int tempi = i;
						
						CompoundButton.OnCheckedChangeListener list = new CompoundButton.OnCheckedChangeListener(){
							
							// Each toggle writes straight to the database. Unchecking removes the
							// name and number pair, and checking saves it, so the dialog's OK
							// button only navigates.
							public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
								numberDatabase nd = new numberDatabase(c);
								
								nd.setListType(listType);
								if(isChecked == false){
									nd.removeUserNumber(_userName, _phoneNo.get(tempi));

								}
								else{
									nd.saveUserNumber(_userName, _phoneNo.get(tempi));
								}
							}
						};
						
						CheckBox check = new CheckBox(c);
						check.setText(_phoneNo.get(i));
						// The checkbox ID is the number's index in _phoneNo.
						check.setId(i);
						check.setTextColor(Color.WHITE);
						check.setOnCheckedChangeListener(list);
						
						numberDatabase nd = new numberDatabase(c);
						
						nd.setListType(_listType);
						// The listener is attached before this, so pre-checking a stored number
						// also runs its saveUserNumber path.
						if(nd.numberExists(_phoneNo.get(i))){
							check.setChecked(true);
						}
						LinearLayout ll = new LinearLayout(c);
						ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
						ll.setPadding(30, 4, 0, 0);
						ll.addView(check);
						tl.addView(ll);
					}
				}
			}
			
			LinearLayout ll = new LinearLayout(c);
			ll.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
			TextView name1 = new TextView(c);
			name1.setText("*Note : Please check/uncheck the numbers you want to block or allow.");
			name1.setTextColor(Color.WHITE);
			name1.setTextSize(12);
			name1.setPadding(9, 4, 0, 0);
			name1.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
			ll.addView(name1);
			tl.addView(ll);
			
			new AlertDialog.Builder(c).setView(tl).setPositiveButton("OK",new DialogInterface.OnClickListener(){

				public void onClick(DialogInterface dialog, int which){
					// Moves on to the list screen only after the user closes the dialog.
					updateView(c);
				}				
			}).show();			
		}
		catch(Exception e){
		}
	}
	
	public void reloadContactList(){
		// Starts the same picker request as onCreate, so the result goes through onActivityResult
		// again.
		Intent intent = new Intent(Intent.ACTION_PICK,Contacts.People.CONTENT_URI);
		startActivityForResult(intent,PICK_CONTACT);		
	}
	
	public void returnToPreviousScreen(){
		finish();
	}

	public void updateView(Context c){
		try{
			final int listType = _listType;
			// With no parameter set, the list view opens for the chosen list type. With
			// "viewListInTabs", the tab screen opens instead. Any other value opens nothing but
			// still finishes below.
			if(_param == null){
				Intent i = new Intent(c,listView.class);
				Bundle bundle = new Bundle();
				bundle.putString("param", "contactList");
				bundle.putInt("listType", listType);
				i.putExtras(bundle);
				c.startActivity(i);
			}
			else if(_param.equals("viewListInTabs")){
				Bundle bundle = new Bundle();
				Intent i = new Intent(c,tabLayout.class);
				bundle.putString("param", "viewListInTabs");
				i.putExtras(bundle);
				Log.i("parameter", "param");
				c.startActivity(i);
			}	
			// The activity given through setActivity, if any, is closed together with this one.
			if(_activity != null){
				_activity.finish();
			}
			finish();
		}
		catch(Exception e){
		}
	}
	
	public void setUserPhoneNos(ArrayList<String> numbers){
		// Keeps the caller's list itself, so later changes by the caller show up in showPopUp.
		_phoneNo = numbers;
	}
	
	public void setUserName(String name){
		_userName = name;
	}
	
	public void setActivity(Activity activity){
		_activity = activity;
	}
	
	public void setListType(int listType){
		_listType = listType;
	}
	
	public int getListType(){
		return _listType;
	}
	
	public void setParameter(String param){
		_param = param;
	}
	
	public String getParameter(){
		return _param;
	}
}
