package com.android.vending.billing.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play billing helper's inventory: the listed products asked for, and the owned purchases.
 */
public class Inventory
{
	private final Map<String,SkuDetails> m_details   = new HashMap<String,SkuDetails>();
	private final Map<String,Purchase>   m_purchases = new HashMap<String,Purchase>();

	public SkuDetails getSkuDetails( String a_sku ) { return (m_details.get( a_sku )); }
	public Purchase   getPurchase( String a_sku )   { return (m_purchases.get( a_sku )); }

	void addSkuDetails( SkuDetails a_details ) { m_details.put( a_details.getSku(), a_details ); }
	void addPurchase( Purchase a_purchase )    { m_purchases.put( a_purchase.getSku(), a_purchase ); }
}
