/*
 * Holds a single public flag, isAttendance, and has no behaviour of its own.
 */
package com.galnolix.sugeng.model.bean;

public class AppSwitch {
    public boolean isAttendance;
}
