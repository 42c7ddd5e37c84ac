package com.tapjoy;

/** Stand-in for the Tapjoy SDK's TJGetCurrencyBalanceListener, answered on the stand-in's own thread. */
public interface TJGetCurrencyBalanceListener
{
	void onGetCurrencyBalanceResponse( String currencyName, int balance );
	void onGetCurrencyBalanceResponseFailure( String error );
}
