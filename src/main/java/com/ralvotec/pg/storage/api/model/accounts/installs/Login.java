package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * Immutable pair of install uuid and API uuid sent to accounts/installs/login; both are stored as
 * given, null included.
 */
public class Login {
  private final String uuid;
  private final String apiUuid;

  public Login(String uuid, String apiUuid) {
    this.uuid = uuid;
    this.apiUuid = apiUuid;
  }

  public String getUuid() {
    return uuid;
  }

  public String getApiUuid() {
    return apiUuid;
  }
}
