package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.await;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.row;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.store;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.WebLoginsActivity;
import com.ralvotec.pg.ui.activities.browser.SavedLoginsGoActivity;
import com.ralvotec.pg.ui.activities.browser.SavedLoginsJSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A saved login opens its site in the browser screen, which injects pg.android.js and answers
 * the page's request for the login, only while the page is on the login's site.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginFillTest {
    private static final String SITE = "http://127.0.0.1:8080/login.html";

    @Test
    public void fillsTheSavedLoginOnlyOnItsSite() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Sites");
        PGObjWebLogin login = new PGObjWebLogin();
        login.setDisplayName("Intranet");
        login.setUrl(SITE);
        login.setBaseUsername("ana");
        login.setBasePassword("s3cret\"Pass");
        login.setCredentials();
        store(login);
        dashboard.findViewById(R.id.mainLogins).performClick();
        WebLoginsActivity logins = start(WebLoginsActivity.class, next(dashboard));
        row(logins.findViewById(R.id.pg_categories_recycler_view), "Intranet").performClick();
        SavedLoginsGoActivity browser = start(SavedLoginsGoActivity.class, await(() -> next(logins)));
        WebView page = browser.findViewById(R.id.loginsBrowser);
        ShadowWebView web = Shadows.shadowOf(page);
        assertEquals(SITE, web.getLastLoadedUrl());

        // once the page has loaded, the script is injected
        web.getWebViewClient().onPageFinished(page, SITE);
        until(() -> web.getLastLoadedUrl().startsWith("javascript:(function () {"));
        assertTrue(web.getLastLoadedUrl().contains("PGAndroid.processCommand(id, location.href, command"));

        // the script asks for the login of the page it runs in: the answer carries the saved values
        SavedLoginsJSInterface bridge = (SavedLoginsJSInterface) web.getJavascriptInterface("PGAndroid");
        page.loadUrl(SITE); // Robolectric's WebView takes the injected javascript: URL for the page's; a device keeps the page
        bridge.processCommand("pg1", SITE, "getDataForPrefilling", "{\"url\":\"" + SITE + "\"}");
        until(() -> web.getLastLoadedUrl().startsWith("javascript:(function(){var p="));
        String answer = web.getLastLoadedUrl();
        assertTrue(answer.contains("\"value\":\"ana\""));
        assertTrue(answer.contains("\"value\":\"s3cret\\\"Pass\""));
        assertTrue(answer.endsWith("$pgmain.ipcProxy().callCallback(\"pg1\",p);})();"));

        // on another site nothing is sent
        String other = "http://other.example.net/login";
        page.loadUrl(other);
        bridge.processCommand("pg2", other, "getDataForPrefilling", "{\"url\":\"" + other + "\"}");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(other, web.getLastLoadedUrl());

        // a login saved under a two-part suffix is not sent to another site under that suffix
        browser.getIntent().putExtra("url", "http://shop.co.uk/login");
        String sameSuffix = "http://bank.co.uk/login";
        page.loadUrl(sameSuffix);
        bridge.processCommand("pg3", sameSuffix, "getDataForPrefilling", "{\"url\":\"" + sameSuffix + "\"}");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(sameSuffix, web.getLastLoadedUrl());
    }
}
