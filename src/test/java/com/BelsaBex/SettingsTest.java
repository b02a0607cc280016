/*
 * Drives the app's screens as a user would: builds the main screen, taps its buttons, follows each
 * activity it starts through TestSupport, and answers dialogs with OK or a chosen item. Results
 * are checked in the default SharedPreferences, the numberDatabase, toasts and notifications.
 * Preferences and database are shared with the app, so some tests preset values there before
 * opening a screen. Multi-dialog flows are followed step by step by the latest dialog's title or
 * message.
 */
package com.BelsaBex;

import static org.junit.Assert.*;
import static com.BelsaBex.TestSupport.dialog;
import static com.BelsaBex.TestSupport.main;
import static com.BelsaBex.TestSupport.ok;
import static com.BelsaBex.TestSupport.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;

/** The tabs menu, the main screen's auto SMS and reject call flows, the settings screen and the SMS profiles. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private static SharedPreferences prefs()
	{
		// The same preference file the screens write, so assertions read what a screen stored.
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String title()
	{
		// The newest dialog of any kind; its title tells which step of a multi-dialog flow is
		// showing.
		return shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString();
	}

	/** Taps what shows text in the dialog, then OK. */
	private static void choose(Activity screen, String text)
	{
		// withText searches a showing dialog before the window, so list items inside the dialog
		// are found first.
		TestSupport.withText(screen, text).performClick();
		ok();
	}

	private static void setTime(int hour, int minute)
	{
		// Assumes the newest dialog is the time picker; the time is set and confirmed with OK as a
		// user would.
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		ok();
	}

	private static tabLayout tabs() throws Exception
	{
		// press taps the main screen's tabs button and builds whatever activity that click
		// started.
		return (tabLayout) press(main(), R.id.tabs);
	}

	@Test
	public void tabsMenuHoldsItsThreeItems() throws Exception
	{
		// A standalone menu, so onCreateOptionsMenu can be called directly and its items
		// inspected.
		RoboMenu menu = new RoboMenu(RuntimeEnvironment.getApplication());
		tabs().onCreateOptionsMenu(menu);
		assertEquals("Preferences", menu.findItem(R.id.preferences).getTitle().toString());
		assertEquals("Add new", menu.findItem(R.id.add_new).getTitle().toString());
		assertEquals("Add from contacts", menu.findItem(R.id.add_from_contacts).getTitle().toString());
	}

	@Test
	public void tabsMenuPreferencesTogglesTheNotificationAndAsksClockedTimes() throws Exception
	{
		tabLayout tabs = tabs();
		shadowOf(tabs).clickMenuItem(R.id.preferences);
		// The preferences item starts listView, which in turn starts the preference screen, so two
		// follows are needed.
		Activity handOn = TestSupport.follow(tabs);
		assertTrue(handOn instanceof listView);
		PreferenceActivity screen = (PreferenceActivity) TestSupport.follow(handOn);
		NotificationManager notifications = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);

		((CheckBoxPreference) screen.findPreference("enabled")).setChecked(false);
		// With "enabled" unchecked no notification is posted; checking it below posts exactly one.
		assertEquals(0, shadowOf(notifications).size());
		((CheckBoxPreference) screen.findPreference("enabled")).setChecked(true);
		assertEquals(1, shadowOf(notifications).size());

		((ListPreference) screen.findPreference("control_type")).setValue("c");
		// Choosing control type "c" opens the start time dialog, then the end time dialog.
		assertEquals("Enter start time", shadowOf(dialog()).getMessage().toString());
		// 17:30 comes after 9:00, so the end time is accepted and stored.
		setTime(9, 0);
		assertEquals("Enter end time", shadowOf(dialog()).getMessage().toString());
		setTime(17, 30);
		assertEquals(17, prefs().getInt("endTimeHour", -1));
		assertEquals(30, prefs().getInt("endTimeMinute", -1));
	}

	@Test
	public void anEndTimeBeforeTheStartIsRefusedAndAskedAgain() throws Exception
	{
		Activity settingsScreen = press(main(), R.id.preferences);
		settingsScreen.findViewById(R.id.control).performClick();
		choose(settingsScreen, "Clocked barring");
		setTime(18, 0);
		// An end of 8:00 before a start of 18:00 is refused with a toast, and the end dialog stays
		// showing until 19:00 is given.
		setTime(8, 0);
		assertEquals("End time is less than start time", ShadowToast.getTextOfLatestToast());
		assertEquals("Enter end time", shadowOf(dialog()).getMessage().toString());
		assertTrue(dialog().isShowing());
		setTime(19, 0);
		assertEquals(19, prefs().getInt("endTimeHour", -1));
	}

	@Test
	public void tabsMenuAddNewSavesIntoTheChosenListAndRefusesAnEmptyNumber() throws Exception
	{
		tabLayout tabs = tabs();
		shadowOf(tabs).clickMenuItem(R.id.add_new);
		((EditText) dialog().findViewById(10)).setText("Eve Moss");
		// A name with no number is refused with a message instead of being saved.
		choose(tabs, "WhiteList");
		assertEquals("Number cannot be left blank.", shadowOf(dialog()).getMessage().toString());

		shadowOf(tabs).clickMenuItem(R.id.add_new);
		((EditText) dialog().findViewById(10)).setText("Eve Moss");
		((EditText) dialog().findViewById(11)).setText("555-0501");
		choose(tabs, "WhiteList");
		assertEquals("Contact saved successfully.", shadowOf(dialog()).getMessage().toString());
		// List 1 is the one read here, matching the "WhiteList" choice.
		assertTrue(TestSupport.database(1).numberExists("555-0501", "Eve Moss"));
		// OK on the confirmation starts the tabs screen again.
		ok();
		assertTrue(TestSupport.follow(tabs) instanceof tabLayout);
	}

	@Test
	public void tabsMenuAddFromContactsOpensTheContactPicker() throws Exception
	{
		tabLayout tabs = tabs();
		shadowOf(tabs).clickMenuItem(R.id.add_from_contacts);
		assertTrue(TestSupport.follow(tabs) instanceof contactList);
	}

	@Test
	public void autoSmsSetsTheFlagListProfileAndControlType()
	{
		callblock main = main();
		main.findViewById(R.id.auto_sms).performClick();
		// The message flag is set by the tap itself, before any dialog is answered.
		assertTrue(prefs().getBoolean("message", false));
		assertEquals("Select barring list", title());
		// The flow asks list, then profile, then control type; "WhiteList" is stored as "1".
		choose(main, "WhiteList");
		assertEquals("1", prefs().getString("which_list", null));
		assertEquals("Select Profile type", title());
		choose(main, "Meeting");
		assertEquals("Meeting", TestSupport.database(0).getActivatedProfile());
		assertEquals("Select Control type", title());
		choose(main, "Clocked barring");
		assertEquals("c", prefs().getString("control_type", null));
		assertEquals("Enter start time", shadowOf(dialog()).getMessage().toString());
	}

	@Test
	public void okWithNoProfileOrControlTypeCheckedKeepsThemAndGoesOn()
	{
		// A profile name that matches no radio item, so the profile dialog opens with nothing
		// checked.
		TestSupport.database(0).setActivated("Nobody");
		prefs().edit().putString("control_type", "x").commit();
		callblock main = main();
		main.findViewById(R.id.auto_sms).performClick();
		choose(main, "Blacklist");
		assertEquals("Select Profile type", title());
		ok();
		// OK with nothing checked leaves the activated profile reading as an empty string.
		assertEquals("", TestSupport.database(0).getActivatedProfile());
		assertEquals("Select Control type", title());
		ok();
		// The preset control type "x" survives an OK with no option checked.
		assertEquals("x", prefs().getString("control_type", null));
	}

	@Test
	public void unsetStartAndEndTimesOfferTheHourOfTheDayInTheAfternoon() throws Exception
	{
		TimeZone zone = TimeZone.getDefault();
		int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Picks an offset that puts local time at 15:00 whatever the UTC hour: for UTC 10 it gives
		// GMT+05:00, for UTC 20 it gives (39-20)%24 = 19, so 20+19 = 39, which is 15 mod 24.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", (39 - utcHour) % 24)));
		try
		{
			Activity settingsScreen = press(main(), R.id.preferences);
			settingsScreen.findViewById(R.id.control).performClick();
			choose(settingsScreen, "Clocked barring");
			// An unset start time is filled with the current hour, already stored while its dialog
			// shows; >= 15 allows for the hour passing meanwhile.
			assertTrue(prefs().getInt("startTimeHour", -1) >= 15);
			ok();
			assertEquals("Enter end time", shadowOf(dialog()).getMessage().toString());
			assertTrue(prefs().getInt("endTimeHour", -1) >= 15);
		}
		finally
		{
			// Restores the default zone so later tests run in the usual one.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void rejectCallClearsTheFlagThenListAndControlType()
	{
		// Preset flag and control type show that reject_call clears the flag and that the control
		// dialog then overwrites "c".
		prefs().edit().putBoolean("message", true).putString("control_type", "c").commit();
		callblock main = main();
		main.findViewById(R.id.reject_call).performClick();
		assertFalse(prefs().getBoolean("message", true));
		// Reject call skips the profile step; "Blacklist" is stored as "0".
		choose(main, "Blacklist");
		assertEquals("0", prefs().getString("which_list", null));
		assertEquals("Select Control type", title());
		choose(main, "Manual barring");
		assertEquals("m", prefs().getString("control_type", null));
	}

	@Test
	public void settingsSetTheControlTypeAndTheDefaultList() throws Exception
	{
		Activity settingsScreen = press(main(), R.id.preferences);
		settingsScreen.findViewById(R.id.control).performClick();
		assertEquals("Set default Control type", title());
		choose(settingsScreen, "Clocked barring");
		assertEquals("c", prefs().getString("control_type", null));

		settingsScreen.findViewById(R.id.reject_call).performClick();
		assertEquals("Select default barring list", title());
		choose(settingsScreen, "WhiteList");
		assertEquals("1", prefs().getString("which_list", null));

		// The menu button leads back to the main screen.
		assertTrue(press(settingsScreen, R.id.menu) instanceof callblock);
	}

	@Test
	public void smsProfilesTurnOnActivateAndEdit() throws Exception
	{
		// The settings screen's auto_sms button opens the SMS profiles screen; settle lets its
		// background loading reach the looper.
		Activity profiles = press(press(main(), R.id.preferences), R.id.auto_sms);
		TestSupport.settle();
		profiles.findViewById(R.id.enable).performClick();
		assertTrue(prefs().getBoolean("message", false));

		TestSupport.settle();
		// Tapping a profile's name makes it active and announces it in a toast.
		TestSupport.withText(profiles, "Driving").performClick();
		assertEquals("SMS Title Driving is now active .", ShadowToast.getTextOfLatestToast());
		assertEquals("Driving", TestSupport.database(0).getActivatedProfile());

		android.widget.ListView list = profiles.findViewById(android.R.id.list);
		TestSupport.settle();
		// Row 1 is built straight from the adapter; its edit button opens a dialog filled with the
		// meeting profile's default message.
		list.getAdapter().getView(1, null, list).findViewById(R.id.edit).performClick();
		EditText message = dialog().findViewById(R.id.message);
		assertEquals(new ProfileType().messageForMeeting_profile, message.getText().toString());
		message.setText("");
		// An empty message is refused with a toast and nothing is saved.
		ok();
		assertEquals("One or more fields are left empty ...", ShadowToast.getTextOfLatestToast());

		list.getAdapter().getView(1, null, list).findViewById(R.id.edit).performClick();
		((EditText) dialog().findViewById(R.id.profile)).setText("Lunch");
		((EditText) dialog().findViewById(R.id.message)).setText("At lunch, back soon.");
		ok();
		// Renaming to "Lunch" stores the new message under the new name.
		assertEquals("At lunch, back soon.", TestSupport.database(0).getProfileMessage("Lunch"));

		profiles.findViewById(R.id.disable).performClick();
		assertFalse(prefs().getBoolean("message", true));
		// Back from the profiles screen returns to the settings screen.
		profiles.onBackPressed();
		assertTrue(TestSupport.follow(profiles) instanceof settings);
	}
}
