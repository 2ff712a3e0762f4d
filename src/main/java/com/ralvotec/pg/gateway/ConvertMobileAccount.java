/*
 * Sends a "convertMobileAccount" request from seven positional values: key, email, password,
 * serial, code, mobile transaction and product version.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class ConvertMobileAccount extends GatewayHandler
	{
	private static ConvertMobileAccount instance;
	private ConvertMobileAccount()
		{
		}

	public static ConvertMobileAccount getInstance()
		{
		if ( instance == null )
			{
			instance = new ConvertMobileAccount();
			}

		return ( instance );
		}

	@Override
	public String perform( String... params)
		{
		// Exactly seven values are required, empty strings included; otherwise null is returned.
		if ( params.length != 7 )
			{
			return ( null );
			}

		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put( "methodName", "convertMobileAccount" );
		data.put( "pg_skey", params[0].toString() );
		data.put( "pg_email", params[1].toString() );
		data.put( "pg_password", params[2].toString() );
		data.put( "pg_serial", params[3].toString() );
		// Code and transaction are optional: an empty string omits the field, so params[4] = ""
		// sends no pg_code.
		if ( params[4].toString().length() > 0 )
			{
			data.put( "pg_code", params[4].toString() );
			}
		if ( params[5].toString().length() > 0 )
			{
			data.put( "mobiletransaction", params[5].toString() );
			}
		data.put( "product_version", params[6].toString() );

		return ( super.doRequest( data ) );
		}
	}
