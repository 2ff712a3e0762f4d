/*
 * Builds an input filter that rejects text containing surrogate code units or non-spacing marks.
 */
package com.ralvotec.pg.utils;

import android.text.InputFilter;

public class EmojiFilter {
    public static InputFilter[] getFilter() {
        return new InputFilter[]{
                (source, start, end, dest, dstart, dend) -> {
                    int type;
                    for (int index = start; index < end; index++) {
                        type = Character.getType(source.charAt(index));
                        // Returning "" drops the whole inserted chunk, not just the offending
                        // character. Returning null accepts the input unchanged.
                        if (type == Character.SURROGATE || type == Character.NON_SPACING_MARK) return "";
                    }
                    return null;
                }
        };
    }
}
