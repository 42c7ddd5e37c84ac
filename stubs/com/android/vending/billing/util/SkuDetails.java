package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play billing helper's product details, made from one entry of the store's listing.
 */
public class SkuDetails
{
	private final String     m_text;
	private final JSONObject m_json;

	public SkuDetails( String a_json ) throws JSONException
	{
		m_text = a_json;
		m_json = new JSONObject( a_json );
	}

	public String getSku()         { return (m_json.optString( "productId" )); }
	public String getTitle()       { return (m_json.optString( "title" )); }
	public String getDescription() { return (m_json.optString( "description" )); }
	public String getPrice()       { return (m_json.optString( "price" )); }
	@Override public String toString() { return ("SkuDetails:" + m_text); }
}
