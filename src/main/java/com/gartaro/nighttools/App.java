package com.gartaro.nighttools;

import android.app.Application;
import android.content.Context;
import android.view.WindowManager;

public class App extends Application {
    public static final boolean DEBUG = false;
    public static final String APP_NAME = "NightTools";

    public static final String PREF_KEY_PROGRESS = "progress";

    public static final String PREF_KEY_COLOR = "color";

    public static final String PREF_KEY_FIRST_GUIDE_SHOWED = "first_guide_showed";

    public static final String PREF_KEY_FLOAT_WINDOW_TYPE = "float_window_type";

    public static final String EXTRA_COMPAT_ACTION = "compat_action";

    public static final int ACTION_NONE = 0;
    public static final int ACTION_MIUI_HELP = 1;
    public static final int ACTION_EMUI_HELP = 2;
    public static final int ACTION_MODE_GUIDE = 3;
    public static final int ACTION_EXCEPTION_HELP = 4;
    public static final int ACTION_EXCEPTION_HELP_ALT = 5;

    public final static String EXTRA_FIRST_GUIDE_ACTION = "key_first_guide_action";

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    public static int getCommonFloatType() {
        return WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
    }

    @Override
    protected void attachBaseContext(Context base) {
        instance = this;
        super.attachBaseContext(base);
    }
}
