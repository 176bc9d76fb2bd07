/*
 * Wraps three delivery endpoints under ServerUrls.HUABA_URL: listing meal deliveries, loading the
 * delivery condition for a school, and accepting an order. Each method builds a form POST and runs
 * it synchronously through HttpHelper. A non-2xx status throws IOException, and each known
 * plain-text reply throws MyException carrying the same text. Any other reply is parsed with Gson
 * or returned as the raw body.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.DeliveryCondition;
import com.fenridex.laiba.bean.MealDelivery;

import java.io.IOException;
import java.util.List;

public class DeliveryApi {

	private static final String deliveryListUrl = ServerUrls.HUABA_URL
			+ "delivery_list";
	private static final String addressListUrl = ServerUrls.HUABA_URL
			+ "delivery_addressList";
	private static final String receivingUrl = ServerUrls.HUABA_URL
			+ "delivery_receiving";

	/**
	 * 获取美食订单列表(全部或者指定某个地址)
	 */
	public static List<MealDelivery> listDeliveries(int startNum, int nums,
			int schoolId, String address, String shopAddress) throws Exception {
		// startNum and nums go out as decimal text, so 20 and 10 are sent as "20" and "10";
		// address and shopAddress are added exactly as given.
		RequestBody formBody = new FormEncodingBuilder()
				.add("startNum", startNum + "").add("nums", nums + "")
				.add("schoolId", schoolId + "").add("address", address)
				.add("shopAddress", shopAddress).build();
		Request request = new Request.Builder().post(formBody)
				.url(deliveryListUrl).build();
		Response response = HttpHelper.execute(request);
		// Here the status is checked before the body is read, so a failed call throws without
		// consuming the body.
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}

		String data = response.body().string();
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("none")) {
			throw new MyException("none");
		} else {
			// MealDeliveryListType keeps the generic element type, so Gson builds MealDelivery
			// objects rather than raw maps.
			return new Gson().fromJson(data,
					new MealDeliveryListType().getType());
		}
	}

	/**
	 * 获取地址列表
	 */
	public static DeliveryCondition getDeliveryCondition(int schoolId)
			throws Exception {

		RequestBody formBody = new FormEncodingBuilder()
				.add("schoolId", "" + schoolId).build();
		Request request = new Request.Builder().post(formBody)
				.url(addressListUrl).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}

		String data = response.body().string();
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("none")) {
			throw new MyException("none");
		} else {
			return new Gson().fromJson(data,
					DeliveryCondition.class);
		}
	}

	/**
	 * 接单
	 */
	public static String receiveDelivery(String foodOrderId, int userId)
			throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("foodOrderId", foodOrderId).add("userId", "" + userId)
				.build();
		Request request = new Request.Builder().post(formBody)
				.url(receivingUrl).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}

		String data = response.body().string();
		// The matches are exact and case-sensitive. "error", "order_error", "received" and
		// "own_order" each throw MyException with that text, and every other body, even one of
		// these words with extra whitespace, is returned as the success value.
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("order_error")) {
			throw new MyException("order_error");
		} else if (data.equals("received")) {
			// 订单已经被接单了
			throw new MyException("received");
		} else if (data.equals("own_order")) {
			// 不能接自己的单子
			throw new MyException("own_order");
		} else {
			// success
			return data;
		}

	}
}
