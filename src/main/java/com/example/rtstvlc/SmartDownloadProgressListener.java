package com.example.rtstvlc;

/**
 * 文件下载过程中进度的接口
 * 
 */
public interface SmartDownloadProgressListener {
	
	/**
	 * 下载长度
	 */
	void onDownloadSize(int size);
	
}
