/*
 * Drives the Black List and White List screens through their buttons, dialogs and rows, with three
 * contacts in the phonebook: one with two numbers, one with one number, and one with four numbers
 * of which one is a work fax. Tabs are opened by tag, the tag being the list type. A phonebook
 * view counts as ready only once its adapter is a contactListAdapter and the loading view is
 * hidden. Background work is awaited by polling, so a tap is followed by a wait before the next
 * tap.
 */
package com.BelsaBex;

import static org.junit.Assert.*;
import static com.BelsaBex.TestSupport.dialog;
import static com.BelsaBex.TestSupport.ok;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsProvider;

/** The Black List and White List tabs, with the contacts provider's stand-in behind the phonebook. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest
{
	private ContactsProvider provider;
	/**
	 * Id of the four-number contact, returned as the picked person when choosing from contacts.
	 */
	private long carol;

	@Before
	public void fillContacts()
	{
		provider = TestSupport.contactsProvider();
		TestSupport.addContact(provider, "Ann Lee", "555-0101", Phone.TYPE_MOBILE, "555-0102", Phone.TYPE_HOME);
		TestSupport.addContact(provider, "Bob Stone", "+1 555-0201", Phone.TYPE_WORK);
		carol = TestSupport.addContact(provider, "Carol King", "555-0301", Phone.TYPE_HOME, "555-0302", Phone.TYPE_MOBILE,
				"555-0303", Phone.TYPE_WORK, "555-0304", Phone.TYPE_FAX_WORK);
	}

	private tabLayout openTabs()
	{
		// The checked exception is rethrown as an AssertionError so tests need not declare it.
		try { return (tabLayout) TestSupport.press(TestSupport.main(), R.id.tabs); } catch (ClassNotFoundException e) { throw new AssertionError(e); }
	}

	private Activity openList(int listType)
	{
		return TestSupport.openTab(openTabs(), String.valueOf(listType));
	}

	private static ListView list(Activity screen)
	{
		return screen.findViewById(android.R.id.list);
	}

	private static String shown(Activity screen)
	{
		return TestSupport.texts(screen.getWindow().getDecorView());
	}

	/** add new, then the option with that text, then OK. */
	private static void addNew(Activity screen, String option)
	{
		screen.findViewById(R.id.add_new).performClick();
		TestSupport.withText(screen, option).performClick();
		ok();
	}

	private static void showPhonebook(Activity screen)
	{
		addNew(screen, "Import from Phonebook");
		assertTrue(TestSupport.waitFor(() -> list(screen).getAdapter() instanceof contactListAdapter
				&& screen.findViewById(R.id.loading).getVisibility() != View.VISIBLE));
	}

	@Test
	public void showsTheStoredListAndRemovesAnEntryAfterAsking()
	{
		TestSupport.database(0).saveUserNumber("Ann Lee", "555-0101");
		TestSupport.database(0).saveUserNumber("Bob Stone", "555-0201");
		Activity blackList = openList(0);
		assertEquals(2, list(blackList).getCount());

		// Builds row 0 from the adapter and clicks its remove button, which asks before deleting.
		list(blackList).getAdapter().getView(0, null, list(blackList)).findViewById(R.id.remove).performClick();
		assertEquals("Are you sure you want to remove Ann Lee from Black List", shadowOf(dialog()).getMessage().toString());
		ok();
		assertEquals(1, list(blackList).getCount());
		// The name must also be gone from the screen and the number from the database, not just
		// the count.
		assertFalse(shown(blackList).contains("Ann Lee"));
		assertFalse(TestSupport.database(0).numberExists("555-0101"));
	}

	@Test
	public void searchShowsTheMatchingNamesAndClearingShowsAll()
	{
		TestSupport.database(0).saveUserNumber("Ann Lee", "555-0101");
		TestSupport.database(0).saveUserNumber("Bob Stone", "555-0201");
		Activity blackList = openList(0);
		EditText search = blackList.findViewById(R.id.search);
		search.requestFocus();
		for (int key : new int[] {KeyEvent.KEYCODE_B, KeyEvent.KEYCODE_O})
		{
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		}
		// Typed keys arrive lowercase, and the search still matches the capitalised name.
		assertEquals("bo", search.getText().toString());
		assertTrue(TestSupport.waitFor(() -> list(blackList).getCount() == 1));
		assertTrue(shown(blackList).contains("Bob Stone"));

		// Two key-downs delete both letters and a single key-up follows; clearing the text brings
		// back both stored entries.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
		assertTrue(TestSupport.waitFor(() -> list(blackList).getCount() == 2));
	}

	@Test
	public void importFromPhonebookTicksStoredNumbersAndATapSavesOrRemoves()
	{
		// The contact's second number is stored, so its row shows ticked and the first number's
		// row unticked.
		TestSupport.database(0).saveUserNumber("Ann Lee", "555-0102");
		Activity blackList = openList(0);
		showPhonebook(blackList);
		// Seven rows: every phonebook number, the work fax included, 2 + 1 + 4.
		assertEquals(7, list(blackList).getCount());
		assertTrue(shown(blackList), shown(blackList).contains("row 0 TextView name: Ann Lee\nTextView phoneNo: 555-0101\n[ ]\nrow 1 TextView name: Ann Lee\nTextView phoneNo: 555-0102\n[x]"));

		TestSupport.tapRow(blackList, 0);
		assertEquals("Contact successfully saved", ShadowToast.getTextOfLatestToast());
		assertTrue(TestSupport.database(0).numberExists("555-0101"));
		// Waits for the save to finish before the next tap.
		assertTrue(TestSupport.waitFor(() -> blackList.findViewById(R.id.loading).getVisibility() != View.VISIBLE));

		TestSupport.tapRow(blackList, 1);
		assertEquals("Contact successfully removed", ShadowToast.getTextOfLatestToast());
		// Tapping a ticked row removes the number instead of saving it.
		assertFalse(TestSupport.database(0).numberExists("555-0102"));
	}

	@Test
	public void aTapOnAPhonebookSearchResultSavesTheContactItShows()
	{
		Activity blackList = openList(0);
		showPhonebook(blackList);
		EditText search = blackList.findViewById(R.id.search);
		search.setText("bob");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
		assertTrue(TestSupport.waitFor(() -> list(blackList).getCount() == 1));
		// Row 0 of the filtered list is the searched contact, so the save must take that contact's
		// number and not the first of the full list.
		TestSupport.tapRow(blackList, 0);
		assertTrue(TestSupport.waitFor(() -> blackList.findViewById(R.id.loading).getVisibility() != View.VISIBLE));
		assertTrue(TestSupport.database(0).numberExists("+1 555-0201"));
		assertFalse(TestSupport.database(0).numberExists("555-0101"));
	}

	@Test
	public void addManuallySavesIntoThisTabsListAndRefusesAnEmptyName()
	{
		Activity whiteList = openList(1);
		addNew(whiteList, "Add manually");
		// OK with both fields empty is refused.
		ok();
		assertEquals("Name cannot be left blank.", shadowOf(dialog()).getMessage().toString());

		addNew(whiteList, "Add manually");
		((EditText) dialog().findViewById(10)).setText("Dan Ross");
		((EditText) dialog().findViewById(11)).setText("555-0401");
		ok();
		assertEquals("Contact saved successfully.", shadowOf(dialog()).getMessage().toString());
		// Saved into list 1 only, as this tab is the White List.
		assertTrue(TestSupport.database(1).numberExists("555-0401", "Dan Ross"));
		assertFalse(TestSupport.database(0).numberExists("555-0401"));
	}

	@Test
	public void setDefaultMakesThisListTheDefault()
	{
		Activity whiteList = openList(1);
		whiteList.findViewById(R.id.set_default).performClick();
		assertEquals("WhiteList will be set as default barred list", shadowOf(dialog()).getMessage().toString());
		// The default list is stored as the string "1", the same value the blocking tests set to
		// make the white list the default.
		assertEquals("1", PreferenceManager.getDefaultSharedPreferences(whiteList).getString("which_list", null));
	}

	@Test
	public void theFreeLimitOfTwentyContactsAListHolds()
	{
		// Nineteen stored entries; saving one phonebook number makes twenty, the limit.
		for (int i = 0; i < 19; i++)
			TestSupport.database(0).saveUserNumber("Person " + i, "555-10" + i);
		Activity blackList = openList(0);
		showPhonebook(blackList);
		TestSupport.tapRow(blackList, 0);
		assertTrue(TestSupport.waitFor(() -> blackList.findViewById(R.id.loading).getVisibility() != View.VISIBLE));
		assertEquals(20, TestSupport.database(0).getNumberOfContacts());

		// Row 2 is the one-number contact, refused now that the list holds twenty.
		TestSupport.tapRow(blackList, 2);
		assertEquals("You have reached the free limit of this application. ", shadowOf(dialog()).getMessage().toString());
		assertFalse(TestSupport.database(0).numberExists("+1 555-0201"));

		// At the limit add new shows the refusal straight away instead of its options.
		blackList.findViewById(R.id.add_new).performClick();
		assertEquals("You have reached the free limit of this application. ", shadowOf(dialog()).getMessage().toString());
		assertEquals(20, TestSupport.database(0).getNumberOfContacts());
	}

	@Test
	public void addFromContactsPicksAPersonAndTicksItsNumbers() throws Exception
	{
		tabLayout tabs = openTabs();
		// The menu item starts a picker screen, which asks the system contacts picker for a
		// person.
		shadowOf(tabs).clickMenuItem(R.id.add_from_contacts);
		Activity picker = TestSupport.follow(tabs);
		Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(Contacts.People.CONTENT_URI, pick.getData());

		// Returns the four-number contact's URI as the pick, then chooses the White List and
		// confirms.
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://contacts/people/" + carol)));
		TestSupport.withText(picker, "WhiteList").performClick();
		ok();
		String numbers = TestSupport.texts(dialog().getWindow().getDecorView());
		// Only the three non-fax numbers get checkboxes, all unticked at first.
		assertTrue(numbers, numbers.contains("Carol King") && numbers.contains("CheckBox [ ]: 555-0301\nCheckBox [ ]: 555-0302\nCheckBox [ ]: 555-0303\n"));
		assertFalse(numbers.contains("555-0304"));

		((CheckBox) TestSupport.withText(picker, "555-0302")).performClick();
		// Each checkbox tap saves or removes that number with the contact's name on list 1 at
		// once, before OK.
		assertTrue(TestSupport.database(1).numberExists("555-0302", "Carol King"));
		((CheckBox) TestSupport.withText(picker, "555-0302")).performClick();
		assertFalse(TestSupport.database(1).numberExists("555-0302"));
		((CheckBox) TestSupport.withText(picker, "555-0303")).performClick();

		ok();
		// OK opens the chosen list's screen with listType 1, where the ticked number now shows.
		Intent opened = shadowOf(picker).getNextStartedActivity();
		assertEquals(listView.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("listType", -1));
		assertTrue(shown(Robolectric.buildActivity(listView.class, opened).setup().get()).contains("555-0303"));
	}
}
