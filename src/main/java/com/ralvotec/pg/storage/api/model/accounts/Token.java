package com.ralvotec.pg.storage.api.model.accounts;

/**
 * Immutable body of accounts/set-token, holding the account token as given.
 */
public class Token {
  private final String token;

  public Token(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }
}
