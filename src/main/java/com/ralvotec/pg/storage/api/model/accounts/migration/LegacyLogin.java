/*
 * Immutable pair of an account key and a client install id, both set once in the constructor and
 * only read afterwards; either may be null.
 */
package com.ralvotec.pg.storage.api.model.accounts.migration;

public class LegacyLogin {
  private final String accountKey;
  private final String clientInstallId;

  public LegacyLogin(String accountKey, String clientInstallId) {
    this.accountKey = accountKey;
    this.clientInstallId = clientInstallId;
  }

  public String getAccountKey() {
    return accountKey;
  }

  public String getClientInstallId() {
    return clientInstallId;
  }
}
