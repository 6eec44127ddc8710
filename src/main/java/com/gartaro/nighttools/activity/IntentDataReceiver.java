package com.gartaro.nighttools.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import plugin.bridge.core.WindowHelper;

public class IntentDataReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WindowHelper.handleDataString(context, intent.getDataString());
	}
}
