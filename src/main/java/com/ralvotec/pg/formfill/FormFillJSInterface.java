/*
 * Answers the page's "getFormFill" request in two steps. processCommand keeps the request id and,
 * when stored rows exist and the existing-account dialog is not already showing, opens a profile
 * picker with this object as its listener. The dialog then calls onResult with the chosen row id.
 * getDataForPrefillingJSONAnswer reads that row's "data" text, which goes back to the page through
 * a javascript: URL that calls callCallback with the kept id. m_reqID is the only state shared
 * between the steps, so a later request replaces it.
 */
package com.ralvotec.pg.formfill;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.FormFillOpenHelperModel;

import java.util.List;

/**
 * Javascript Interface for communication between the main form fill screen and our form fill application.
 */
public class FormFillJSInterface implements FormFillExistingAccountResult
	{
	final FormFillGoActivity parent;
	final WebView webview;

	/**
	 * Request id of the last accepted getFormFill; onResult needs it to address the page's
	 * callback.
	 */
	private String m_reqID = "";
	public FormFillJSInterface(final FormFillGoActivity _parent)
		{
		parent = _parent;
		webview = parent.getWebView();
		}

	@JavascriptInterface
	public void processCommand( final String reqID, final String _url, final String _cmd, final String _data)
		{
		if ( _cmd.equals( "getFormFill" ) )
			{
			// if the existing account dialog is visible, do not perform this handler's code!
			if ( !ExistingAccountDialog.getDialogVisibleStatus() )
				{
				m_reqID = reqID;
				try
					{
					PGOpenHelperController pghelper = new PGOpenHelperController( parent, new FormFillOpenHelperModel() );

					List<PGOpenHelperModel> listData = pghelper.select(null, "id ASC" );
					// With no stored rows no dialog is shown, so the page's callback is never
					// called for this request.
					if ( listData.size() > 0 )
						{
						try
							{
							ExistingAccountDialog.reset();
							ExistingAccountDialog.setFormFillExistingAccountEvent( this );
							ExistingAccountDialog.showDialog( parent, parent.getString( R.string.choose_profile ), new FormFillOpenHelperModel(), "name", false );
							}
						catch ( Exception e )
							{
							e.printStackTrace();
							}
						}

					pghelper.close();
					}
				catch( Exception e )
					{
					e.printStackTrace();
					}
				}
			}
		}

	@Override
	public void onResult( final long id )
		{
		// no selection made, leave
		if ( id == -1 )
			{
			return;
			}

		try
			{
            // Example: with id "r1" and stored data {"a":1}, the script runs var p={"a":1}; then
            // callCallback('r1',p). The data text is inserted as an expression, while the id is
            // escaped first.
            String str_ret = "javascript:(function(){"
                          + "var p=" + getDataForPrefillingJSONAnswer( id ) + ";"
                          + "$pgmain.ipcProxy().callCallback('" + escapeJsString( m_reqID ) + "',p);"
                          + "})();";

			final String js_ret = str_ret;

			// WebView methods must be called on the UI thread, so loading the URL is posted there.
			parent.runOnUiThread( new Runnable()
				{
				@Override
				public void run()
					{
					try
						{
						webview.loadUrl( js_ret );
						}
					catch( Exception e )
						{
						e.printStackTrace();
						}
					}
				} );
			}
		catch ( Exception e )
			{
			e.printStackTrace();
			}
		}

	private static String escapeJsString( final String s )
		{
		if ( s == null )
			{
			return "";
			}
		StringBuilder sb = new StringBuilder( s.length() );
		for ( int i = 0; i < s.length(); i++ )
			{
			char c = s.charAt( i );
			if ( ( c >= 'a' && c <= 'z' ) || ( c >= 'A' && c <= 'Z' ) || ( c >= '0' && c <= '9' ) || c == '-' || c == '_' || c == '.' )
				{
				sb.append( c );
				}
			else
				{
				sb.append( String.format( "\\u%04x", (int) c ) );
				}
			}
		return sb.toString();
		}

	/**
	 * This will be in JSON format
	 *
	 */

	public String getDataForPrefillingJSONAnswer(final long selectedID )
		{
		String data = "";
		PGOpenHelperController pghelper = new PGOpenHelperController( parent, new FormFillOpenHelperModel() );

		List<PGOpenHelperModel> listData = pghelper.select( "id=" + selectedID, null );

		if ( listData.size() > 0 )
			{
			FormFillOpenHelperModel ff = (FormFillOpenHelperModel)listData.get(0);
			if ( ff != null )
				{
				data = ff.getStringField( "data" );
				}
			}
		pghelper.close();
		return data;
		}
	}
