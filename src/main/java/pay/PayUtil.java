/*
 * Builds the order text for the mobile payment call as key="value" pairs joined by "&", in a fixed
 * order, and signs text with an RSA private key. The notify address joins the app's server base
 * URL with a fixed path. getSignType gives the pair that names the signing scheme.
 */
package pay;

import android.util.Base64;

import com.fenridex.laiba.ServerUrls;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order string of Alipay's mobile payment (mobile.securitypay.pay).
 */
public class PayUtil {

	// 商户PID和收款支付宝账号（占位）
	private static final String PARTNER = "YOUR_PARTNER_ID";
	private static final String SELLER = "YOUR_SELLER_ACCOUNT";

	// 支付宝服务器异步通知地址
	private static final String NOTIFY_PATH = "HuaBa/alipay_notify";

	public static String buildOrderInfo(String tradeNo, String title, String body, String amount) {
		StringBuilder sb = new StringBuilder();
		appendParam(sb, "partner", PARTNER);
		appendParam(sb, "seller_id", SELLER);
		appendParam(sb, "out_trade_no", tradeNo);
		appendParam(sb, "subject", title);
		appendParam(sb, "body", body);
		appendParam(sb, "total_fee", amount);
		appendParam(sb, "notify_url", ServerUrls.BASE_URL + NOTIFY_PATH);
		appendParam(sb, "service", "mobile.securitypay.pay");
		appendParam(sb, "payment_type", "1");
		appendParam(sb, "_input_charset", "utf-8");
		// 未付款交易的超时时间
		appendParam(sb, "it_b_pay", "30m");
		return sb.toString();
	}

	/**
	 * The first pair gets no "&": partner="P" followed by seller_id="S" makes
	 * partner="P"&seller_id="S".
	 */
	private static void appendParam(StringBuilder sb, String key, String value) {
		if (sb.length() > 0) {
			sb.append('&');
		}
		sb.append(key).append("=\"").append(value).append('"');
	}

	/**
	 * RSA (SHA1withRSA) signature of content with a base64 PKCS8 private key, base64 encoded;
	 * "" when the key cannot be read.
	 */
	public static String sign(String content, String key) {
		try {
			// Any exception, from bad base64 to an unusable key or algorithm, lands in the catch
			// and yields an empty signature.
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Base64.decode(key, Base64.DEFAULT));
			PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(spec);
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(privateKey);
			signature.update(content.getBytes("UTF-8"));
			// NO_WRAP keeps the base64 signature on one line with no line breaks.
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
