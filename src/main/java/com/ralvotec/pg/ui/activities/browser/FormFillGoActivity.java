/*
 * In-app browser screen built around a WebView that loads a page and then injects a bundled script
 * into it. `open` puts a URL in the launch intent. `onCreate` configures the WebView, registers a
 * JavaScript bridge named `PGAndroid`, installs the clients and then loads that URL. About one
 * second after each page finishes, the text of the `pg.android.js` asset is passed to `loadUrl`.
 * The toolbar search field acts as the address bar. The static account and login dialogs are reset
 * on menu actions, back navigation and, for logins, after every page load.
 */
package com.ralvotec.pg.ui.activities.browser;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityFormFillGoBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class FormFillGoActivity extends BaseActivity {

    private ActivityFormFillGoBinding binding;

    private SearchView searchView;
    private String url;
    private String urlToSearch = "";

    public static void open(Context context, String url) {
        if (!(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://"))) {
            url = "http://" + url;
        }

        // Any failure to start the activity is printed and then ignored.
        try {
            Intent intent = new Intent(context, FormFillGoActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without the "url" extra, nothing loads until the user submits an address in the search
     * field.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, FormFillGoActivity.class);
        context.startActivity(intent);
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_form_fill_go);

        // The settings, bridge and clients are installed before the `loadUrl` below, so the first
        // page already runs under them.
        applyWebViewHacks();

        injectJS();

        Intent intent = getIntent();

        // When opened without an extra, `url` stays null, and that null is what `setQuery` later
        // places in the search field.
        if (intent.getStringExtra("url") != null) {
            url = intent.getStringExtra("url");
            binding.formfillWebBrowser.loadUrl(url);
        }

        setupToolbar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.form_fill_go_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.app_bar_search);

        searchView = (SearchView) menuItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        // The platform's own search icon and text views are found by resource name at run time,
        // because they are not exposed through `R`.
        int magId = getResources().getIdentifier("android:id/search_mag_icon", null, null);

        ImageView magImage = searchView.findViewById(magId);
        //Set width and height as 0 to remove the magnifying icon from the search view.
        magImage.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        magImage.setVisibility(View.GONE);


        int id = getResources().getIdentifier("android:id/search_src_text", null, null);

        TextView searchText = searchView.findViewById(id);

        searchText.setTextColor(Color.WHITE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitted text goes through `checkUrl`. Returning false leaves the SearchView
                // free to run its default submit handling as well.
                binding.formfillWebBrowser.loadUrl(checkUrl(s));

                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        // Puts the starting address into the field so it reads like an address bar.
        searchView.setQuery(url, false);

        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(binding.includedToolbar.toolbar);

        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through `onBackPressed`, so the dialog resets there also apply to the toolbar up
        // arrow.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // WEB LOGINS RESET
        ExistingAccountDialog.reset();
        ExistingLoginDialog.reset();

        switch (item.getItemId()) {
            case R.id.formfillForwardMenu:
                binding.formfillWebBrowser.goForward();
                return true;

            case R.id.formfillRefreshMenu:
                binding.formfillWebBrowser.reload();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // check url
    private String checkUrl(String url) {
        if (!URLUtil.isValidUrl(url)) {
            url = "https://" + url;
        }

        return url;
    }

    // inject js
    @SuppressLint({"SetJavaScriptEnabled", "WrongThread"})
    private void injectJS() {

        binding.formfillWebBrowser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        binding.formfillWebBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        binding.formfillWebBrowser.getSettings().setJavaScriptEnabled(true);

        // Every page loaded in this WebView can reach the `FormFillJSInterface` instance as
        // `window.PGAndroid`.
        binding.formfillWebBrowser.addJavascriptInterface(
                new FormFillJSInterface(FormFillGoActivity.this),
                "PGAndroid");

        // The asset is read once here and the same text is reused after every page load; if
        // reading fails, it is an empty string.
        final String js = getJS();

        // Installs the chrome client that answers page `alert()` calls.
        binding.formfillWebBrowser.setWebChromeClient(new PrefillFormFillWebChromeClient());
        binding.formfillWebBrowser.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap icon) {
                super.onPageStarted(webView, s, icon);

                // The progress bar shows from page start until `onPageFinished` hides it.
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView webView, final String s) {
                // WEB LOGINS RESET
                ExistingLoginDialog.reset();

                // Records the URL that just finished loading, which is what `getUrlToSearch`
                // returns.
                urlToSearch = s;
                binding.progressBar.setVisibility(View.GONE);

                if (webView != null) {
                    // After each load the cache is cleared and no-cache mode is set again, so
                    // later loads go back to the network.
                    webView.clearCache(true);
                    webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                }

                Thread thread;
                // A plain background thread waits one second and then posts back to the UI thread,
                // because WebView calls must run there. If the wait is interrupted, the trace is
                // printed and the injection runs at once.
                thread = new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // inject the script on the UI thread once the page has settled
                        FormFillGoActivity.this.runOnUiThread(() -> {
                            try {
                                //noinspection ConstantConditions
                                webView.loadUrl(js);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                };
                thread.start();
            }
        });
    }

    public String getUrlToSearch() {
        return urlToSearch;
    }

    private String getJS() {
        String js = "";

        try {
            // Reads the bundled asset as UTF-8 in 4096-character chunks into a `StringWriter`; the
            // stream is closed in `finally` even when a read fails.
            InputStream inputStream = getResources().getAssets().open("pg.android.js");

            Writer stringWriter = new StringWriter();
            char[] buffer = new char[4096];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                int counter;
                while ((counter = reader.read(buffer)) != -1) {
                    stringWriter.write(buffer, 0, counter);
                }
            } finally {
                inputStream.close();
            }
            // Assigned only after a complete read, so any exception leaves the empty default
            // rather than partial text.
            js = stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return js;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; only when there is nothing to go back to
        // does the key reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.formfillWebBrowser.canGoBack()) {
            binding.formfillWebBrowser.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public WebView getWebView() {
        return findViewById(R.id.formfill_webBrowser);
    }

    private void applyWebViewHacks() {
        WebView webView = getWebView();

        if (webView != null) {
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    @Override
    public void onBackPressed() {
        // Both static dialogs are reset before the screen is left, so a later visit does not start
        // with a stale visible flag or listener.
        ExistingAccountDialog.reset();
        ExistingLoginDialog.reset();

        super.onBackPressed();
    }

    /**
     * Answers page alerts without showing any native dialog.
     */
    static final class PrefillFormFillWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // focus events from the page are currently ignored
            message.equals("pga:focusin");
            message.equals("pga:focusout");

            // Confirms every alert at once, so the page's `alert()` returns without any user
            // action.
            result.confirm();

            // Returning true tells the WebView the alert has been handled, so it shows no default
            // dialog.
            return true;
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        }
    }
}
