/*
 * Reads the calls file line by line and skips blank lines and lines starting with #. For each
 * other line it finds the bridge class under com.melrabex, or else under com.melrabex.tapjoy, and
 * invokes its static (NativeActivity, String) method reflectively through Engine. After the last
 * line it waits until no dialog is left showing.
 */
package com.ies_net.artemis;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import android.app.NativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example, run only when named: the engine's calls, one a line of the file that -Dcalls names
 * ("class method argument"; a leading "?" repeats the call while it answers "busy"), made through
 * Engine, which also plays the player. Each call and its answer is printed.
 */
@RunWith( RobolectricTestRunner.class )
public class Example
{
	@Test
	public void run() throws Exception
	{
		Engine engine = new Engine();
		engine.m_back = true;
		for (String line : Files.readAllLines( Paths.get( System.getProperty( "calls", "example/calls.txt" ) ), StandardCharsets.UTF_8 ))
		{
			if (line.isBlank() || line.startsWith( "#" )) continue;
			boolean poll = line.startsWith( "?" );
			// Example: "? HunexTapjoy IsBusy" gives [HunexTapjoy, IsBusy] and an empty argument;
			// the limit of 3 keeps any spaces inside the argument.
			String[] call = line.replaceFirst( "^\\?", "" ).trim().split( "\\s+", 3 );

			Method method = Bridge( call[0] ).getMethod( call[1], NativeActivity.class, String.class );
			String arg = (call.length > 2) ? call[2] : "";
			// invoke with a null target works only for static methods, and a bridge's exception
			// arrives wrapped in InvocationTargetException.
			Callable<String> bridge = () -> (String)method.invoke( null, engine.m_activity, arg );
			String answer = poll ? engine.Poll( null, bridge ) : engine.Call( bridge );
			System.out.println( call[0] + "." + call[1] + "(" + arg + ") -> " + answer );
		}
		// the player answers what is still to show
		engine.Poll( "0", engine::Showing );
	}

	static Class<?> Bridge( String a_name ) throws ClassNotFoundException
	{
		try { return (Class.forName( "com.melrabex." + a_name )); }
		catch (ClassNotFoundException e) { return (Class.forName( "com.melrabex.tapjoy." + a_name )); }
	}
}
