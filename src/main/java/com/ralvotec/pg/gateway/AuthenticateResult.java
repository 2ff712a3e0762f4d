/*
 * Outcome of an authentication call: a success flag plus an error code, for example one of the
 * three constants.
 */
package com.ralvotec.pg.gateway;

public class AuthenticateResult
{
	public static int ERROR_USER = 9100;
	public static int ERROR_PASS = 9101;
	public static int ERROR_METHOD = 9102;

	public AuthenticateResult()
	{
	}

	public boolean success;
	public int	error;

	public AuthenticateResult(final boolean _success, final int _error)
	{
		success = _success;
		error = _error;
	}
}
