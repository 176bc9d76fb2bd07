// Stand-in for Alipay's com.alipay.sdk.app.PayTask (old alipaySdk jar, not to be had). Billing cannot be had:
// pay() answers unpaid (resultStatus={4000}) unless a test has called PayTask.setPaid(true). When paid, it
// does what Alipay's server does: POSTs out_trade_no, total_fee and trade_status=TRADE_SUCCESS (form) to the
// order string's notify_url, then answers resultStatus={9000} (or {6002} when the notify_url cannot be
// reached). The signature is not checked. checkAccountIfExist(): this device has the wallet.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

    private static volatile boolean paid = false;

    /** For tests only: whether the stand-in answers paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * The activity is ignored here; the real PayTask uses it to show Alipay's payment screen.
     */
    public PayTask(Activity activity) {
    }

    public boolean checkAccountIfExist() {
        return true;
    }

    /** Blocks while "paying"; call it off the UI thread. */
    public String pay(String orderInfo) {
        if (!paid) {
            return "resultStatus={4000};memo={订单支付失败};result={}";
        }
        String notifyUrl = param(orderInfo, "notify_url");
        if (notifyUrl != null) {
            try {
                notify(notifyUrl, param(orderInfo, "out_trade_no"), param(orderInfo, "total_fee"));
            } catch (IOException e) {
                return "resultStatus={6002};memo={网络连接出错};result={}";
            }
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
    }

    private static String param(String orderInfo, String key) {
        Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
        return m.find() ? m.group(1) : null;
    }

    private static void notify(String notifyUrl, String tradeNo, String totalFee) throws IOException {
        String form = "out_trade_no=" + URLEncoder.encode(tradeNo == null ? "" : tradeNo, "UTF-8")
                + "&total_fee=" + URLEncoder.encode(totalFee == null ? "" : totalFee, "UTF-8")
                + "&trade_status=TRADE_SUCCESS";
        HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
    }
}
