/*
 * Sends a "checkSubscription" request with PID, username, key and product version, and returns
 * doRequest's result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class CheckSubscriptionHandler extends GatewayHandler
	{
	private static CheckSubscriptionHandler instance;
	private CheckSubscriptionHandler()
		{
		}

	public static CheckSubscriptionHandler getInstance()
		{
		if ( instance == null )
			{
			instance = new CheckSubscriptionHandler();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Any count other than four returns null; here the PID comes first, unlike in
		// CheckAccountHandler.
		if ( params.length != 4 )
			{
			return ( null );
			}

		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "methodName", "checkSubscription" );
		data.put( "pg_pid", params[0].toString() );
		data.put( "pg_username", params[1] );
		data.put( "pg_key", params[2].toString() );
		data.put( "product_version", params[3].toString() );
		// software_version is always the fixed Android tag.
		data.put( "software_version", "pg_android" );

		return ( super.doRequest( data ) );
		}
	}
