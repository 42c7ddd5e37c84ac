/*
 * Checks what the activity's start leaves behind: AppMarket answers the app_market string,
 * HunexTapjoy.IsBusy reaches success, and the gcm_sender_id string has reached Tapjoy.gcmSender.
 */
package com.ies_net.artemis;

import static org.junit.Assert.assertEquals;

import com.melrabex.Licence;
import com.melrabex.hsp825003gru.R;
import com.melrabex.tapjoy.HunexTapjoy;
import com.tapjoy.Tapjoy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith( RobolectricTestRunner.class )
public class StartTest
{
	@Test
	public void startConnectsTapjoyAndAnswersTheMarket() throws Exception
	{
		Engine engine = new Engine();
		HunexArtemisActivity a = engine.m_activity;

		assertEquals( a.getString( R.string.app_market ), engine.Call( () -> Licence.AppMarket( a, "" ) ) );
		engine.Poll( "success", () -> HunexTapjoy.IsBusy( a, "" ) );
		assertEquals( a.getString( R.string.gcm_sender_id ), Tapjoy.gcmSender );
	}
}
