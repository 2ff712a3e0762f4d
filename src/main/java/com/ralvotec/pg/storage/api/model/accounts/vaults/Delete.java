package com.ralvotec.pg.storage.api.model.accounts.vaults;

/**
 * Immutable body of accounts/vaults/delete: the account password and the vault uuid, both stored
 * as given.
 */
public class Delete {
  private final String accountPassword;
  private final String vaultUuid;

  public Delete(String accountPassword, String vaultUuid) {
    this.accountPassword = accountPassword;
    this.vaultUuid = vaultUuid;
  }

  public String getAccountPassword() {
    return accountPassword;
  }

  public String getVaultUuid() {
    return vaultUuid;
  }
}
