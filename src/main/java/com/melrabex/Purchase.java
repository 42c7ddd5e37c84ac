/*
 * Bridges string-based calls to the activity's HunexPurchase object. Start passes a_key to the
 * activity's CreatePurchase, and the other methods reach the object through GetPurchase. Action
 * methods only start the work and return "busy" at once, so the caller polls IsBusy until it
 * returns the response code instead. GetRestore reports its boolean as "success" or "failed".
 */
package com.melrabex;

import android.app.NativeActivity;

import com.melrabex.purchase.HunexPurchase;
import com.ies_net.artemis.HunexArtemisActivity;

public class Purchase
{
	public static String AddSku( NativeActivity a_activity, String a_sku ) { ((HunexArtemisActivity)a_activity).GetPurchase().AddSku( a_sku ); return ("busy"); }
	public static String Purchase( NativeActivity a_activity, String a_sku ) { ((HunexArtemisActivity)a_activity).GetPurchase().Purchase( a_sku ); return ("busy"); }
	
	public static String GetRestore( NativeActivity a_activity, String a_key ) { return (((HunexArtemisActivity)a_activity).GetPurchase().GetRestore(a_key) ? "success" : "failed"); }
	/**
	 * a_key is not used. The response code is read only once IsBusy is false, so a code of 0 comes
	 * back as "0".
	 */
	public static String IsBusy( NativeActivity a_activity, String a_key )      
	{
		 HunexPurchase purchase = ((HunexArtemisActivity)a_activity).GetPurchase();
		 return (purchase.IsBusy() ? "busy" : String.valueOf(purchase.GetResponse()));
	}
	
	public static String     Inventory( NativeActivity a_activity, String a_key )	{ ((HunexArtemisActivity)a_activity).GetPurchase().Inventory();     return ("busy"); }
	/**
	 * Always passes true to Consumable, and a_key is ignored.
	 */
	public static String    Consumable( NativeActivity a_activity, String a_key )   { ((HunexArtemisActivity)a_activity).GetPurchase().Consumable(true); return ("busy"); }
	public static String       Restore( NativeActivity a_activity, String a_key )   { ((HunexArtemisActivity)a_activity).GetPurchase().Restore();        return ("busy"); }
	public static String         Start( NativeActivity a_activity, String a_key )   { ((HunexArtemisActivity)a_activity).CreatePurchase(a_key);        return ("busy"); }
	
	public static String GetSkuTitle( NativeActivity a_activity, String index )
	{
		HunexArtemisActivity activity = (HunexArtemisActivity)a_activity;
		// index must be decimal text such as "2". Anything else makes parseInt throw
		// NumberFormatException before any lookup happens.
		Integer i = Integer.parseInt(index);
		return (activity.GetPurchase().GetDetails(i).getTitle());
	}
	
	public static String GetSkuDescription( NativeActivity a_activity, String index )
	{
		HunexArtemisActivity activity = (HunexArtemisActivity)a_activity;
		Integer i = Integer.parseInt(index);
		return (activity.GetPurchase().GetDetails(i).getDescription());
	}
	
	public static String GetSkuPrice( NativeActivity a_activity, String index )
	{
		HunexArtemisActivity activity = (HunexArtemisActivity)a_activity;
		Integer i = Integer.parseInt(index);
		return (activity.GetPurchase().GetDetails(i).getPrice());
	}
}
