/*
 * Answers the page's getDataForPrefilling command with the fixed username and password given at
 * construction. The reply is a javascript: URL that hands a two-field JSON form to the page's
 * callCallback under the caller's request ID. Before loading it on the UI thread, the interface
 * checks that the WebView's current URL has the same scheme and registrable domain as the
 * activity's url extra, or is the https form of an http extra.
 */
package com.ralvotec.pg.ui.activities.browser;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import okhttp3.HttpUrl;

import java.net.URI;
import java.net.URISyntaxException;

public class SavedLoginsJSInterface {

    private final SavedLoginsGoActivity parent;
    private final WebView webview;

    private final String username;
    private final String password;

    SavedLoginsJSInterface(SavedLoginsGoActivity context, String user, String pass) {
        parent = context;
        webview = parent.getWebView();

        this.username=user;
        this.password=pass;
    }


    @JavascriptInterface
    public void processCommand(String reqID, String sessionID, String cmd, String parmsJSON) {
        // parmsJSON must hold a string url. Without it, or with invalid JSON, the exception is
        // printed and nothing is sent back.
        if (cmd.equals("getDataForPrefilling")) { //ipc command execution call

            try {
                JSONObject json = new JSONObject(parmsJSON);
                String url = json.getString("url");

                String s = "javascript:(function(){var p=" + getDataForPrefillingJSONAnswer(url) + ";$pgmain.ipcProxy().callCallback(" + JSONObject.quote(reqID) + ",p);})();";

                // webview.getUrl has to be read on the UI thread. The check therefore runs there
                // at send time, against whatever page is loaded at that moment.
                parent.runOnUiThread(() -> {
                    // Only answer pages on the same domain as the saved login, over its scheme or https
                    String pageRoot = domainRoot(webview.getUrl());
                    String savedRoot = domainRoot(parent.getIntent().getStringExtra("url"));
                    if (pageRoot != null && savedRoot != null && (pageRoot.equalsIgnoreCase(savedRoot)
                            || pageRoot.equalsIgnoreCase(savedRoot.replaceFirst("(?i)^http:", "https:")))) {
                        webview.loadUrl(s);
                    }
                });
            }
            catch(Exception jex) {
                jex.printStackTrace();
            }
        }
    }


    private static String domainRoot(String url) {
        if (url == null) {
            return null;
        }

        String host = null;
        String scheme = null;
        try {
            URI uri = new URI(url);
            host = uri.getHost();
            scheme = uri.getScheme();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        if (host == null) {
            return null;
        }

        // The registrable domain (shop.co.uk, not co.uk); the whole host where there is none
        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse returns null for schemes other than http and https, and topPrivateDomain
        // is null for IP addresses and single-label hosts. In both cases the raw host is used
        // instead.
        String root = parsed == null ? null : parsed.topPrivateDomain();
        return scheme + "://" + (root != null ? root : host);
    }

    /**
     * Same layout as the prefill answer in FormFillJSInterface: a text field with designation 1
     * holds the username and a password field with designation 2 holds the password. quote()
     * escapes each value into a JSON string.
     */
    private String getDataForPrefillingJSONAnswer(String url) {
        String s = "";

        s+="{";
        s+="\t\"url\":" + JSONObject.quote(url) + ",";
        s+="\t\"number_of_fields\":2,";
        s+="\t\"favico_url\":\"\",";
        s+="\t\"form_key\":\"\",";
        s+="\t\"form_url\":\"\",";
        s+="\t\"frame_key\":\"\",";
        s+="\t\"extra\":\"\",";
        s+="\t\"submitType\":0,";
        s+="\t\"fields\":[";
        s+="\t\t\t\t{";
        s+="\t\t\t\t\t\"type\":\"text\",";
        s+="\t\t\t\t\t\"name\":\"pgUnknownName\",";
        s+="\t\t\t\t\t\"value\":" + JSONObject.quote(this.username) + ",";
        s+="\t\t\t\t\t\"id\":\"pgUnknownID\",";
        s+="\t\t\t\t\t\"designation\":1";
        s+="\t\t\t\t},";
        s+="\t\t\t\t{";
        s+="\t\t\t\t\t\"type\":\"password\",";
        s+="\t\t\t\t\t\"name\":\"pgUnknownPassword\",";
        s+="\t\t\t\t\t\"value\":" + JSONObject.quote(this.password) + ",";
        s+="\t\t\t\t\t\"id\":\"pgUnknownID\",";
        s+="\t\t\t\t\t\"designation\":2";
        s+="\t\t\t\t}";
        s+="\t\t\t]";
        s+="}";

        return s;
    }

}
