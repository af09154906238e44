/*
 * Sends one GET or POST through a new Volley queue and hands the string reply or the error text to
 * a VolleyListener, along with the caller's tag so one listener can tell replies apart. Each call
 * builds its own queue and adds only this request. For POST the body comes from the given
 * VolleyParams; GET sends only the URL.
 */
package com.ralvano.network;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ralvano.listen.VolleyListener;

import java.util.Collections;
import java.util.Map;

public class VolleyRequest {
	// 请求网络有三步
	// 1。使用Volley.newRequestQueue创建RequestQueue
	// 2。在创建完RequestQueue之后，调用RequestQueue的add方法添加Request对
	// 3。.填写自己的Listener与ErrorListener
	//
	// VolleyParams 是网络请求封装的一个方法 继承于HashMap
	// VolleyRequest.request( 标志  请求上下文context java传过来的数据，接口
	// method 请求的时候的参数 接口返回的数据listen );

		public static void request(final int tag,Context context, final String method, String url, final VolleyParams params,
				final VolleyListener listener) {
			// The queue's dispatcher threads stop once its one request is answered
			final RequestQueue queue = Volley.newRequestQueue(context);
			// Left null only for an unknown method, which returns early below, so the code after
			// the branches always has a built request.
			StringRequest request = null;
			if ("GET".equals(method)) {
				request = new StringRequest(Request.Method.GET, url,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String response) {
								Log.e("wyxt", "成功=" + response);
								listener.onComplete(tag,response);
								queue.stop();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("wyxt", "失败=" + error);
								listener.onException(tag,error.toString());
								queue.stop();
							}
						});
			} else if ("POST".equals(method)) {
				request = new StringRequest(Request.Method.POST, url,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								Log.e("wyxt", "成功=" + response);
								listener.onComplete(tag,response);
								queue.stop();
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								Log.d("VolleyRequest", "失败="
										+ error.getLocalizedMessage());
								listener.onException(tag,error.toString());
								queue.stop();
							}
						}) {

					@Override
					protected Map<String, String> getParams()
							throws AuthFailureError {

						// 没有值的参数不提交: Volley 无法编码 null
						params.values().removeAll(Collections.singleton(null));
						// The caller's own map is changed and returned: {userId=null, a=b} is sent
						// as a=b, and userId is also gone from that map afterward.
						return params;// 提交的参数集合
					}
				};
			}else {
				// An unknown method never reaches the listener; the queue made above is stopped
				// because nothing will be added to it.
				Log.d("ssy", "传入的请求方式有误");
				queue.stop();
				return;
			}
			 // 60 * 1000 = 60000 ms timeout, 0 retries and backoff 1.0, so a request that times
			 // out goes straight to the error callback after one attempt.
			 request.setRetryPolicy(new
			 DefaultRetryPolicy(60*1000,//超时时间
			 0,//不重试
			 1.0f));//超时倍数
			queue.add(request);
			request.setShouldCache(true);
		}

}
