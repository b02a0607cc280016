/*
 * Checks callReceiver's reject decision end to end: each test changes a stored setting, rings
 * numbers in, then reads the call log, the badge or the last SMS. One number sits on each list
 * before every test, so only the changed setting decides the outcome.
 */
package com.BelsaBex;

import static org.junit.Assert.*;
import static com.BelsaBex.TestSupport.ring;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Calls rung in by the PHONE_STATE broadcast, as the phone sends it, to the app's receiver. */
@RunWith(RobolectricTestRunner.class)
public class BlockingTest
{
	private SharedPreferences prefs;

	@Before
	public void storeLists()
	{
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		TestSupport.database(0).saveUserNumber("Ann Lee", "555-123-4567");
		TestSupport.database(1).saveUserNumber("Bob Stone", "555-765-4321");
	}

	private static int rejected()
	{
		return TestSupport.database(0).countCallsRejected();
	}

	@Test
	public void aBlackListedCallerIsRejectedLoggedAndTexted()
	{
		prefs.edit().putBoolean("message", true).commit();
		// Meeting becomes the active profile, so its message is the SMS text expected below.
		TestSupport.database(0).setActivated("Meeting");
		// The spacing and prefix differ from the stored entry yet still match it; the unlisted
		// number rung next leaves the badge at 1.
		ring("+1 5551234567");
		ring("555-000-1111");

		callblock main = TestSupport.main();
		assertEquals("1", ((TextView) main.findViewById(R.id.call_number)).getText().toString());
		String[] call = TestSupport.database(0).getCallLog().get(0);
		assertEquals("Ann Lee", call[0]);
		assertEquals("1", call[5]);
		Calendar now = Calendar.getInstance();
		// Calendar months are zero-based, hence +1; the logged date is unpadded month/day/year.
		assertEquals((now.get(Calendar.MONTH) + 1) + "/" + now.get(Calendar.DATE) + "/" + now.get(Calendar.YEAR), call[2]);
		// The SMS goes to the number as it rang, not as stored.
		assertEquals("+1 5551234567", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals(new ProfileType().messageForMeeting_profile, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}

	@Test
	public void theWhiteListRejectsEveryoneNotOnIt()
	{
		prefs.edit().putString("which_list", "1").commit();
		ring("555-765-4321");
		assertEquals(0, rejected());
		ring("555-123-4567");
		assertEquals(1, rejected());
		// No SMS here, since auto SMS is off unless the message preference is set.
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void privateNumbersAreRejectedOnlyWithPrivateNumberBlocking()
	{
		// An empty number holds no digit, so the receiver treats it as private.
		ring("");
		assertEquals(0, rejected());
		prefs.edit().putBoolean("private_number_blocking", true).commit();
		ring("");
		assertEquals(1, rejected());
	}

	@Test
	public void nothingIsRejectedWithTheServiceOff()
	{
		prefs.edit().putBoolean("enabled", false).commit();
		ring("555-123-4567");
		assertEquals(0, rejected());
	}

	@Test
	public void clockedBarringRejectsOnlyWithinItsTimes()
	{
		Calendar now = Calendar.getInstance();
		// Two hours ahead, wrapped at 1440 minutes: at 23:30 (1410) this gives 90, so start and
		// end are both 01:30, a one-minute window the ring falls outside.
		int later = (now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + 120) % 1440;
		prefs.edit().putString("control_type", "c").putInt("startTimeHour", later / 60).putInt("startTimeMinute", later % 60)
				.putInt("endTimeHour", later / 60).putInt("endTimeMinute", later % 60).commit();
		ring("555-123-4567");
		assertEquals(0, rejected());

		// With both ends included, 00:00 to 23:59 covers every minute of the day.
		prefs.edit().putInt("startTimeHour", 0).putInt("startTimeMinute", 0).putInt("endTimeHour", 23).putInt("endTimeMinute", 59).commit();
		ring("555-123-4567");
		assertEquals(1, rejected());
	}
}
