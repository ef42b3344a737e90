/*
 * Carries one value, downloadUrl, with no logic of its own.
 */
package com.galnolix.sugeng.model.bean;

/** 章节下载地址；空表示无权下载 */
public class CheckAssetResult {
    public String downloadUrl;
}
