package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Stand-in for the Play billing helper: a store that holds this app's product listing (listing.json
 * beside this file) and the purchases it holds as owned, in memory. It answers unpaid: its purchase
 * screen is only an intent started for a result, and a paid result comes only from a test's own call.
 */
public class IabHelper
{
	public interface OnIabSetupFinishedListener     { void onIabSetupFinished( IabResult result ); }
	public interface QueryInventoryFinishedListener { void onQueryInventoryFinished( IabResult result, Inventory inventory ); }
	public interface OnIabPurchaseFinishedListener  { void onIabPurchaseFinished( IabResult result, Purchase purchase ); }
	public interface OnConsumeFinishedListener      { void onConsumeFinished( Purchase purchase, IabResult result ); }

	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";

	/** The store's owned purchases, by product id. */
	private static final Map<String,Purchase> m_owned = new HashMap<String,Purchase>();

	private final Handler m_ui = new Handler( Looper.getMainLooper() );
	private int m_requestCode = -1;
	private OnIabPurchaseFinishedListener m_purchaseListener;

	/**
	 * The key is ignored here; the real helper keeps it to check each purchase's signature in
	 * handleActivityResult, a check this stub never makes.
	 */
	public IabHelper( Context a_context, String a_key ) {}

	public void enableDebugLogging( boolean a_enable ) {}

	/** Answers later on the UI thread, as the bound billing service does. */
	public void startSetup( final OnIabSetupFinishedListener a_listener )
	{
		m_ui.post( () -> a_listener.onIabSetupFinished( new IabResult( 0, "Setup successful." ) ) );
	}

	public void queryInventoryAsync( boolean a_details, final List<String> a_skus, final QueryInventoryFinishedListener a_listener )
	{
		new Thread( () ->
		{
			Inventory inventory = new Inventory();
			IabResult result = new IabResult( 0, "Inventory refresh successful." );
			try (InputStream in = IabHelper.class.getResourceAsStream( "listing.json" ))
			{
				JSONArray listing = new JSONArray( new Scanner( in, "UTF-8" ).useDelimiter( "\\A" ).next() );
				for (int i = 0; i < listing.length(); ++i)
				{
					SkuDetails details = new SkuDetails( listing.getJSONObject( i ).toString() );
					if (a_skus.contains( details.getSku() )) inventory.addSkuDetails( details );
				}
				synchronized (m_owned) { for (Purchase purchase : m_owned.values()) inventory.addPurchase( purchase ); }
			}
			catch (Exception e) { result = new IabResult( -1003, "Error refreshing inventory: " + e ); }
			final IabResult answer = result;
			m_ui.post( () -> a_listener.onQueryInventoryFinished( answer, inventory ) );
		}).start();
	}

	/** Starts the store's purchase screen; its result comes back through handleActivityResult. */
	public void launchPurchaseFlow( Activity a_activity, String a_sku, int a_requestCode, OnIabPurchaseFinishedListener a_listener, String a_payload )
	{
		m_requestCode      = a_requestCode;
		m_purchaseListener = a_listener;
		// This stub starts a plain intent, whereas the real helper gets a buy intent from the
		// billing service and starts it with startIntentSenderForResult.
		a_activity.startActivityForResult( new Intent( ACTION_PURCHASE ).putExtra( "ITEM_ID", a_sku ).putExtra( "DEVELOPER_PAYLOAD", a_payload ), a_requestCode );
	}

	public boolean handleActivityResult( int a_requestCode, int a_resultCode, Intent a_data )
	{
		if (a_requestCode != m_requestCode) return (false);

		String data      = (a_data == null) ? null : a_data.getStringExtra( "INAPP_PURCHASE_DATA" );
		String signature = (a_data == null) ? null : a_data.getStringExtra( "INAPP_DATA_SIGNATURE" );
		if ((a_resultCode != Activity.RESULT_OK) || (data == null) || (signature == null))
		{
			m_purchaseListener.onIabPurchaseFinished( new IabResult( -1005, "User canceled." ), null );
			return (true);
		}
		try
		{
			Purchase purchase = new Purchase( data, signature );
			synchronized (m_owned) { m_owned.put( purchase.getSku(), purchase ); }
			m_purchaseListener.onIabPurchaseFinished( new IabResult( 0, "Success" ), purchase );
		}
		catch (JSONException e)
		{
			m_purchaseListener.onIabPurchaseFinished( new IabResult( -1002, "Failed to parse purchase data." ), null );
		}
		return (true);
	}

	public void consumeAsync( final Purchase a_purchase, final OnConsumeFinishedListener a_listener )
	{
		// Here the product is dropped at once on the caller's thread; the real helper consumes it
		// through the billing service on a background thread.
		synchronized (m_owned) { m_owned.remove( a_purchase.getSku() ); }
		m_ui.post( () -> a_listener.onConsumeFinished( a_purchase, new IabResult( 0, "Successful consume of sku " + a_purchase.getSku() ) ) );
	}
}
