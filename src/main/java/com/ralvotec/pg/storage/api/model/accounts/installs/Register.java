package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * Immutable body of accounts/installs/register, holding the device name as given.
 */
public class Register {
  private final String deviceName;

  public Register(String deviceName) {
    this.deviceName = deviceName;
  }

  public String getDeviceName() {
    return deviceName;
  }
}
