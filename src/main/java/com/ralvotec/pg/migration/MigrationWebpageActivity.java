/*
 * Displays a migration web page in a WebView with JavaScript on and caching off, opening without a
 * logged-in user. The back key first walks back through the page history, and only closes the
 * activity when none is left.
 */
package com.ralvotec.pg.migration;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.legacy.R;

public class MigrationWebpageActivity extends PGBaseActivity {

    private static final String URL_MIGRATE = "https://portal-qa.example/";

    private WebView webView = null;

    @Override
    public void onCreate(Bundle _b)
    {
        super.onCreate(_b);
        setContentView(R.layout.activity_migration_webpage);
        initWebView();
    }

    @Override
    public void onStart()
    {
        // Assigned before super.onStart() runs, so that call already sees the login check switched
        // off.
        super.requireToBeLogged = false;    // SKIP USER LOGGED CONTROL
        super.onStart();
    }

    private void initWebView()
    {
        webView = (WebView) findViewById(R.id.webviewMigration);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes each load come from the network rather than any cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(URL_MIGRATE);
    }

    @Override
    public void onBackPressed() {
        // A null WebView or an empty history falls through to the normal back behaviour.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
