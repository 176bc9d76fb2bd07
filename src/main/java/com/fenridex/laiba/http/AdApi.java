/*
 * Fetches ads for a type and school with a form POST to other_advs through HttpHelper, then parses
 * the reply with Gson. The plain replies "error" and "none" become MyException carrying that same
 * text.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class AdApi {

	private static final String otherAdvsUrl = ServerUrls.LAIBA_URL
			+ "other_advs";

	public static List<Map<String, String>> listAds(int type, int schoolId)
			throws Exception {
		RequestBody formBody = new FormEncodingBuilder()
				.add("type", type + "").add("schoolId", "" + schoolId).build();

		Request request = new Request.Builder().post(formBody)
				.url(otherAdvsUrl).build();
		Response response = HttpHelper.execute(request);
		String data = response.body().string();
		if (!response.isSuccessful()) {
			throw new IOException("Unexpected code " + response);
		}
		if (data.equals("error")) {
			throw new MyException("error");
		} else if (data.equals("none")) {
			throw new MyException("none");
		} else {
			// Only a body that matches neither sentinel reaches Gson, and AdListType supplies the
			// List<Map<String, String>> type that erasure would otherwise lose.
			return new Gson().fromJson(data, new AdListType().getType());
		}
	}

}
