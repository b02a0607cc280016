/*
 * Opens callblock, the main screen, and checks its badges, its notification and where each button
 * leads. Most tests press a button and check the type or the content of the screen that opens.
 */
package com.BelsaBex;

import static org.junit.Assert.*;
import static com.BelsaBex.TestSupport.main;
import static com.BelsaBex.TestSupport.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.BelsaBex.Facebook.myFacebook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTabHost;

/** The main screen: badges, the service switch, and each button's screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	private NotificationManager notifications()
	{
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void opensWithBadgesAndNotification()
	{
		// Two rejected, unviewed calls set the call badge to 2; with no feeds counted the feed
		// badge is hidden, and the running service shows one notification.
		TestSupport.database(0).saveUserCallLog("Ann", "555-0101");
		TestSupport.database(0).saveUserCallLog("Bob", "555-0102");
		callblock main = main();
		TextView calls = main.findViewById(R.id.call_number);
		assertEquals(View.VISIBLE, calls.getVisibility());
		assertEquals("2", calls.getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.feed_number).getVisibility());
		assertEquals(1, shadowOf(notifications()).size());

		// The feed badge shows the stored feeds count, and with the service off a freshly opened
		// main screen leaves no notification.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putInt("feeds", 3).putBoolean("enabled", false).commit();
		main = main();
		assertEquals("3", ((TextView) main.findViewById(R.id.feed_number)).getText().toString());
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void enableServiceTogglesPreferenceNotificationAndImage()
	{
		callblock main = main();
		View button = main.findViewById(R.id.enable_service);
		// While the service runs, the button shows the disable image, the action a click would
		// take.
		assertEquals(R.drawable.disable_service_view, shadowOf(button.getBackground()).getCreatedFromResId());

		// Each click flips the stored switch, the notification and the image together.
		button.performClick();
		assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("enabled", true));
		assertEquals(0, shadowOf(notifications()).size());
		assertEquals(R.drawable.enable_service_view, shadowOf(button.getBackground()).getCreatedFromResId());

		button.performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("enabled", false));
		assertEquals(1, shadowOf(notifications()).size());
		assertEquals(R.drawable.disable_service_view, shadowOf(button.getBackground()).getCreatedFromResId());
	}

	@Test
	public void preferencesOpensSettings() throws Exception
	{
		assertTrue(press(main(), R.id.preferences) instanceof settings);
	}

	@Test
	public void tabsOpenBlackAndWhiteLists() throws Exception
	{
		tabLayout tabs = (tabLayout) press(main(), R.id.tabs);
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// Each tab's tag equals the listType extra its content intent carries.
		assertEquals(0, shadowOf(host.getSpecByTag("0")).getContentAsIntent().getIntExtra("listType", -1));
		assertEquals(1, shadowOf(host.getSpecByTag("1")).getContentAsIntent().getIntExtra("listType", -1));
		assertTrue(TestSupport.texts(TestSupport.openTab(tabs, "1").getWindow().getDecorView()).contains("Set Default"));
	}

	@Test
	public void helpOpensAndItsMenuAndBackReturn() throws Exception
	{
		Activity help = press(main(), R.id.help);
		assertTrue(TestSupport.texts(help.getWindow().getDecorView()).contains("Call Log: the calls that were rejected."));
		// Both the menu button and back return to the main screen.
		assertTrue(press(help, R.id.menu) instanceof callblock);
		help.onBackPressed();
		assertTrue(TestSupport.follow(help) instanceof callblock);
	}

	@Test
	public void supportOpensTheSupportPage() throws Exception
	{
		Activity support = press(main(), R.id.support);
		// The web view has loaded the support page address.
		assertEquals("http://support.example", shadowOf((WebView) support.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void newsFeedAndCallLogOpenTheirScreens() throws Exception
	{
		assertTrue(press(main(), R.id.news_feed) instanceof newsFeed);
		assertTrue(press(main(), R.id.call_log) instanceof callLog);
	}

	@Test
	public void facebookSharesTheStatusThroughItsApp() throws Exception
	{
		callblock main = main();
		Activity facebook = press(main, R.id.facebook);
		assertTrue(facebook instanceof myFacebook);
		Intent share = shadowOf(facebook).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.facebook.katana", share.getPackage());
		// myFacebook's share carries its stored status, which here reads this text.
		assertEquals("testing in progress", share.getStringExtra(Intent.EXTRA_TEXT));
		// myFacebook finishes in onCreate right after starting the share, while the main screen
		// stays, so leaving the share returns there.
		assertTrue(facebook.isFinishing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void twitterSharesAMessageThroughItsApp()
	{
		callblock main = main();
		main.findViewById(R.id.twitter).performClick();
		// Twitter sharing starts from the main screen itself, with no screen of the app in
		// between.
		Intent share = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.twitter.android", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).length() > 0);
	}

	@Test
	public void callLogListsRowsClearsTheBadgeAndEmpties() throws Exception
	{
		numberDatabase nd = TestSupport.database(0);
		nd.saveUserNumber("Ann", "555-0101");
		// One call from a stored contact, named through the database, and one with an empty name,
		// which the log shows by its number; each has one call, shown as "(1 call)".
		nd.saveUserCallLog(nd.getNameForNumber("555-0101"), "555-0101");
		nd.saveUserCallLog("", "555-0777");
		Activity log = press(main(), R.id.call_log);
		String rows = TestSupport.texts(log.getWindow().getDecorView());
		assertTrue(rows, rows.contains("Ann") && rows.contains("555-0777") && rows.contains("(1 call)"));
		// Opening the log marks the calls viewed, so a newly opened main screen hides the badge.
		assertEquals(View.GONE, main().findViewById(R.id.call_number).getVisibility());

		// Clear empties both the list shown and the stored log.
		log.findViewById(R.id.clear).performClick();
		assertEquals(0, ((ListView) log.findViewById(android.R.id.list)).getCount());
		assertEquals(0, nd.getCallLog().size());
		assertTrue(press(log, R.id.menu) instanceof callblock);
	}
}
