/*
 * Names the purchase channel codes 0 to 3 as public static int fields.
 */
package com.ralvotec.pg.entities;

public class PurchaseType {

    public static int WHOLESALE = 0;
    public static int RETAIL_SHOP_SITES = 1;
    public static int RETAIL_GOOGLE_PLAY = 2;
    public static int SUBSCRIPTION_GOOGLE_PLAY = 3;
}
