/*
 * The four kinds of phone number: home, mobile, work and fax.
 */
package com.ralvotec.pg.formfill;

public enum PhoneType
	{
	HOME,
	MOBILE,
	WORK,
	FAX
	}
