package com.igaworks.adbrix;

import android.content.Context;

import com.igaworks.IgawCommon;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductModel;

/**
 * Stand-in for the IGAWorks SDK's adbrix tracking: records each event through IgawCommon.
 */
public class IgawAdbrix
{
	public static void firstTimeExperience( String a_name ) { IgawCommon.record( "firstTimeExperience", a_name ); }
	public static void retention( String a_name )           { IgawCommon.record( "retention", a_name ); }

	/**
	 * Here it only records the purchase, whereas the SDK reports it.
	 */
	public static void purchase( Context a_context, String a_orderId, IgawCommerceProductModel a_product, IgawCommerce.IgawPaymentMethod a_method )
	{
		IgawCommon.record( "purchase", a_orderId, a_product, a_method );
	}
}
