package com.gartaro.nighttools.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.gartaro.nighttools.App;
import com.gartaro.nighttools.service.FloatWindowService;

import cp.NightFilterManager;

import plugin.bridge.core.WindowHelper;

public class TransitActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            Intent intent = new Intent();
            intent.setClass(this, FloatWindowService.class);
            if (getIntent().getBooleanExtra("close", false)) {
                stopService(intent);
            } else {
                if (getIntent().getBooleanExtra("compat", false)) {
                    NightFilterManager.saveWindowType(
                            WindowManager.LayoutParams.TYPE_TOAST);
                } else if (getIntent().getBooleanExtra("common", false)) {
                    NightFilterManager.saveWindowType(App.getCommonFloatType());
                }
                startService(intent);
            }
        } catch (Throwable e) {
        }
        finish();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        WindowHelper.wrapBaseContext(newBase);
    }

    @Override
    public void onBackPressed() {
        WindowHelper.handleActivity(this);
    }
}
