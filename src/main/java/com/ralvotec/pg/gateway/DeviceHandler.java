/*
 * Asks the gateway for the account's installs ("getInstalls") using key, email and password, and
 * returns doRequest's result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class DeviceHandler extends GatewayHandler
	{
	private static DeviceHandler instance;
	private DeviceHandler()
		{
		}

	public static DeviceHandler getInstance()
		{
		if ( instance == null )
			{
			instance = new DeviceHandler();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Exactly three values, in the order key, email, password; otherwise it returns null and
		// sends no request.
		if ( params.length != 3 )
			{
			return ( null );
			}

		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "methodName", "getInstalls" );
		data.put( "pg_skey", params[0].toString() );
		data.put( "pg_email", params[1].toString() );
		data.put( "pg_password", params[2].toString() );

		return ( super.doRequest( data ) );
		}
	}
