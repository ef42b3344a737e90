package com.galnolix.sugeng.view.base;

/** 由 presenter 驱动的界面 */
public interface BaseView {
}
