package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the Tapjoy SDK: an in-memory offerwall account of one currency, made anew by each
 * connect. Every listener is answered on the stand-in's one background thread, in the order of
 * the calls.
 */
public class Tapjoy
{
	public static final String CURRENCY = "Points";

	public static volatile String  gcmSender    = null;
	public static volatile boolean debugEnabled = false;
	/** What trackPurchase was given, a line a purchase. */
	public static final List<String> purchases = new ArrayList<String>();

	private static ExecutorService m_thread = null;
	private static volatile boolean m_connected = false;
	private static int m_balance  = 0;
	private static int m_credited = 0;
	private static TJEarnedCurrencyListener m_earned = null;

	static synchronized void answer( Runnable a_task ) { m_thread.execute( a_task ); }

	/**
	 * The context and flags are ignored, and any non-empty key counts as valid, whereas the real
	 * SDK checks the key with its server before reporting success.
	 */
	public static synchronized boolean connect( Context a_context, String a_key, Hashtable<String,String> a_flags, final TJConnectListener a_listener )
	{
		m_thread = Executors.newSingleThreadExecutor( r -> { Thread t = new Thread( r, "Tapjoy" ); t.setDaemon( true ); return (t); } );
		answer( () ->
		{
			m_connected = (a_key != null) && !a_key.isEmpty();
			m_balance   = 0;
			m_credited  = 0;
			if (m_connected) a_listener.onConnectSuccess(); else a_listener.onConnectFailure();
		});
		return (true);
	}

	public static boolean isConnected() { return (m_connected); }

	public static void setDebugEnabled( boolean a_enable ) { debugEnabled = a_enable; }
	public static void setGcmSender( String a_sender )     { gcmSender = a_sender; }
	public static void setEarnedCurrencyListener( TJEarnedCurrencyListener a_listener ) { m_earned = a_listener; }

	/** Points that the service credits from outside the app; they are reported at the next balance fetch. */
	public static void credit( final int a_amount ) { answer( () -> m_credited += a_amount ); }

	public static void getCurrencyBalance( final TJGetCurrencyBalanceListener a_listener )
	{
		answer( () ->
		{
			int credited = m_credited;
			m_credited = 0;
			m_balance += credited;
			a_listener.onGetCurrencyBalanceResponse( CURRENCY, m_balance );
			if ((credited > 0) && (m_earned != null)) m_earned.onEarnedCurrency( CURRENCY, credited );
		});
	}

	public static void spendCurrency( final int a_amount, final TJSpendCurrencyListener a_listener )
	{
		answer( () ->
		{
			if (a_amount > m_balance) { a_listener.onSpendCurrencyResponseFailure( "Balance too low: " + m_balance + " " + CURRENCY ); return; }
			m_balance -= a_amount;
			a_listener.onSpendCurrencyResponse( CURRENCY, m_balance );
		});
	}

	public static void awardCurrency( final int a_amount, final TJAwardCurrencyListener a_listener )
	{
		answer( () ->
		{
			m_balance += a_amount;
			a_listener.onAwardCurrencyResponse( CURRENCY, m_balance );
		});
	}

	/**
	 * Only logs the purchase and records it in memory; the real SDK reports it to the Tapjoy
	 * service.
	 */
	public static void trackPurchase( String a_details, String a_data, String a_signature, String a_campaign )
	{
		Log.i( "Tapjoy", "trackPurchase " + a_details );
		synchronized (purchases) { purchases.add( a_details + " " + a_data + " " + a_signature + " " + a_campaign ); }
	}
}
