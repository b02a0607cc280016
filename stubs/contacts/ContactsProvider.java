/*
 * Stand-in for the phone's contacts provider, which Robolectric lacks. A ContentProvider over its
 * own SQLite tables, serving the two authorities the app reads:
 *   com.android.contacts: contacts (_id, display_name, has_phone_number) and data/phones
 *                         (contact_id, data1 = the number, data2 = the type);
 *   contacts:             people (_id, name) and people/<id>, a view of the same contacts.
 * Queries honour the projection, selection, arguments and order given; insert fills contacts and
 * phones. Register it for both authorities with Robolectric.setupContentProvider: the instances
 * share one database file.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class ContactsProvider extends ContentProvider
{
	private static final int	CONTACTS	= 1;
	private static final int	PHONES		= 2;
	private static final int	PEOPLE		= 3;
	private static final int	PERSON		= 4;
	private static final UriMatcher	MATCHER	= new UriMatcher(UriMatcher.NO_MATCH);
	static
	{
		MATCHER.addURI("com.android.contacts", "contacts", CONTACTS);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
		MATCHER.addURI("contacts", "people", PEOPLE);
		MATCHER.addURI("contacts", "people/#", PERSON);
	}
	private SQLiteOpenHelper	helper;
	
	@Override
	public boolean onCreate()
	{
		helper = new SQLiteOpenHelper(getContext(), "stub_contacts", null, 1)
		{
			@Override
			public void onCreate(SQLiteDatabase db)
			{
				db.execSQL("create table contacts (_id integer primary key autoincrement, display_name text, has_phone_number integer default 0)");
				db.execSQL("create table phones (_id integer primary key autoincrement, contact_id integer, data1 text, data2 integer)");
				db.execSQL("create view people as select _id, display_name as name from contacts");
			}
			
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
			{
			}
		};
		return true;
	}
	
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		String table;
		switch (MATCHER.match(uri))
		{
			case CONTACTS:	table = "contacts"; break;
			case PHONES:	table = "phones"; break;
			case PEOPLE:	table = "people"; break;
			case PERSON:
				table			= "people";
				selection		= "_id = " + ContentUris.parseId(uri) + (selection == null ? "" : " and (" + selection + ")");
				break;
			default:		throw new IllegalArgumentException("Unknown uri " + uri);
		}
		return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	/**
	 * A phone row also marks its contact as having a phone number.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		switch (MATCHER.match(uri))
		{
			case CONTACTS:
				return ContentUris.withAppendedId(uri, db.insertOrThrow("contacts", null, values));
			case PHONES:
				long id = db.insertOrThrow("phones", null, values);
				db.execSQL("update contacts set has_phone_number = 1 where _id = ?", new Object[] {values.getAsLong("contact_id")});
				return ContentUris.withAppendedId(uri, id);
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
	}
	
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		throw new UnsupportedOperationException();
	}
	
	@Override
	public String getType(Uri uri)
	{
		return null;
	}
}
