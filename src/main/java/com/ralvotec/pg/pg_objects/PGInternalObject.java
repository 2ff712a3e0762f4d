/*
 * Declares an empty public class with no fields or methods.
 */
package com.ralvotec.pg.pg_objects;

public class PGInternalObject {
}
