package com.tapjoy;

/** Stand-in for the Tapjoy SDK's TJAwardCurrencyListener, answered on the stand-in's own thread. */
public interface TJAwardCurrencyListener
{
	void onAwardCurrencyResponse( String currencyName, int balance );
	void onAwardCurrencyResponseFailure( String error );
}
