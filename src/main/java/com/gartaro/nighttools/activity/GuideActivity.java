package com.gartaro.nighttools.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.gartaro.nighttools.App;
import com.zxc.ztet.R;

import cp.GuideCommonClickListener;
import cp.GuideCompatClickListener;
import cp.GuideCloseListener;
import cp.GuideExitListener;
import cp.GuideMiuiPermissionListener;
import cp.GuideHuaweiPermissionListener;
import cp.PreferenceStore;

public class GuideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(0, 0);
		View view = View.inflate(this, R.layout.compat_setting, null);
		TextView helperText = (TextView) view.findViewById(R.id.helper_text);
		try {
			switch (getIntent().getIntExtra(App.EXTRA_COMPAT_ACTION,
					App.ACTION_NONE)) {
			case App.ACTION_MIUI_HELP:
				helperText.setText(R.string.miui_helper_text);
				view.setOnClickListener(new GuideMiuiPermissionListener(this));
				break;
			case App.ACTION_EMUI_HELP:
				helperText.setText(R.string.emui_helper_text);
				view.setOnClickListener(new GuideHuaweiPermissionListener(this));
				break;
			case App.ACTION_MODE_GUIDE:
				view = View.inflate(this, R.layout.mode_guide_view, null);
				view.findViewById(R.id.common_mode).setOnClickListener(
						new GuideCommonClickListener(this));
				view.findViewById(R.id.compat_mode).setOnClickListener(
						new GuideCompatClickListener(this));
				if (!getIntent().getBooleanExtra(
						App.EXTRA_FIRST_GUIDE_ACTION, false)) {
					// 判断当前窗口的type
					int windowType = PreferenceStore.getInstance().getInt(
							App.PREF_KEY_FLOAT_WINDOW_TYPE,
							App.getCommonFloatType());
					if (WindowManager.LayoutParams.TYPE_TOAST == windowType) {
						((TextView) view.findViewById(R.id.compat_mode))
								.setText("兼容模式(当前)");
						((TextView) view.findViewById(R.id.common_mode))
								.setText("通用模式");
					} else {
						((TextView) view.findViewById(R.id.compat_mode))
								.setText("兼容模式");
						((TextView) view.findViewById(R.id.common_mode))
								.setText("通用模式(当前)");
					}
				}
				break;
			case App.ACTION_EXCEPTION_HELP:
				helperText.setText(R.string.exception_helper_text);
				view.findViewById(R.id.more_imageview).setVisibility(View.GONE);
				view.setOnClickListener(new GuideCloseListener(this));
				break;
			case App.ACTION_EXCEPTION_HELP_ALT:
				helperText.setText(R.string.exception_helper_text);
				view.findViewById(R.id.more_imageview).setVisibility(View.GONE);
				view.setOnClickListener(new GuideExitListener(this));
				break;
			default:
				finish();
				return;
			}
		} catch (Throwable e) {
			finish();
			return;
		}
		setContentView(view);
	}
}
