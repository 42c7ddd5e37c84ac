package com.igaworks.commerce;

/**
 * Stand-in for the IGAWorks SDK's commerce types: currencies and payment methods.
 */
public class IgawCommerce
{
	public enum Currency
	{
		/**
		 * Only yen here, so any other code gives null; the SDK lists many currencies.
		 */
		JP_JPY;

		/** The currency whose name ends with the code, or null. */
		public static Currency getCurrencyByCurrencyCode( String a_code )
		{
			for (Currency currency : values()) if (currency.name().endsWith( "_" + a_code )) return (currency);
			return (null);
		}
	}

	public enum IgawPaymentMethod { MobilePayment }
}
