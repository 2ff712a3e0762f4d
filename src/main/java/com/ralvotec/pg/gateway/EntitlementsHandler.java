/*
 * Sends a "checkUserEntitlements" request for an email, PID and password, with a Base64-encoded
 * profile name taken from the email or given explicitly.
 */
package com.ralvotec.pg.gateway;

import android.text.TextUtils;

import com.ralvotec.pg.common.Base64;

import java.util.Hashtable;

public class EntitlementsHandler extends GatewayHandler
	{
	private static EntitlementsHandler sharedInstance;
	public static EntitlementsHandler getSharedInstance()
		{
		if ( sharedInstance == null )
			{
			sharedInstance = new EntitlementsHandler();
			}

	return ( sharedInstance );
		}
	private EntitlementsHandler()
		{
		}

	@Override
	public String perform( String... params)
		{
	// Four values are needed: email, PID, password and profile override.
	if ( params == null || params.length < 4 )
		{
		return null;
		}

	Hashtable<String, String> data = new Hashtable<String, String>();
	String extractProfile = params[0];
	extractProfile = extractProfile.substring( 0, extractProfile.indexOf( "@" ) );

	// replace default name if necessary
	extractProfile = ( TextUtils.isEmpty( params[3] ) ? extractProfile : params[3] );
	// getBytes uses the platform default charset.
	final byte[] profile = extractProfile.getBytes();

	String profileEncoded = Base64.encodeToString( profile, true );

	data.put( "methodName", "checkUserEntitlements" );
	data.put( "email", params[0] );
	data.put( "pg_profile", profileEncoded );
	data.put( "pid", params[1] );
	data.put( "password", params[2] );

	data.put( "software_version", "pg_android" );
	return ( super.doRequest( data ));
		}
	}
