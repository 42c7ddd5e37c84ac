/*
 * Holds a category name that toString returns.
 */
package com.igaworks.commerce;

/**
 * Stand-in for the IGAWorks SDK's product category.
 */
public class IgawCommerceProductCategoryModel
{
	private final String m_category;

	private IgawCommerceProductCategoryModel( String a_category ) { m_category = a_category; }

	public static IgawCommerceProductCategoryModel create( String a_category ) { return (new IgawCommerceProductCategoryModel( a_category )); }

	@Override public String toString() { return (m_category); }
}
