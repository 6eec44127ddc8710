package com.gartaro.nighttools.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.gartaro.nighttools.App;
import com.gartaro.nighttools.activity.GuideActivity;
import com.gartaro.nighttools.activity.TransitActivity;
import com.zxc.ztet.R;

import cp.PreferenceStore;
import cp.HuaweiOverlayHelper;
import cp.NightFilterManager;
import cp.MiuiPermissionHelper;

import java.util.Random;

public class FloatWindowService extends Service {

    private static final String TAG = FloatWindowService.class.getSimpleName();
    private static final boolean DEBUG = App.DEBUG;

    private Notification notification;
    private Random random = new Random(System.currentTimeMillis());
    private final int NOTIFICATION_ID = 9529;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // show mode select dialog
            if (PreferenceStore.getInstance().getBoolean(
                    App.PREF_KEY_FIRST_GUIDE_SHOWED, false) == false) {
                Intent newIntent = new Intent(getApplicationContext(), GuideActivity.class);
                newIntent.putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_MODE_GUIDE);
                newIntent.putExtra(App.EXTRA_FIRST_GUIDE_ACTION, true);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(newIntent);
                stopSelf();
                return super.onStartCommand(intent, flags, startId);
            }
        }
        int windowType = PreferenceStore.getInstance().getInt(
                App.PREF_KEY_FLOAT_WINDOW_TYPE, App.getCommonFloatType());
        boolean failed = false;
        try {
            NightFilterManager.showNightFilter(windowType);
        } catch (Exception e) {
            failed = true;
        }
        if (failed) {
            Intent newIntent = new Intent(getApplicationContext(), GuideActivity.class);
            newIntent.putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_EXCEPTION_HELP);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }

        if (MiuiPermissionHelper.needsOverlayPermission()) {
            // help miui with overlay window permission
            Intent newIntent = new Intent(getApplicationContext(), GuideActivity.class);
            newIntent.putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_MIUI_HELP);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
            if (!MiuiPermissionHelper.isSpecialModel()) {
                NightFilterManager.showSettingView(windowType);
            }
        } else if (HuaweiOverlayHelper.needsOverlayPermission()) {
            Intent newIntent = new Intent(getApplicationContext(), GuideActivity.class);
            newIntent.putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_EMUI_HELP);
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
        } else {
            NightFilterManager.showSettingView(windowType);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // update current mode on notify
            updateNotificationMode();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        NightFilterManager.hideSettingView();
        NightFilterManager.hideNightFilter();
        super.onDestroy();
    }

    @Override
    public void onCreate() {
        startForegroundNotification();
        super.onCreate();
    }

    private void startForegroundNotification() {
        notification = new Notification(R.drawable.notification_status,
                getResources().getString(R.string.notification_notify), System.currentTimeMillis());
        int requestCode = random.nextInt(30);
        PendingIntent pdService = PendingIntent.getActivity(this, requestCode,
                new Intent(this, TransitActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Intent exit = new Intent(this, TransitActivity.class);
        exit.putExtra("close", true);
        PendingIntent pdExit = PendingIntent.getActivity(this, requestCode + 1,
                exit, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
            notification.contentIntent = pdExit;
            notification.contentView.setCharSequence(R.id.noti_msg_desc, "setText", "触摸退出");
            notification.contentView.setInt(R.id.exit, "setVisibility", View.GONE);
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
                notification.contentView.setOnClickPendingIntent(R.id.exit, pdExit);
                notification.contentIntent = pdService;
            } else {
                notification.contentView = new RemoteViews(getPackageName(),
                        R.layout.notification_v2);
                Intent changeIntent = new Intent(getApplicationContext(), GuideActivity.class);
                changeIntent.putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_MODE_GUIDE);
                PendingIntent pdChange = PendingIntent.getActivity(this, requestCode + 2,
                        changeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                notification.contentView.setOnClickPendingIntent(R.id.compat_change, pdChange);
                notification.contentView.setOnClickPendingIntent(R.id.exit, pdExit);
                notification.contentView.setOnClickPendingIntent(R.id.night_setting, pdService);
                notification.contentIntent = pdService;
            }
        }
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT;
        startForeground(NOTIFICATION_ID, notification);
    }

    private void updateNotificationMode() {
        if (WindowManager.LayoutParams.TYPE_TOAST == PreferenceStore.getInstance().getInt(
                App.PREF_KEY_FLOAT_WINDOW_TYPE, App.getCommonFloatType())) {
            notification.contentView.setCharSequence(R.id.current_mode, "setText", "兼容模式");
        } else {
            notification.contentView.setCharSequence(R.id.current_mode, "setText", "通用模式");
        }
        NotificationManager nm = (NotificationManager) App.getInstance().getSystemService(
                NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, notification);
    }
}
