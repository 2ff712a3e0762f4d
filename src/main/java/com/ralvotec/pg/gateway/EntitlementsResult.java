/*
 * Outcome of an entitlements check: whether entitlements exist, the returned key and an error
 * code.
 */
package com.ralvotec.pg.gateway;

public class EntitlementsResult
	{
	public boolean hasEntitlements;
	public String skey;
	public int	errorCode;
	public EntitlementsResult()
		{
		}

	public EntitlementsResult( final boolean _hasEntitlements, final String _skey, final int _errorCode )
		{
		hasEntitlements = _hasEntitlements;
		skey = _skey;
		errorCode = _errorCode;
		}

	}
