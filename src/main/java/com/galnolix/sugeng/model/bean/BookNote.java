/*
 * Carries one integer field, reward, and nothing else.
 */
package com.galnolix.sugeng.model.bean;

public class BookNote {
    public int reward;
}
