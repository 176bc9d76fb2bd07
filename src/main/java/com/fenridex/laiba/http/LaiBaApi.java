/*
 * Wraps the app's server endpoints as static calls, each posting a form and turning the text reply
 * into a result or an exception. Almost every method follows the same path: build a
 * FormEncodingBuilder body, run it through HttpHelper.execute, which hands back the Response
 * directly, and throw IOException on a non-success HTTP status. It then reads the body as a string
 * and compares it with that endpoint's known reply words; a match throws MyException whose message
 * is that same word, and anything else is returned as text or parsed by Gson. getPushToken
 * differs: it queues its request through OkHttpClientManager.enqueuePost and leaves the reply to
 * TokenCallback, while updateHead uploads through OkHttpClientManager.executeUpload.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import android.content.Context;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.DiscountCoupon;
import com.fenridex.laiba.bean.ReceiveInfo;
import com.fenridex.laiba.bean.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Has only static members and keeps no state between calls, so every request is independent and
 * each parse builds a new Gson.
 */
public class LaiBaApi {

	/**
	 * Each URL is a server prefix plus an action name, fixed when the class loads; the
	 * receive-address (rec_*) URLs use HUABA_URL, all others LAIBA_URL.
	 */
	private final static String LOGIN_URL = ServerUrls.LAIBA_URL + "login";// 登录
	private final static String REGIST_URL = ServerUrls.LAIBA_URL + "regist";// 注册
	private final static String VERIFICATION_CODE_URL = ServerUrls.LAIBA_URL + "verificationCode";// 获取验证码
	private final static String RESET_PWD_URL = ServerUrls.LAIBA_URL + "resetPwd";// 重置密码
	private final static String CODE_LOGIN_URL = ServerUrls.LAIBA_URL + "codeLogin";// 验证码登录
	private final static String UPDATE_HEAD_URL = ServerUrls.LAIBA_URL + "user_updateHead";// 更新头像
	private final static String UPDATE_NICK_NAME_URL = ServerUrls.LAIBA_URL + "user_updateNickName";// 更新昵称名
	private final static String CHECK_CODE_URL = ServerUrls.LAIBA_URL + "checkCode";// 校验验证码
	private final static String DEFAULT_REC_URL = ServerUrls.HUABA_URL + "rec_defaultRec";// 获取默认收货地址
	private final static String REC_LIST_URL = ServerUrls.HUABA_URL + "rec_list";// 获取收货地址列表
	private final static String REC_UPDATE_URL = ServerUrls.HUABA_URL + "rec_update";// 修改收货地址
	private final static String REC_ADD_URL = ServerUrls.HUABA_URL + "rec_add";// 添加收货地址
	private final static String REC_DELETE_URL = ServerUrls.HUABA_URL + "rec_delete";// 删除收货地址
	private final static String MY_ACCOUNT_URL = ServerUrls.LAIBA_URL + "account_myAccount";// 获取我的账户信息
	private final static String FEED_BACK_URL = ServerUrls.LAIBA_URL + "other_feedBack";// 意见反馈
	private final static String SAVE_PUSH_ID_URL = ServerUrls.LAIBA_URL + "push_saveId";// 保存推送IDs
	private final static String DELETE_PUSH_ID_URL = ServerUrls.LAIBA_URL + "push_deleteId";// 删除推送ID
	private final static String GET_TOKEN_URL = ServerUrls.LAIBA_URL + "push_getToken";// 获取TOKEN
	private final static String USER_COUPONS_URL = ServerUrls.LAIBA_URL + "user_coupons";// 获取折扣券列表
	private final static String GET_COUPON_URL = ServerUrls.LAIBA_URL + "user_getCoupon";// 获取折扣券

	/**
	 * Lets getPushToken hand a token back to its caller; TokenCallback calls onResult only with a
	 * reply that is neither "error" nor "none".
	 */
	public interface ResultCallback {
		void onResult(String result);
	}

