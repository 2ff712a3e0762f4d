/*
 * Builds an "authenticate" gateway request from email, password, OpenID value and token, through
 * one lazily created shared instance, and returns doRequest's result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class AuthenticateHandler extends GatewayHandler
	{
	private static AuthenticateHandler sharedInstance;
	public static AuthenticateHandler getSharedInstance()
		{
		if ( sharedInstance == null )
			{
			sharedInstance = new AuthenticateHandler();
			}
		return sharedInstance;
		}
	private AuthenticateHandler()
		{
		}

	@Override
	public String perform( String... params)
		{
	// Returns null for a null array or fewer than four values; any extra values are ignored.
	if (params == null || params.length < 4 )
		{
		return null;
		}
	Hashtable<String, String> data = new Hashtable<String, String>();
	data.put( "methodName", "authenticate" );
	// email
	data.put( "email", params[0] );
	// password
	data.put( "password", params[1] );
	// openid field
	data.put( "open_id", params[2] );
	// token
	data.put( "google_token", params[3] );
	return ( super.doRequest( data ));
		}
	}
