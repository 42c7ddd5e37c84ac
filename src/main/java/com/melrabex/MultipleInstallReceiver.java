/*
 * Hands every broadcast it receives, with the same context and intent, to a new IgawReceiver.
 */
package com.melrabex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igaworks.IgawReceiver;

public class MultipleInstallReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive( Context context, Intent intent )
	{
		IgawReceiver receiver = new IgawReceiver();
		receiver.onReceive( context, intent );
	}
}
