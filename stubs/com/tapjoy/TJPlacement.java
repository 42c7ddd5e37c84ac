package com.tapjoy;

import android.content.Context;

/**
 * Stand-in for the Tapjoy SDK's placement: its content is always there; the viewer closes it at once
 * after showing, and it must be requested again.
 */
public class TJPlacement
{
	private final TJPlacementListener m_listener;
	private volatile boolean m_available = false;
	private volatile boolean m_ready     = false;

	/**
	 * Context and name are ignored here; the SDK requests content by placement name.
	 */
	public TJPlacement( Context a_context, String a_name, TJPlacementListener a_listener )
	{
		m_listener = a_listener;
	}

	public boolean isContentAvailable() { return (m_available); }
	public boolean isContentReady()     { return (m_ready); }

	public void requestContent()
	{
		Tapjoy.answer( () ->
		{
			m_available = true;
			m_listener.onRequestSuccess( this );
			m_ready = true;
			m_listener.onContentReady( this );
		});
	}

	public void showContent()
	{
		Tapjoy.answer( () ->
		{
			m_listener.onContentShow( this );
			m_ready = false;
			m_listener.onContentDismiss( this );
		});
	}
}
