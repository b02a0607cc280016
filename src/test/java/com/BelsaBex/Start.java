package com.BelsaBex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.provider.Contacts;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;

import contacts.ContactsProvider;
import feeds.FeedServer;

/**
 * The start: the app as its launcher opens it, callblock, on Robolectric, with the feed server's
 * and the contacts provider's stand-ins from stubs/. It prints each screen, then does the steps of
 * -Dpress, separated by commas, printing the screen after each:
 *   ID            tap the view with that id (main screen: tabs, news_feed, call_log, ...)
 *   ok, cancel    the showing dialog's buttons
 *   pick:TEXT     tap the view showing TEXT (a radio button, a check box)
 *   tab:N         open tab N of the tabs screen: 0 the Black List, 1 the White List
 *   row:N         tap row N of the list on screen
 *   type:ID=TEXT  write TEXT into the field ID (search, or the manual record's name and number fields, 10 and 11)
 *   option:ID     the options menu item ID (the tabs screen: preferences, add_new, add_from_contacts)
 *   contact:N     answer the contact picker with person N
 *   call:NUMBER   a call rings from NUMBER
 *   back          the Back key
 * -Dfeeds=off leaves the feed server stopped. Not run by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	Activity current;
	/** The screens under the current one, that Back and a finished screen return to. */
	Deque<Activity> below = new ArrayDeque<Activity>();

	@Test
	public void start() throws Exception
	{
		FeedServer server = "off".equals(System.getProperty("feeds")) ? null
				: new FeedServer(Integer.getInteger("feed.port", 18080), Path.of("stubs/feeds/feeds.json"));
		ContactsProvider provider = TestSupport.contactsProvider();
		TestSupport.addContact(provider, "Ann Lee", "555-0101", Phone.TYPE_MOBILE, "555-0102", Phone.TYPE_HOME);
		TestSupport.addContact(provider, "Bob Stone", "+1 555-0201", Phone.TYPE_WORK);
		TestSupport.addContact(provider, "Carol King", "555-0301", Phone.TYPE_MOBILE);

		current = Robolectric.buildActivity(callblock.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		show("start");
		for (String step : System.getProperty("press", "").split(","))
			if (!step.isBlank())
			{
				run(step.trim());
				show(step.trim());
			}
		if (server != null)
			server.stop();
	}

	private void run(String step) throws Exception
	{
		String[] parts = step.split(":", 2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		switch (parts[0])
		{
			case "ok":		TestSupport.ok(); break;
			case "cancel":	((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); break;
			case "pick":	TestSupport.withText(current, parts[1]).performClick(); break;
			case "row":		TestSupport.tapRow(current, Integer.parseInt(parts[1])); break;
			case "option":	shadowOf(current).clickMenuItem(id(parts[1])); break;
			case "tab":		current = TestSupport.openTab((TabActivity) current, parts[1]); break;
			case "back":	current.onBackPressed(); break;
			case "contact":	shadowOf(current).receiveResult(new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI), Activity.RESULT_OK,
								new Intent().setData(android.net.Uri.parse("content://contacts/people/" + parts[1]))); break;
			case "call":	TestSupport.ring(parts[1]); break;
			case "type":
				String[] field = parts[1].split("=", 2);
				View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
				((EditText) root.findViewById(id(field[0]))).setText(field[1]);
				// a key, as a keyboard sends, so that key listeners (the list's search) see the text
				root.findViewById(id(field[0])).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT));
				break;
			default:
				View view = current.getWindow().getDecorView().findViewById(id(step));
				if (view == null && dialog != null)
					view = dialog.getWindow().getDecorView().findViewById(id(step));
				view.performClick();
		}
		TestSupport.settle();
	}

	private int id(String name)
	{
		return name.matches("\\d+") ? Integer.parseInt(name) : current.getResources().getIdentifier(name, "id", "com.BelsaBex");
	}

	private void show(String step) throws Exception
	{
		for (Intent next = shadowOf(current).getNextStartedActivity(); next != null; next = shadowOf(current).getNextStartedActivity())
		{
			if (next.getComponent() == null)
			{
				System.out.println("-- started " + next + ": " + next.getStringExtra(Intent.EXTRA_TEXT));
				continue;
			}
			Activity started = TestSupport.start(next);
			TestSupport.settle();
			if (!started.isFinishing())
			{
				below.push(current);
				current = started;
			}
		}
		while (current.isFinishing() && !below.isEmpty())
			current = below.pop();
		System.out.println("==== after " + step + ": " + current.getClass().getSimpleName() + (current.isFinishing() ? " (finished)" : ""));
		System.out.print(TestSupport.texts(current.getWindow().getDecorView()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
		{
			System.out.println("-- dialog " + shadowOf(dialog).getTitle());
			System.out.print(TestSupport.texts(dialog.getWindow().getDecorView()));
		}
		if (ShadowToast.getLatestToast() != null)
			System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}
}
