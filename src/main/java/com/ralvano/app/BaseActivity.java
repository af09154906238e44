/*
 * Base screen that sends network requests and hands their results back on the main thread. getData
 * gives every request the same listener. Success and error text are both packed into a Message
 * whose what is the request tag and whose data holds the text under json. The subclass then
 * receives it in handleMsg unless the screen is finishing.
 */
package com.ralvano.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.listen.VolleyListener;
import com.ralvano.network.VolleyParams;
import com.ralvano.network.VolleyRequest;

/**
 * 所有页面的基类: 发起网络请求, 在主线程把结果交给 handleMsg
 * (msg.what 为请求标志, "json" 为返回内容)
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

	private final Handler baseHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Results that arrive after finish() are dropped, so subclasses never update a closing
			// screen.
			if (!isFinishing()) {
				handleMsg(msg);
			}
		}
	};

	private final VolleyListener baseListener = new VolleyListener() {
		@Override
		public void onComplete(int tag, String json) {
			deliver(tag, json);
		}

		@Override
		public void onException(int tag, String error) {
			deliver(tag, error);
		}
	};

	private void deliver(int tag, String json) {
		Message msg = baseHandler.obtainMessage(tag);
		msg.getData().putString("json", json);
		baseHandler.sendMessage(msg);
	}

	/**
	 * 请求网络
	 */
	protected void getData(int tag, String url, String method, VolleyParams params) {
		VolleyRequest.request(tag, this, method, url, params, baseListener);
	}

	/**
	 * 标题栏: 设置标题; 返回及其他给出的控件的点击交给 onClick
	 */
	protected void initTitleBar(String title, int... clickable) {
		((TextView) findViewById(R.id.TitleText)).setText(title);
		// The back area always routes to onClick, so subclasses handle it there alongside any ids
		// passed in clickable.
		findViewById(R.id.backlayout).setOnClickListener(this);
		for (int id : clickable) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * 处理网络返回
	 */
	public abstract void handleMsg(Message msg);
}
