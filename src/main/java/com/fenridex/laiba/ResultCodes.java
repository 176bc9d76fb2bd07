/*
 * Status strings that server responses are matched against. They cover general outcomes, token and
 * bill errors, order and task limits, account and login failures, and shop and dish problems. The
 * class holds only constants and has no behaviour.
 */
package com.fenridex.laiba;

public class ResultCodes {

	// 请求是否成功处理
	public static final String SUCCESS = "success";
	/**
	 * ERROR and NONE sit beside SUCCESS as the general outcome of a request.
	 */
	public static final String ERROR = "error";
	public static final String NONE = "none";

	// 操作请求数据时出错
	public static final String OPERATE_FAIL = "operate_fail";

	// access_token过期
	public static final String TOKEN_ERROR = "token_error";

	// 订单金额错误
	public static final String BILL_ERROR = "bill_error";

	public static final String USER_ERROR = "user_error";

	public static final String SALE_OUT = "sale_out";// 商品售完
	// 用户已有订单未完成
	public static final String OWN_ORDER = "own_order";
	public static final String TOO_MANY = "too_many";

	public static final String NUMBER_ERROR = "number_error";
	// 用户余额不足
	public static final String NO_MONEY = "no_money";
	/**
	 * Same value as RECEIVED below, so the string "received" matches both constants.
	 */
	public static final String RECEIVED_AGAIN = "received";// 重复接单
	public static final String TIME_OUT = "time_out";// 接单时已经超时

	/**
	 * A separate value from TIME_OUT above, not an alias for it.
	 */
	public static final String TAKE_TIME_OUT = "takeTime_out";
	public static final String CODE_ERROR = "code_error";

	// 手机号已经注册，不可以再次注册
	public static final String TELEPHONE_EXIST = "telephone_exist";

	public static final String RECEIVED = "received";
	public static final String UNAVAILABLE = "unavailable";
	public static final String NO_USER = "no_user";
	/**
	 * TOO_MANY, TOO_MUCH and TOO_MANY_TASKS are three different strings.
	 */
	public static final String TOO_MUCH = "too_much";
	public static final String TOO_MANY_TASKS = "too_many_tasks";
	public static final String ORDER_ERROR = "order_error";
	public static final String CODE_INVALID = "code_invalid";
	public static final String ADDRESS_ERROR = "address_error";

	public static final String LOGIN_ERROR = "login_error"; // 登录账号错误
	public static final String PWD_ERROR = "pwd_error"; // 登录密码错误

	public static final String NO_DISH = "no_dish";
	public static final String PRICE_ERROR = "price_error";
	// 店铺不存在
	public static final String SHOP_NOT_EXIST = "shop_not_exist";
	public static final String SPECIAL_DISH_EXIST = "special_dish_exist";

}
