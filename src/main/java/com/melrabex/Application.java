/*
 * Exposes the in-app purchase calls as static methods. Each takes a NativeActivity and one string,
 * passes both unchanged to the Purchase method of the same role, and returns its result.
 * StartPurchase maps to Purchase.Start, and every other method keeps its target's name.
 */
package com.melrabex;

import android.app.NativeActivity;

public class Application
{
	public static String    GetRestore( NativeActivity a_activity, String a_key )		{ return Purchase.GetRestore(a_activity,a_key); }
	public static String         IsBusy( NativeActivity a_activity, String a_key )      { return Purchase.IsBusy(a_activity,a_key); }
	public static String        AddSku( NativeActivity a_activity, String a_sku )       { return Purchase.AddSku(a_activity,a_sku); }
	/**
	 * Purchase here still names the class, not this method, because Java resolves method names
	 * separately from type names.
	 */
	public static String      Purchase( NativeActivity a_activity, String a_sku )       { return Purchase.Purchase(a_activity,a_sku); }
	
	public static String    Consumable( NativeActivity a_activity, String a_key )		{ return Purchase.Consumable(a_activity,a_key); }
	public static String     Inventory( NativeActivity a_activity, String a_key )       { return Purchase.Inventory(a_activity,a_key); }
	public static String       Restore( NativeActivity a_activity, String a_key )       { return Purchase.Restore(a_activity,a_key); }
	public static String StartPurchase( NativeActivity a_activity, String a_key )       { return Purchase.Start(a_activity,a_key); }
	
	
	/**
	 * index is the decimal text of a position, which Purchase parses before the lookup.
	 */
	public static String GetSkuTitle      ( NativeActivity a_activity, String index )   { return Purchase.GetSkuTitle(a_activity,index); }
	public static String GetSkuDescription( NativeActivity a_activity, String index )   { return Purchase.GetSkuDescription(a_activity,index); }
	public static String GetSkuPrice      ( NativeActivity a_activity, String index )   { return Purchase.GetSkuPrice(a_activity,index); }
}
