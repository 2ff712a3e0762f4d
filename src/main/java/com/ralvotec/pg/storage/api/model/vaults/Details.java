package com.ralvotec.pg.storage.api.model.vaults;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Storage details of a vault: the file version for "sc_cloud" ("-" for a new vault), or the
 * owning install's uuid for "pg_install". Either may be null.
 */
public class Details implements Parcelable {
  private String version;
  private String uuid;

  public static final Creator<Details> CREATOR = new Creator<Details>() {
    @Override
    public Details createFromParcel(Parcel source) {
      return new Details(source);
    }

    @Override
    public Details[] newArray(int size) {
      return new Details[size];
    }
  };

  public Details() {

  }

  public Details(String version) {
    this.version = version;
  }

  /**
   * Reads must follow the order writeToParcel uses (version, then uuid).
   */
  protected Details(Parcel source) {
    version = source.readString();
    uuid    = source.readString();
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }

  public String getUuid() {
    return uuid;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Keep this order in step with the Details(Parcel) constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(version);
    dest.writeString(uuid);
  }
}
