/*
 * Bridges page JavaScript to the local store of form-fill profiles and saved web logins, and
 * answers two commands, getFormFill and getDataForPrefilling. Each command stores its request ID,
 * loads records off the UI thread and shows a picker dialog with this object registered as the
 * result listener. The dialog's choice arrives in onResult or onResultLogins, which build a JSON
 * answer and run a javascript: URL that hands it to the page's callCallback under the stored ID.
 * Logins are offered only when their saved host lies within the registrable domain of the URL the
 * activity searches for.
 */
package com.ralvotec.pg.ui.activities.browser;

import android.os.AsyncTask;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.storage.repository.FormFillDataRepository;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;

import org.json.JSONObject;

import okhttp3.HttpUrl;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FormFillJSInterface implements FormFillExistingAccountResult, FormFillExistingLoginsResult {

    private final FormFillGoActivity parent;
    private final WebView webview;

    /**
     * The request IDs of the latest getFormFill and getDataForPrefilling calls, read later by the
     * matching callback. A newer request of the same kind overwrites the ID before an earlier
     * dialog answers.
     */
    private String m_reqID="";
    private String m_prefillReqID="";

    FormFillJSInterface(FormFillGoActivity context) {
        parent = context;
        webview = parent.getWebView();
    }

    /**
     * Called by page script, on a WebView background thread rather than the UI thread. Commands
     * other than the two handled ones are ignored.
     */
    @JavascriptInterface
    public void processCommand(String reqID, String sessionID, String cmd, String parmsJSON) {
        if (cmd.equals("getFormFill")) { //ipc command execution call
            // While a picker is already showing, the new request is dropped and its ID is not
            // stored, so the open dialog still answers the earlier request.
            if (ExistingAccountDialog.getDialogVisibleStatus()) {
                return;
            }

            m_reqID=reqID;

            final FormFillDataRepository dataRepository = new FormFillDataRepository();
            // The repository query runs in doInBackground, off the UI thread, and onPostExecute
            // shows the dialog on the UI thread.
            new AsyncTask<Void, Void, List<PGObjFormFill>>() {
                @Override
                protected List<PGObjFormFill> doInBackground(Void... voids) {
                    return dataRepository.getFormFills();
                }
                @Override
                protected void onPostExecute(List<PGObjFormFill> listOfEntities) {
                    super.onPostExecute(listOfEntities);
                    // With no saved profiles no dialog opens and the page never gets a callback
                    // for this request.
                    if (listOfEntities.size() > 0) {
                        try {
                            ExistingAccountDialog.reset();
                            ExistingAccountDialog.setFormFillExistingAccountEvent(FormFillJSInterface.this);
                            ExistingAccountDialog.showDialog(parent, parent.getString(R.string.choose_profile), listOfEntities, "name", false);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }.execute();

            return;
        }

        if (cmd.equals("getDataForPrefilling")) { //ipc command execution call
            if (ExistingLoginDialog.getDialogVisibleStatus()) {
                return;
            }

            m_prefillReqID=reqID;

            new AsyncTask<Void, Void, List<PGObjWebLogin>>() {
                @Override
                protected List<PGObjWebLogin> doInBackground(Void... voids) {
                    // The URL to search comes from the activity and is read on the background
                    // thread.
                    return getLoginsForBookmark(parent.getUrlToSearch());
                }

                @Override
                protected void onPostExecute(List<PGObjWebLogin> listOfEntities) {
                    super.onPostExecute(listOfEntities);
                    if (listOfEntities.size() > 0) {
                        try {
                            ExistingLoginDialog.reset();
                            ExistingLoginDialog.setFormFillExistingLoginsResult(FormFillJSInterface.this);
                            ExistingLoginDialog.showLoginsSelect(parent, parent.getString(R.string.choose_profile), listOfEntities, "name", false);
                        }
                        catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }.execute();
        }
    }

    private List<PGObjWebLogin> getLoginsForBookmark(String url) {
        List<PGObjWebLogin> filtered = new ArrayList<>();
        LoginsDataRepository dataRepository = new LoginsDataRepository();

        String host = null;

        try {
            host = new URI(url).getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // Both a URISyntaxException and a URI without a host end here with no matches.
        if (host==null) {
            return filtered;
        }

        // Match saved logins by the registrable domain of the host (shop.co.uk, not co.uk), or
        // by the whole host where there is none
        HttpUrl parsed = HttpUrl.parse(url);
        String root = parsed == null ? null : parsed.topPrivateDomain();
        // topPrivateDomain is null for IP addresses, single-label hosts and URLs that HttpUrl
        // cannot parse, so the whole lowercased host is compared instead.
        String domainRoot = root != null ? root : host.toLowerCase(Locale.ROOT);

        for (PGObjWebLogin pgObjLogin : dataRepository.getWebLogins()) {
            try {
                // Each login is decrypted before its URL is read. If decryption throws, the login
                // is still compared using whatever getUrl returns.
                pgObjLogin.decryptObject(RewriteApp.getInstance().getKeyForDecrypt().getEncryptionKeyData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String savedHost = hostOf(pgObjLogin.getUrl());
            // The leading dot keeps notexample.co.uk from matching example.co.uk, while any
            // subdomain of the root matches.
            if (savedHost != null && (savedHost.equals(domainRoot) || savedHost.endsWith("." + domainRoot))) {
                filtered.add(pgObjLogin);
            }
        }

        return filtered;
    }

    private static String hostOf(String url) {
        if (url == null) return null;
        try {
            String h = new URI(url.trim()).getHost();
            if (h == null) h = new URI("http://" + url.trim()).getHost();
            return h == null ? null : h.toLowerCase(Locale.ROOT);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    @Override
    public void onResult(PGObjFormFill formFill) {
        if (formFill ==null) return;

        try {
            // The profile JSON is inserted as a JavaScript object literal, and quote() turns the
            // request ID into an escaped string literal.
            String s  = "javascript:(function(){var p=" + getDataForPrefillingJSONAnswer(formFill) + ";$pgmain.ipcProxy().callCallback(" + JSONObject.quote(m_reqID) + ",p);})();";

            // loadUrl must be called on the UI thread, whichever thread delivers the dialog
            // result.
            parent.runOnUiThread(() -> {
                try {
                    webview.loadUrl(s);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getDataForPrefillingJSONAnswer(PGObjFormFill formFill) {
        String s = formFill.saveDataToJson();
        return s;
    }

    @Override
    public void onResultLogins(PGObjWebLogin webLogin) {
        if (webLogin ==null) return;

        try {
            // Sends the chosen login as a synthetic two-field form answer, tied to the prefill
            // request ID.
            String s  = "javascript:(function(){var p=" + getDataForPrefillingJSONAnswer(webLogin.getUrl(), webLogin.getBaseUsername(), webLogin.getBasePassword()) + ";$pgmain.ipcProxy().callCallback(" + JSONObject.quote(m_prefillReqID) + ",p);})();";

            parent.runOnUiThread(() -> {
                try {
                    webview.loadUrl(s);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            });
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a fixed answer with one text field (designation 1) carrying the username and one
     * password field (designation 2) carrying the password. The tabs are only whitespace, and
     * every value from outside is escaped by quote(), so the result stays valid JSON.
     */
    private String getDataForPrefillingJSONAnswer(String url, String username, String password) {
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
        s+="\t\t\t\t\t\"value\":" + JSONObject.quote(username) + ",";
        s+="\t\t\t\t\t\"id\":\"pgUnknownID\",";
        s+="\t\t\t\t\t\"designation\":1";
        s+="\t\t\t\t},";
        s+="\t\t\t\t{";
        s+="\t\t\t\t\t\"type\":\"password\",";
        s+="\t\t\t\t\t\"name\":\"pgUnknownPassword\",";
        s+="\t\t\t\t\t\"value\":" + JSONObject.quote(password) + ",";
        s+="\t\t\t\t\t\"id\":\"pgUnknownID\",";
        s+="\t\t\t\t\t\"designation\":2";
        s+="\t\t\t\t}";
        s+="\t\t\t]";
        s+="}";

        return s;
    }

}
