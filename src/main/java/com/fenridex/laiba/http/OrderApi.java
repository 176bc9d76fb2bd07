package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.PayInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class OrderApi {

	private static final String createOrderUrl = ServerUrls.HUABA_URL
			+ "newOrder_create";
	private static final String takeTimeUrl = ServerUrls.HUABA_URL
			+ "delivery_takeTime";
	private static final String breakfastOrderUrl = ServerUrls.HUABA_URL
			+ "newOrder_breakfast";
	private static final String discountUrl = ServerUrls.HUABA_URL
			+ "order_discount";
	private static final String bfDiscountUrl = ServerUrls.HUABA_URL
			+ "order_bfDiscount";

	/**
	 * 创建餐点订单(正餐)
	 */
	public static PayInfo createOrder(String requestJson, String token)
			throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("requestJson", requestJson).add("token", token).build();
		Request request = new Request.Builder().post(formBody)
				.url(createOrderUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("address_error")) {
			throw new MyException("address_error");
		} else if (data.equals("token_error")) {
			throw new MyException("token_error");
		} else if (data.equals("time_out")) {
			throw new MyException("time_out");
		} else if (data.equals("no_dish")) {
			throw new MyException("no_dish");
		} else if (data.equals("sale_out")) {
			throw new MyException("sale_out");
		} else if (data.equals("price_error")) {
			throw new MyException("price_error");
		} else if (data.equals("special_dish_exist")) {
			throw new MyException("special_dish_exist");
		} else {
			return new Gson().fromJson(data, PayInfo.class);
		}
	}
	
	public static List<Map<String, String>> takeTime(int shopId,String type) throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("shopId", shopId+"").add("type", type).build();
		Request request = new Request.Builder().post(formBody)
				.url(takeTimeUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		}else if (data.equals("none")) {
			throw new MyException("none");
		}else{
			return new Gson().fromJson(data,new DeliveryTimeListType().getType());
		}
	}

	/**
	 * 创建早餐订单
	 */
	public static PayInfo createBreakfastOrder(String requestJson, String token)
			throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("requestJson", requestJson).add("token", token).build();
		Request request = new Request.Builder().post(formBody)
				.url(breakfastOrderUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("address_error")) {
			throw new MyException("address_error");
		} else if (data.equals("token_error")) {
			throw new MyException("token_error");
		} else if (data.equals("time_out")) {
			throw new MyException("time_out");
		} else if (data.equals("no_dish")) {
			throw new MyException("no_dish");
		} else if (data.equals("sale_out")) {
			throw new MyException("sale_out");
		} else if (data.equals("price_error")) {
			throw new MyException("price_error");
		} else if (data.equals("special_dish_exist")) {
			throw new MyException("special_dish_exist");
		} else {
			return new Gson().fromJson(data, PayInfo.class);
		}
	}

	/**
	 * 计算当前正餐可以优惠的金额
	 */
	public static Map<String,String> discount(int userId,int shopId,double foodAmount) throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", userId+"")
				.add("shopId", shopId+"")
				.add("amount", foodAmount+"")
				.build();
		Request request = new Request.Builder().post(formBody)
				.url(discountUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		}else if (data.equals("none")) {
			throw new MyException("none");
		}else{
			return new Gson().fromJson(data,new DiscountMapType().getType());
		}
	}
	
	/**
	 * 计算当前早餐可以优惠的金额
	 */
	public static Map<String,String> bfDiscount(int userId,int schId,double foodAmount) throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("userId", userId+"")
				.add("schId", schId+"")
				.add("amount", foodAmount+"")
				.build();
		Request request = new Request.Builder().post(formBody)
				.url(bfDiscountUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		}else if (data.equals("none")) {
			throw new MyException("none");
		}else{
			return new Gson().fromJson(data,new BfDiscountMapType().getType());
		}
	}
	
}
