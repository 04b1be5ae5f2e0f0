package com.zentaro.bemo.net;

/**
 * Callbacks from HttpChannel; registerUser calls userRegistered with the server's response body.
 */
public interface HttpChannelListener {
	public void downloadedData (byte[] data, String page);
	public void userRegistered(String id);
	public void errorDownloadingData();

}
