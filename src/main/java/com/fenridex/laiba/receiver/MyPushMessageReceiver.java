package com.fenridex.laiba.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.fenridex.laiba.BaseApplication;
import com.fenridex.laiba.http.LaiBaApi;
import com.fenridex.laiba.ui.user.LoginActivity;

import app.core.PrefsHelper;
import app.core.PushUtil;
import app.core.UiUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push SDK callbacks. Only onBind, onMessage and onUnbind change app state; the other
 * callbacks just log.
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求结果的回调。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appId
     *            应用id
     * @param pid
     *            应用user id
     * @param cid
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appId,
            String pid, String cid, String requestId) {
        // errorCode 0 means the bind succeeded. Any other value goes to the else branch, which
        // still calls getPushToken but with fixed placeholder ids.
        if (errorCode == 0){
            System.out.println("======绑定成功");
            //已经绑定
            PushUtil.setBound(context,true);
            // Stored ids come from the deviceKey preferences, not the user ones. A null pid or cid
            // from the SDK compares unequal, so it counts as a change.
            PrefsHelper prefs = PrefsHelper.getInstance(context,PrefsHelper.deviceKey);
            String oldPid = prefs.getString("pid","");
            String oldCid = prefs.getString("cid","");
            //检查pid和cid与以前是否相同
            if (!oldPid.equals(pid) || !oldCid.equals(cid)){
                // Ids are saved, copied to BaseApplication and sent only when one of them changed,
                // so a repeated bind with the same ids makes no request.
                prefs.putString("pid",pid);
                prefs.putString("cid",cid);
                BaseApplication.pid = pid;
                BaseApplication.cid = cid;
                // The user id is read from the separate userKey preferences, with 0 as the default
                // when no user is stored.
                PrefsHelper userPrefs = PrefsHelper.getInstance(context,PrefsHelper.userKey);
                int userId = userPrefs.getInt("userId",0);
                PushUtil.retryRequest(userId);
                //发送绑定请求
                try {
                    // A getPushToken failure is only printed. The new ids are already saved, so a
                    // later bind with the same ids will not resend them.
                    LaiBaApi.getPushToken(context,pid,cid,null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // On a failed bind nothing is stored and the bound flag is left as it was.
                LaiBaApi.getPushToken(context,"PUSH_USER_ID_PLACEHOLDER","PUSH_CHANNEL_ID_PLACEHOLDER",null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 接收透传消息的函数。
     *
     * @param context
     *            上下文
     * @param message
     *            推送的消息
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson;
            // Malformed custom content is caught here, so the exit check below still runs.
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 接收message为exit时，提示被踢下线并跳转到登录页
        if (message.equals("exit")) {
            // Only the exact text "exit" triggers this. Push is stopped first, then the notice is
            // shown and the login screen opened. message must not be null, or equals throws.
            PushUtil.stopPush(context);
            UiUtils.showToast(context,"该账号在别处您已经被踢下线");
            Intent intent = new Intent(context,LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	//这里需要加这个，启动新的任务栈
            context.startActivity(intent);
        }
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
            String description, String customContentString) {
        String notifyString = "==通知点击 title=\"" + title + "\" description=\""
                + description + "\" customContent=" + customContentString;
        // Clicks are only logged; no screen is opened here.
        Log.d(TAG, notifyString);

        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context
     *            上下文
     * @param title
     *            推送的通知的标题
     * @param description
     *            推送的通知的描述
     * @param customContentString
     *            自定义内容,为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 读取自定义内容中的mykey
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            设置成功的tag
     * @param failTags
     *            设置失败的tag
     * @param requestId
     *            请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onSetTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param sucessTags
     *            成功删除的tag
     * @param failTags
     *            删除失败的tag
     * @param requestId
     *            请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context
     *            上下文
     * @param errorCode
     *            错误码
     * @param tags
     *            当前应用设置的所有tag。
     * @param requestId
     *            请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
            String requestId) {
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);
    }


    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        // 解绑成功，记录为未绑定
        if (errorCode == 0) {
            // Only a successful unbind clears the bound flag; on failure it keeps its previous
            // value.
            PushUtil.setBound(context,false);
        }
    }

}
