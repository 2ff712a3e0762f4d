package com.ralvotec.pg.storage.api.model.accounts;

/**
 * Immutable email and password pair sent to accounts/login; both are stored as given, null
 * included.
 */
public class Login {
  private final String email;
  private final String password;

  public Login(String email, String password) {
    this.email = email;
    this.password = password;
  }

  public String getEmail() {
    return email;
  }

  public String getPassword() {
    return password;
  }
}
