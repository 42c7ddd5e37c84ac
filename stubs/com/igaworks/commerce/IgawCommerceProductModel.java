package com.igaworks.commerce;

import java.util.Arrays;
import java.util.Map;

/**
 * Stand-in for the IGAWorks SDK's product: the values it is made of, shown by toString.
 */
public class IgawCommerceProductModel
{
	private final Object[] m_values;

	private IgawCommerceProductModel( Object... a_values ) { m_values = a_values; }

	public static IgawCommerceProductModel create( String a_id, String a_name, double a_price, double a_discount, int a_quantity,
			IgawCommerce.Currency a_currency, IgawCommerceProductCategoryModel a_category, Map<String,String> a_extra )
	{
		return (new IgawCommerceProductModel( a_id, a_name, a_price, a_discount, a_quantity, a_currency, a_category, a_extra ));
	}

	@Override public String toString() { return (Arrays.toString( m_values )); }
}
