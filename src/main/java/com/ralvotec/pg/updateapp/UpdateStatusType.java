/*
 * Outcome of an app update; its name is sent in update reports.
 */
package com.ralvotec.pg.updateapp;

public enum UpdateStatusType {
    COMPLETED, CANCELLED
}
