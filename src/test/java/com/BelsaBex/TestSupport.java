package com.BelsaBex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import contacts.ContactsProvider;

/** What the tests and the start share: driving the screens as a user would. */
final class TestSupport
{
	/** Runs the main looper, where AsyncTasks and fetch threads post back, until done holds or 10 s pass. */
	static boolean waitFor(BooleanSupplier done)
	{
		for (int i = 0; i < 200; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
			try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	static callblock main()
	{
		return Robolectric.buildActivity(callblock.class).setup().get();
	}

	/** Taps the button on screen and builds the activity it started, or returns null. */
	static Activity press(Activity screen, int button) throws ClassNotFoundException
	{
		screen.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return follow(screen);
	}

	static AlertDialog dialog()
	{
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The showing dialog's OK. */
	static void ok()
	{
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A call rings from number, as the phone's PHONE_STATE broadcast tells it. */
	static void ring(String number)
	{
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the app's background work of about 1.5 s come back to the main looper. */
	static void settle()
	{
		for (int i = 0; i < 30; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(50); } catch (InterruptedException e) { return; }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the list of the tab whose tag is tag, from the intent the tab holds, as the tab host does on a device. */
	static Activity openTab(TabActivity tabs, String tag)
	{
		Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
		return Robolectric.buildActivity(listView.class, content).setup().get();
	}

	/** Builds and shows the activity that from started last, or returns null when it started none. */
	static Activity follow(Activity from) throws ClassNotFoundException
	{
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null || next.getComponent() == null ? null : start(next);
	}

	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) throws ClassNotFoundException
	{
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The view in the showing dialog, or else in the activity's window, whose text is text. */
	static View withText(Activity activity, String text)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		View found = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
		return found != null ? found : withText(activity.getWindow().getDecorView(), text);
	}

	private static View withText(View view, String text)
	{
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Taps row position of the list on screen, as the list does for a finger. */
	static void tapRow(Activity activity, int position)
	{
		ListView list = activity.getWindow().getDecorView().findViewById(android.R.id.list);
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 4000);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** The texts of the visible views under root, a line each, list rows included. */
	static String texts(View root)
	{
		StringBuilder out = new StringBuilder();
		collect(root, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		int image = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
		if (image >>> 24 == 0x7f)
			out.append("(image ").append(view.getResources().getResourceEntryName(image)).append(") ");
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(view.getClass().getSimpleName()).append(view.getId() >>> 24 == 0x7f ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
					.append(view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " [x]" : " [ ]") : "")
					.append(": ").append(((TextView) view).getText()).append('\n');
		else if (view instanceof CompoundButton)
			out.append(((CompoundButton) view).isChecked() ? "[x]\n" : "[ ]\n");
		if (view instanceof AdapterView)
		{
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++)
				collect(list.getAdapter().getView(i, null, list), out.append("row " + i + " "));
		}
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Registers the contacts stand-in for both authorities the app reads and returns it. */
	static ContactsProvider contactsProvider()
	{
		ContactsProvider provider = Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(ContactsProvider.class, "contacts");
		return provider;
	}

	/** Adds a contact with pairs of number and phone type; returns its id. */
	static long addContact(ContactsProvider provider, String name, Object... numbersAndTypes)
	{
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		Uri uri = provider.insert(Uri.parse("content://com.android.contacts/contacts"), contact);
		long id = Long.parseLong(uri.getLastPathSegment());
		for (int i = 0; i < numbersAndTypes.length; i += 2)
		{
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			phone.put("data1", (String) numbersAndTypes[i]);
			phone.put("data2", (Integer) numbersAndTypes[i + 1]);
			provider.insert(Uri.parse("content://com.android.contacts/data/phones"), phone);
		}
		return id;
	}

	static numberDatabase database(int listType)
	{
		numberDatabase nd = new numberDatabase(RuntimeEnvironment.getApplication());
		nd.setListType(listType);
		return nd;
	}
}
