/*
 * Tracks one named Tapjoy placement as a small state machine whose current state is held in
 * m_response, which callers poll through the Is* methods. Request builds a fresh TJPlacement and
 * asks for content. The listener's callbacks then move the state through busy, ready, show,
 * dismiss, reward or failure, and call back into HunexTapjoy to close dialogs, refresh the
 * currency balance and grant rewards. Show needs a prior Request, because m_placement is created
 * there.
 */
package com.melrabex.tapjoy;

import android.app.Activity;

import com.ies_net.artemis.HunexArtemisActivity;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;

/**
 * Tapjoy placementクラス<br>
 */
public class HunexTJPlacement {

	public final static int TAPJOY_RESPONSE_NOT_ACTIVE = 0;
	public final static int TAPJOY_RESPONSE_CONNECT = 1;
	public final static int TAPJOY_RESPONSE_BUSY = 2;
	public final static int TAPJOY_RESPONSE_READY = 3;
	public final static int TAPJOY_RESPONSE_SUCCESS = 4;
	public final static int TAPJOY_RESPONSE_SHOW = 5;
	public final static int TAPJOY_RESPONSE_DISMISS = 6;
	public final static int TAPJOY_RESPONSE_REWARD = 7;
	public final static int TAPJOY_RESPONSE_FAILURE = -1;
	public final static int TAPJOY_RESPONSE_NOT_CONNECT = -1000;


	private Activity m_activity = null;
	private TJPlacement m_placement = null;
	private String m_name = null;
	private int m_response = 0;
	private boolean m_popup = false, m_auto = false;
	private HunexTapjoy m_tapjoy;

	HunexTJPlacement(
			Activity activity, String name, HunexTapjoy tapjoy ) {

		m_activity = activity;
		m_name = name;
		m_tapjoy = tapjoy;
		m_response = TAPJOY_RESPONSE_NOT_ACTIVE;
	}

	public int GetResponse() {

		return m_response;
	}

	public boolean IsBusy() {

		return (m_response == TAPJOY_RESPONSE_BUSY);
	}

	public boolean IsDismiss() {
		return (m_response == TAPJOY_RESPONSE_DISMISS);
	}

	public boolean IsFailure() {

		return (m_response == TAPJOY_RESPONSE_FAILURE);
	}

	public boolean IsReady() {

		return (m_response == TAPJOY_RESPONSE_READY);
	}

	public boolean IsSuccess() {

		return (m_response == TAPJOY_RESPONSE_SUCCESS);
	}

	public void Request( final boolean auto ) {
		// a request that still runs is not repeated; the latest auto flag holds for it
		m_auto = auto;
		// Skipped only while READY or BUSY. From any other state, including SUCCESS, FAILURE and
		// DISMISS, a new placement replaces the old one.
		if( ( IsReady() == false ) && ( IsBusy() == false ) ) {
			//リクエストコンテンツ
			m_response = TAPJOY_RESPONSE_BUSY;

			// create a new placement here ...
			m_placement = new TJPlacement( m_activity, m_name, new TJPlacementListener() {

						public void onRequestSuccess( TJPlacement placement ) {

							// With no content the state becomes SUCCESS. With content available it
							// stays BUSY until onContentReady sets READY.
							if( !placement.isContentAvailable() ) {
								m_tapjoy.DismissDialog();
								m_response = TAPJOY_RESPONSE_SUCCESS;
							}
							else {
								m_tapjoy.DismissDialog();
							}
						}

						public void onRequestFailure( TJPlacement placement, TJError error ){

							HunexArtemisActivity activity = (HunexArtemisActivity)m_activity;
							m_response = TAPJOY_RESPONSE_FAILURE;
							m_tapjoy.DismissDialog();

							// Polls in 16 ms steps until the progress dialog is gone, so the error
							// alert does not overlap it. This blocks the thread the callback runs
							// on.
							while( m_tapjoy.IsDismissDialog() == false )
								activity.Sleep( 16 );

							String message = "Server Error With Status Code:" +
									error.code;

							m_tapjoy.AlertDialog( message );
						}

						public void onContentReady( TJPlacement placement ) {
							// content is ready to be shown now. display the content only when auto flag is true.
							m_response = TAPJOY_RESPONSE_READY;
							if( m_auto ) {
								m_placement.showContent();
								// The flag is reset after the automatic show, so a later ready
								// event does not show the content again by itself.
								m_auto = false;
							}
						}

						public void onContentShow( TJPlacement placement ) {
				
							m_tapjoy.DismissDialog();

							m_response = TAPJOY_RESPONSE_SHOW;
						}

						public void onContentDismiss( TJPlacement placement ) {
				
							// Refreshes the currency balance after the content closes, so rewards
							// earned while it was showing are picked up.
							m_tapjoy.CurrencyBalance();
				
							m_response = TAPJOY_RESPONSE_DISMISS;
						}

						public void onPurchaseRequest( TJPlacement placement, TJActionRequest request, String productId ) {
						}

						public void onRewardRequest( TJPlacement placement, TJActionRequest request, String productId, int quantity ) {
							// give the user the reward
				
							m_tapjoy.Reward( quantity );
				
							m_response = TAPJOY_RESPONSE_REWARD;
						}

						public void onClick( TJPlacement placement ) {
				
						}
					});

			m_placement.requestContent();
		}
	}

	public boolean Show() {

		boolean result = false;

		// Shows the content only if it is both available and fully loaded, and returns whether it
		// was shown.
		if( ( m_placement.isContentAvailable() )
			&& ( m_placement.isContentReady() ) ) {
			m_placement.showContent();
			result = true;
		}
		return result;
	}
}
