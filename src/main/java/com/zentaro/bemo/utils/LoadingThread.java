/*
 * Thread subclass whose Handler callback returns false, leaving each message to the Handler
 * itself.
 */
package com.zentaro.bemo.utils;

import android.os.Handler;
import android.os.Message;

public class LoadingThread extends Thread implements Handler.Callback{

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}

}
