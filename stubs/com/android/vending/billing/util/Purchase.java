package com.android.vending.billing.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Play billing helper's purchase, made from the store's purchase data JSON.
 */
public class Purchase
{
	private final JSONObject m_json;

	/**
	 * The signature is ignored here, while the real purchase keeps it.
	 */
	public Purchase( String a_json, String a_signature ) throws JSONException
	{
		m_json = new JSONObject( a_json );
	}

	public String getSku()              { return (m_json.optString( "productId" )); }
	public String getDeveloperPayload() { return (m_json.optString( "developerPayload" )); }
}
