package com.tapjoy;

/** Stand-in for the Tapjoy SDK's TJSpendCurrencyListener, answered on the stand-in's own thread. */
public interface TJSpendCurrencyListener
{
	void onSpendCurrencyResponse( String currencyName, int balance );
	void onSpendCurrencyResponseFailure( String error );
}
