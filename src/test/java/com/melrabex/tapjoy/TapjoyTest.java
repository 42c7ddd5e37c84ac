/*
 * Exercises the HunexTapjoy bridges through Engine, each test starting from a connected activity.
 * A test calls a bridge that answers busy, then polls IsBusy, IsFinish or GetResponse for the
 * outcome. Meanwhile Engine answers the alerts, and the test hooks of the Tapjoy class (credit,
 * setEarnedCurrencyListener, purchases) feed events in. The placement tests follow one placement
 * name from CreatePlacement through Request or Show to dismiss.
 */
package com.melrabex.tapjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;

import com.ies_net.artemis.Engine;
import com.ies_net.artemis.HunexArtemisActivity;
import com.melrabex.Dialog;
import com.tapjoy.Tapjoy;

import java.util.concurrent.Semaphore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class TapjoyTest
{
	Engine m_engine;
	HunexArtemisActivity a;

	/** The start connects Tapjoy and reads the balance. */
	@Before
	public void Start() throws Exception
	{
		m_engine = new Engine();
		a = m_engine.m_activity;
		// Waits for the connect that onCreate started, so every test begins connected.
		m_engine.Poll( "success", () -> HunexTapjoy.IsBusy( a, "" ) );
	}

	@Test
	public void rewardThenConsumeChangesTheBalance() throws Exception
	{
		assertEquals( "0", m_engine.Call( () -> HunexTapjoy.GetBalance( a, "" ) ) );
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Reward( a, "10" ) ) );
		m_engine.Poll( "success", () -> HunexTapjoy.IsBusy( a, "" ) );
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Consume( a, "4" ) ) );
		assertEquals( "success", m_engine.Poll( null, () -> HunexTapjoy.IsBusy( a, "" ) ) );
		// 10 awarded and then 4 consumed leaves 6, and GetResponse is expected to give back the 4
		// just consumed.
		assertEquals( "6", m_engine.Call( () -> HunexTapjoy.GetBalance( a, "" ) ) );
		assertEquals( "4", m_engine.Call( () -> HunexTapjoy.GetResponse( a, "" ) ) );
	}

	@Test
	public void consumingMoreThanTheBalanceAlertsAndAnswersError() throws Exception
	{
		// The balance starts at 0 in each test, so consuming 5 is expected to fail.
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Consume( a, "5" ) ) );
		assertEquals( "error", m_engine.Poll( null, () -> HunexTapjoy.IsBusy( a, "" ) ) );
		// The alert shows on the UI thread later than the error answer, so its count is polled
		// rather than read at once.
		m_engine.Poll( "1", () -> String.valueOf( m_engine.m_alerts.size() ) );
		assertTrue( m_engine.m_alerts.get( 0 ).contains( "Balance too low" ) );
		assertEquals( "0", m_engine.Call( () -> HunexTapjoy.GetBalance( a, "" ) ) );
	}

	@Test
	public void creditedPointsReachTheEarnedListener() throws Exception
	{
		HunexTapjoy tapjoy = a.GetTapjoy();
		Tapjoy.credit( 25 );
		// With alerts left open, the earned state can be checked before the congratulations dialog
		// is answered.
		m_engine.m_answer = false;
		m_engine.Call( () -> HunexTapjoy.CurrencyBalance( a, "" ) );
		// IsEarned turns true once the earned listener has got the 25 points credited above.
		m_engine.Poll( "true", () -> String.valueOf( tapjoy.IsEarned() ) );
		assertEquals( 25, tapjoy.GetAmount() );
		m_engine.m_answer = true;
		m_engine.Poll( "success", () -> HunexTapjoy.IsBusy( a, "" ) );
		// The alert's message wraps the amount, "25 Points" here, between Dialog's two earned
		// strings.
		assertEquals( Dialog.TapjoyCongratulations + ": " + Dialog.TapjoyEarned + "25 Points" + Dialog.TapjoyEarnedEnd, m_engine.m_alerts.get( 0 ) );
		assertEquals( "25", m_engine.Call( () -> HunexTapjoy.GetBalance( a, "" ) ) );
	}

	@Test
	public void placementRequestedWithCacheIsShownAndDismissed() throws Exception
	{
		assertEquals( "success", m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "offers" ) ) );
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Request( a, "offers:true" ) ) );
		// With the flag true, the placement is shown as soon as it loads, so dismiss comes without
		// a Show call.
		assertEquals( "dismiss", m_engine.Poll( null, () -> HunexTapjoy.IsFinish( a, "offers" ) ) );
		assertEquals( String.valueOf( HunexTJPlacement.TAPJOY_RESPONSE_DISMISS ), m_engine.Call( () -> HunexTapjoy.GetResponse( a, "offers" ) ) );
	}

	@Test
	public void spinnersOpenedWithinOneSecondAllClose() throws Exception
	{
		m_engine.Call( () -> HunexTapjoy.Consume( a, "0" ) );
		m_engine.Poll( "success", () -> HunexTapjoy.IsBusy( a, "" ) );
		m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "offers" ) );
		// Consume and this request each open a spinner within a second of each other, and the poll
		// below requires every one of them to close.
		m_engine.Call( () -> HunexTapjoy.Request( a, "offers:true:true" ) );
		m_engine.Poll( "0", m_engine::Showing );
	}

	@Test
	public void placementRequestedWithoutCacheWaitsForShow() throws Exception
	{
		m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "video" ) );
		m_engine.Call( () -> HunexTapjoy.Request( a, "video" ) );
		// Without the flag the request only loads the placement: GetResponse reaches READY, and
		// IsFinish stays busy until Show.
		m_engine.Poll( String.valueOf( HunexTJPlacement.TAPJOY_RESPONSE_READY ), () -> HunexTapjoy.GetResponse( a, "video" ) );
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.IsFinish( a, "video" ) ) );
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Show( a, "video" ) ) );
		assertEquals( "dismiss", m_engine.Poll( null, () -> HunexTapjoy.IsFinish( a, "video" ) ) );
	}

	@Test
	public void showOfAPlacementNotYetRequestedRequestsAndShowsIt() throws Exception
	{
		m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "wall" ) );
		// Show on a placement never requested still ends in dismiss, so Show has to request it
		// first.
		assertEquals( "busy", m_engine.Call( () -> HunexTapjoy.Show( a, "wall" ) ) );
		assertEquals( "dismiss", m_engine.Poll( null, () -> HunexTapjoy.IsFinish( a, "wall" ) ) );
	}

	@Test
	public void showPolledWhileTheRequestRunsOpensOneSpinnerAndFinishes() throws Exception
	{
		// holds the Tapjoy thread, so both polls come while the request runs
		Semaphore hold = new Semaphore( 0 );
		Tapjoy.setEarnedCurrencyListener( ( currency, amount ) -> hold.acquireUninterruptibly() );
		// Crediting one point and asking for the balance makes the Tapjoy thread run the blocking
		// listener above, until release.
		Tapjoy.credit( 1 );
		m_engine.Call( () -> HunexTapjoy.CurrencyBalance( a, "" ) );
		m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "wall" ) );
		m_engine.Call( () -> HunexTapjoy.Show( a, "wall:true" ) );
		m_engine.Call( () -> HunexTapjoy.Show( a, "wall:true" ) );
		hold.release();
		assertEquals( "dismiss", m_engine.Poll( null, () -> HunexTapjoy.IsFinish( a, "wall" ) ) );
		// Two Show calls during one request must open only one progress dialog in all.
		assertEquals( 1, ShadowDialog.getShownDialogs().stream().filter( d -> d instanceof ProgressDialog ).count() );
	}

	@Test
	public void offlineCallsAlertAndAnswerErrorBeforeAnyPlacementState() throws Exception
	{
		m_engine.Call( () -> HunexTapjoy.CreatePlacement( a, "wall" ) );
		m_engine.Call( () -> HunexTapjoy.Request( a, "wall:true" ) );
		m_engine.Poll( "dismiss", () -> HunexTapjoy.IsFinish( a, "wall" ) );

		// This second Connect is expected to leave the connection failed, which GetResponse
		// reports as -1000.
		a.GetTapjoy().Connect( "" );
		m_engine.Poll( "-1000", () -> HunexTapjoy.GetResponse( a, "" ) );
		assertEquals( "error", m_engine.Call( () -> HunexTapjoy.IsFinish( a, "wall" ) ) );
		assertEquals( "error", m_engine.Call( () -> HunexTapjoy.Consume( a, "1" ) ) );
		assertEquals( 2, m_engine.m_alerts.size() );
		assertTrue( m_engine.m_alerts.get( 1 ).endsWith( Dialog.TapjoyNotConnect ) );
	}
}
