/*
 * Reads a whole response as text and hands the status, headers and body to onResponse. No status
 * check is made, so non-2xx replies also reach onResponse. A cancelled request goes to
 * onResumable, both directly and when reading the body fails after cancellation. Other failures go
 * to onError.
 */
package app.download.callback;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import app.http2.RequestBuilder;
import app.http2.HttpResponse;
import net.melsatia.AsyncCallHandler;

public abstract class StringDownloadCallback extends AsyncCallHandler {
	
	@Override
	public final void onCancelled(RequestBuilder request) {
		onResumable(request);
	}
	
	@Override
	public final void onFailure(RequestBuilder request, Exception e) {
		onError(getRequest(), e);
	}

	@Override
	public final void onSuccess(HttpResponse httpResponse) {
		try {
			// OkHttp's string() reads the entire body into memory and closes it.
			ResponseBody respBody = httpResponse.getResponse().body();
			// 拿到返回数据
			StringBuffer response = new StringBuffer(respBody.string());
			onResponse(httpResponse.getResponse().code(), httpResponse.getHeaders(), response.toString());
		} catch (IOException e) {
			RequestBuilder requestBuilder = httpResponse.getRequest();
			// The null check means a read error with no request attached is reported as an error.
			if (requestBuilder != null && requestBuilder.isCanceled()) {
				onResumable(requestBuilder);
			} else {
			    onError(getRequest(), e);
			}
		}
	}
	
	/**
	 *  字符串下载完成
	 */
	public abstract void onResponse(int statusCode, Map<String, List<String>> headers, String response);
	
	/**
	 * 请求被取消时回调
	 */
	public void onResumable(RequestBuilder requestBuilder) {
	}
	
	public abstract void onError(RequestBuilder requestBuilder, Exception error);
}
