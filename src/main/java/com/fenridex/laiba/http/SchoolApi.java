/*
 * Fetches school and dormitory data from the server and parses it into the bean classes.
 * getSchools and getSchoolDorms send GET requests with no parameters, while getDorms POSTs a
 * school id. All three check the HTTP status first, then map the reply words "error" and "none" to
 * MyException and parse anything else as JSON with Gson. getSchoolDorms reads from the LAIBA_URL
 * base, the other two from HUABA_URL.
 */
package com.fenridex.laiba.http;

import com.fenridex.laiba.ServerUrls;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.fenridex.laiba.bean.Dorm;
import com.fenridex.laiba.bean.School;
import com.fenridex.laiba.bean.SchoolDorm;

import java.io.IOException;
import java.util.List;

public class SchoolApi {

    // 学校列表
    private static final String schoolListUrl = ServerUrls.HUABA_URL + "market_schoolList";
    // 宿舍列表
    private static final String dormListUrl = ServerUrls.HUABA_URL + "market_dorlList";
    // 学校和宿舍列表
    private static final String addressUrl = ServerUrls.LAIBA_URL + "wufan_address";


    /**
     * 学校列表
     */
    public static List<School> getSchools() throws Exception {
        // With no method set, Request.Builder defaults to GET, so this request carries no body.
        Request request = new Request.Builder()
                .url(schoolListUrl)
                .build();
        Response response = HttpHelper.execute(request);
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        // Here the status is checked before the body is read, the reverse of the order used in
        // CanteenApi.
        String responseStr = response.body().string();
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            return gson.fromJson(responseStr, new SchoolListType().getType());
        }
    }


    /**
     * 宿舍列表
     *
     * @param schoolId 学校id
     */
    public static List<Dorm> getDorms(int schoolId) throws Exception {
        // The form key is schId; String.valueOf gives the same decimal text as concatenation, e.g.
        // 7 becomes "7".
        RequestBody formBody = new FormEncodingBuilder()
                .add("schId", String.valueOf(schoolId))
                .build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(dormListUrl)
                .build();
        Response response = HttpHelper.execute(request);
        if (!response.isSuccessful())
            throw new IOException("Unexpected code " + response);
        String responseStr = response.body().string();
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            // DormListType carries List<Dorm> to Gson, since a generic list type cannot be
            // expressed with a class literal.
            return gson.fromJson(responseStr, new DormListType().getType());
        }
    }


    /**
     * 学校和宿舍列表
     */
    public static List<SchoolDorm> getSchoolDorms() throws Exception {
        Request request = new Request.Builder()
                .url(addressUrl)
                .build();
        Response response = HttpHelper.execute(request);
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        String responseStr = response.body().string();
        if (responseStr.equals("error")) {
            throw new MyException("error");
        } else if (responseStr.equals("none")) {
            throw new MyException("none");
        } else {
            Gson gson = new Gson();
            // Each SchoolDorm arrives with its dorList already filled, so one call gives both the
            // schools and their dormitories.
            return gson.fromJson(responseStr, new SchoolDormListType().getType());
        }
    }
}
