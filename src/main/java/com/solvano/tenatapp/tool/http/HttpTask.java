/*
 * Builds one OkHttp request and carries it, with the activity, callback and response, to
 * HttpTool.asynRequest. A caller sets the activity, calls one of the build methods to fill
 * request, sets the runnable and inner flag, then passes the task to HttpTool. HttpTool stores
 * either the raw body text or the parsed InnerResponse back here before running the runnable on
 * the UI thread. The methods ending in Head prefix WebUrl.baseurl to a relative path and add token
 * and client headers read through the activity, so setActivity must come before them; the others
 * take a full URL and the caller's headers.
 */
package com.solvano.tenatapp.tool.http;

import com.solvano.tenatapp.WebUrl;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.model.ClientRequest;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpTask<T> {
    /**
     * Shared JSON media type used as the body type by both JSON POST builders.
     */
    static MediaType jsonType = MediaType.parse("application/json; charset=utf-8");
    private Request request;
    private Activity activity;
    private Runnable runnable;
    /**
     * Raw response body text, filled by HttpTool after a successful call when inner is false.
     */
    private String strResponse;
    /**
     * Chooses how HttpTool stores a successful body: true parses it into innerResponse, false
     * keeps the text in strResponse.
     */
    private boolean inner;
    private InnerResponse<T> innerResponse;

    /**
     * Each params entry becomes a form field and each header entry is added as is. An empty url or
     * empty params throws NullPointerException, so a form with no fields cannot be built here.
     */
    public void postFormTaskRequest(String url, Map<String, String> header, Map<String, String> params) {
        if (StrUtil.isEmpty(url)) {
            throw new NullPointerException("url == null");
        }
        if (params == null || params.isEmpty()) {
            throw new NullPointerException("param == null");
        }

		FormBody.Builder formBuilder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formBuilder.add(entry.getKey(), entry.getValue());
		}
		Request.Builder builder = new Request.Builder();
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		request = builder
				.url(url)
				.post(formBuilder.build())
				.build();
    }

	/**
	 * Same form POST, but url is a path appended to WebUrl.baseurl, and headers come from stored
	 * values rather than from the caller.
	 */
	public void postFormTaskRequestHead(String url, Map<String, String> params) {
		if (StrUtil.isEmpty(url)) {
			throw new NullPointerException("url == null");
		}
		if (params == null || params.isEmpty()) {
			throw new NullPointerException("param == null");
		}

		FormBody.Builder formBuilder = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			formBuilder.add(entry.getKey(), entry.getValue());
		}

		Request.Builder builder = new Request.Builder();
		//添加token
		SharedPreferences sharedPreferences=activity.getSharedPreferences("data_tenant", Context.MODE_PRIVATE);
		Map<String,String> header=new HashMap<>();
		header.put("tata-token",sharedPreferences.getString("data_token",""));
		// tata-client is the JSON of the relative url plus the stored version code, taken before
		// baseurl is prefixed.
		header.put("tata-client", JsonTool.writeValueAsString(new ClientRequest(url, SharedPrefrenceUtils.getString(activity,"versionCode"))));
		for (Map.Entry<String, String> entry : header.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());
		}
		request = builder
				.url(WebUrl.baseurl + url)
				.post(formBuilder.build())
				.build();
	}

	/**
	 * Unlike getTaskRequestHead, a null or empty params map is rejected here, and url must be
	 * absolute because no base is prefixed.
	 */
	public void getTaskRequest(String url, Map<String, String> header, Map<String, Object> params) {
		if (StrUtil.isEmpty(url)) {
			throw new NullPointerException("url == null");
		}
		if (params == null || params.isEmpty()) {
			throw new NullPointerException("param == null");
		}

		String breakUrl = url + structureGetParams(params);
		Request.Builder builder = new Request.Builder();
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}
		request = builder
				.url(breakUrl)
				.get()
				.build();
	}

	public void getTaskRequestHead(String url, Map<String, Object> params) {
		if (StrUtil.isEmpty(url)) {
			throw new NullPointerException("url == null");
		}
		// The query string is appended before the headers are built, so tata-client below records
		// the path together with its query.
		if (params != null && !params.isEmpty()) {
			url += structureGetParams(params);
		}

		Request.Builder builder = new Request.Builder();
		//添加token
		SharedPreferences sharedPreferences=activity.getSharedPreferences("data_tenant", Context.MODE_PRIVATE);
		Map<String,String> header=new HashMap<>();
		header.put("tata-token",sharedPreferences.getString("data_token",""));
		header.put("tata-client", JsonTool.writeValueAsString(new ClientRequest(url, SharedPrefrenceUtils.getString(activity,"versionCode"))));
		for (Map.Entry<String, String> entry : header.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());
		}
		request = builder
				.url(WebUrl.baseurl + url)
				.get()
				.build();
	}

	/**
	 * Serializes object to JSON bytes through JsonTool and posts them as application/json to the
	 * full url; null headers are allowed, a null object is not.
	 */
	public void postJsonTaskRequest(String url, Map<String, String> header, Object object) {
		if (StrUtil.isEmpty(url)) {
			throw new NullPointerException("url == null");
		}
		Objects.requireNonNull(object, "object == null");

		byte[] json = JsonTool.writeValueAsBytes(object);
		RequestBody body = RequestBody.create(jsonType, json);
		Request.Builder builder = new Request.Builder();
		if (header != null) {
			for (Map.Entry<String, String> entry : header.entrySet()) {
				builder.addHeader(entry.getKey(), entry.getValue());
			}
		}

		request = builder
				.url(url)
				.post(body)
				.build();
	}

	/**
	 * Token-header variant of the JSON POST: url is relative to WebUrl.baseurl and activity must
	 * be set beforehand.
	 */
	public void postJsonTaskRequesthead(String url,  Object object) {
		if (StrUtil.isEmpty(url)) {
			throw new NullPointerException("url == null");
		}
		Objects.requireNonNull(object, "object == null");

		byte[] json = JsonTool.writeValueAsBytes(object);
		RequestBody body = RequestBody.create(jsonType, json);
		Request.Builder builder = new Request.Builder();
		//添加token
		SharedPreferences sharedPreferences=activity.getSharedPreferences("data_tenant", Context.MODE_PRIVATE);
		Map<String,String> header=new HashMap<>();
		header.put("tata-token",sharedPreferences.getString("data_token",""));
		header.put("tata-client", JsonTool.writeValueAsString(new ClientRequest(url, SharedPrefrenceUtils.getString(activity,"versionCode"))));
		for (Map.Entry<String, String> entry : header.entrySet()) {
			builder.addHeader(entry.getKey(), entry.getValue());
		}

		request = builder
				.url(WebUrl.baseurl + url)
				.post(body)
				.build();

		// Logs the built request so the final URL and method can be checked.
		Log.i("----REQUEST",request.toString() );
	}

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public String getStrResponse() {
        return strResponse;
    }

    public void setStrResponse(String strResponse) {
        this.strResponse = strResponse;
    }

    public boolean isInner() {
        return inner;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public InnerResponse<T> getInnerResponse() {
        return innerResponse;
    }

    public void setInnerResponse(InnerResponse<T> innerResponse) {
        this.innerResponse = innerResponse;
    }

    /**
     * 将Get方式提交的参数，进行拼接
     *
     * @param params 由key-value形成的Map
     * @return String 拼接成的字符串
     */
    private static String structureGetParams(Map<String, Object> params) {
        StringBuilder res = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // The first pair opens the query with "?" and each later pair joins with "&", so
                // an empty map yields an empty string.
                if (res.length() == 0) {
                    res.append("?");
                } else {
                    res.append("&");
                }
                // A null value is sent as an empty value, giving "key=".
                String value = "";
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }
                // Only the value is URL-encoded, while keys go in unchanged; {q="a b", n=null}
                // becomes "?q=a+b&n=" in map iteration order.
                res.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res.toString();
    }
}
