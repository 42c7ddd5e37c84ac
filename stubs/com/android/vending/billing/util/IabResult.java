package com.android.vending.billing.util;

/**
 * Stand-in for the Play billing helper's result: a response code and a message.
 */
public class IabResult
{
	private final int    m_response;
	private final String m_message;

	public IabResult( int a_response, String a_message )
	{
		m_response = a_response;
		// The real helper writes the code's description here, not the number.
		m_message  = a_message + " (response: " + a_response + ")";
	}

	public int getResponse()    { return (m_response); }
	public boolean isSuccess()  { return (m_response == 0); }
	public boolean isFailure()  { return (!isSuccess()); }
	@Override public String toString() { return ("IabResult: " + m_message); }
}
