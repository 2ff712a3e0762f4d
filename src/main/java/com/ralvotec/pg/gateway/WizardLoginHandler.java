/*
 * Signs an account in from this device by sending a signin transaction with the pid, email,
 * password and open_id plus fixed client and version fields, and returns the inherited request's
 * reply. The device description is read from the defaultDeviceName setting through the stored
 * Context.
 */
package com.ralvotec.pg.gateway;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.Hashtable;

public class WizardLoginHandler extends GatewayHandler {
	private static WizardLoginHandler instance;
	private Context _context;
	private WizardLoginHandler(Context context) { _context = context; }
	/**
	 * The context is kept from the first call only; later calls get the same instance whatever
	 * context they pass.
	 */
	public static WizardLoginHandler getInstance(Context context) {
		if(instance == null) {
			instance = new WizardLoginHandler(context);
		}
		return instance;
	}

	public String perform (Object dummy, String... params) {
		//0. pid
		//1. email
		//2. password
		//3. open_id
		Hashtable vals = new Hashtable();
		vals.put("transaction", "signin");
		vals.put("pid", params[0]);

		String defaultDeviceName = ApplicationSettings.getInstance().get(_context, "defaultDeviceName", "");
		// An empty setting falls back to "Android " plus the model, so model X1 gives "Android
		// X1".
		String pcDescription = TextUtils.isEmpty(defaultDeviceName) ? "Android "+Build.MODEL : defaultDeviceName;

		vals.put("pcdescription", pcDescription);
		vals.put("email", params[1] );
		vals.put("password", params[2] );
		vals.put("open_id", params[3] );

		vals.put("software_version", "pg_android");
		vals.put("client", "mobile");
		vals.put("os_type","Android "+Build.VERSION.RELEASE);
		vals.put("vers","4");
		vals.put("product_version","20190914");
		return super.doRequest(vals);

	}

	@Override
	public String perform(String... params) {
		// Passes null as the first argument; params needs at least four entries, because indexes
		// up to 3 are read without a length check.
		return perform(null, params);
	}

}
