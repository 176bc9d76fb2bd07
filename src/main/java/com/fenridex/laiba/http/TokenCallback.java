/*
 * Handles the reply to the request that getPushToken queues. Every reply is written into the
 * one-slot holder shared with getPushToken, and a usable reply is also saved as the token in
 * preferences and passed to the caller's callback. A "none" reply or a transport failure starts a
 * new getPushToken request with the same callback, while "error" only shows a message.
 */
package com.fenridex.laiba.http;

import android.content.Context;

import app.core.PrefsHelper;
import app.core.UiUtils;

import com.squareup.okhttp.Request;

import java.io.IOException;

    final class TokenCallback implements OkHttpClientManager.ResultCallback {
        final Context context;
        final LaiBaApi.ResultCallback callback;
        final String[] tokenHolder;

        TokenCallback(Context context, LaiBaApi.ResultCallback callback, String[] tokenHolder) {
            this.context = context;
            this.callback = callback;
            this.tokenHolder = tokenHolder;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            try {
                LaiBaApi.getPushToken(context, "PUSH_USER_ID_PLACEHOLDER", "PUSH_CHANNEL_ID_PLACEHOLDER", callback);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onSuccess(String response) {
            // Written before the switch, so the holder also receives "error" or "none", not only a
            // usable token.
            tokenHolder[0] = response;
            switch (response) {
                case "error":
                    UiUtils.showToast(context, "获取TOKEN出错");
                    break;
                case "none":
                    UiUtils.showToast(context, "未注册设备，正在重新获取");
                    try {
                        LaiBaApi.getPushToken(context, "PUSH_USER_ID_PLACEHOLDER", "PUSH_CHANNEL_ID_PLACEHOLDER", callback);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    // Stored under the key "token" in the deviceKey preferences, then forwarded;
                    // callback may be null, in which case the token is only saved.
                    PrefsHelper.getInstance(context, PrefsHelper.deviceKey).putString("token", response);
                    if (callback != null)
                        callback.onResult(response);
                    break;
            }
        }
    }
