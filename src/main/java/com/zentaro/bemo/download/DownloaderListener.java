/*
 * Callbacks through which Downloader reports start, size in kilobytes, percentage progress,
 * success and failure.
 */
package com.zentaro.bemo.download;

public interface DownloaderListener {
	
	public void percent(int per);
	public void length(int len);
	public void downloadingData();
	public void downloadZipCompleted();
	public void downloadZipFailed();
	
}
