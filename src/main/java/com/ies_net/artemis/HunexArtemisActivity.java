/*
 * Builds the app's helpers when Android creates the activity and serves them to the static
 * bridges. onCreate makes a Licence and a HunexTapjoy, then connects the HunexTapjoy with the
 * tapjoy_key string. CreatePurchase makes the HunexPurchase later, on demand. The getters hand out
 * these objects and two string resources.
 */
package com.ies_net.artemis;

import android.app.NativeActivity;
import android.content.Intent;
import android.os.Bundle;

import com.melrabex.Licence;
import com.melrabex.hsp825003gru.R;
import com.melrabex.purchase.HunexPurchase;
import com.melrabex.tapjoy.HunexTapjoy;

/**
 * The activity that runs the native engine. It holds the objects that the static bridges reach.
 */
public class HunexArtemisActivity extends NativeActivity
{
	private HunexPurchase m_purchase = null;
	private HunexTapjoy   m_tapjoy   = null;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		new Licence( this );
		m_tapjoy = new HunexTapjoy( this );
		m_tapjoy.Connect( getString( R.string.tapjoy_key ) );
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Results reach the base class while no purchase object exists, or when its ActivityResult
		// answers false.
		if ( (m_purchase == null) || !m_purchase.ActivityResult( requestCode, resultCode, data ) )
			super.onActivityResult( requestCode, resultCode, data );
	}

	public void Sleep( int a_ms )
	{
		try { Thread.sleep( a_ms ); } catch (InterruptedException e) {}
	}

	public String AppMarket()   { return (getString( R.string.app_market )); }
	public String GcmSenderID() { return (getString( R.string.gcm_sender_id )); }

	/**
	 * Each call replaces the previous purchase object, and later activity results go only to the
	 * new one.
	 */
	public void CreatePurchase( String a_key ) { m_purchase = new HunexPurchase( this, a_key ); }
	public HunexPurchase GetPurchase()         { return (m_purchase); }
	public HunexTapjoy   GetTapjoy()           { return (m_tapjoy); }
}
