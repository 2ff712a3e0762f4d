/*
 * Posts a multipart form to the gateway and returns the reply; subclasses build the field map in
 * perform and call one of the doRequest overloads. The shorter overloads pass null for the save
 * path, the file and the file field name. The address comes from the pg.gateway.url system
 * property, with a built-in default. Each call opens its own client and shuts down its connection
 * manager in the finally block.
 */
package com.ralvotec.pg.gateway;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public abstract class OriginalGatewayHandler {

	protected String doRequest(Hashtable<String, String> args) {
		return doRequest(args, null);
	}
	
	protected String doRequest(Hashtable<String, String> args, String pathToSaveTo) {
		return doRequest(args, pathToSaveTo, null, null);
	}
	
	protected String doRequest(Hashtable<String, String> args, String pathToSaveTo, File file, String fileKey) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost( System.getProperty("pg.gateway.url", "https://backend.gateway.example/pg_gateway/pg_gate.php") );
		String responseString = null;

		try {

			Enumeration<String> keys = args.keys();
			MultipartEntity mptBuilder = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

			// Hashtable enumeration order is not fixed, so the form parts may be written in any
			// order.
			while(keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = args.get(key);
				mptBuilder.addPart(key, new StringBody(value));
			}

			if(file != null) {
				mptBuilder.addPart(fileKey, new FileBody(file));
			}

			// Every request also carries an android field set to 1, added after the caller's
			// fields.
			mptBuilder.addPart("android", new StringBody("1"));
			httpPost.setEntity(mptBuilder);

			HttpResponse response = httpClient.execute(httpPost);

			int statusCode = response.getStatusLine().getStatusCode();

			// Status 200 returns the body text, or writes the body to pathToSaveTo in 32 KB chunks
			// and leaves the result null; any other status returns an empty string.
			if (statusCode == 200) {
				if(pathToSaveTo == null)
					responseString = EntityUtils.toString(response.getEntity());
				else {
					InputStream in = response.getEntity().getContent();
					BufferedOutputStream out = null;
					
					try {
						out = new BufferedOutputStream(new FileOutputStream(pathToSaveTo));
						byte[] chunk = new byte[32*1024];
						int read = 0;

						while( (read = in.read(chunk)) != -1 )
							out.write(chunk, 0, read);
					}
					catch(Exception e) { 
						e.printStackTrace();
					}
					finally {
						in.close();
						out.close();
					}
				}
			}
			else
				responseString = "";

		} catch (Exception e) {
			// A failure leaves responseString null, so callers must tell null (failure, or body
			// saved to file) apart from empty (non-200 status).
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return responseString;
	}
	
	public abstract String perform(String... params);
}
