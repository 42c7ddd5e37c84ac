/*
 * Shows a connecting spinner that cannot be cancelled, can be started from any thread, and stays
 * up until the caller signals completion. Start posts an AsyncTask to the UI thread. Its
 * background step waits, then polls the shared m_busy flag that Dismiss clears. Its finishing step
 * closes the spinner and sets m_dismiss, which IsDismiss reports.
 */
package com.melrabex;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ies_net.artemis.HunexArtemisActivity;

public class ConnectDialog
{
	private HunexArtemisActivity m_activity = null;
	
	private boolean m_busy;
	private boolean m_dismiss;
	
	public ConnectDialog( HunexArtemisActivity a_activity )
	{
		m_activity = a_activity;
		
		m_busy    = false;
		m_dismiss = false;
	}
	
	public void Dismiss() { m_busy = false; }
	public boolean IsDismiss() { return (m_dismiss); }
	
	public void Start()
	{
		m_busy    = true;
		m_dismiss = false;
		
		m_activity.runOnUiThread( new Runnable()
		{
			@Override
			public void run()
			{
				new AsyncTask<Void,Void,Void>()
				{
					// Each task closes the spinner it opened, even when another Start came within its second.
					private ProgressDialog m_progress;

					@Override
					protected Void doInBackground( Void... params )
					{
						// This first wait runs even if Dismiss was already called, so the spinner
						// never just flashes.
						m_activity.Sleep( 1000 );

						while (m_busy) { m_activity.Sleep( 16 ); }
						
						return (null);
					}
					
					@Override
					protected void onPostExecute( Void result )
					{
						m_progress.dismiss();
						m_dismiss = true;
					}

					@Override
					protected void onPreExecute()
					{
						m_progress = new ProgressDialog( m_activity );
						m_progress.setTitle( Dialog.ConnectTitle );
						m_progress.setMessage( Dialog.ConnectMessage );
						m_progress.setProgressStyle( ProgressDialog.STYLE_SPINNER );
						m_progress.setCancelable( false );
						m_progress.show();
					}
				}.execute();
			}
		});
		
	}
}
