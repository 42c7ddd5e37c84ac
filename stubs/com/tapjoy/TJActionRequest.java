package com.tapjoy;

/** Stand-in for the Tapjoy SDK's action request, which a placement hands to its listener. */
public interface TJActionRequest
{
}
