/*
 * Purchase state: chapters left, buy options, current price and account balance.
 */
package com.galnolix.sugeng.model.bean;

import java.util.List;

public class BuyInfo {
    public int restChapterCount;
    public List<BuyOption> buyOptions;
    public int currentPrice;
    public int accountBalance;
}
