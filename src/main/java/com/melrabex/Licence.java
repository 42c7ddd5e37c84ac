/*
 * Keeps the activity from the most recent constructor call in a static field. AppMarket and
 * GcmSenderID cast it to HunexArtemisActivity and forward to it, so a Licence must first be built
 * with such an activity.
 */
package com.melrabex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NativeActivity;

import com.ies_net.artemis.HunexArtemisActivity;

public class Licence
{
	private static Activity m_activity = null;
	public static String DEFAULT_CURRENCY = null;
	public static boolean DEBUG_ENABLE = false;
	
	private AlertDialog.Builder m_dialog;

	public Licence( Activity a_activity )	{ m_activity = a_activity; }
	
	/**
	 * Ignores both arguments.
	 */
	public static String GetLicence( NativeActivity a_activity, String a_key ) { return (""); }
	
	public static String AppKey()
	{
		return (
			"YOUR_BASE64_ENCODED_PUBLIC_KEY"
		);
	}

	public static String AppMarket( NativeActivity a_activity, String a_key ) { return ((HunexArtemisActivity)m_activity).AppMarket(); }
	public static String GcmSenderID()                                        { return ((HunexArtemisActivity)m_activity).GcmSenderID(); }
}
