/*
 * Both gift lists use TipPropBean; isCanTip comes with each gift and is not computed here from
 * price and balance.
 */
package com.galnolix.sugeng.model.bean;

import java.util.List;

/** 打赏与月票：书的月票数，用户剩余月票与余额，礼物 */
public class RewardMonthTicket {
    public int bookMonthvote;
    /** 用户本月剩余月票 */
    public int monthTicket;
    public int balance;
    public List<TipPropBean> tipProp;
    /** 送月票的礼物 */
    public List<TipPropBean> superTipProp;

    public static class TipPropBean {
        public String id;
        public String name;
        public String icon;
        public int price;
        /** 余额够送 */
        public boolean isCanTip;
    }
}
