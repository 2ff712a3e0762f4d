/*
 * Sends a refundMobile request with the skey, email, password, serial and mobile transaction taken
 * from five params in that order, and returns the inherited request's reply.
 */
package com.ralvotec.pg.gateway;

import java.util.Hashtable;

public class RefundMobileAccount extends GatewayHandler {
	private static RefundMobileAccount instance;
	private RefundMobileAccount() { }
	public static RefundMobileAccount getInstance() {
		if(instance == null) { instance = new RefundMobileAccount();}
		return instance;
	}




	@Override
	public String perform(String... params) {
		// Any count other than five returns null and sends nothing.
		if(params.length != 5)
			return null;

		Hashtable<String, String> vals = new Hashtable<String, String>();
		vals.put("methodName", "refundMobile");
		vals.put("pg_skey", params[0].toString());
		vals.put("pg_email", params[1].toString());
		vals.put("pg_password", params[2].toString());
		vals.put("pg_serial", params[3].toString());
		vals.put("mobiletransaction", params[4].toString());

		return super.doRequest(vals);
	}

}
