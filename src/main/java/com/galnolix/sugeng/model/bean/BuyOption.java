/*
 * One purchase choice: chapter amount or all the rest, discount and display flags.
 */
package com.galnolix.sugeng.model.bean;

public class BuyOption {
    public String id;
    public boolean isAllRest;
    public int chapterAmount;
    public float discount;
    public int isShow;
    public boolean isEneable;
}
