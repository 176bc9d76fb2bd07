/*
 * Read-only holder of an update's version code and download URL. The version code is a String, so
 * comparing it as a number needs parsing.
 */
package com.fenridex.laiba.bean;

/**
 * 应用更新信息实体类
 */
public class ApkUpdateInfo {

    // 版本号
    private String versionCode;
    // 下载地址
    private String downloadUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
