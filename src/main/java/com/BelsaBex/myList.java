/*
 * Holds the values for one list row, such as a name, a phone number, the list type, a stored flag,
 * the Context and the ListActivity, which the list activities fill in and pass to their adapters.
 * Every member is a plain getter or setter with no checks, so an unset field stays null, 0 or
 * false.
 */
package com.BelsaBex;

import android.app.ListActivity;
import android.content.Context;

/** Used to store the values. The values are later passed to the adapter
 * Used as a class to enable storing of multiple strings , otherwise the concept of stringArray would be used.
 */
class myList 
{
  private String _str1;
  private String _str2;
  /**
   * In the list screens this holds the list type, 0 or 1.
   */
  private int _intValue1;
  private String[] _strArray;
  private Context _c;
  private ListActivity _list;
  /**
   * A Boolean object, so it is null until set; listView stores numberDatabase.numberExists here
   * for phonebook and search rows.
   */
  private Boolean boolVal1;
  
  public String getString1() 
  {
    return _str1;
  }

  public String getString2() 
  {
    return _str2;
  }
  
  public void setString1(String str1)
  {
	  _str1 = str1;
  }
  
  public void setString2(String str2)
  {
	  _str2 = str2;
  }
  
  public void setIntegerValue1(int value1)
  {
	  _intValue1 = value1;
  }
  
  public int getIntegerValue1()
  {
	  return _intValue1;
  }
  
  public Context getContext()
  {
	  return _c;
  }
  public void setContext(Context c)
  {
	  _c = c;
  }
  public void setListActivity(ListActivity list)
  {
	  _list = list;
  }
  public ListActivity getListActivity()
  {
	  return _list;
  }
  public void setStringArray(String [] strArray)
  {
	  _strArray = strArray;
  }
  public String [] getStringArray()
  {
	  return _strArray;
  }
  public void setBooleanValue1(Boolean val)
  {
	  boolVal1 = val ;
  }
  public Boolean getBooleanValue1()
  {
	  return boolVal1;
  }
}
