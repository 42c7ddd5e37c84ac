package com.tapjoy;

/** Stand-in for the Tapjoy SDK's TJConnectListener, answered on the stand-in's own thread. */
public interface TJConnectListener
{
	void onConnectSuccess();
	void onConnectFailure();
}
