/*
 * Posts a bill payment as a form and turns the server's plain-text reply into either a returned
 * string or an exception.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class LoanApi {

	/** 账单支付 */
	private static final String BILL_PAY_URL = ServerUrls.LOAN_URL
			+ "bill_pay";

	public static String payBill(int userId, String tradeNo, double amount,
			int type, String payPassword) throws Exception {
		// Numbers are sent as string concatenation, so an amount of 12.5 goes as "12.5" and 100
		// goes as "100.0".
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", userId + "").add("tradeNo", tradeNo)
				.add("amount", amount + "").add("type", type + "")
				.add("payPassword", payPassword);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(BILL_PAY_URL).build();
		Response response = HttpHelper.execute(request);
		// The body is read before the status check, so it is consumed even when the status is not
		// a success.
		String text = response.body().string();

		if (response.isSuccessful()) {
			// Known error codes in a successful body become a MyException carrying the same code.
			// Any other text is returned unchanged.
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("pwd_error")) {
				throw new MyException("pwd_error");
			} else if (text.equals("bill_error")) {
				throw new MyException("bill_error");
			} else if (text.equals("no_money")) {
				throw new MyException("no_money");
			} else if (text.equals("no_user")) {
				throw new MyException("no_user");
			} else {
				return text;
			}
		} else {
			// A status that is not a success is reported as an IOException, separate from the
			// MyException codes.
			throw new IOException("Unexpected code " + response);
		}
	}
}
