/*
 * Result of an API call: an integer code, plus optional ResponseDetails. The callbacks also build
 * one with CONNECTION_FAILED for failures that happen on the client side.
 */
package com.ralvotec.pg.storage.api.model;

public class ApiResponse
{
    private final int code;
    /**
     * Null unless setDetails is called, since the constructor takes only the code.
     */
    private ResponseDetails details;

    public static final int SUCCESS = 0;
    public static final int AUTHENTICATION_FAILED = 1;

    public static final int TWO_FACTOR_CODE_SENT = 2;
    public static final int INVALID_PHONE_FORMAT = 12;

    public static final int TOKEN_ALREADY_SET = 100;

    /**
     * Shares 100 with TOKEN_ALREADY_SET. OUTDATED_VERSION shares 101 with TOKEN_NOT_PROVIDED, and
     * NO_ENTITLEMENTS shares 104 with TOKEN_NOT_MATCH. A switch on the code cannot list both
     * members of a pair as case labels.
     */
    public static final int INVALID_TWO_FACTOR_CODE = 100;

    public static final int TOKEN_NOT_PROVIDED = 101;
    public static final int DUPLICATE_NAME = 102;
    public static final int OUTDATED_VERSION = 101;

    public static final int MAXIMUM_VAULTS_REACHED = 103;
    public static final int TOKEN_NOT_MATCH = 104;
    public static final int NO_ENTITLEMENTS = 104;


    /**
     * Negative, unlike every other code here. The values 401 and 403 below match the HTTP status
     * numbers.
     */
    public static final int CONNECTION_FAILED = -1;
    public static final int CONNECTION_UNAUTHORIZED = 401;
    public static final int CONNECTION_FORBIDDEN = 403;

    public ApiResponse(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public ResponseDetails getDetails() {
        return details;
    }

    public void setDetails(ResponseDetails response) {
        this.details = response;
    }
}
