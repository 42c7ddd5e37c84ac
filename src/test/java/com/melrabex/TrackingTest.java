/*
 * Calls the Tracking bridges directly on the test thread and reads what IgawCommon recorded,
 * newest last. Each session call must reach the SDK and return its own argument. The events list
 * is static and shared by all tests, so each check reads only its last entry.
 */
package com.melrabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ies_net.artemis.HunexArtemisActivity;
import com.igaworks.IgawCommon;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class TrackingTest
{
	final HunexArtemisActivity a = Robolectric.buildActivity( HunexArtemisActivity.class ).setup().get();
	final List<String> events = IgawCommon.events;

	@Test
	public void sessionEventsReachIgaworksAndAnswerTheirValue()
	{
		assertEquals( "end", Tracking.EndSession( a, "end" ) );
		assertEquals( "endSession []", events.get( events.size() - 1 ) );
		assertEquals( "tutorial", Tracking.FirstTime( a, "tutorial" ) );
		assertEquals( "firstTimeExperience [tutorial]", events.get( events.size() - 1 ) );
		assertEquals( "day2", Tracking.Retention( a, "day2" ) );
		assertEquals( "retention [day2]", events.get( events.size() - 1 ) );
	}

	@Test
	public void purchaseParsesThePriceText()
	{
		assertEquals( "com.melrabex.sku.gem_10:¥1,200", Tracking.Purchase( a, "com.melrabex.sku.gem_10:¥1,200" ) );
		// A price text with no number in it ends in NumberFormatException rather than an answer.
		assertThrows( NumberFormatException.class, () -> Tracking.Purchase( a, "com.melrabex.sku.gem_10:free" ) );
	}

	@Test
	public void installReferrerReachesIgawReceiver()
	{
		a.sendBroadcast( new Intent( "com.android.vending.INSTALL_REFERRER" ).putExtra( "referrer", "utm_source=test" ) );
		// Robolectric queues the broadcast on the main looper, so it reaches the receiver only
		// when idle runs.
		shadowOf( Looper.getMainLooper() ).idle();
		assertEquals( "referrer [utm_source=test]", events.get( events.size() - 1 ) );
	}
}
