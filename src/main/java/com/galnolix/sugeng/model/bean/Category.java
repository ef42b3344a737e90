/*
 * A category node; children is not set by the constructor and stays null until assigned.
 */
package com.galnolix.sugeng.model.bean;

import java.util.List;

public class Category {
    public int id;
    public String name;
    public List<Category> children;

    public Category(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
