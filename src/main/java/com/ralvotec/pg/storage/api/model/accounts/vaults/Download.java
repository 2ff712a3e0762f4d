package com.ralvotec.pg.storage.api.model.accounts.vaults;

/**
 * Immutable body of accounts/vaults/download, holding the vault uuid as given.
 */
public class Download {
  private final String vaultUuid;

  public Download(String vaultUuid) {
    this.vaultUuid = vaultUuid;
  }

  public String getVaultUuid() {
    return vaultUuid;
  }
}
