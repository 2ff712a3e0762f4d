package com.ralvotec.pg.storage.local.entities;

/**
 * Field set mirrors the CustomData table created in AppDatabase: one encrypted item per row, with
 * its hashes, parent folder and the DLTD deleted flag.
 */
public class CustomData {
  /**
   * Ids default to empty arrays, so they are not null unless a setter passes null.
   */
  private  byte[]   itemId = new byte[0];

  private  byte[]   categoryId = new byte[0];

  private  Integer  properties;

  private  byte[]   itemData;

  private  byte[]   hash;                 /* Latest Hash */

  private  byte[]   originalHash;         /* Original Hash (OHash) */

  private  byte[]   externalDataHash;

  private  byte[]   parentGroup;

  private  Integer  dltd;                 /* 0: not deleted */

  public byte[] getItemId() {
    return itemId;
  }

  public void setItemId(byte[] itemId) {
    this.itemId = itemId;
  }

  public byte[] getCategoryId() {
    return categoryId;
  }

  public void setCategoryId(byte[] categoryId) {
    this.categoryId = categoryId;
  }

  public Integer getProperties() {
    return properties;
  }

  public void setProperties(Integer properties) {
    this.properties = properties;
  }

  public byte[] getItemData() {
    return itemData;
  }

  public void setItemData(byte[] itemData) {
    this.itemData = itemData;
  }

  public byte[] getHash() {
    return hash;
  }

  public void setHash(byte[] hash) {
    this.hash = hash;
  }

  public byte[] getOriginalHash() {
    return originalHash;
  }

  public void setOriginalHash(byte[] originalHash) {
    this.originalHash = originalHash;
  }

  public byte[] getExternalDataHash() {
    return externalDataHash;
  }

  public void setExternalDataHash(byte[] externalDataHash) {
    this.externalDataHash = externalDataHash;
  }

  public byte[] getParentGroup() {
    return parentGroup;
  }

  public void setParentGroup(byte[] parentGroup) {
    this.parentGroup = parentGroup;
  }

  public Integer getDltd() {
    return dltd;
  }

  public void setDltd(Integer dltd) {
    this.dltd = dltd;
  }
}
