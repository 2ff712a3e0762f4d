/*
 * Parcelable holder of a storage type string and a Details object, so it can travel between
 * Android components inside a Parcel. writeToParcel and the Parcel constructor must stay in step:
 * type is written and read first, then details. Changing one order without the other corrupts the
 * read.
 */
package com.ralvotec.pg.storage.api.model.vaults;

import android.os.Parcel;
import android.os.Parcelable;

public class Storage implements Parcelable {
  private String type;
  private Details details;

  public static final Creator<Storage> CREATOR = new Creator<Storage>() {
    @Override
    public Storage createFromParcel(Parcel source) {
      return new Storage(source);
    }

    @Override
    public Storage[] newArray(int size) {
      return new Storage[size];
    }
  };

  public String getType() {
    return type;
  }

  public Details getDetails() {
    return details;
  }

  protected Storage(Parcel source) {
    type    = source.readString();
    // The Details class loader lets the nested Parcelable be found on unmarshalling; a null
    // details written by writeParcelable reads back as null.
    details = source.readParcelable(Details.class.getClassLoader());

  }

  /**
   * Leaves both fields null for callers that fill them through the setters.
   */
  public Storage() {

  }
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {

    dest.writeString(type);
    dest.writeParcelable(details, flags);
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setDetails(Details details) {
    this.details = details;
  }
}