	/**
	 * 得tokencallback
	 * @param context
	 * @param uid
	 * @param cid
	 * @param tokenCallback
	 * @return
	 * @throws Exception
	 */
	public static String getPushToken(Context context, String uid, String cid, ResultCallback tokenCallback) throws Exception{
		// uid and cid travel as pushUserId and pushChannelId; deviceType is the string "3", the
		// same value savePushId posts.
		OkHttpClientManager.PostParam param1 = new OkHttpClientManager.PostParam("pushUserId", uid);
		OkHttpClientManager.PostParam param2 = new OkHttpClientManager.PostParam("pushChannelId", cid);
		OkHttpClientManager.PostParam param3 = new OkHttpClientManager.PostParam("deviceType", String.valueOf(3));//设备类型
		// One-slot array shared with TokenCallback, which writes each reply into data[0]; a plain
		// String local could not be changed from inside the callback object.
		final String[] data = new String[1];
		// The reply is handled by TokenCallback rather than here, so saving the token and calling
		// tokenCallback happen there.
		OkHttpClientManager.enqueuePost(GET_TOKEN_URL, new TokenCallback(context, tokenCallback, data), param1,param2,param3);
		return data[0];
	}


	/**
	 * 登录
	 * 
	 * @param telephone
	 * @param password
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static UserInfo login(String telephone, String password, String token)
			throws Exception {
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("password", password)
				.add("token", token).build();
		Request request = new Request.Builder().post(body).url(LOGIN_URL)
				.build();
		// HttpHelper.execute returns the Response itself, so this call waits for the server before
		// the checks below run.
		Response response = HttpHelper.execute(request);
		// A non-success HTTP status fails as IOException before the body is read, so MyException
		// is reserved for the server's reply words.
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		// string() reads the whole body in one go; the body can be consumed only once, so the text
		// is kept and reused for every comparison.
		String result = response.body().string();
		// Replies are matched exactly and case-sensitively: a body of "login_error" throws
		// MyException("login_error"), while "Login_error" or one with a trailing newline falls
		// through to the JSON branch.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("login_error")) {
			throw new MyException("login_error");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else {
			// Any other body must be a JSON object that maps to UserInfo; if it is not, Gson
			// throws and the caller gets that exception instead of a MyException.
			return new Gson().fromJson(result, UserInfo.class);
		}
	}

	/**
	 * 验证码登录
	 * 
	 * @param telephone
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public static UserInfo loginByCode(String telephone, String code)
			throws Exception {
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("code", code).build();
		Request request = new Request.Builder().post(body).url(CODE_LOGIN_URL)
				.build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		// Same shape as login, with code_error and code_invalid in place of login_error and
		// token_error; only a JSON body yields a UserInfo.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("code_error")) {
			throw new MyException("code_error");
		} else if (result.equals("code_invalid")) {
			throw new MyException("code_invalid");
		} else {
			return new Gson().fromJson(result, UserInfo.class);
		}
	}

	/**
	 * 注册
	 * 
	 * @param telephone
	 * @param password
	 * @param code
	 * @param number
	 * @return
	 * @throws Exception
	 */
	public static String register(String telephone, String password,
			String code, String number) throws Exception {
		// All four fields are posted as given; number is forwarded to the server, which can reject
		// it with "number_error".
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("password", password)
				.add("code", code).add("number", number).build();
		Request request = new Request.Builder().post(body).url(REGIST_URL)
				.build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		// Five reply words map to MyException, e.g. "telephone_exist" throws
		// MyException("telephone_exist"); any other body is returned unparsed as the success text.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("telephone_exist")) {
			throw new MyException("telephone_exist");
		} else if (result.equals("code_error")) {
			throw new MyException("code_error");
		} else if (result.equals("code_invalid")) {
			throw new MyException("code_invalid");
		} else if (result.equals("number_error")) {
			throw new MyException("number_error");
		} else {
			return result;
		}
	}

	/**
	 * 请求验证码
	 * 
	 * @param telephone
	 * @param type
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String requestVerificationCode(String telephone, int type,
			String token) throws Exception {
		// type is sent as decimal text, e.g. 2 becomes "2"; which code is sent for which type is
		// decided by the server.
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("type", type + "")
				.add("token", token).build();
		Request request = new Request.Builder().post(body)
				.url(VERIFICATION_CODE_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();

		// Five reply words fail here: error, unavailable, too_many, token_error and
		// telephone_exist each throw MyException with that word; any other reply is returned as
		// is.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("unavailable")) {
			throw new MyException("unavailable");
		} else if (result.equals("too_many")) {
			throw new MyException("too_many");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else if (result.equals("telephone_exist")) {
			throw new MyException("telephone_exist");
		} else {
			return result;
		}
	}

	/**
	 * 检验验证码
	 */
	public static String checkCode(String telephone, String code) throws Exception {
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("code", code).build();
		Request request = new Request.Builder().post(body).url(CHECK_CODE_URL)
				.build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();

		// code_invalid is tested before code_error, but with exact matching the order does not
		// change the outcome.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("code_invalid")) {
			throw new MyException("code_invalid");
		} else if (result.equals("code_error")) {
			throw new MyException("code_error");
		} else {
			return result;
		}
	}

	/**
	 * 重置密码
	 * 
	 * @param telephone
	 * @param code
	 * @param newPass
	 * @return
	 * @throws Exception
	 */
	public static String resetPassword(String telephone, String code,
			String newPass) throws Exception {
		// newPass travels in its own field beside telephone and code, so the code and the new
		// password go to the server in one request.
		RequestBody body = new FormEncodingBuilder()
				.add("telephone", telephone).add("code", code)
				.add("newPass", newPass).build();
		Request request = new Request.Builder().post(body).url(RESET_PWD_URL)
				.build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("code_invalid")) {
			throw new MyException("code_invalid");
		} else if (result.equals("code_error")) {
			throw new MyException("code_error");
		} else {
			return result;
		}
	}

	/*
	 * 获取默认收货地址
	 */
	public static ReceiveInfo getDefaultReceive(int userId) throws Exception {
		// userId becomes text through "" + userId, e.g. 42 becomes "42".
		RequestBody body = new FormEncodingBuilder().add("userId", "" + userId).build();
		Request request = new Request.Builder().post(body).url(DEFAULT_REC_URL).build();
		Response response = HttpHelper.execute(request);
		String result = response.body().string();
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		// "none" throws MyException("none") rather than returning null, so callers must catch it
		// to treat that reply as an empty result.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("none")) {
			throw new MyException("none");
		} else {
			return new Gson().fromJson(result, ReceiveInfo.class);
		}
	}

	/*
	 * 获取地址列表
	 */
	public static List<ReceiveInfo> getReceiveList(int userId) throws Exception {
		// Sends only userId; the reply is either a reply word or a JSON array of addresses.
		RequestBody body = new FormEncodingBuilder().add("userId", "" + userId).build();
		Request request = new Request.Builder().post(body).url(REC_LIST_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		// "none" is thrown rather than mapped to an empty list, so an empty list reaches callers
		// only when the server sends "[]".
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("none")) {
			throw new MyException("none");
		} else {
			// ReceiveInfoListType supplies the full List<ReceiveInfo> type; with only List.class
			// Gson could not know the element type and would build untyped maps.
			return new Gson().fromJson(result, new ReceiveInfoListType().getType());
		}
	}

	/*
	 * 添加收货地址
	 */
	public static String addReceive(int userId, String name, String sex, String tel, String school,
		   String dormNo, int dorId, int isDefault, String token) throws Exception {
		// isDefault is posted under the form key flag, and dorId is sent beside dormNo; ints
		// become decimal text, e.g. isDefault 1 becomes "1".
		RequestBody body = new FormEncodingBuilder()
				.add("userId", userId + "")
				.add("name", name)
				.add("sex", sex)
				.add("tel", tel)
				.add("school", school)
				.add("dormNo", dormNo)
				.add("dorId", dorId + "")
				.add("flag", isDefault + "")
				.add("token", token)
				.build();
		Request request = new Request.Builder().post(body).url(REC_ADD_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		// Besides "error", only "token_error" is recognised; the success body is returned
		// unparsed.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else {
			return result;
		}
	}

	/*
	 * 删除收货地址
	 */
	public static String deleteReceive(int id, String token) throws Exception {
		// Only the address id and token are sent; no userId is part of this request.
		RequestBody body = new FormEncodingBuilder()
				.add("id", "" + id).add("token", token)
				.build();
		Request request = new Request.Builder().post(body).url(REC_DELETE_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else {
			return result;
		}
	}

	/*
	 * 更新收货地址
	 */
	public static String updateReceive(int id, int userId, String name, String sex, String tel,
			String school, String dormNo, int dorId, int isDefault, String token) throws Exception {
		// Same fields as addReceive with id added first; isDefault again travels under flag, and
		// both id and userId are sent.
		RequestBody body = new FormEncodingBuilder()
				.add("id", "" + id)
				.add("userId", userId + "")
				.add("name", name)
				.add("sex", sex)
				.add("tel", tel)
				.add("school", school)
				.add("dormNo", dormNo)
				.add("dorId", dorId + "")
				.add("flag", isDefault + "")
				.add("token", token)
				.build();
		Request request = new Request.Builder().post(body).url(REC_UPDATE_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else {
			return result;
		}
	}

	/*
	 * 获取账户信息
	 */
	public static Map<String, String> getMyAccount(int userId) throws Exception {
		RequestBody body = new FormEncodingBuilder().add("userId", "" + userId).build();
		Request request = new Request.Builder().post(body).url(MY_ACCOUNT_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else {
			// Parsed with StringMapType into Map<String, String>; only "error" counts as a failure
			// word, so any other body that is not a JSON object makes Gson throw.
			return new Gson().fromJson(result, new StringMapType().getType());
		}
	}

	/*
	 * 意见反馈
	 */
	public static String sendFeedback(int userId, String content) throws Exception {
		// content is form-encoded by FormEncodingBuilder, so the caller needs no escaping for
		// spaces or non-ASCII text.
		RequestBody body = new FormEncodingBuilder()
				.add("userId", "" + userId).add("content", content)
				.build();
		Request request = new Request.Builder().post(body).url(FEED_BACK_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else {
			return result;
		}
	}

	/*
	 * 保存推送ID
	 */
	public static String savePushId(String uid, String cid, int userId) throws Exception {
		// Posts the same pushUserId, pushChannelId and deviceType "3" as getPushToken, plus
		// userId, and waits for the reply instead of queuing it.
		RequestBody body = new FormEncodingBuilder()
				.add("pushUserId", uid).add("pushChannelId", cid)
				.add("deviceType", "3").add("userId", userId + "")
				.build();
		Request request = new Request.Builder().post(body).url(SAVE_PUSH_ID_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else {
			return result;
		}
	}

	/*
	 * 删除推送ID
	 */
	public static String deletePushId(String pushUserId, String pushChannelId) throws Exception {
		// The record is named by pushUserId and pushChannelId only; no userId or deviceType is
		// sent.
		RequestBody body = new FormEncodingBuilder().add("pushUserId", pushUserId)
				.add("pushChannelId", pushChannelId).build();
		Request request = new Request.Builder().post(body).url(DELETE_PUSH_ID_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else {
			return result;
		}
	}

	/**
	 * 更新头像
	 * 
	 * @param file
	 * @param userId
	 * @throws Exception
	 */
	public static String updateHead(File file, int userId) throws Exception {
		// The file goes out under the part name "file" with userId as an extra field;
		// executeUpload returns a Response, so the same status and reply checks follow.
		Response response = OkHttpClientManager.executeUpload(UPDATE_HEAD_URL, file, "file",
                            	new OkHttpClientManager.PostParam("userId", userId + ""));
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else {
			return result;
		}
	}

	/**
	 * 更新昵称
	 * 
	 * @param userId
	 * @param nick
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String updateNickName(int userId, String nick, String token) throws Exception {
		// nick is posted under nickName with userId and token; "token_error" is its only reply
		// word besides "error".
		RequestBody body = new FormEncodingBuilder()
				.add("userId", "" + userId).add("nickName", nick)
				.add("token", token).build();
		Request request = new Request.Builder().post(body).url(UPDATE_NICK_NAME_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("token_error")) {
			throw new MyException("token_error");
		} else {
			return result;
		}
	}

	/*
	 * 折扣券列表
	 */
	public static List<DiscountCoupon> getCoupons(int userId, int startNum, int nums, int flag) throws Exception {
		// startNum, nums and flag are posted as decimal text, e.g. startNum 20 and nums 10 send
		// "20" and "10"; how they select coupons is up to the server.
		RequestBody body = new FormEncodingBuilder()
				.add("userId", userId + "")
				.add("startNum", startNum + "")
				.add("nums", nums + "")
				.add("flag", flag + "")
				.build();
		Request request = new Request.Builder().post(body).url(USER_COUPONS_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		// "none" throws instead of returning an empty list; otherwise DiscountCouponListType gives
		// Gson the List<DiscountCoupon> element type.
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("none")) {
			throw new MyException("none");
		} else {
			return new Gson().fromJson(result, new DiscountCouponListType().getType());
		}
	}

	/*
	 * 获取折扣券
	 */
	public static String getCoupon(int userId, String xCode) throws Exception {
		// xCode is posted under the form key code; "error" and "none" throw, and any other reply
		// is returned as text.
		RequestBody body = new FormEncodingBuilder()
				.add("userId", userId + "")
				.add("code", xCode)
				.build();
		Request request = new Request.Builder().post(body).url(GET_COUPON_URL).build();
		Response response = HttpHelper.execute(request);
		if (!response.isSuccessful())
			throw new IOException("Unexpected code " + response);
		String result = response.body().string();
		if (result.equals("error")) {
			throw new MyException("error");
		} else if (result.equals("none")) {
			throw new MyException("none");
		} else {
			return result;
		}
	}
}
