/*
 * Sends a "checkDeviceAccount" request with key, username, PID and product version, and returns
 * doRequest's result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class CheckAccountHandler extends GatewayHandler
	{
	private static CheckAccountHandler instance;

	private CheckAccountHandler()
		{
		}

	public static CheckAccountHandler getInstance()
		{
		if ( instance == null )
			{
			instance = new CheckAccountHandler();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Any count other than four returns null without a request.
		if ( params.length != 4 )
			{
			return ( null );
			}

		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "methodName", "checkDeviceAccount" );
		data.put( "pg_key", params[0].toString() );
		data.put( "pg_username", params[1].toString() );
		data.put( "pg_pid", params[2].toString() );
		data.put( "product_version", params[3].toString() );
		// The software tag and the newTrial flag are fixed and sent with every check.
		data.put( "vers", "pg_android" );
		data.put( "newTrial", "1" );

		return ( super.doRequest( data ) );
		}
	}
