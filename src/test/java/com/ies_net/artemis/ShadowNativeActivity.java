/*
 * Replaces NativeActivity.onCreate under Robolectric, so HunexArtemisActivity can be created and
 * run its own onCreate without the engine's library.
 */
package com.ies_net.artemis;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stands in for the native engine's loading: NativeActivity.onCreate loads the engine's library,
 * which is not in this repository, so here it runs only Activity.onCreate.
 */
@Implements( NativeActivity.class )
public class ShadowNativeActivity extends ShadowActivity
{
	@Implementation
	protected void onCreate( Bundle savedInstanceState )
	{
		// The @Direct reflector calls Activity.onCreate itself and skips NativeActivity's body, so
		// the base activity's create work still runs.
		reflector( ActivityReflector.class, realActivity ).onCreate( savedInstanceState );
	}

	@ForType( Activity.class )
	interface ActivityReflector
	{
		@Direct
		void onCreate( Bundle savedInstanceState );
	}
}
