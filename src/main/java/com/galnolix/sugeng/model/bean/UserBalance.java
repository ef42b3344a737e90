/*
 * Coins by purchase and by gift, a total, and a cash balance.
 */
package com.galnolix.sugeng.model.bean;

public class UserBalance {
    public int coinByPurchase;
    public int coinByGift;
    public int totalCoin;
    public float cashBalance;
}
