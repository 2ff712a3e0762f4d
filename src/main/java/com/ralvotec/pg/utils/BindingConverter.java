/*
 * Two-way data-binding converter between a long and its text; @InverseMethod pairs the two
 * methods, and null, empty or non-numeric text becomes 0.
 */
package com.ralvotec.pg.utils;

import androidx.databinding.InverseMethod;

public class BindingConverter {
    @InverseMethod("convertStringToLong")
    public String convertLongToString(long myLong) {
        return Long.toString(myLong);
    }

    public long convertStringToLong(String myString) {
        try {
            return myString == null || myString.isEmpty() ? 0 : Long.parseLong(myString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
