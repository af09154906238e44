/*
 * Downloads one byte range of a URL into the same offset of a file, so threads with ids 1 to n
 * sharing one blockSize can fill a single file together. Thread k asks for bytes blockSize*(k-1)
 * through blockSize*k-1, so blockSize 1000 and id 3 give bytes 2000-2999. downloadLength and
 * completed are volatile so that another thread can poll them. completed becomes true even when
 * the download fails.
 */
package com.ralvano.util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 分块下载线程: 下载第 threadId 块 (从 1 开始) 写入文件
 */
public class FileDownloadThread extends Thread {

	private final URL url;
	private final File file;
	private final int blockSize;
	private final int threadId;
	private volatile int downloadLength;
	private volatile boolean completed;

	public FileDownloadThread(URL url, File file, int blockSize, int threadId) {
		this.url = url;
		this.file = file;
		this.blockSize = blockSize;
		this.threadId = threadId;
	}

	@Override
	public void run() {
		// The long cast keeps large offsets from overflowing int.
		long start = (long) blockSize * (threadId - 1);
		long end = (long) blockSize * threadId - 1;
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
			InputStream in = conn.getInputStream();
			RandomAccessFile raf = new RandomAccessFile(file, "rwd");
			raf.seek(start);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
				downloadLength += len;
			}
			raf.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			completed = true;
		}
	}

	public int getDownloadLength() {
		return downloadLength;
	}

	public boolean isCompleted() {
		return completed;
	}
}
