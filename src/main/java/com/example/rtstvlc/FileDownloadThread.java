package com.example.rtstvlc;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads the inclusive byte range [startPosition, endPosition] of url with a Range request and
 * writes it into file at startPosition, so several threads can fill one file.
 */
public class FileDownloadThread extends Thread {
	private static final int BUFFER_SIZE = 8192;
	private URL url;
	private File file;
	private int startPosition;
	private int endPosition;
	/**
	 * These fields are volatile so another thread polling progress sees the writes from this
	 * thread. Only this thread writes them.
	 */
	private volatile int downloadSize = 0;
	private volatile boolean finished = false;

	public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
		this.url = url;
		this.file = file;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
	}

	@Override
	public void run() {
		BufferedInputStream bis = null;
		RandomAccessFile fos = null;
		byte[] buf = new byte[BUFFER_SIZE];
		try {
			URLConnection con = url.openConnection();
			// Range ends are inclusive: "bytes=0-1023" asks for 1024 bytes.
			con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);
			fos = new RandomAccessFile(file, "rw");
			fos.seek(startPosition);
			bis = new BufferedInputStream(con.getInputStream());
			// For example, a start of 0 and an end of 1023 give left = 1024.
			int left = endPosition - startPosition + 1;
			while (left > 0) {
				// Reads are capped at what is left, so no more than this part's range is written,
				// even if the server sends more.
				int len = bis.read(buf, 0, Math.min(BUFFER_SIZE, left));
				// An early end of stream leaves this part short, without an error.
				if (len == -1) {
					break;
				}
				fos.write(buf, 0, len);
				left -= len;
				downloadSize += len;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// A failed part ends too, so the caller's wait loop ends; its size stays short of
			// the range, so the progress never reaches 100.
			finished = true;
			try {
				if (bis != null) {
					bis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public int getDownloadSize() {
		return downloadSize;
	}

	public boolean isFinished() {
		return finished;
	}
}
