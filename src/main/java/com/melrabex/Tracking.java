/*
 * Forwards analytics events to IgawCommon and IgawAdbrix and returns each input unchanged.
 * Purchase parses a product and price string into a revenue event map.
 */
package com.melrabex;

import android.app.NativeActivity;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;

import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class Tracking
{
	public static String EndSession   ( NativeActivity a_activity, String a_value ) { IgawCommon.endSession(); return (a_value); }
	public static String FirstTime    ( NativeActivity a_activity, String a_value ) { IgawAdbrix.firstTimeExperience( a_value ); return (a_value); }
	public static String Retention    ( NativeActivity a_activity, String a_value ) { IgawAdbrix.retention( a_value ); return (a_value); }
	
	// a_value is "<sku id>:<price text>"
	public static String Purchase( NativeActivity a_activity, String a_value )
	{
		String[] tokens = a_value.split(":");
		
		// The SKU name is the first token from "sku" onward. For example, "com.game.sku.gem100"
		// gives "sku.gem100", which becomes "SKU-GEM100" after the replace and upper-casing. A
		// token without "sku" makes charAt(-1) throw.
		int index = tokens[0].indexOf("sku");
		
		String sku_name = "";
		
		for (int i = index; i < tokens[0].length(); ++i) { sku_name += tokens[0].charAt(i); }
		sku_name = sku_name.replace('.','-');
		sku_name = sku_name.toUpperCase();
		
		if (tokens.length > 1)
		{
			// The currency code comes from the default locale, for example "USD" on an en_US
			// device.
			String currency = Currency.getInstance( Locale.getDefault() ).toString().toUpperCase();
			
			String amount  = "";
			String info    = "";
			
			// keep only the digits and decimal points of the price text
			for (int i = 0; i < tokens[1].length(); ++i)
			{
				char c = tokens[1].charAt(i);
				if (((c >= '0') && (c <= '9')) || (c == '.'))
				{
					amount += c;
					if (c != '.') info += c;
				}
			}

			
			// From "$1,299.50" the amount is "1299.50" and f is 1299.5. Price text with no digits
			// leaves amount empty, and Float.valueOf then throws NumberFormatException.
			float  f = Float.valueOf( amount );
			
			Map<String,Object> eventValues = new HashMap<String,Object>();
			eventValues.put( "af_revenue"    , f );
			eventValues.put( "af_content_id" , sku_name );
			eventValues.put( "af_currency"   , currency );
		}
		
		return (a_value);
	}
	
}
