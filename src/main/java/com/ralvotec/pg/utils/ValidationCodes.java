/*
 * Int codes for validating an entry's description, URL, username and password, with 0 meaning
 * valid; source-retained IntDef lets lint restrict annotated ints to these values.
 */
package com.ralvotec.pg.utils;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({ValidationCodes.VALID,
        ValidationCodes.ERROR_USED_DESCRIPTION,
        ValidationCodes.ERROR_INVALID_DESCRIPTION,
        ValidationCodes.ERROR_INVALID_URL,
        ValidationCodes.ERROR_INVALID_USERNAME,
        ValidationCodes.ERROR_INVALID_PASSWORD})
@Retention(RetentionPolicy.SOURCE)
public @interface ValidationCodes {
    int VALID = 0;
    int ERROR_USED_DESCRIPTION = 1;
    int ERROR_INVALID_DESCRIPTION = 2;
    int ERROR_INVALID_URL = 3;
    int ERROR_INVALID_USERNAME = 4;
    int ERROR_INVALID_PASSWORD = 5;
}
