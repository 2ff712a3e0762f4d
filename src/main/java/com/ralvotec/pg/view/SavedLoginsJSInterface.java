/*
 * Bridge object that page JavaScript in SavedLoginsGoActivity's WebView calls to get the
 * credentials passed to that activity. processCommand answers only "getDataForPrefilling". It
 * builds a JSON answer holding the user name and password, then, on the UI thread, runs a
 * javascript: URL that hands the answer to the page's callback for the given call ID. The answer
 * is delivered only if the page's host still matches the host of the activity's "url" extra.
 */
package com.ralvotec.pg.view;

import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.Locale;

public class SavedLoginsJSInterface {

    final SavedLoginsGoActivity parent;
    final WebView webview;
    private String username = "";
    private String password = "";

    public SavedLoginsJSInterface(SavedLoginsGoActivity parent, String u, String p) {
        this.parent = parent;
        webview = parent.getWebView();
        username = u;
        password = p;
    }

    @JavascriptInterface
    public void processCommand(final String callID, final String crap, String commandName, String commandOptions) {
        if (commandName.equals("getDataForPrefilling")) {
            try {
                final String url = new JSONObject(commandOptions).getString("url");
                final String response = "javascript:(function(){var p=" + getDataForPrefillingJSONAnswer(url)
                                        + ";$pgmain.ipcProxy().callCallback(" + JSONObject.quote(callID) + ",p);"
                                        + "})();";
                parent.runOnUiThread(new Runnable() {
                    public void run() {
                        // The host is checked when the answer is delivered, so a page that has
                        // navigated elsewhere since the request gets nothing.
                        if (isSavedSite(webview.getUrl())) {
                            webview.loadUrl(response);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isSavedSite(String pageUrl) {
        String savedUrl = parent.getIntent().getStringExtra("url");
        if (pageUrl == null || savedUrl == null) return false;
        String pageHost = Uri.parse(pageUrl).getHost();
        String savedHost = Uri.parse(savedUrl).getHost();
        if (pageHost == null || savedHost == null) return false;
        pageHost = pageHost.toLowerCase(Locale.ROOT);
        savedHost = savedHost.toLowerCase(Locale.ROOT);
        if (pageHost.startsWith("www.")) pageHost = pageHost.substring(4);
        if (savedHost.startsWith("www.")) savedHost = savedHost.substring(4);
        return pageHost.equals(savedHost) || pageHost.endsWith("." + savedHost);
    }

    /**
     * Hand-built JSON object with two fields: a text field carrying the user name with designation
     * 1, and a password field with designation 2. Only the url and the two values vary, each
     * escaped by JSONObject.quote. The tabs are plain whitespace to a JSON parser.
     */
    public String getDataForPrefillingJSONAnswer(String url) {
        String response = "{\t\"url\":" + JSONObject.quote(url);
        response += ",\t\"number_of_fields\":2";
        response += ",\t\"favico_url\":\"\"";
        response += ",\t\"form_key\":\"\"";
        response += ",\t\"form_url\":\"\"";
        response += ",\t\"frame_key\":\"\"";
        response += ",\t\"extra\":\"\"";
        response += ",\t\"submitType\":0";
        response += ",\t\"fields\":[";
        response += "\t\t\t\t{";
        response += "\t\t\t\t\t\"type\":\"text\"";
        response += ",\t\t\t\t\t\"name\":\"pgUnknownName\"";
        response += ",\t\t\t\t\t\"value\":" + JSONObject.quote(username);
        response += ",\t\t\t\t\t\"id\":\"pgUnknownID\"";
        response += ",\t\t\t\t\t\"designation\":1";
        response += "\t\t\t\t}";
        response += ",\t\t\t\t{";
        response += "\t\t\t\t\t\"type\":\"password\"";
        response += ",\t\t\t\t\t\"name\":\"pgUnknownPassword\"";
        response += ",\t\t\t\t\t\"value\":" + JSONObject.quote(password);
        response += ",\t\t\t\t\t\"id\":\"pgUnknownID\"";
        response += ",\t\t\t\t\t\"designation\":2";
        response += "\t\t\t\t}";
        response += "\t\t\t]";
        response += "}";
        return response;
    }
}
