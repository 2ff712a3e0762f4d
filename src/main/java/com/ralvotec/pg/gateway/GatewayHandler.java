/*
 * Base for the gateway request classes. Each subclass's perform maps its positional values to
 * named fields and calls doRequest, which posts them as a URL-encoded form and returns the body. A
 * new HTTP client is created and shut down for every request, so no connection state carries over
 * between calls.
 */
package com.ralvotec.pg.gateway;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class GatewayHandler {

    public abstract String perform(String... params);

    /**
     * Uses the built-in backend address, which the pg.gateway.url setting can still replace.
     */
    protected String doRequest(Hashtable<String, String> headers) {
        return doRequest(headers, "https://backend.vaultapp.example/pgv3/pg.php");
    }

    /* returns the response body on HTTP 200, "" on any other status and null on failure */
    protected String doRequest(Hashtable<String, String> headers, String baseUrl) {
        String result = null;
        HttpClient httpClient = new DefaultHttpClient();
        // The setting pg.gateway.url, when set, sends every gateway request to that one server.
        HttpPost httpPost = new HttpPost(System.getProperty("pg.gateway.url", baseUrl));

        try {
            Enumeration<String> key = headers.keys();
            String httpKey;
            String httpValue;
            HttpResponse response;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HttpParams p = new BasicHttpParams();

            // Entries become form fields, not HTTP headers, and Hashtable has no fixed order, so
            // field order in the body can vary.
            while(key.hasMoreElements()) {
                httpKey = key.nextElement();
                httpValue = headers.get(httpKey);
                params.add(new BasicNameValuePair(httpKey, httpValue));
                p.setParameter(httpKey, httpValue);
            }

            // Added after the caller's fields, so every request carries "android"="1".
            params.add(new BasicNameValuePair("android", "1"));

            httpPost.setEntity(new UrlEncodedFormEntity(params));

            response = httpClient.execute(httpPost);

            if(response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity());
            } else{
                result = "";
            }

        } catch(Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Runs on success and failure alike, so the client's connections are always released.
            httpClient.getConnectionManager().shutdown();
        }

        return result;
    }
}
