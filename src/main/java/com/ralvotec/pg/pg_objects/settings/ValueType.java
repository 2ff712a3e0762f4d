/*
 * Integer codes for the kind of value stored: none, long, string or data block.
 */
package com.ralvotec.pg.pg_objects.settings;

public class ValueType {
    public static final int ValueNone=0;
    public static final int ValueLong = 1;
    public static final int ValueString=2;
    public static final int ValueDataBlock=3;
}
