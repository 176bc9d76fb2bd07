/*
 * Client for the order endpoints under ServerUrls.HUABA_URL: placing meal and breakfast orders,
 * reading time lists and discounts, listing and inspecting orders, and confirming, cancelling,
 * refunding and paying. Every method builds a form POST and runs it synchronously through
 * HttpHelper, blocking the caller. A non-2xx status throws IOException, and each of an endpoint's
 * known plain-text replies throws MyException with that exact text. Anything else is parsed with
 * Gson or returned as text. The methods share only constant URLs, so they can be called in any
 * order.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.BreakfastOrderDetail;
import com.fenridex.laiba.bean.Jiedan;
import com.fenridex.laiba.bean.OrderDefaultInfo;
import com.fenridex.laiba.bean.PayInfo;
import com.fenridex.laiba.bean.Xiadan;
import com.fenridex.laiba.bean.XiadanDetail;
import com.fenridex.laiba.bean.XiadanTrack;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class OrderApi {

	/**
	 * Each URL is the HUABA_URL base plus an endpoint name, joined once when the class loads.
	 */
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
	/** 新单列表 */
	private static final String NEW_ORDER_LIST_URL = ServerUrls.HUABA_URL
			+ "newOrder_list";
	/** 获取订单操作列表 */
	private static final String ORDER_OPERATE_LIST_URL = ServerUrls.HUABA_URL
			+ "order_operateList";
	/** 获取新单信息 */
	private static final String NEW_ORDER_INFO_URL = ServerUrls.HUABA_URL
			+ "newOrder_info";
	/** 获取配送订单列表 */
	private static final String DELIVERY_ORDER_LIST_URL = ServerUrls.HUABA_URL
			+ "delivery_orderList";
	/** 确认订单 */
	private static final String ORDER_CUSTOM_CONFIRM_URL = ServerUrls.HUABA_URL
			+ "order_customConfirm";
	/** 取消订单 */
	private static final String ORDER_CANCEL_URL = ServerUrls.HUABA_URL
			+ "order_cancelOrder";
	/** 退款 */
	private static final String ORDER_REFUND_URL = ServerUrls.HUABA_URL
			+ "order_refund";
	/** 确认付款 */
	private static final String ORDER_CONFIRM_PAY_URL = ServerUrls.HUABA_URL
			+ "order_confirmPay";
	/** 获取配送订单的默认信息 */
	private static final String DELIVERY_ORDER_INFO_URL = ServerUrls.HUABA_URL
			+ "delivery_orderInfo";
	/** 获取按天数配送订单的默认信息 */
	private static final String DELIVERY_BF_ORDER_INFO_URL = ServerUrls.HUABA_URL
			+ "delivery_bfOrderInfo";

	/**
	 * 创建餐点订单(正餐)
	 */
	public static PayInfo createOrder(String requestJson, String token)
			throws Exception {
		// requestJson is sent under a single form field as an already serialized string. This
		// method neither builds nor checks it.
		RequestBody formBody = new FormEncodingBuilder()
				.add("requestJson", requestJson).add("token", token).build();
		Request request = new Request.Builder().post(formBody)
				.url(createOrderUrl).build();
		Response response = HttpHelper.execute(request);
		// The body is read before the status check, so it is fully consumed even when the
		// IOException below is thrown.
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		// Eight sentinel replies each become MyException with the same text. The comparison is
		// exact and case-sensitive, so anything else, even a sentinel with extra whitespace, goes
		// to Gson as a PayInfo.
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
	 * Fetches the time list for a shop from delivery_takeTime, with type sent unchanged. "error"
	 * and "none" throw MyException, and any other reply becomes a list of string maps through
	 * DeliveryTimeListType.
	 */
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
		// Same request fields and sentinel handling as createOrder, but posted to
		// newOrder_breakfast.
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
			// A breakfast order yields the same PayInfo shape as a meal order.
			return new Gson().fromJson(data, PayInfo.class);
		}
	}

	/**
	 * 计算当前正餐可以优惠的金额
	 */
	public static Map<String,String> discount(int userId,int shopId,double foodAmount) throws Exception {
		// amount follows Java's double-to-string rules, so 12.5 is sent as "12.5", 12.0 as "12.0",
		// and 12345678.0 as "1.2345678E7".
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
			// The reply must be a JSON object, and DiscountMapType gives Gson the Map<String,
			// String> target.
			return new Gson().fromJson(data,new DiscountMapType().getType());
		}
	}
	
	/**
	 * 计算当前早餐可以优惠的金额
	 */
	public static Map<String,String> bfDiscount(int userId,int schId,double foodAmount) throws Exception {
		// Mirrors discount, but keys the school as schId instead of shopId and posts to
		// order_bfDiscount. amount uses the same double formatting.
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
	
	/**
	 * 获取新单列表
	 * 
	 * @param startNum
	 * @param nums
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	public static List<Xiadan> getNewOrderList(int startNum, int nums,
			int userId) throws Exception {
		// startNum and nums page the list. String.valueOf(int) gives the same text as the int + ""
		// used elsewhere.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("startNum", String.valueOf(startNum))
				.add("nums", String.valueOf(nums))
				.add("userId", String.valueOf(userId));
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(NEW_ORDER_LIST_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		// The status is tested in an if/else here, yet the body was already read on the line
		// above, so it is consumed either way.
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("none")) {
				throw new MyException("none");
			} else {
				// XiadanListType supplies the list type handed to Gson.
				return new Gson().fromJson(text, new XiadanListType().getType());
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取订单操作列表
	 * 
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static XiadanTrack getXiadanTrack(String orderId) throws Exception {
		// orderId is sent as given, and the reply is a single object rather than a list.
		FormEncodingBuilder builder = new FormEncodingBuilder().add("orderId",
				orderId);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(ORDER_OPERATE_LIST_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		// Only "error" is a sentinel here. There is no "none" branch, so any other text, including
		// "none", is handed to Gson as an XiadanTrack.
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else {
				return new Gson().fromJson(text, XiadanTrack.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取新单详情
	 * 
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static XiadanDetail getXiadanDetail(String orderId) throws Exception {
		FormEncodingBuilder builder = new FormEncodingBuilder().add("orderId",
				orderId);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(NEW_ORDER_INFO_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else {
				return new Gson().fromJson(text, XiadanDetail.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取早餐订单详情
	 * 
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static BreakfastOrderDetail getBreakfastOrderDetail(String orderId)
			throws Exception {
		FormEncodingBuilder builder = new FormEncodingBuilder().add("orderId",
				orderId);
		RequestBody formBody = builder.build();
		// Posts to the same newOrder_info endpoint as getXiadanDetail. Only the Gson target type
		// differs, so the caller picks which shape to read.
		Request request = new Request.Builder().post(formBody)
				.url(NEW_ORDER_INFO_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else {
				return new Gson().fromJson(text, BreakfastOrderDetail.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取配送订单列表
	 * 
	 * @param startNum
	 * @param nums
	 * @param deliveryUserId
	 * @return
	 * @throws Exception
	 */
	public static List<Jiedan> getJiedanList(int startNum, int nums,
			int deliveryUserId) throws Exception {
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("startNum", String.valueOf(startNum))
				.add("nums", String.valueOf(nums))
				.add("deliveryUserId", String.valueOf(deliveryUserId));
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(DELIVERY_ORDER_LIST_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("none")) {
				throw new MyException("none");
			} else {
				// Same paging as getNewOrderList, but filtered by deliveryUserId. Anything other
				// than "error" or "none" becomes a List<Jiedan> through JiedanListType.
				return new Gson().fromJson(text, new JiedanListType().getType());
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 确认订单
	 * 
	 * @param userId
	 * @param orderId
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String customConfirmOrder(int userId, String orderId,
			String token) throws Exception {
		// userId, orderId and token go out unchanged. The confirm, cancel and refund calls share
		// this exact sentinel set.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId)).add("orderId", orderId)
				.add("token", token);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(ORDER_CUSTOM_CONFIRM_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			// The four sentinels throw MyException with their own text. Any other body, whatever
			// it says, is returned as the success result, so callers must interpret it themselves.
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("operate_fail")) {
				throw new MyException("operate_fail");
			} else if (text.equals("user_error")) {
				throw new MyException("user_error");
			} else if (text.equals("token_error")) {
				throw new MyException("token_error");
			} else {
				return text;
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 取消订单
	 * 
	 * @param userId
	 * @param orderId
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String cancelOrder(int userId, String orderId, String token)
			throws Exception {
		// Sends the same three fields as customConfirmOrder, but to order_cancelOrder, with
		// identical reply handling.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId)).add("orderId", orderId)
				.add("token", token);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(ORDER_CANCEL_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("operate_fail")) {
				throw new MyException("operate_fail");
			} else if (text.equals("user_error")) {
				throw new MyException("user_error");
			} else if (text.equals("token_error")) {
				throw new MyException("token_error");
			} else {
				return text;
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 退款
	 * 
	 * @param userId
	 * @param orderId
	 * @param remark
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String refundOrder(int userId, String orderId,
			String remark, String token) throws Exception {
		// Same as cancelOrder, plus a remark field sent as given, and posted to order_refund.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId)).add("orderId", orderId)
				.add("remark", remark).add("token", token);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(ORDER_REFUND_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("operate_fail")) {
				throw new MyException("operate_fail");
			} else if (text.equals("user_error")) {
				throw new MyException("user_error");
			} else if (text.equals("token_error")) {
				throw new MyException("token_error");
			} else {
				return text;
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 确认付款
	 * 
	 * @param userId
	 * @param orderId
	 * @return
	 * @throws Exception
	 */
	public static PayInfo confirmPay(int userId, String orderId)
			throws Exception {
		// No token is sent here, unlike confirm, cancel and refund, so the order is identified by
		// userId and orderId alone.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId)).add("orderId", orderId);
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(ORDER_CONFIRM_PAY_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			// Unlike the three write calls, an unrecognized reply here is parsed as PayInfo, and
			// "takeTime_out" is a sentinel of its own.
			if (text.equals("error")) {
				throw new MyException("error");
			} else if (text.equals("user_error")) {
				throw new MyException("user_error");
			} else if (text.equals("takeTime_out")) {
				throw new MyException("takeTime_out");
			} else {
				return new Gson().fromJson(text, PayInfo.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取配送订单的默认信息
	 * 
	 * @param userId
	 * @param shopId
	 * @param amount
	 * @param type
	 * @param dishCount
	 * @return
	 * @throws Exception
	 */
	public static OrderDefaultInfo getDeliveryOrderInfo(int userId,
			int shopId, double amount, String type, int dishCount)
			throws Exception {
		// type is passed through unchanged, amount uses the same double formatting as discount,
		// and dishCount is sent as a plain integer.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId))
				.add("shopId", shopId + "").add("amount", amount + "")
				.add("type", type).add("dishCount", dishCount + "");
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(DELIVERY_ORDER_INFO_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else {
				// Only "error" is treated as a sentinel, so a "none" reply would be handed to
				// Gson.
				return new Gson().fromJson(text, OrderDefaultInfo.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

	/**
	 * 获取按天数配送订单的默认信息
	 * 
	 * @param userId
	 * @param schoolId
	 * @param amount
	 * @param days
	 * @param dishCount
	 * @return
	 * @throws Exception
	 */
	public static OrderDefaultInfo getBfOrderInfo(int userId, int schoolId,
			double amount, int days, int dishCount) throws Exception {
		// Same reply handling as getDeliveryOrderInfo. days takes the place of the shop and type
		// fields, and the school is keyed as schoolId.
		FormEncodingBuilder builder = new FormEncodingBuilder()
				.add("userId", String.valueOf(userId))
				.add("schoolId", schoolId + "").add("amount", amount + "")
				.add("days", days + "").add("dishCount", dishCount + "");
		RequestBody formBody = builder.build();
		Request request = new Request.Builder().post(formBody)
				.url(DELIVERY_BF_ORDER_INFO_URL).build();
		Response response = HttpHelper.execute(request);
		String text = response.body().string();
		if (response.isSuccessful()) {
			if (text.equals("error")) {
				throw new MyException("error");
			} else {
				return new Gson().fromJson(text, OrderDefaultInfo.class);
			}
		} else {
			throw new IOException("Unexpected code " + response);
		}
	}

}
