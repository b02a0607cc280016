/*
 * Runs a local feed server on the port named by the feed.port system property, serving a temp JSON
 * file, and opens the news feed screen, which fetches and then reports with a toast. The tests
 * check the listed rows, the badge and the toast for a new, a repeated, a changed and an
 * unreachable answer.
 */
package com.BelsaBex;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import feeds.FeedServer;

/** The news feed fetched from the feed server's stand-in, reached through the proxy setting of the build. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest
{
	private FeedServer server;

	@After
	public void stopServer()
	{
		// Null when a test starts no server, as the unreachable-server test does.
		if (server != null)
			server.stop();
	}

	private static String feed(int id, String title, String date)
	{
		// One feed object with id, title, description and publish date; the date is year-month-day
		// and shows as month-day-year.
		return "{\"id\": " + id + ", \"title\": \"" + title + "\", \"description\": \"About " + title + "\", \"publish_date\": \"" + date + "\"}";
	}

	/** Opens the news feed from the main screen and waits for the fetch to report back in a toast. */
	private Activity openNewsFeed() throws Exception
	{
		// Clearing old toasts makes the wait below end only on this fetch's toast.
		ShadowToast.reset();
		callblock main = TestSupport.main();
		main.findViewById(R.id.news_feed).performClick();
		Activity feeds = TestSupport.follow(main);
		assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
		return feeds;
	}

	@Test
	public void fetchesNewFeedsListsThemAndCountsThem() throws Exception
	{
		Path data = Files.createTempFile("feeds", ".json");
		Files.writeString(data, "[" + feed(1, "First", "2026-11-02") + "," + feed(2, "Second", "2026-12-01") + "]");
		server = new FeedServer(Integer.getInteger("feed.port"), data);

		Activity feeds = openNewsFeed();
		assertEquals("News Feeds updated successfully.", ShadowToast.getTextOfLatestToast());
		String list = TestSupport.texts(feeds.getWindow().getDecorView());
		assertTrue(list, list.contains("First") && list.contains("11-02-2026") && list.contains("Second") && list.contains("12-01-2026"));
		// Tapping a row shows a dialog with that feed's title and description.
		TestSupport.tapRow(feeds, 1);
		String popUp = TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(popUp, popUp.contains("Second") && popUp.contains("About Second"));

		feeds.onBackPressed();
		Activity main = TestSupport.follow(feeds);
		// Two feeds were new, so the main screen's feed badge reads 2.
		assertEquals("2", ((TextView) main.findViewById(R.id.feed_number)).getText().toString());

		openNewsFeed();
		// The same answer again brings nothing new.
		assertEquals("No new news feeds.", ShadowToast.getTextOfLatestToast());

		Files.writeString(data, "[" + feed(1, "First changed", "2026-11-02") + "," + feed(2, "Second", "2026-12-01") + "," + feed(3, "Third", "2026-12-15") + "]");
		list = TestSupport.texts(openNewsFeed().getWindow().getDecorView());
		assertEquals("News Feeds updated successfully.", ShadowToast.getTextOfLatestToast());
		// Id 3 is added, while id 1 keeps its stored title, as the line ending in First shows.
		assertTrue(list, list.contains("Third") && list.contains("First\n"));
	}

	@Test
	public void unreachableServerToastsTheErrorAndKeepsStoredFeeds() throws Exception
	{
		ArrayList<String[]> stored = new ArrayList<String[]>();
		stored.add(new String[] {"1", "Kept", "Stored before", "2026-10-01"});
		// Stored rows hold id, title, description and date in that order.
		TestSupport.database(0).importNewsFeeds(stored);
		Activity feeds = openNewsFeed();
		// The failed fetch toasts the connection error and keeps the stored feeds listed.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to connect to the server"));
		assertTrue(TestSupport.texts(feeds.getWindow().getDecorView()).contains("Kept"));

		ShadowToast.reset();
		callblock main = TestSupport.main();
		// The support button also contacts the server and toasts the same error when it cannot
		// reach it.
		main.findViewById(R.id.support).performClick();
		TestSupport.follow(main);
		assertTrue(TestSupport.waitFor(() -> ShadowToast.getLatestToast() != null));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to connect to the server"));
	}
}
