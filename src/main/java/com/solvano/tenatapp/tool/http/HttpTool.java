/*
 * Sends a prepared HttpTask asynchronously on one shared OkHttp client and routes the outcome back
 * to the task's activity. The result is written into the task on OkHttp's callback thread, and
 * then the task's runnable is posted to the UI thread, where it can read that result. Network
 * failures and non-success statuses show a short toast instead.
 */
package com.solvano.tenatapp.tool.http;

import android.util.Log;
import android.widget.Toast;

import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.response.InnerResponse;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class HttpTool {
	/**
	 * Shared by all tasks so connections are pooled; a connect times out after 3 seconds and a
	 * read after 5 seconds.
	 */
	private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
			.connectTimeout(3, TimeUnit.SECONDS)
			.readTimeout(5, TimeUnit.SECONDS)
			.connectionPool(new ConnectionPool())
			.build();


	/**
	 * Request, activity and runnable must all be set first; each is checked before the call is
	 * enqueued.
	 */
	public static <T> void asynRequest(HttpTask<T> httpTask) {
		Objects.requireNonNull(httpTask.getRequest(), "request = null");
		Objects.requireNonNull(httpTask.getActivity(), "activity = null");
		Objects.requireNonNull(httpTask.getRunnable(), "runnable = null");
		okHttpClient.newCall(httpTask.getRequest()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				Log.d("HttpTool.request()", "onFailure: ", e);
				httpTask.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						//网络出小差，请检查网络
						Toast.makeText(httpTask.getActivity(), "网络出小差，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					if (httpTask.isInner()) {
						// The body is parsed with the raw InnerResponse class, so the type
						// argument T is not checked when reading.
						InnerResponse<T> innerResp = JsonTool.OBJECT_MAPPER.readValue(response.body().bytes(), InnerResponse.class);
						httpTask.setInnerResponse(innerResp);
					} else {
						String strBody = response.body().string();
						httpTask.setStrResponse(strBody);
					}
					// Posted only after the response field is stored, so the runnable sees the
					// result.
					httpTask.getActivity().runOnUiThread(httpTask.getRunnable());
				} else {
					// On a non-2xx status both response fields stay unchanged and the runnable is
					// never run.
					response.close();
					Log.e("HttpTool.request()", "server error");
					httpTask.getActivity().runOnUiThread(() -> Toast.makeText(httpTask.getActivity(),
							"server error", Toast.LENGTH_SHORT).show());
				}
			}
		});
	}
}
