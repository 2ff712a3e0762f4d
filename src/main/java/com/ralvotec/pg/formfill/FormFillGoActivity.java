/*
 * Hosts an in-app web browser for form filling: an address box loads the typed text, and back,
 * forward and reload come from on-screen buttons on tablets or an options menu on other devices.
 * Sync is paused on create and on every resume. A screen on/off receiver is registered in onCreate
 * and unregistered in onDestroy. One second after each page finishes loading, the text of the
 * pg.android.js asset is passed to loadUrl, and a FormFillJSInterface is exposed to pages as
 * PGAndroid. Each navigation path resets ExistingAccountDialog first.
 */
package com.ralvotec.pg.formfill;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * FORM FILL -> "GO" tab
 *
 */
public class FormFillGoActivity extends PGBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//sync is paused while browsing
		SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
		
		//no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// registers screen on/off receiver
		ScreenReceiver.registerReceiver(this);
		
		// Comes after requestWindowFeature, which must run before content is set, and before the
		// init steps, which look up views from this layout.
		setContentView(R.layout.formfill_go);
		
		initGUI();
		initListeners();
		applyWebViewHacks();
		injectJS();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only non-tablets get the menu; tablets use the on-screen buttons that initGUI shows.
		if(!StaticUtils.isTabletDevice(this))
		{
			MenuInflater inflater = this.getMenuInflater();
			inflater.inflate(R.menu.formfill_go_menu, menu);
		}
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//for back/forward/refresh
		ExistingAccountDialog.reset();
		
		final WebView mWebView = (WebView) this.findViewById(R.id.formfill_webBrowser);
		//NOTE: getItemId() will return the mID specified in the menu .xml file at the time the item is created
		int itemId = item.getItemId();
		if (itemId == R.id.formfillBackMenu)
		{
			if (mWebView != null)
			{
				mWebView.goBack();
			}
			return true;
		}
		else if (itemId == R.id.formfillForwardMenu)
		{
			if (mWebView != null)
			{
				mWebView.goForward();
			}
			return true;
		}
		else if (itemId == R.id.formfillRefreshMenu)
		{
			if (mWebView != null)
			{
				mWebView.reload();
			}
			return true;
		}
		
		// Items not handled above go to the default handling, after the dialog reset.
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Shows the back, forward and refresh image buttons on tablets and hides them elsewhere, the
	 * reverse of onCreateOptionsMenu, which gives the menu only to non-tablets.
	 */
	private void initGUI()
	{
		ImageButton btnBack = (ImageButton) this.findViewById(R.id.img_btnBack);
		ImageButton btnForward = (ImageButton) this.findViewById(R.id.img_btnForward);
		ImageButton btnRefresh = (ImageButton) this.findViewById(R.id.img_btnRefresh);
		
		if (StaticUtils.isTabletDevice(FormFillGoActivity.this))
		{

			if (btnBack != null)
			{
				btnBack.setVisibility(View.VISIBLE);
			}
			if (btnForward != null)
			{
				btnForward.setVisibility(View.VISIBLE);
			}
			if (btnRefresh != null)
			{
				btnRefresh.setVisibility(View.VISIBLE);
			}
		}else
		{
			//handle smaller devices with default menu opt available
			if (btnBack != null)
			{
				btnBack.setVisibility(View.GONE);
			}
			if (btnForward != null)
			{
				btnForward.setVisibility(View.GONE);
			}
			if (btnRefresh != null)
			{
				btnRefresh.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Wires the search, back, forward and refresh buttons. The buttons are not null-checked, so
	 * the layout must contain all four. Each navigation click resets ExistingAccountDialog before
	 * acting on the WebView.
	 */
	private void initListeners()
	{
		ImageButton btn = (ImageButton) this.findViewById(R.id.img_btnsearch);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				doSearchAction();
			}
		});
		
		//for additional controls
		btn = (ImageButton) findViewById(R.id.img_btnBack);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExistingAccountDialog.reset();
				
				WebView mWebView = (WebView) FormFillGoActivity.this.findViewById(R.id.formfill_webBrowser);
				if (mWebView != null)
				{
					mWebView.goBack();
				}
			}
		});
		btn = (ImageButton) findViewById(R.id.img_btnForward);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExistingAccountDialog.reset();
				
				WebView mWebView = (WebView) FormFillGoActivity.this.findViewById(R.id.formfill_webBrowser);		
				if (mWebView != null)
				{
					mWebView.goForward();
				}
			}
		});
		btn = (ImageButton) findViewById(R.id.img_btnRefresh);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ExistingAccountDialog.reset();
				
				WebView mWebView = (WebView) FormFillGoActivity.this.findViewById(R.id.formfill_webBrowser);		
				if (mWebView != null)
				{
					mWebView.reload();
				}
			}
		});
	}
	
	/**
	 * Loads the address box text into the WebView, hiding the keyboard first. Without a connection
	 * it only shows a toast; empty text does nothing.
	 */
	private void doSearchAction()
	{
		ExistingAccountDialog.reset();
		
		if (!StaticUtils.isPhoneConnected(this))
		{
			Toast.makeText(this, R.string.pg_no_internet_connection, Toast.LENGTH_SHORT).show();
			return;
		}
		
		EditText txt_search = (EditText) this.findViewById(R.id.edit_search_items);
		if(txt_search != null)
		{
			if (!TextUtils.isEmpty(txt_search.getText().toString()))
			{
				String checkedUrl = checkUrl(txt_search);
				
				//hide kb
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_search.getWindowToken(), 0);
				
				WebView mWebView = (WebView) this.findViewById(R.id.formfill_webBrowser);		
				if (mWebView != null)
				{
					mWebView.loadUrl(checkedUrl);
				}
			}
		}
	}
	
	private String checkUrl(EditText searchEdit)
	{
		String url = searchEdit.getText().toString();
		if (!URLUtil.isValidUrl(url))
		{
			url = "http://" + url;
		}
		
		return url;
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    // Enter anywhere in the activity starts a search on key down and consumes that event; the
	    // key-up event falls through to default and on to super.
	    switch (event.getKeyCode()) {
	    case KeyEvent.KEYCODE_ENTER:
	        if (event.getAction() == KeyEvent.ACTION_DOWN) {
				doSearchAction();
	            return true;
	        }
		default:
			break;
	    }
	    
	    return super.dispatchKeyEvent(event);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// unregisters screen on/off receiver
		ScreenReceiver.unregisterReceiver(this);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		//sync is paused while browsing
		SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
	}
	
	/**
	 * WEBVIEW/JS -> [Android -> JS code] implementation
	 * Overrides onPageFinished
	 * Injects JS
	 */
	private void injectJS()
	{
		WebView mWebView = (WebView) this.findViewById(R.id.formfill_webBrowser);
		
		if(mWebView == null) return;
		
		//WebView settings
	    if(mWebView != null)
	    {
	        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	    }
		
		// JavaScript must be on for the injected script to run and for pages to reach the
		// PGAndroid interface.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new FormFillJSInterface(FormFillGoActivity.this), "PGAndroid");
		
		//load JS from assets
		final String js = getJS();
		
		mWebView.setWebChromeClient(new PrefillFormFillWebChromeClient());
		
		// The script is read once above and captured by this client, so every finished page gets
		// the same text.
		mWebView.setWebViewClient(new WebViewClient(){
			
			@Override
			public void onPageFinished(final WebView view, final String url) 
			{
		         
				if (view != null)
		         {
		            // Each finished page clears the WebView cache and reapplies high render
		            // priority and no caching.
		            view.clearCache(true);
		            view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		            view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		         }
				
				//after a short delay show the url and inject the JS
				new Thread(){
    				public void run()
    				{
    		            try {
    						// The one-second wait runs on its own thread, one per finished page,
    						// so the UI thread is not blocked. An interrupt only prints its trace,
    						// and the injection still goes ahead.
    						Thread.sleep(1000);
    					} catch (InterruptedException e) { e.printStackTrace();}
    					
    	            	// View calls must run on the UI thread, so the address box update and the
    	            	// injection are posted back to it, using the url and view of this
    	            	// onPageFinished call.
    	            	runOnUiThread(new Runnable(){
		    				public void run()
		    				{
			    				EditText searchEdit = (EditText) FormFillGoActivity.this.findViewById(R.id.edit_search_items);
			    				if (searchEdit != null)
			    				{
			    					searchEdit.setText(url);
			    				}
			    				//inject JS		
			    	            try 								
			    	            {
			    	            	// Passes the whole asset text to loadUrl in the finished page;
			    	            	// any exception is printed and swallowed.
			    	            	view.loadUrl(js);
			    				} 
			    	            catch (Exception e) 
			    	            {
			    					e.printStackTrace();
			    				}
		    				}
		    			});
    				}
    			}.start();
			}
			
		});
	}
	
	/**
	 * Swallows console messages and confirms every JavaScript alert without showing a dialog,
	 * whatever its message; returning true tells the WebView the alert was handled.
	 */
	final class PrefillFormFillWebChromeClient extends WebChromeClient {
		
		@Override
		public void onConsoleMessage(String message, int lineNumber,
				String sourceID) {
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			if (message.equals("pga:focusin"))
			{
				
			}
			
			if (message.equals("pga:focusout"))
			{
				
			}
			
            result.confirm();
			return true;
		}
	}
	
	/**
	 * INFO: Load JS from assets
	 * 
	 * @return Inject JS content as string
	 */
	private String getJS()
	{
		String jsContent = "";
		try {
			InputStream jsInputStream;
			jsInputStream = getResources().getAssets().open("pg.android.js");
			// Reads the asset as UTF-8 in 4096-character chunks; the stream is closed in finally
			// even when reading fails.
			Writer writer = new StringWriter();
			char[] buffer = new char[4096];
			try {
				Reader reader = new BufferedReader(new InputStreamReader(
						jsInputStream, "UTF-8"));
				int n;
				while ((n = reader.read(buffer)) != -1) {
					writer.write(buffer, 0, n);
				}
			} finally {
				jsInputStream.close();
			}
			jsContent = writer.toString();
		} catch (Exception e) {

			// Any failure, such as a missing asset, is printed and leaves jsContent empty, since
			// it is assigned only after the whole read succeeds.
			e.printStackTrace();
		}
		return jsContent;
	}
	
	/**
	 * Access WebView element from JS interface
	 * @return
	 */
	public WebView getWebView()
	{
		// Returns null if called before setContentView has set this layout.
		return (WebView)findViewById(R.id.formfill_webBrowser);
	}
	
	/**
	 * Sets high render priority and no caching at startup; injectJS sets the same again, and
	 * onPageFinished reapplies them for each page.
	 */
	private void applyWebViewHacks()
	{
		WebView mWebView = getWebView();
		if(mWebView != null)
		{
			mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}
	}

	@Override
	public void onBackPressed() {
		ExistingAccountDialog.reset();
	    
		super.onBackPressed();
	}
}
