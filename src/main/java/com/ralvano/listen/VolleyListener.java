/*
 * Request outcome callbacks; both receive the request tag so callers can route the reply.
 */
package com.ralvano.listen;

/**
 * 网络请求回调
 */
public interface VolleyListener {
	void onComplete(int tag, String json);

	void onException(int tag, String error);
}
