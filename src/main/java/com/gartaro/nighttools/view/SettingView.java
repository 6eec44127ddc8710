package com.gartaro.nighttools.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gartaro.nighttools.App;
import com.zxc.ztet.R;

import cp.PreferenceStore;
import cp.NightFilterManager;
import cp.SystemUtils;
import cp.SettingViewHandler;
import cp.SettingKeyListener;

public class SettingView extends FrameLayout implements View.OnClickListener,
        View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private ViewGroup rootLayout;
    private ViewGroup settingLayout;
    private SeekBar glassBar;
    private View nightImage;

    private int progress = 125;
    private int colorMode = 0;
    private String[] modeNames = new String[] { "清晰模式", "护眼模式" };

    private Context context;
    Handler handler;

    RotateAnimation rotation;
    public TextView modeLabel;

    @SuppressLint("NewApi")
    public SettingView(Context context) {
        super(context);
        this.context = context;
        this.handler = new SettingViewHandler(this);
        initViews();
        FrameLayout.LayoutParams layoutParams;
        Point size = SystemUtils.getScreenSize(context);
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = size.y / 2;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(rootLayout, layoutParams);
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = size.y / 3;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        modeLabel = new TextView(context);
        modeLabel.setTextSize(36.0f);
        modeLabel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        modeLabel.setText(modeNames[colorMode]);
        modeLabel.setVisibility(View.GONE);
        addView(modeLabel, layoutParams);
        setFocusableInTouchMode(true);
        setOnKeyListener(new SettingKeyListener(this));
        setOnTouchListener(this);
    }

    @SuppressLint("NewApi")
    public void relayout() {
        FrameLayout.LayoutParams layoutParams;
        Point size = SystemUtils.getScreenSize(context);
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = size.y / 2;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        rootLayout.setLayoutParams(layoutParams);
        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = size.y / 3;
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        modeLabel.setLayoutParams(layoutParams);
    }

    private View initViews() {
        rootLayout = (ViewGroup) View.inflate(context, R.layout.setting, null);
        nightImage = rootLayout.findViewById(R.id.night_imageview);
        settingLayout = (ViewGroup) rootLayout.findViewById(R.id.setting_layout);
        glassBar = (SeekBar) rootLayout.findViewById(R.id.glass_bar);
        glassBar.setOnSeekBarChangeListener(this);
        progress = PreferenceStore.getInstance().getInt(App.PREF_KEY_PROGRESS, progress);
        glassBar.setProgress(progress);
        colorMode = PreferenceStore.getInstance().getInt(App.PREF_KEY_COLOR, colorMode);
        NightFilterManager.setFilterColor(colorMode);
        nightImage.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
        return rootLayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.night_imageview:
                // message 1 hides the mode label, message 0 shows it
                handler.removeMessages(1);
                handler.sendEmptyMessage(0);
                colorMode = (colorMode + 1) % 2;
                modeLabel.setText(modeNames[colorMode]);
                NightFilterManager.setFilterColor(colorMode);
                PreferenceStore.getInstance().putInt(App.PREF_KEY_COLOR, colorMode);
                if(colorMode == 0){
                	stopRotation();
                	startRotation(0, 1, 1000, true);
                }else{
                	stopRotation();
                	startRotation(0, 1, 1000, false);
                }
                handler.sendEmptyMessageDelayed(1, 300);
                break;
            case R.id.setting_layout:
                break;
            default:
                setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.glass_bar:
                if (NightFilterManager.isNightFilterShowing()) {
                    this.progress = progress;
                    NightFilterManager.setFilterAlpha(progressToAlpha(this.progress));
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        PreferenceStore.getInstance().putInt(App.PREF_KEY_PROGRESS, progress);
    }

    private int progressToAlpha(int progress) {
        return 125 - progress + 130;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	startRotation(-1, 5, 500, false);
                break;
            case MotionEvent.ACTION_UP:
            	stopRotation();
                setVisibility(View.GONE);
                break;
        }
        return true;
    }
    
    private void startRotation(int repeatCount, int turns, long turnDuration, boolean isReverse){
    	float fromDegrees = 0;
    	float toDegrees = 360;
    	
    	if(isReverse){
    		fromDegrees = 360;
    		toDegrees = 0;
    	}
        this.rotation = new RotateAnimation(fromDegrees, turns * toDegrees,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        this.rotation.setDuration(turns * turnDuration);//转一圈需要的时间
        this.rotation.setRepeatCount(repeatCount);
        this.rotation.setInterpolator(new AnticipateOvershootInterpolator());
        
        if(-1 == repeatCount){
        	this.rotation.setRepeatMode(Animation.REVERSE);  
        }
        nightImage.startAnimation(this.rotation);
    }
    
    private void stopRotation(){
    	nightImage.clearAnimation();
    }
}
