/*
 * Forwards a connectivity broadcast to the activity given at construction, calling
 * setNetworkdetail on it when it is one of the three splash or exit activity types.
 */
package com.weltevik.stylishfontskeyboard.splashexit.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.weltevik.stylishfontskeyboard.splashexit.activities.ExitActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity;
import com.weltevik.stylishfontskeyboard.splashexit.activities.SplashActivity2;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {
	Context activity;

	public NetworkChangeReceiver() {

	}

	public NetworkChangeReceiver(Context activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// With the no-argument constructor activity is null, every instanceof test fails and the
		// broadcast is ignored.
		if (activity instanceof SplashActivity) {
			((SplashActivity) activity).setNetworkdetail();
		} else if (activity instanceof ExitActivity) {
			((ExitActivity) activity).setNetworkdetail();
		} else if (activity instanceof SplashActivity2) {
			((SplashActivity2) activity).setNetworkdetail();
		}
	}
}
