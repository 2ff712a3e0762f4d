/*
 * Sends a "changeAndroidPid" transaction through the shared instance and returns doRequest's
 * result.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class ChangePIDHandler extends GatewayHandler
	{
	private static ChangePIDHandler instance;
	public ChangePIDHandler()
		{
		}

	public static ChangePIDHandler getInstance()
		{
		if ( instance == null )
			{
			instance = new ChangePIDHandler();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Exactly five values, in the order key, email, password, old PID, new PID; any other
		// count returns null and sends nothing.
		if ( params.length != 5 )
			{
			return ( null );
			}

		// A null value makes Hashtable.put throw NullPointerException.
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "transaction", "changeAndroidPid" );
		data.put( "pg_email", params[1].toString() );
		data.put( "pg_password", params[2].toString() );
		data.put( "pg_skey", params[0].toString() );
		data.put( "pg_pid_old", params[3].toString() );
		data.put( "pg_pid", params[4].toString() );

		return ( super.doRequest( data ) );
		}
	}
