package com.ralvotec.pg.storage.api.model.vaults;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A vault as the server lists it and as the app keeps it in its preferences JSON. Parcelable so it
 * can travel in an Intent extra, and the data-binding variable "vault".
 */
public class Vault implements Parcelable {
  private String name;
  private String uuid;
  private String vaultClientId;
  private String email;
  private boolean allowsOfflineUnlock;
  private Storage storage;

  public static final Creator<Vault> CREATOR = new Creator<Vault>() {
    @Override
    public Vault createFromParcel(Parcel source) {
      return new Vault(source);
    }

    @Override
    public Vault[] newArray(int size) {
      return new Vault[size];
    }
  };

  public Vault() {

  }

  /**
   * Reads must follow the order writeToParcel uses.
   */
  protected Vault(Parcel source) {
    name                = source.readString();
    uuid                = source.readString();
    vaultClientId       = source.readString();
    email               = source.readString();
    allowsOfflineUnlock = source.readByte() != 0;
    storage             = source.readParcelable(Storage.class.getClassLoader());
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUuid() {
    return uuid;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }

  public String getVaultClientId() {
    return vaultClientId;
  }

  public void setVaultClientId(String vaultClientId) {
    this.vaultClientId = vaultClientId;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(String email) {
    this.email = email;
  }

  public boolean isAllowsOfflineUnlock() {
    return allowsOfflineUnlock;
  }

  public void setAllowsOfflineUnlock(boolean allowsOfflineUnlock) {
    this.allowsOfflineUnlock = allowsOfflineUnlock;
  }

  public Storage getStorage() {
    return storage;
  }

  public void setStorage(Storage storage) {
    this.storage = storage;
  }

  /**
   * The server's vault uuid identifies a vault, so a local copy read from the preferences JSON and
   * the server's copy are the same vault (GetVaultList and SyncOptionsViewModel merge lists in a
   * LinkedHashSet).
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Vault)) return false;
    return Objects.equals(uuid, ((Vault) o).uuid);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(uuid);
  }

  /**
   * The vault spinner's drop-down rows show this text.
   */
  @Override
  public String toString() {
    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Keep this order in step with the Vault(Parcel) constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(name);
    dest.writeString(uuid);
    dest.writeString(vaultClientId);
    dest.writeString(email);
    dest.writeByte((byte) (allowsOfflineUnlock ? 1 : 0));
    dest.writeParcelable(storage, flags);
  }
}
