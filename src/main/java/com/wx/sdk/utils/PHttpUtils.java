/*
 * Builds a form post, runs it on the shared OkHttp client and hands the outcome back through a
 * Handler on the main looper. For each call the callback gets onRequestBefore on the caller's
 * thread, then one of onError, onSuccess or onFailure, then onComplete, these last two on the main
 * thread.
 */
package com.wx.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.wx.sdk.callback.PHttpCallback;
import com.wx.sdk.model.HttpStatus;
import com.wx.sdk.model.ServerData;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form to the SDK's servers and answers the callback on the main thread.
 */
public class PHttpUtils {

	/**
	 * One client for every post, so calls share its connection pool.
	 */
	private static final OkHttpClient client = new OkHttpClient();

	public static void post(String url, Map<String, String> params, final PHttpCallback<ServerData> callback) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// A null value is sent as an empty field.
			form.add(param.getKey(), param.getValue() == null ? "" : param.getValue());
		}
		final Request request = new Request.Builder().url(url).post(form.build()).build();
		final Handler handler = new Handler(Looper.getMainLooper());
		callback.onRequestBefore();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, final IOException e) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(request, e);
						callback.onComplete();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) {
				ServerData parsed = null;
				Exception error = null;
				try {
					// Parsing runs on OkHttp's thread; a missing body or non-JSON text becomes
					// onError.
					parsed = new ServerData(new JSONObject(response.body().string()));
				} catch (Exception e) {
					error = e;
				}
				final ServerData data = parsed;
				final Exception e = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (data == null) {
							callback.onError(request, e);
						} else if (data.getErrorcode() == 0) {
							callback.onSuccess(data);
						} else {
							callback.onFailure(new HttpStatus(data));
						}
						callback.onComplete();
					}
				});
			}
		});
	}
}
