/*
 * Plain holder of one folder row: its own and parent group ids as byte arrays, a name, two storage
 * hash numbers and a deleted flag. Its fields match the FolderData table that AppDatabase creates
 * in the attached schema.
 */
package com.ralvotec.pg.storage.local.entities;

public class FolderData {
  /**
   * Both ids start as empty arrays, not null. The setters keep the caller's array reference, so
   * later changes to that array show through.
   */
  private  byte[]   groupId = new byte[0];

  private  byte[]   parentGroupId = new byte[0];

  private  String   folderName;

  /**
   * The three Integer fields are boxed and start null, unlike the ids.
   */
  private Integer osh;                  /* Original Storage Hash */

  private Integer csh;                  /* Latest Storage Hash */

  private  Integer deleted;             /* 0: not deleted */

  public byte[] getGroupId() {
    return groupId;
  }

  public void setGroupId(byte[] groupId) {
    this.groupId = groupId;
  }

  public byte[] getParentGroupId() {
    return parentGroupId;
  }

  public void setParentGroupId(byte[] parentGroupId) {
    this.parentGroupId = parentGroupId;
  }

  public String getFolderName() {
    return folderName;
  }

  public void setFolderName(String folderName) {
    this.folderName = folderName;
  }

  public Integer getCsh() {
    return csh;
  }

  public void setCsh(Integer csh) {
    this.csh = csh;
  }

  public Integer getOsh() {
    return osh;
  }

  public void setOsh(Integer osh) {
    this.osh = osh;
  }

  public Integer getDeleted() {
    return deleted;
  }

  public void setDeleted(Integer deleted) {
    this.deleted = deleted;
  }
}
