/*
 * Holds the exact-case string Android as an OS type value for comparisons.
 */
package com.ralvotec.pg.storage.api.model.accounts.installs;

public class OSTypes {

    public static final String ANDROID = "Android";
}
