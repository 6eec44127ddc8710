/*
 * Owns the app's two overlay windows: a full-screen image that tints the screen, cannot be touched
 * or focused, and lets input pass to the apps below, and a full-screen SettingView. All state is
 * held in static fields. A non-null view field means that view's window was added, so each show
 * method adds a window only when its field is null and otherwise just makes the existing view
 * visible. Each hide method removes the window and clears both the view and its layout params.
 * saveWindowType stores the type to use and tears down both windows, so the next show call
 * rebuilds them with that type. The color index and the brightness progress come from
 * PreferenceStore.
 */
package cp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;

import com.gartaro.nighttools.App;
import com.gartaro.nighttools.view.SettingView;
import com.zxc.ztet.R;

public class NightFilterManager {
    /**
     * Fetched lazily from the application context by getWindowManager and reused for every add and
     * remove.
     */
    private static WindowManager windowManager;
    public static ImageView nightView;
    public static LayoutParams nightLayoutParams;
    public static SettingView settingView;
    public static LayoutParams settingLayoutParams;

    private static final String TAG = NightFilterManager.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final static int DEFAULT_WIDTH = 1280;

    /**
     * Indexed by the saved PREF_KEY_COLOR value and by setFilterColor's argument: 0 selects the
     * dark tint and 1 the yellow one. Any other index throws ArrayIndexOutOfBoundsException.
     */
    private static int[] NIGHT_COLORS = {
            R.color.transparent_dark,
            R.color.transparent_yellow
    };

    public static WindowManager getWindowManager() {
        if (null == windowManager) {
            windowManager = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    @SuppressLint("NewApi")
    public static void showNightFilter(int windowType) {
        // Only a null view leads to creation and addView. An existing view keeps its original
        // window type and color and is only made visible again, so a different windowType argument
        // has no effect until hideNightFilter has run.
        if (nightView == null) {
            WindowManager wm = getWindowManager();
            nightView = new ImageView(App.getInstance());
            int color = PreferenceStore.getInstance().getInt(App.PREF_KEY_COLOR, 0);
            nightView.setImageResource(NIGHT_COLORS[color]);

            // hideNightFilter clears these params along with the view, so they are rebuilt here
            // with the current windowType whenever the view is created anew.
            if (nightLayoutParams == null) {
                nightLayoutParams = new LayoutParams();

                // 设置类型
                nightLayoutParams.type = windowType;
                // A TYPE_SYSTEM_ERROR request becomes TYPE_SYSTEM_OVERLAY for the filter only;
                // showSettingView uses whatever type it is given unchanged.
                if (LayoutParams.TYPE_SYSTEM_ERROR == windowType) {
                    nightLayoutParams.type = LayoutParams.TYPE_SYSTEM_OVERLAY;
                }

                // 设置窗口标志
                nightLayoutParams.flags |= LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | LayoutParams.FLAG_NOT_TOUCHABLE
                        | LayoutParams.FLAG_NOT_FOCUSABLE;

                // 设置悬浮窗口长宽数据
                Point size = SystemUtils.getScreenSize(App.getInstance());
                nightLayoutParams.format = PixelFormat.RGBA_8888;

                nightLayoutParams.width = LayoutParams.MATCH_PARENT;
                // Height is the screen height plus a twelfth of it: 1920 px gives 1920 + 160 =
                // 2080, and integer division drops any remainder. Together with
                // FLAG_LAYOUT_NO_LIMITS, this lets the tint extend past the reported display
                // height.
                nightLayoutParams.height = size.y + size.y / 12;

                // 位于屏幕左上角
                nightLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                nightLayoutParams.x = nightLayoutParams.y = 0;

            }
            // Stored progress (default 125) maps to alpha 130 + (125 - progress). For example, 125
            // gives 130, 0 gives 255 and 250 gives 5, so a higher progress makes the tint more
            // transparent.
            int progress = PreferenceStore.getInstance().getInt(App.PREF_KEY_PROGRESS, 125);
            setFilterAlpha(130 + (125 - progress));

            wm.addView(nightView, nightLayoutParams);
        } else {
            nightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any type other than TYPE_SYSTEM_ERROR or TYPE_TOAST is stored as TYPE_SYSTEM_ERROR, so only
     * those two values are written from here. Both windows are then removed so the next show call
     * creates them with the stored type.
     */
    public static void saveWindowType(int windowType) {
        int tmpType = windowType;
        // 如果既不是TYPE_SYSTEM_ERROR也不是TYPE_TOAST，则用TYPE_SYSTEM_ERROR
        if (LayoutParams.TYPE_SYSTEM_ERROR != windowType && LayoutParams.TYPE_TOAST != windowType) {
            tmpType = LayoutParams.TYPE_SYSTEM_ERROR;
        }
        PreferenceStore.getInstance().putInt(App.PREF_KEY_FLOAT_WINDOW_TYPE, tmpType);

        hideNightFilter();
        hideSettingView();
    }

    /**
     * Does nothing while no filter view exists; showNightFilter reads the saved color when it next
     * creates one.
     */
    public static void setFilterColor(int color) {
        if (nightView != null) {
            nightView.setImageResource(NIGHT_COLORS[color]);
        }
    }

    /**
     * Any exception from removeView is ignored, so the fields are still cleared and the next
     * showNightFilter adds a fresh window.
     */
    public static void hideNightFilter() {
        // Remove the floating view if it exists
        if (nightView != null) {
            WindowManager wm = getWindowManager();
            try {
                wm.removeView(nightView);
            } catch (Exception e) { /* ignore */
            }
            nightView = null;
            nightLayoutParams = null;
        }
    }

    /**
     * False both when no view exists and when one exists but is not VISIBLE.
     */
    public static boolean isNightFilterShowing() {
        return nightView != null && nightView.getVisibility() == View.VISIBLE;
    }

    /**
     * When settingView already exists, it is relaid out and made visible again instead of adding a
     * second window, for example after the back key set it to GONE.
     */
    @SuppressLint("NewApi")
    public static void showSettingView(int windowType) {
        WindowManager wm = getWindowManager();
        if (settingView == null) {
            settingView = new SettingView(App.getInstance());
            if (settingLayoutParams == null) {
                settingLayoutParams = new LayoutParams();
                settingLayoutParams.type = windowType;
                settingLayoutParams.format = PixelFormat.RGBA_8888;
                settingLayoutParams.width = LayoutParams.MATCH_PARENT;
                settingLayoutParams.height = LayoutParams.MATCH_PARENT;
                settingLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            }
            wm.addView(settingView, settingLayoutParams);
        } else {
            settingView.relayout();
            settingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears both fields, so the next showSettingView builds a new SettingView and new params with
     * the type it is passed.
     */
    public static void hideSettingView() {
        if (settingView != null) {
            WindowManager wm = getWindowManager();
            wm.removeView(settingView);
            settingView = null;
            settingLayoutParams = null;
        }
    }

    /**
     * ImageView.setAlpha(int) takes a value from 0 to 255. nightView must be non-null, which
     * showNightFilter guarantees by calling this only after creating the view.
     */
    public static void setFilterAlpha(int alpha) {
        nightView.setAlpha(alpha);
    }
}
