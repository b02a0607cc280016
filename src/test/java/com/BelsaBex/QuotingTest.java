/*
 * Checks that a contact name and feed texts holding an apostrophe pass through numberDatabase
 * unchanged: stored once despite a repeat, read back as written, and removed by the same quoted
 * value.
 */
package com.BelsaBex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Values with a single quote go through numberDatabase once quoted, as the screens hand them in. */
@RunWith(RobolectricTestRunner.class)
public class QuotingTest
{
	@Test
	public void aNameWithAnApostropheIsStoredOnceAndRemoved()
	{
		numberDatabase nd = TestSupport.database(0);
		nd.saveUserNumber("Pat O'Neil", "555-0601");
		// The same name and number saved a second time; the count of 1 below shows the repeat was
		// matched as a duplicate, not stored again.
		nd.saveUserNumber("Pat O'Neil", "555-0601");
		assertEquals(1, nd.getNumberOfContacts());
		assertEquals("Pat O'Neil", nd.fetchDistinctUsers().get(0));

		nd.removeUserNumber("Pat O'Neil", "555-0601");
		assertEquals(0, nd.getNumberOfContacts());
	}

	@Test
	public void aFeedTitleWithAnApostropheReadsBackAsSent()
	{
		numberDatabase nd = TestSupport.database(0);
		ArrayList<String[]> feeds = new ArrayList<String[]>();
		feeds.add(new String[] {"1", "Don't miss it", "It's new", "2026-12-01"});
		nd.importNewsFeeds(feeds);
		// Importing the identical feed again must leave one row, as the size check at the end
		// confirms.
		nd.importNewsFeeds(feeds);
		// Index 1 is the title and 2 the description, the order the array was built in.
		String[] stored = nd.retrieveStoredFeeds().get(0);
		assertEquals("Don't miss it", stored[1]);
		assertEquals("It's new", stored[2]);
		assertEquals(1, nd.retrieveStoredFeeds().size());
	}
}
