/*
 * Opens a saved login's URL in a WebView and helps fill in its stored user name and password,
 * keeping background sync paused while the screen is shown. onCreate reads the "user", "pass" and
 * "url" extras and sets up the WebView, its script bridge and the page-finished hook before
 * loading the URL. After each page finishes, a background thread waits one second and then, on the
 * UI thread, runs the bundled pg.android.js in the page. Page scripts can call processCommand on
 * the SavedLoginsJSInterface registered as "PGAndroid" to ask for the prefill data, and two
 * buttons paste either value into the focused field.
 */
package com.ralvotec.pg.view;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class SavedLoginsGoActivity extends PGBaseActivity {

    private String username = "";
    private String password = "";
    private String url = "";
    private LinearLayout barLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sync is paused both here and in onResume, so it is paused again each time the screen
        // comes back to the foreground.
        SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScreenReceiver.registerReceiver(this);
        setContentView(R.layout.logins_go);
        barLayout = (LinearLayout) findViewById(R.id.loginsGoBarLayout);
        barLayout.setVisibility(View.GONE);
        applyWebViewHacks();
        WebView browser = (WebView) findViewById(R.id.loginsBrowser);
        Intent intent = getIntent();
        // When an extra is missing, the field keeps its empty-string default.
        if (intent.getStringExtra("user") != null) username = intent.getStringExtra("user");
        if (intent.getStringExtra("pass") != null) password = intent.getStringExtra("pass");
        // This call has to come after the two extras are read, because they are handed to
        // SavedLoginsJSInterface when it is built. It also has to come before loadUrl, so the
        // bridge and the page-finished hook are in place for the first page.
        injectJS();
        // Without a "url" extra no page is loaded, but the paste buttons are still wired.
        if (intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
            browser.loadUrl(url);
        }
        initListeners();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failed unregister is only printed, so the rest of destruction is not interrupted.
        try {
            ScreenReceiver.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
    }

    private void initListeners() {
        // The buttons paste these copies, which hold the values read in onCreate.
        final String u = username;
        final String p = password;
        Button userButton = (Button) findViewById(R.id.loginsGoPasteUserButton);
        userButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // JSONObject.quote turns the value into a quoted, escaped string literal, so
                // quotes or backslashes in it stay inside the argument.
                String loadUrl = "javascript:(function(){$pgaInstance.pageProxy.pasteValueFocus(" + JSONObject.quote(u) + ", true);})();";
                WebView browser = (WebView) findViewById(R.id.loginsBrowser);
                browser.loadUrl(loadUrl);
            }
        });
        Button passwordButton = (Button) findViewById(R.id.loginsGoPastePasswordButton);
        passwordButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String loadUrl = "javascript:(function(){$pgaInstance.pageProxy.pasteValueFocus(" + JSONObject.quote(p) + ", true);})();";
                WebView browser = (WebView) findViewById(R.id.loginsBrowser);
                browser.loadUrl(loadUrl);
            }
        });
    }

    private void injectJS() {
        WebView browser = (WebView) findViewById(R.id.loginsBrowser);
        // JavaScript has to be enabled for the injected script, the paste calls and the bridge's
        // javascript: replies.
        browser.getSettings().setJavaScriptEnabled(true);
        browser.addJavascriptInterface(new SavedLoginsJSInterface(this, username, password), "PGAndroid");
        // The asset is read once, and the same text is injected after every page load.
        final String js = getJS();
        browser.setWebChromeClient(new PrefillWebChromeClient());
        browser.setWebViewClient(new WebViewClient() {
            // This runs for every page that finishes in this WebView, so each new page gets the
            // script again.
            public void onPageFinished(final WebView finalWebView, String url) {
                new Thread() {
                    public void run() {
                        try {
                            // The one-second wait runs off the UI thread so the screen does not
                            // freeze. loadUrl then has to go back to the UI thread, hence
                            // runOnUiThread. If the thread is interrupted, the exception is
                            // printed and the script still runs.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        SavedLoginsGoActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                finalWebView.loadUrl(js);
                            }
                        });
                    }
                }.start();
            }
        });
    }

    /**
     * Copies the asset as UTF-8 text in 4096-character chunks. Any failure is printed, and
     * whatever was collected before it is discarded in favour of the initial empty contents.
     */
    private String getJS() {
        AssetManager assetManager = getResources().getAssets();
        String contents = "";
        try {
            InputStream input = assetManager.open("pg.android.js");
            final Writer writer = new StringWriter();
            final char[] buffer = new char[4096];

            try {
                final Reader reader = new BufferedReader(new InputStreamReader(input, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                // The asset stream is closed even when a read throws; the exception then goes on
                // to the outer catch.
                input.close();
            }
            contents = writer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contents;
    }

    /**
     * Looks the view up on each call. Before setContentView it returns null, which is why
     * SavedLoginsJSInterface is built only in injectJS.
     */
    public WebView getWebView() {
        return (WebView) findViewById(R.id.loginsBrowser);
    }

    final class PrefillWebChromeClient extends WebChromeClient {
        /**
         * Every alert is confirmed and reported as handled, so no dialog is shown and the page
         * script carries on. The pga:focusin and pga:focusout messages trigger nothing.
         */
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (message.equals("pga:focusin")) {
            } else if (message.equals("pga:focusout")) {
            }
            result.confirm();
            return true;
        }

        /**
         * Console messages from the page are discarded.
         */
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }
    }

    private void applyWebViewHacks() {
        WebView webView = getWebView();
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Every load goes to the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
