// Stand-in for Baidu Mobads' NativeErrorCode
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
