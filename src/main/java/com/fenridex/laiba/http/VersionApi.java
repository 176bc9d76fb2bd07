/*
 * Fetches the latest app version info with a single GET to the other_version endpoint and parses
 * the reply into one ApkUpdateInfo object.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.ApkUpdateInfo;

import java.io.IOException;

/**
 * 版本api
 */
public class VersionApi {
    // 获取版本信息
    private final static String versionUrl = ServerUrls.LAIBA_URL + "other_version";

    /**
     * 获取新版本信息
     */
    public static ApkUpdateInfo getApkUpdateInfo() throws Exception {
        Request request = new Request.Builder()
                .url(versionUrl)
                .build();
        Response response = HttpHelper.execute(request);
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        String responseStr = response.body().string();
        // Only "error" is treated as a reply word here; any other body, including "none", goes to
        // Gson. ApkUpdateInfo.class is enough because the result is not generic.
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseStr, ApkUpdateInfo.class);
        }
    }
}
