/*
 * Sends a "forgotPassword" request for one email address through the shared instance and returns
 * doRequest's result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class ForgotPasswordHandler extends GatewayHandler
	{
	private static ForgotPasswordHandler instance;
	private ForgotPasswordHandler()
		{
		}

	public static ForgotPasswordHandler getInstance()
		{
		if ( instance == null )
			{
			instance = new ForgotPasswordHandler();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Any count other than one returns null and sends nothing.
		if ( params.length != 1 )
			{
			return ( null );
			}

		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "methodName", "forgotPassword" );
		data.put( "pg_email", params[0].toString() );

		return ( super.doRequest( data ) );
		}
	}
