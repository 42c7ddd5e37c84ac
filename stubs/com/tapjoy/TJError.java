package com.tapjoy;

/** Stand-in for the Tapjoy SDK's error, which a failed placement request hands to its listener. */
public class TJError
{
	public int code;
}
