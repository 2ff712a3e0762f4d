/*
 * Callback contract through which purchase outcomes and user-facing messages reach a screen.
 */
package com.ralvotec.pg.inapp;

import com.android.billingclient.api.Purchase;

public interface IInAppSubscriptionHelper
{
	public void onPurchaseFinished(Purchase purchase);
	public void onMessageInfo(String message, boolean isError);
}
