package com.tapjoy;

/** Stand-in for the Tapjoy SDK's TJEarnedCurrencyListener, answered on the stand-in's own thread. */
public interface TJEarnedCurrencyListener
{
	void onEarnedCurrency( String currencyName, int amount );
}
