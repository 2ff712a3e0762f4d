package com.ralvotec.pg.storage.api.model.accounts.vaults;

/**
 * Immutable body of accounts/vaults/by-uuid, holding the vault uuid as given.
 */
public class CheckVault {
  private final String vaultUuid;

  public CheckVault(String vaultUuid) {
    this.vaultUuid = vaultUuid;
  }

  public String getVaultUuid() {
    return vaultUuid;
  }
}
