/*
 * Shows a single saved login's site in a WebView so that page script can ask for that login's
 * username and password. open normalises the URL and passes it with the credentials as intent
 * extras. onCreate copies the credentials into fields before injectJS builds the
 * SavedLoginsJSInterface, because the interface captures their values at construction. After each
 * page finishes loading, the asset script is loaded into the page one second later, and that
 * script can then reach the bridge registered as PGAndroid. A toolbar search field, the back key
 * and menu items navigate the same WebView.
 */
package com.ralvotec.pg.ui.activities.browser;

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

import androidx.appcompat.app.ActionBar;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityLoginsGoBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SavedLoginsGoActivity extends BaseActivity {

    private ActivityLoginsGoBinding binding;
    private SearchView searchView;
    private String url;
    private String username="";
    private String password="";

    public static void open(Context context, String url, String username, String password) {

        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "https://" + url;
        }

        try {
            Intent intent = new Intent(context, SavedLoginsGoActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("user", username);
            intent.putExtra("pass", password);
            context.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginsGoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applyWebViewHacks();

        WebView mWeb = findViewById(R.id.loginsBrowser);
        Intent intent = getIntent();
        // Missing extras leave the fields at the empty string, so the bridge never receives null
        // credentials from this path.
        if (intent.getStringExtra("user")!=null) {
            this.username = intent.getStringExtra("user");
        }
        if (intent.getStringExtra("pass")!=null) {
            this.password = intent.getStringExtra("pass");
        }

        // Must run after setContentView, since the bridge reads the WebView from the binding, and
        // after the credential fields are set.
        injectJS();

        if (intent.getStringExtra("url")!=null) {
            url = intent.getStringExtra("url");
            mWeb.loadUrl(url);
        }

        setupToolbar();
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks back through the WebView's history, and it only leaves the
        // activity when there is no page to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.loginsBrowser.canGoBack()) {
            binding.loginsBrowser.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(url);
        setSupportActionBar(binding.includedToolbar.toolbar);

        // The action bar was set just above, so requireNonNull is expected to pass.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.form_fill_go_menu, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.app_bar_search).getActionView();

        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);

        // The framework's search icon and text views are looked up by resource name, so the
        // magnifier icon can be collapsed to zero size and the query text drawn in white.
        int searchIconId = getResources().getIdentifier("android:id/search_mag_icon", null, null);
        ImageView SearchIcon = searchView.findViewById(searchIconId);
        SearchIcon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        SearchIcon.setVisibility(View.GONE);

        int searchTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView searchTextView = searchView.findViewById(searchTextId);
        searchTextView.setTextColor(Color.WHITE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String textToSearch) {
                textToSearch = checkUrl(textToSearch);

                binding.loginsBrowser.loadUrl(textToSearch);
                // Returning false lets the SearchView also carry out its default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Pre-fills the field with the starting URL without submitting it, and clearFocus keeps
        // the keyboard from opening.
        searchView.setQuery(url, false);
        searchView.clearFocus();
        return true;
    }


    private String checkUrl(String url) {
        if(!URLUtil.isValidUrl(url) ) {
            url = "https://" + url;
        }

        return  url;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Shared dialog state is cleared on every menu selection, including items handled by the
        // superclass.
        ExistingAccountDialog.reset();

        switch (item.getItemId()) {

            case R.id.formfillRefreshMenu -> {
                binding.loginsBrowser.reload();
                return true;
            }

            case R.id.formfillForwardMenu -> {
                binding.loginsBrowser.goForward();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private void injectJS() {
        WebSettings webSettings = binding.loginsBrowser.getSettings();
        // JavaScript has to be on both for the injected script and for the bridge below to be
        // callable.
        webSettings.setJavaScriptEnabled(true);

        // The bridge sees only the credentials this activity was opened with.
        binding.loginsBrowser.addJavascriptInterface(new SavedLoginsJSInterface(this, this.username, this.password), "PGAndroid");

        // Script from assets/pg.android.js, injected a moment after each page finishes loading
        String js = getJS();

        binding.loginsBrowser.setWebChromeClient(new PrefillWebChromeClient());
        binding.loginsBrowser.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The title follows every navigation, including redirects and links.
                binding.includedToolbar.toolbar.setTitle(url);
                binding.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(final WebView finalWebView, String url) {
                // The script is injected only after a 1000 ms wait on a separate thread. loadUrl
                // is then posted back to the UI thread, since WebView calls must happen there.
                new Thread(){
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        runOnUiThread(() -> finalWebView.loadUrl(js));
                    }
                }.start();

                // The progress bar hides at once, without waiting for the delayed injection.
                binding.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the whole asset as UTF-8 in 4096-char chunks. Any failure is printed and an empty
     * string is returned.
     */
    private String getJS() {
        String js="";
        try {
            InputStream ins = getResources().getAssets().open("pg.android.js");
            Writer writer = new StringWriter();
            char[] buffer = new char[4096];
            try {
                Reader reader = new BufferedReader(new InputStreamReader(ins, StandardCharsets.UTF_8));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } finally {
                ins.close();
            }

            js = writer.toString();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return js;
    }


    /**
     * Page console output is discarded. Every alert, including the pga:focusin and pga:focusout
     * messages, is confirmed at once, and returning true keeps the WebView from showing its own
     * dialog, so page script carries on without waiting.
     */
    static final class PrefillWebChromeClient extends WebChromeClient {
        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (message.equals("pga:focusin")) {
            }
            if (message.equals("pga:focusout")) {
            }

            result.confirm();

            return true;
        }

    }

    private void applyWebViewHacks() {
        binding.loginsBrowser.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // LOAD_NO_CACHE makes every load fetch from the network instead of reusing cached
        // responses.
        binding.loginsBrowser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Used by SavedLoginsJSInterface when it is constructed, so the binding must already be
     * inflated.
     */
    public WebView getWebView() {
        return binding.loginsBrowser;
    }
}
