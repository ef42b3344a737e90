/*
 * Failure details that ResponseResultCallback fills in and hands to onFail as a value rather than
 * throwing.
 */
package com.galnolix.sugeng.model.api;

/**
 * 请求失败。后台出错时回应非 2xx，body 为 {"code":N,"message":"...","localized_message":"..."}。
 * 本地错误码：3 无法发起请求，4 无网络，6 没有（更多）数据。
 */
public class APIError extends Exception {
    public int errorCode;
    /** 给用户看的提示（localized_message） */
    public String errorUserMsg;
    public String errorMessage;

    public APIError() {
    }

    public APIError(int errorCode) {
        this.errorCode = errorCode;
    }
}
