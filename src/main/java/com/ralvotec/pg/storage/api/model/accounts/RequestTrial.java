package com.ralvotec.pg.storage.api.model.accounts;

/**
 * Sign-up body for accounts/request. Mutable bean; every field stays null until its setter is
 * called, and no setter checks its input.
 */
public class RequestTrial {
  private String email;
  private String firstName;
  private String lastName;
  private String password;
  private String phone;

  public void setEmail(String email) {
    this.email = email;
  }

  public void setFirstName(String firstName) {
    this.firstName = firstName;
  }

  public void setLastName(String lastName) {
    this.lastName = lastName;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }
}
