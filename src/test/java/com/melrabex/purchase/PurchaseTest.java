/*
 * Drives the Application purchase bridges through Engine against the in-memory billing store.
 * StartPurchase, AddSku and Inventory load the listing. Purchase starts the store screen, and
 * IsBusy is polled until it gives a code: "0" after a paid result and "1" after backing out. The
 * test itself plays the store by answering the started screen.
 */
package com.melrabex.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

import com.ies_net.artemis.Engine;
import com.ies_net.artemis.HunexArtemisActivity;
import com.igaworks.IgawCommon;
import com.melrabex.Application;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith( RobolectricTestRunner.class )
public class PurchaseTest
{
	/**
	 * Both ids must match entries in the store's listing; GEM is consumed as a consumable in one
	 * test, and STORY stays owned.
	 */
	static final String GEM   = "com.melrabex.hsp825003gru.sku.gem_10";
	static final String STORY = "com.melrabex.hsp825003gru.sku.story_all";

	Engine m_engine;
	HunexArtemisActivity m_activity;

	/** StartPurchase, AddSku for each product, then the inventory. */
	void Inventory( String... a_skus ) throws Exception
	{
		m_engine = new Engine();
		m_activity = m_engine.m_activity;
		HunexArtemisActivity a = m_activity;
		// StartPurchase answers busy at once; its outcome only comes later, while the Engine
		// pumps.
		assertEquals( "busy", m_engine.Call( () -> Application.StartPurchase( a, "key" ) ) );
		for (String sku : a_skus) m_engine.Call( () -> Application.AddSku( a, sku ) );
		Refresh();
	}

	void Refresh() throws Exception
	{
		HunexArtemisActivity a = m_activity;
		assertEquals( "busy", m_engine.Call( () -> Application.Inventory( a, "" ) ) );
		assertEquals( "busy", m_engine.Call( () -> Application.IsBusy( a, "" ) ) );
		assertEquals( "0", m_engine.Poll( null, () -> Application.IsBusy( a, "" ) ) );
	}

	/** Buys a product, and the test, as the store, delivers a paid result. */
	void BuyPaid( String a_sku ) throws Exception
	{
		HunexArtemisActivity a = m_activity;
		assertEquals( "busy", m_engine.Call( () -> Application.Purchase( a, a_sku ) ) );
		// The data is the store's purchase JSON naming the product; the signature is a fixed
		// base64 text that the tests do not expect to verify.
		Intent paid = new Intent()
			.putExtra( "INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1\",\"productId\":\"" + a_sku + "\",\"purchaseToken\":\"t\"}" )
			.putExtra( "INAPP_DATA_SIGNATURE", "c2lnbmF0dXJl" );
		// Answers the screen that Purchase started with RESULT_OK through the activity's
		// onActivityResult, as Engine.Pump does for a cancel.
		shadowOf( a ).receiveResult( shadowOf( a ).getNextStartedActivityForResult().intent, Activity.RESULT_OK, paid );
		assertEquals( "0", m_engine.Poll( null, () -> Application.IsBusy( a, "" ) ) );
	}

	@Test
	public void inventoryGivesTheDetailsByIndexAndClosesTheSpinner() throws Exception
	{
		Inventory( GEM, STORY );
		HunexArtemisActivity a = m_activity;
		assertEquals( "10 Gems", m_engine.Call( () -> Application.GetSkuTitle( a, "0" ) ) );
		assertEquals( "Unlocks every story for good.", m_engine.Call( () -> Application.GetSkuDescription( a, "1" ) ) );
		assertEquals( "¥1,200", m_engine.Call( () -> Application.GetSkuPrice( a, "1" ) ) );

		// The spinner is a ProgressDialog, which Engine never clicks, so the poll shows that the
		// code itself closes it.
		assertTrue( ShadowDialog.getShownDialogs().get( 0 ) instanceof ProgressDialog );
		m_engine.Poll( "0", m_engine::Showing );
	}

	@Test
	public void backingOutOfThePurchaseAnswersOne() throws Exception
	{
		Inventory( GEM );
		HunexArtemisActivity a = m_activity;
		m_engine.m_back = true;
		assertEquals( "busy", m_engine.Call( () -> Application.Purchase( a, GEM ) ) );
		assertEquals( "1", m_engine.Poll( null, () -> Application.IsBusy( a, "" ) ) );
	}

	@Test
	public void paidConsumableIsConsumedAndNotTrackedWithoutAVerifiedSignature() throws Exception
	{
		Inventory( GEM );
		HunexArtemisActivity a = m_activity;
		m_engine.Call( () -> Application.Consumable( a, "" ) );
		BuyPaid( GEM );
		Refresh();
		// Once consumed, GEM is no longer owned in the refreshed inventory, so GetRestore answers
		// failed.
		assertEquals( "failed", m_engine.Call( () -> Application.GetRestore( a, GEM ) ) );
		// Neither Tapjoy nor IGAWorks is expected to see this purchase, as its signature was not
		// verified.
		assertTrue( Tapjoy.purchases.isEmpty() );
		assertFalse( IgawCommon.events.toString().contains( "purchase" ) );
	}

	@Test
	public void paidNonConsumableIsRestored() throws Exception
	{
		Inventory( GEM, STORY );
		HunexArtemisActivity a = m_activity;
		BuyPaid( STORY );
		Refresh();
		assertEquals( "busy", m_engine.Call( () -> Application.Restore( a, "" ) ) );
		assertEquals( "success", m_engine.Call( () -> Application.GetRestore( a, STORY ) ) );
		assertEquals( "failed", m_engine.Call( () -> Application.GetRestore( a, GEM ) ) );
	}
}
