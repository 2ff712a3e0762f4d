/*
 * Row holder for one settings entry, with public fields for id, data type, value bytes and two
 * storage hashes.
 */
package com.ralvotec.pg.storage.local.entities;

public class SettingsData {

  public SettingsData() {

  }

  /**
   * Sets csh from hash but leaves osh at its default 0; the long id is boxed into EntryID.
   */
  public SettingsData(long id, int dtype, byte[] data, Integer hash) {
    this.EntryID = id;
    this.dataType = dtype;
    this.dataValue = data;
    this.csh = hash;
  }

  public Long EntryID;


  public Integer dataType;

  public byte[] dataValue;

  public Integer csh = 0;    /* Latest Storage Hash */

  public Integer osh = 0;    /* Original Storage Hash */




}
