/*
 * Turns one section map parsed by flexjson, with keys "id", "name", "empty" and "data", into a
 * Section. The data arrives as nested maps and lists, so getJsonValues rebuilds it as JSON text,
 * using getSubJsonValue for nested maps and getArrayJsonValue for lists. That text is then
 * deserialized a second time into the class chosen by the section id. Every "empty" key in a map
 * is written as a boolean. An id of MAIN reaches the default branch and yields an empty string
 * instead of a Section.
 */
package com.ralvotec.pg.formfill;

import com.ralvotec.pg.common.StaticUtils;

import flexjson.JSONDeserializer;
import flexjson.ObjectBinder;
import flexjson.ObjectFactory;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * This factory is utility to deal with the corresponding item in the form fill backend that provides us with our "sections"
 * of the JSON object.
 */
public class SectionObjectFactory implements ObjectFactory
	{

	@Override
	public Object instantiate(final ObjectBinder context, final Object value, final Type targetType, final Class targetClass )
		{
		// The value must be a map holding "id" and "name"; a missing one throws
		// NullPointerException at toString.
		HashMap<String, Object> inmap = (HashMap<String,Object>) value;

		// value that we will send back to be parsed into our class
		final Section s	= new Section();

		String secid		= inmap.get("id").toString(); // id of section
		String sname		= inmap.get("name").toString(); // human readable name of section
		// A missing flag counts as false; Boolean.valueOf is true only for "true" in any letter
		// case, so "1" gives false.
		String semptyT 		= inmap.get("empty") != null ? inmap.get("empty").toString() :  "false" ;
		Boolean sempty 		= Boolean.valueOf( semptyT );
		String dstring		= getJsonValues( (HashMap<String, Object>) inmap.get("data") ).toString();

		s.setId( secid );
		s.setEmpty( sempty );
		s.setName( sname );

		// determine class of what is next so it can finally be deserialized
		FormFillLoadCompleteResult.SectionType sdt = this.fromString( secid );
		switch ( sdt )
			{
			case PROFILE:
				{
				// now that data is isolated from above HashMap structure, we can deserialize it
				JSONDeserializer deserializer = new JSONDeserializer<CustomProfileInfo>();
				// PROFILE passes the class to deserialize, while the other cases bind it to the
				// root with use(null, ...); both give an object of that class.
				s.setData( (CustomProfileInfo) deserializer.deserialize( dstring, CustomProfileInfo.class ) );
				}
				break;
			case CONTACT:
				{
				s.setData( new JSONDeserializer<CustomContactInfo>().use(null, CustomContactInfo.class).deserialize( dstring ) );
				}
				break;
			case CC:
				{
				s.setData( new JSONDeserializer<CustomCreditCardList>().use(null, CustomCreditCardList.class).deserialize( dstring ) );
				}
				break;
			case BANKS:
				{
				s.setData( new JSONDeserializer<CustomBankAccountList>().use(null, CustomBankAccountList.class).deserialize( dstring ) );
				}
				break;
			default:
				{
				return "";
				}
			}
		return s;
		}

	/**
	 * Writes keys without escaping and in HashMap iteration order; an empty map gives "{}".
	 */
	private StringBuffer getJsonValues( final HashMap<String, Object> data )
		{
		StringBuffer sBuffer = new StringBuffer();
		try
			{
			sBuffer.append( "{" );
			for ( String key : data.keySet() )
				{
				Object ovalue = data.get( key );
				if (key.equals("empty")){
					try{
						// parseBoolean is true only for "true" in any letter case, so "0", "1" and
						// "yes" all become false.
						ovalue= Boolean.parseBoolean(ovalue.toString());
					}
					catch (Exception e){
						if (ovalue.equals("0")){
							ovalue=false;
						}
						else{
							ovalue=true;
						}
					}
				}
				if ( ovalue instanceof HashMap )
					{
					StringBuffer subJsonValue = getSubJsonValue( (HashMap) ovalue );
					sBuffer.append( "\"" + key + "\"" + ":" + subJsonValue.toString() );
					}
				else if ( ovalue instanceof ArrayList<?> )
					{
					StringBuffer jsonBuffer = getArrayJsonValue( (ArrayList<Object>) ovalue );
					sBuffer.append( "\"" + key + "\"" + ":" + jsonBuffer.toString() );
					}
				else if ( ovalue instanceof Boolean )
					{
					sBuffer.append( "\"" + key + "\"" + ":" + ovalue.toString() );
					}
				else
					{
					// Backslashes are doubled before quotes are escaped, so the added backslashes
					// are not doubled again: a"b\c becomes "a\"b\\c". Numbers are quoted too, so 5
					// becomes "5".
					sBuffer.append( "\"" + key + "\"" + ":" + "\"" + ovalue.toString().replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"" );
					}
				sBuffer.append( "," );
				}
			if ( !data.isEmpty() )
				{
				// Drops the trailing comma left by the last entry.
				sBuffer.deleteCharAt( sBuffer.length() - 1 );
				}
			sBuffer.append( "}" );
			}
		catch ( Exception e )
			{
			throw new IllegalStateException( e );
			}
		// Any exception above is passed on to the caller wrapped in an IllegalStateException.
		return sBuffer;
		}

	/**
	 * Same writing rules one level down, but an exception is dropped and the text built so far is
	 * returned.
	 */
	private StringBuffer getSubJsonValue( final HashMap<String, Object> data )
		{
		StringBuffer sBuffer = new StringBuffer();
		try
			{
			sBuffer.append( "{" );
			for( String key: data.keySet() )
				{
				Object ovalue = data.get( key );
				if (key.equals("empty")){
					try{
						ovalue= Boolean.parseBoolean(ovalue.toString());
					}
					catch (Exception e){
						if (ovalue.equals("0")){
							ovalue=false;
						}
						else{
							ovalue=true;
						}
					}
				}
				if ( ovalue instanceof Boolean )
					{
					sBuffer.append( "\"" + key + "\"" + ":" + ovalue.toString() );
					}
                else if ( ovalue instanceof ArrayList<?> )
                    {
                    StringBuffer jsonBuffer = getArrayJsonValue( (ArrayList<Object>) ovalue );
                    sBuffer.append( "\"" + key + "\"" + ":" + jsonBuffer.toString() );
                    }
				else
					{
					sBuffer.append( "\"" + key + "\"" + ":" + "\"" + ovalue.toString().replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"" );
					}
				sBuffer.append( "," );
				}
			if ( !data.isEmpty() )
				{
				sBuffer.deleteCharAt( sBuffer.length() - 1 );
				}
			sBuffer.append( "}" );
			}
		catch ( Exception e )
			{
			}
		return sBuffer;
		}

	private StringBuffer getArrayJsonValue( final ArrayList<Object> data )
		{
		StringBuffer sBuffer = new StringBuffer();
		try
			{
			sBuffer.append( "[" );
			// Booleans are written unquoted, maps and lists are expanded, and other elements are quoted.
			for( Object o : data )
				{
				if ( o instanceof String )
					{
					// Strings are escaped as in the map writers; other values reach the last
					// branch and are quoted without escaping, so 3 becomes "3".
					sBuffer.append( "\"" + ( (String) o ).replace( "\\", "\\\\" ).replace( "\"", "\\\"" ) + "\"" );
					}
				else if ( o instanceof HashMap )
					{
					StringBuffer wrap = getSubJsonValue( (HashMap) o );
					sBuffer.append( wrap );
					}
				else if ( o instanceof Boolean )
					{
					sBuffer.append( o.toString() );
					}
				else if ( o instanceof ArrayList<?> )
					{
					sBuffer.append( getArrayJsonValue( (ArrayList<Object>) o ) );
					}
				else
					{
					sBuffer.append( "\"" + o + "\"" );
					}

				sBuffer.append( "," );
				}

			// Only a non-empty list leaves a trailing comma, so an empty list gives "[]".
			if ( data.size() > 0 )
				{
				sBuffer.deleteCharAt( sBuffer.length() - 1 );
				}
			sBuffer.append( "]" );
			}
		catch ( Exception e )
			{
			}
		return sBuffer;
		}

	private FormFillLoadCompleteResult.SectionType fromString(final String s )
		{
		FormFillLoadCompleteResult.SectionType sdt = StaticUtils.getEnumFromString( FormFillLoadCompleteResult.SectionType.class, s );
		return sdt;
		}

	}
