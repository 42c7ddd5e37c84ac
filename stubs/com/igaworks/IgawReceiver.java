package com.igaworks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the IGAWorks SDK's install-referrer receiver: records the broadcast's referrer.
 */
public class IgawReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context a_context, Intent a_intent )
	{
		IgawCommon.record( "referrer", a_intent.getStringExtra( "referrer" ) );
	}
}
