/*
 * Shows a one-button alert and blocks the calling thread until the user presses OK or cancels it.
 * Start builds the dialog, posts its show to the UI thread, then polls m_busy, which both
 * listeners clear.
 */
package com.melrabex;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ies_net.artemis.HunexArtemisActivity;

public class HunexAlertDialog
{
	private HunexArtemisActivity m_activity = null;
		
	private AlertDialog.Builder m_dialog = null;
	
	private boolean m_busy;
	
	
	public HunexAlertDialog( HunexArtemisActivity a_activity )
	{
		m_activity = a_activity;
		m_busy     = false;
	}
	
	/**
	 * Call this from a thread other than the UI thread, because the wait loop would otherwise hold
	 * the UI thread that delivers the OK or cancel event ending it. A null title or message leaves
	 * that part unset.
	 */
	public void Start( final String a_title, final String a_message )
	{
		m_busy = true;

		m_dialog = new AlertDialog.Builder( m_activity );
		if ( a_title   != null ) m_dialog.setTitle( a_title );
		if ( a_message != null ) m_dialog.setMessage( a_message );
		m_dialog.setCancelable( true );
		m_dialog.setOnCancelListener( new DialogInterface.OnCancelListener() { @Override public void onCancel( DialogInterface dialog ) { m_busy = false; } });
		m_dialog.setPositiveButton( "OK", new DialogInterface.OnClickListener() { @Override public void onClick( DialogInterface dialog, int which ) { m_busy = false; }});

		m_activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				m_dialog.show();
			}
		});

		// block the caller until the dialog is closed
		while (m_busy) { m_activity.Sleep( 16 ); }
	}
}
