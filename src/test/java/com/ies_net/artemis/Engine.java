/*
 * Runs HunexArtemisActivity under Robolectric as the engine and the player would. Call starts one
 * bridge call on a fresh thread and keeps the test thread pumping while it waits. That way, work
 * the bridge posts to the main looper runs, and its dialogs and result screens get answered. Poll
 * repeats Call until the wanted answer comes. Both give up with an AssertionError after 20
 * seconds.
 */
package com.ies_net.artemis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Stands in for the native engine and the player: Android starts the activity, the engine calls
 * the bridges from a thread of its own, and meanwhile the UI thread's looper runs, each alert is
 * answered with OK and, when m_back is set, each screen started for a result is backed out of.
 */
public class Engine
{
	/**
	 * setup takes the activity through create, start and resume, so onCreate has already run
	 * before any test call.
	 */
	public final HunexArtemisActivity m_activity = Robolectric.buildActivity( HunexArtemisActivity.class ).setup().get();
	/** The alerts answered so far, as "title: message". */
	public final List<String> m_alerts = new ArrayList<String>();
	public boolean m_answer = true;
	public boolean m_back   = false;

	/** Makes one bridge call on the engine's thread and answers what it shows until it returns. */
	public String Call( Callable<String> a_call ) throws Exception
	{
		FutureTask<String> call = new FutureTask<String>( a_call );
		new Thread( call, "engine" ).start();
		// Pump runs after each isDone check, since Robolectric runs main-looper work only when the
		// test thread idles it; a bridge that waits on the UI thread can finish only through this
		// loop.
		for (long end = System.currentTimeMillis() + 20000; !call.isDone(); Pump())
			if (System.currentTimeMillis() > end) throw new AssertionError( "the call does not return" );
		return (call.get());
	}

	/** Repeats a call until it answers a_answer, or anything but "busy" when a_answer is null. */
	public String Poll( String a_answer, Callable<String> a_call ) throws Exception
	{
		// Each try is a whole Call plus one Pump, and the limit is checked only before a try. With
		// a_answer null and answers busy, busy, 0, it returns 0 on the third try.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Pump())
		{
			String answer = Call( a_call );
			if ((a_answer == null) ? !answer.equals( "busy" ) : answer.equals( a_answer )) return (answer);
		}
		throw new AssertionError( "no answer " + a_answer );
	}

	/** How many dialogs show now, as a decimal string. */
	public String Showing()
	{
		return (String.valueOf( ShadowDialog.getShownDialogs().stream().filter( Dialog::isShowing ).count() ));
	}

	public void Pump() throws InterruptedException
	{
		shadowOf( Looper.getMainLooper() ).idle();
		// Walks a copy, since pressing OK may show a new dialog and change the list being walked.
		for (Dialog dialog : new ArrayList<Dialog>( ShadowDialog.getShownDialogs() ))
		{
			// A ProgressDialog is an AlertDialog too, but it has no OK to press and is left for
			// the code to close.
			if (!m_answer || !dialog.isShowing() || !(dialog instanceof AlertDialog) || (dialog instanceof ProgressDialog)) continue;
			ShadowAlertDialog alert = shadowOf( (AlertDialog)dialog );
			m_alerts.add( alert.getTitle() + ": " + alert.getMessage() );
			System.out.println( "  alert " + m_alerts.get( m_alerts.size() - 1 ) + " -> OK" );
			((AlertDialog)dialog).getButton( AlertDialog.BUTTON_POSITIVE ).performClick();
			shadowOf( Looper.getMainLooper() ).idle();
		}
		// getNextStartedActivityForResult takes the entry off its list, so each screen is backed
		// out of only once.
		ShadowActivity.IntentForResult started = m_back ? shadowOf( m_activity ).getNextStartedActivityForResult() : null;
		if (started != null)
		{
			System.out.println( "  screen " + started.intent.getAction() + " -> back" );
			shadowOf( m_activity ).receiveResult( started.intent, Activity.RESULT_CANCELED, new Intent() );
		}
		Thread.sleep( 10 );
	}
}
