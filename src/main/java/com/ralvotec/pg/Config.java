package com.ralvotec.pg;

/**
 * Password Genie specific configs.
 */

public class Config {

    public static final String APP_VERSION = "4";
    public static final String APP_UPDATE_VERSION = "6.1";

    public static final String GATEWAY_ORIGINAL_URL = "https://backend.vendor-two.example/pg_gateway/pg_gate.php";
    public static final String GATEWAY_URL = "https://backend.vendor-two.example/pgv3/pg.php";
    public static final String GATEWAY_URL_UPDATER = "https://updates.vendor-one.example/updater/index.php";
    public static final String MIGRATION_URL = "https://app.vendor-one.example/";

    public static final String SKU_INAPPITEM = "com.ralvotec.pg.annualrenewal";

}
