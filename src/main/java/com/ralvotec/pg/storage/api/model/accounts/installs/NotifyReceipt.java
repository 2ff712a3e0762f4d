package com.ralvotec.pg.storage.api.model.accounts.installs;

/**
 * Purchase receipt sent to accounts/install/notify-receipt. Both fields stay null until set.
 */
public class NotifyReceipt {
  private String productId;
  private String purchaseToken;

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public void setPurchaseToken(String purchaseToken) {
    this.purchaseToken = purchaseToken;
  }
}
