/*
 * Decides whether the user must be sent to a system permission page before the overlay window can
 * show, and opens that page. needsOverlayPermission chains three checks with short-circuit &&: a
 * UI version read from system properties through SystemUtils, the window type saved in
 * PreferenceStore, and a reflective AppOps query that runs only when the first two pass. A failed
 * property read or a failed AppOps lookup both lead to "no permission needed".
 * openHuaweiOverlaySettings tries two system-manager screens in turn and then falls back to the
 * app's details page.
 */
package cp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.gartaro.nighttools.App;

import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class HuaweiOverlayHelper {
    private static final boolean DEBUG = false;
    private static final String TAG = HuaweiOverlayHelper.class.getSimpleName();

    /**
     * Returns a non-negative value when the version text matches em…ui case-insensitively and is
     * at least 2.3. The text comes from ro.build.version.emui, or from ro.build.display.id if the
     * first is empty. Text that is missing, does not match, or has no dot after its first
     * character gives -1.
     */
    private static int checkEmuiVersion() {
        String uiVersion = null;
        try {
            uiVersion = SystemUtils.getSystemProperty("ro.build.version.emui");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(uiVersion)) {
            try {
                uiVersion = SystemUtils.getSystemProperty("ro.build.display.id");
            } catch (Exception e2) {
            }
            if (TextUtils.isEmpty(uiVersion)) {
                return -1;
            }
        }
        Pattern pattern;
        try {
            pattern = Pattern.compile(".*em.*ui.*", Pattern.CASE_INSENSITIVE);
        } catch (Exception e3) {
            return -1;
        }
        if (!pattern.matcher(uiVersion).matches()) {
            return -1;
        }
        int dotIndex = uiVersion.indexOf(".");
        if (dotIndex <= 0) {
            return -1;
        }
        // A digit two places before the first dot means a major version of two or more digits,
        // which returns 1 (for example, em-ui 10.0). Otherwise the text is cut to start one
        // character before the dot and compared as a string: em-ui 3.1 becomes 3.1 and compares
        // above 2.3, while em-ui 2.2 compares below it and gives a negative result.
        if (dotIndex > 1) {
            char charTwoBeforeDot = uiVersion.charAt(dotIndex - 2);
            if (charTwoBeforeDot >= '0' && charTwoBeforeDot <= '9') {
                return 1;
            }
            uiVersion = uiVersion.substring(dotIndex - 1);
        }
        return uiVersion.compareTo("2.3");
    }

    /**
     * Asks AppOpsManager.noteOp, through reflection, whether op 24 is allowed for this uid. A
     * missing ApplicationInfo or any reflection error counts as allowed.
     */
    private static boolean isOverlayOpAllowed() {
        ApplicationInfo appInfo = null;
        String pkgName = App.getInstance().getPackageName();
        try {
            appInfo = App.getInstance().getPackageManager().getApplicationInfo(pkgName, 1);
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (null == appInfo) {
            return true;
        }
        boolean allowed = true;
        try {
            Object appOpsMngr = App.getInstance().getSystemService(Context.APP_OPS_SERVICE);
            Method methodNoteOp = appOpsMngr.getClass().getMethod("noteOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
            // 24 为悬浮窗操作，返回 0 表示允许
            allowed = ((Integer) methodNoteOp.invoke(appOpsMngr, new Object[]{Integer.valueOf(24), Integer.valueOf(appInfo.uid), pkgName})).intValue() == 0;
        } catch (Exception e2) {
        }
        return allowed;
    }

    /**
     * The saved window type defaults to App.getCommonFloatType(). If TYPE_TOAST is stored, the
     * result is false and AppOps is never queried.
     */
    public static boolean needsOverlayPermission() {
        return checkEmuiVersion() >= 0
                && WindowManager.LayoutParams.TYPE_TOAST != PreferenceStore.getInstance().getInt(App.PREF_KEY_FLOAT_WINDOW_TYPE, App.getCommonFloatType())
                && !isOverlayOpAllowed();
    }

    public static void openHuaweiOverlaySettings() {
        Intent i = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            i.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
            App.getInstance().startActivity(i);
        } catch (Throwable t1) {
            try {
                i.setClassName("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
                App.getInstance().startActivity(i);
            } catch (Throwable t2) {
                // Reached only when neither system-manager screen could be started.
                SystemUtils.openAppSettings(App.getInstance());
            }
        }
    }
}
