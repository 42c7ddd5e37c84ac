package com.igaworks;

import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the IGAWorks SDK: each call records its event, its name and values, in memory and
 * logs it.
 */
public class IgawCommon
{
	/** The events recorded so far, oldest first, as "name [values]". */
	public static final List<String> events = new ArrayList<String>();

	public static void record( String a_name, Object... a_values )
	{
		String event = a_name + " " + Arrays.deepToString( a_values );
		Log.i( "IGAWorks", event );
		synchronized (events) { events.add( event ); }
	}

	/**
	 * Here it only records the event, whereas the SDK ends its session.
	 */
	public static void endSession() { record( "endSession" ); }
}
