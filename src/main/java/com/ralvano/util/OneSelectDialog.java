/*
 * A themed dialog whose layout and behaviour depend on select: 0 shows a progress bar and starts
 * downloading the URL stored in preferences, 2 shows a rating bar with a score label, and 3 shows
 * an input field with a countdown button. Its single button acts by matching the title text.
 * downloadTask splits the file among worker threads and once a second posts their summed byte
 * count to mHandler, which updates the bar and closes the dialog at 100%. The button and the
 * download share the task field.
 */
package com.ralvano.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ydcy.R;
import com.ralvano.listen.PickDialogListener;
import com.ralvano.page5.myaccount.ZhanghuCenterActivity;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class OneSelectDialog extends Dialog {

	private Context context;
	private TextView titleTextview, cancleTextView, queding, contentText, jindu,
			titltcontent;
	private Button yibaoButton;
	private LinearLayout tishilayout, shuanglayout;
	private RelativeLayout onelayout;
	private ProgressBar updateProgress;
	private RatingBar ratingBar1;
	private String title;
	private ArrayList<String> items = new ArrayList<String>();
	private EditText yibaoyanzheng;
	private PickDialogListener pickDialogListener;
	int select;// 决定对话框的显示模式

	/**
	 * Written by the polling loop in downloadTask: set true at the start of each pass and back to
	 * false while any worker is unfinished.
	 */
	boolean isfinished = false;

	/**
	 * new Handler() binds to the looper of the thread that builds the dialog, so the bar is
	 * updated there. The percent is truncated: with max 1000 and size 999, 0.999 * 100 gives 99,
	 * so the 100 branch runs only once the sum reaches the max.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			updateProgress.setProgress(msg.getData().getInt("size"));
			float temp = (float) updateProgress.getProgress()
					/ (float) updateProgress.getMax();
			int progress = (int) (temp * 100);
			if (progress == 100) {
				dismiss();
				jindu.setText("100%");
				SharedpreferencesUitls.saveUpdateFinish(getContext(), true);
				ToastUtil.showToast(getContext(), "下载完成");
			}
			jindu.setText(progress + "%");
		}

	};
	private Dialog downloadDialog;

	public OneSelectDialog(Context context, String title,
			PickDialogListener pickDialogListener, int select) {
		super(context, R.style.blend_theme_dialog);
		this.context = context;
		this.title = title;
		this.select = select;
		this.pickDialogListener = pickDialogListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.dialoglayout, null);
		ratingBar1 = (RatingBar) layout.findViewById(R.id.ratingBar1);
		shuanglayout = (LinearLayout) layout.findViewById(R.id.shuanglayout);
		shuanglayout.setVisibility(View.GONE);
		yibaoyanzheng = (EditText) layout.findViewById(R.id.yibaoyanzheng);
		yibaoButton = (Button) layout.findViewById(R.id.yibaoButton);
		onelayout = (RelativeLayout) layout.findViewById(R.id.danlayout);
		onelayout.setVisibility(View.VISIBLE);
		queding = (TextView) layout.findViewById(R.id.queding);
		queding.setText("确定");
		contentText = (TextView) layout.findViewById(R.id.contentText);
		contentText.setVisibility(View.GONE);
		updateProgress = (ProgressBar) layout.findViewById(R.id.updateProgress);
		updateProgress.setVisibility(View.VISIBLE);
		jindu = (TextView) layout.findViewById(R.id.jindu);
		titltcontent = (TextView) layout.findViewById(R.id.titltcontent);
		titleTextview = (TextView) layout.findViewById(R.id.contentText);
		titleTextview.setText(title);

		// Modes other than 0, 2 and 3 keep only the defaults set above: the single-button layout
		// with the progress bar shown.
		if (select == 0) {
			setCanceledOnTouchOutside(false);
			titltcontent.setText(title);
			queding.setText("取消");
			queding.setTextColor(Color.BLACK);
			// Starts the download before the other views are set; progress reaches the bar later
			// through mHandler.
			doDownload();
			ratingBar1.setVisibility(View.GONE);
			jindu.setVisibility(View.VISIBLE);
			updateProgress.setVisibility(View.VISIBLE);
		}
		if (select == 2) {
			setCanceledOnTouchOutside(false);
			titltcontent.setText(title);
			ratingBar1.setVisibility(View.VISIBLE);
			jindu.setVisibility(View.VISIBLE);
			jindu.setTextSize(25);
			ratingBar1.getRating();
			ratingBar1.setProgress(10);
			jindu.setText(5.0 + "分");
			ratingBar1
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							jindu.setText(rating + "分");
						}
					});
			updateProgress.setVisibility(View.GONE);
		}
		if (select == 3) {
			setCanceledOnTouchOutside(false);
			yibaoyanzheng.setVisibility(View.VISIBLE);
			yibaoButton.setVisibility(View.VISIBLE);
			titltcontent.setText(title);
			queding.setText("确定");
			ratingBar1.setVisibility(View.GONE);
			jindu.setVisibility(View.GONE);
			updateProgress.setVisibility(View.GONE);
			yibaoButton.setClickable(true);
			new CutDownTimer(yibaoButton, 120);
		}
		tishilayout = (LinearLayout) layout.findViewById(R.id.tishilayout);
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The title is compared exactly, so a caller's title must match one of these
				// strings; any other title makes the button do nothing.
				if (title.equals("软件版本更新")) {
					SharedpreferencesUitls.saveIsCancel(getContext(), true);
					SharedpreferencesUitls.saveIsFinish(getContext(), false);
					// 没有下载地址时下载任务未启动
					if (task != null) {
						// Interrupting the polling thread makes its current or next sleep throw,
						// which ends its loop; the cancel and finish flags are saved first.
						task.interrupt();
					}
					dismiss();
				}
				if (title.equals("给我好评")) {
					ToastUtil.showToast(getContext(), "感谢您的评价");
					dismiss();
				}
				if (title.equals("短信验证")) {
					Intent intent = new Intent(getContext(),
							ZhanghuCenterActivity.class);
					getContext().startActivity(intent);
				}
			}
		});
		setContentView(layout);
	}

	private void doDownload() {
		// The file name is the URL text after the last slash, so a URL ending in /files/app.apk is
		// saved as amosdownload/app.apk.
		String path = Environment.getExternalStorageDirectory()
				+ "/amosdownload/";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		updateProgress.setProgress(0);
		if (SharedpreferencesUitls.getLoadUrl(getContext()) != null) {
			String downloadUrl = SharedpreferencesUitls.getLoadUrl(getContext());
			int index = downloadUrl.lastIndexOf("/");
			String fileName = downloadUrl.substring(index + 1);

			int threadNum = 5;
			String filepath = path + fileName;
			Log.d("TAG", "download file  path:" + filepath);

			task = new downloadTask(downloadUrl, threadNum, filepath);
			task.start();
		}
	}

	/**
	 * Stays null until doDownload finds a stored URL; the button reads it to cancel.
	 */
	downloadTask task;

	/**
	 * Runs off the UI thread: reads the content length, hands one block of the file to each
	 * FileDownloadThread, then polls the workers once a second until all report completion.
	 */
	class downloadTask extends Thread {

		private String downloadUrl;
		private int blockSize;
		private int threadNum;
		private String filePath;

		public downloadTask(String downloadUrl, int threadNum, String fileptah) {
			this.downloadUrl = downloadUrl;
			this.threadNum = threadNum;
			this.filePath = fileptah;
		}

		public void run() {
			FileDownloadThread[] threads = new FileDownloadThread[threadNum];
			try {

				URL url = new URL(downloadUrl);

				URLConnection conn = url.openConnection();
				int fileSize = conn.getContentLength();
				((HttpURLConnection) conn).disconnect();// only the length was wanted
				// A length of zero or less, as when the server sends none, skips the download and
				// leaves the bar unchanged.
				if (fileSize > 0) {
					updateProgress.setMax(fileSize);
					// blockSize is the ceiling of fileSize / threadNum so that the blocks cover
					// the whole file: 1003 bytes over 5 threads gives 200 with remainder 3, so
					// blocks of 201.
					if (fileSize % threadNum == 0) {
						blockSize = fileSize / threadNum;
					} else {
						blockSize = (fileSize / threadNum) + 1;
					}
					File file = new File(filePath);

					for (int i = 0; i < threads.length; i++) {
						// Workers are numbered from 1 and all share the same url, file and
						// blockSize.
						threads[i] = new FileDownloadThread(url, file,
								blockSize, (i + 1));
						threads[i].setName("Thread:" + i);
						threads[i].start();
					}
					int downloadedAllSize = 0;

					while (!isfinished) {
						isfinished = true;

						// The sum is rebuilt on each pass from every worker's current count, and a
						// message is posted on each pass, the last one included.
						downloadedAllSize = 0;
						for (int i = 0; i < threads.length; i++) {
							downloadedAllSize += threads[i].getDownloadLength();
							if (!threads[i].isCompleted()) {
								isfinished = false;
							}
						}
						Message msg = new Message();
						msg.getData().putInt("size", downloadedAllSize);
						mHandler.sendMessage(msg);
						Log.d("TAG", "current downloadSize:"
								+ downloadedAllSize);
						Thread.sleep(1000);
					}

				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
