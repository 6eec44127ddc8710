package com.gartaro.nighttools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;

import plugin.bridge.core.WindowHelper;

public class ProxyActivity extends Activity {

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WindowHelper.handleActivity(this);
	}
}
