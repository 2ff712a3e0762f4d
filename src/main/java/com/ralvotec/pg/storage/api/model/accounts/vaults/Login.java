/*
 * Mutable holder of seven string fields, each with a plain getter and setter and no validation, so
 * every field stays null until it is set. The two two-factor fields are kept apart from the four
 * vault and install identifiers and the login type. A caller can fill in just the fields it needs,
 * and the others remain null.
 */
package com.ralvotec.pg.storage.api.model.accounts.vaults;

public class Login {
  private String twoFactorRecoveryCode;
  private String twoFactorCode;

  private String vaultUuid;
  private String vaultApiUuid;
  private String installUuid;
  private String installApiUuid;
  private String loginType;

  public String getTwoFactorRecoveryCode() {
    return twoFactorRecoveryCode;
  }

  public void setTwoFactorRecoveryCode(String twoFactorRecoveryCode) {
    this.twoFactorRecoveryCode = twoFactorRecoveryCode;
  }

  public String getTwoFactorCode() {
    return twoFactorCode;
  }

  public void setTwoFactorCode(String twoFactorCode) {
    this.twoFactorCode = twoFactorCode;
  }

  public String getVaultUuid() {
    return vaultUuid;
  }

  public void setVaultUuid(String vaultUuid) {
    this.vaultUuid = vaultUuid;
  }

  public String getVaultApiUuid() {
    return vaultApiUuid;
  }

  public void setVaultApiUuid(String vaultApiUuid) {
    this.vaultApiUuid = vaultApiUuid;
  }

  public String getInstallUuid() {
    return installUuid;
  }

  public void setInstallUuid(String installUuid) {
    this.installUuid = installUuid;
  }

  public String getInstallApiUuid() {
    return installApiUuid;
  }

  public void setInstallApiUuid(String installApiUuid) {
    this.installApiUuid = installApiUuid;
  }

  public String getLoginType() {
    return loginType;
  }

  public void setLoginType(String loginType) {
    this.loginType = loginType;
  }
}
