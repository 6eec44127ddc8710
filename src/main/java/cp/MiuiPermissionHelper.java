/*
 * Detects the vendor UI version from the ro.miui.ui.version.name system property and checks
 * whether the overlay permission is granted, choosing the check by version. getMiuiVersion reads
 * the property on first use and caches it in a static field that every later call shares.
 * checkPermission uses an ApplicationInfo flag test for version 5, and for versions 6 and 7 a
 * content-provider query followed by an AppOps check. needsOverlayPermission runs these checks
 * only for a recognised version when the saved window type is not TYPE_TOAST.
 * openMiuiPermissionSettings opens the security center's per-app permission editor, or the app
 * details page if that fails.
 */
package cp;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.view.WindowManager;

import com.gartaro.nighttools.App;

import java.lang.reflect.Method;

public class MiuiPermissionHelper {
    public static final int MIUI_UNKNOWN = -1;
    public static final int MIUI_V5 = 5;
    public static final int MIUI_V6 = 6;
    public static final int MIUI_V7 = 7;
    /**
     * Zero means "not yet read". The first getMiuiVersion call replaces it with 5, 6, 7 or
     * MIUI_UNKNOWN (-1), so an unrecognised version is cached too and later calls skip the
     * property read.
     */
    private static int cachedMiuiVersion = 0;

    private static final String[] SPECIAL_MODELS = new String[]{
            "hm",
            "2012022",
            "2012023",
            "2013022",
            "2013023",
            "2013028",
            "2013121",
            "2013122",
            "201321",
            "201322",
            "201323",
            "2014011",
            "2014017",
            "2014022",
            "2014112",
            "2014501",
            "2014502",
            "2014811",
            "2014812",
            "2014813",
            "2014821",
            "2014910",
            "2014911",
            "2014912",
            "2014915",
            "2015cp0394"
    };

    /**
     * Matches by substring of the lower-cased device model, so an entry also matches longer model
     * strings. For example, "hm" matches any model containing those two letters.
     */
    public static boolean isSpecialModel() {
        boolean exists = false;
        for (String model : SPECIAL_MODELS) {
            if (Build.MODEL.toLowerCase().contains(model)) {
                exists = true;
                break;
            }
        }
        return exists;
    }

    /**
     * Returns true unless the package lookup succeeds and the chosen bit is clear in
     * ApplicationInfo.flags. Any exception leaves the default true.
     */
    private static boolean checkMiuiV5OverlayPermission() {
        PackageManager pm = App.getInstance().getPackageManager();
        boolean allowed = true;
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
            ApplicationInfo info = pkgInfo.applicationInfo;

            // 按系统版本选择要检查的标志位
            int flag;
            // Below KITKAT the tested bit is 1 << 27 (134217728); from KITKAT on it is 1 << 25
            // (33554432).
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                flag = 134217728;
            } else {
                flag = 33554432;
            }

            allowed = (info.flags & flag) != 0;
        } catch (Exception ee) {
        }
        return allowed;
    }

    /**
     * 检查小米权限管理中是否授予了悬浮窗权限
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkMiuiOverlayPermission() {
        Context context = App.getInstance();

        boolean result = true;
        try {
            ContentResolver ct = context.getContentResolver();
            // Reads the first row for this package. A null cursor or an empty result leaves
            // userAccept at 0, which makes the result false.
            Cursor c = ct.query(Uri.parse("content://com.lbe.security.miui.permmgr/active"), null, "pkgName=?",
                    new String[]{context.getPackageName()}, null);
            int userAccept = 0;
            if (c != null) {
                if (c.moveToFirst()) {
                    userAccept = c.getInt(c.getColumnIndex("userAccept"));
                }
                try {
                    c.close();
                } catch (Exception e) {
                }
            }
            // Bit 1 << 25 of userAccept gives the first answer. If the query itself throws, result
            // keeps its initial true and the AppOps step below still runs.
            result = (userAccept & 0x2000000) != 0;
        } catch (Throwable t) {
        }
        if (result) {
            // 再通过 AppOpsManager 检查悬浮窗操作（24）是否被允许
            try {
                AppOpsManager mgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                int uid = Process.myUid();
                String pkgName = context.getPackageName();
                Method checkOp = AppOpsManager.class.getMethod("checkOp", new Class[]{Integer.TYPE, Integer.TYPE, String.class});
                result = AppOpsManager.MODE_ALLOWED == ((Integer) checkOp.invoke(mgr, new Object[]{Integer.valueOf(24), Integer.valueOf(uid), pkgName})).intValue();

                // Returning here gives the same value as falling through. If the reflective call
                // throws, the provider's answer is kept.
                return result;
            } catch (Throwable t) {
            }
        }
        return result;
    }

    private static boolean checkPermission() {
        boolean ok = false;
        // Only versions 5, 6 and 7 have a check; any other value counts as not granted.
        switch (getMiuiVersion()) {
            case MIUI_V6:
            case MIUI_V7:
                ok = checkMiuiOverlayPermission();
                break;
            case MIUI_V5:
                ok = checkMiuiV5OverlayPermission();
                break;
            default:
                ok = false;
        }
        return ok;
    }

    /**
     * 读取小米手机miui ui版本
     */
    private static String readMiuiUiVersion() {
        // Returns whatever the reflective SystemProperties.get yields, or stays as initialised if
        // reflection throws.
        String result = "";
        try {
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
            result = (String) getMethod.invoke(classType, new Object[]{"ro.miui.ui.version.name", "default"});
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 获取小米ROM版本号<br>
     * 无法识别时返回-1
     */
    public static int getMiuiVersion() {
        // Matching ignores case, so "v6" and "V6" both give MIUI_V6. Any other text, including the
        // result of a failed lookup, is cached as MIUI_UNKNOWN.
        if (cachedMiuiVersion == 0) {
            String uiVersion = readMiuiUiVersion();
            if ("V7".equalsIgnoreCase(uiVersion)) {
                cachedMiuiVersion = MIUI_V7;
            } else if ("V6".equalsIgnoreCase(uiVersion)) {
                cachedMiuiVersion = MIUI_V6;
            } else if ("V5".equalsIgnoreCase(uiVersion)) {
                cachedMiuiVersion = MIUI_V5;
            } else {
                cachedMiuiVersion = MIUI_UNKNOWN;
            }
        }
        return cachedMiuiVersion;
    }

    public static boolean needsOverlayPermission() {
        // && short-circuits, so the window type is read only for a recognised version.
        // checkPermission below runs only when both conditions hold, which means a saved
        // TYPE_TOAST always yields false.
        boolean result = getMiuiVersion() != MIUI_UNKNOWN
                && WindowManager.LayoutParams.TYPE_TOAST != PreferenceStore.getInstance().getInt(App.PREF_KEY_FLOAT_WINDOW_TYPE, App.getCommonFloatType());
        if (result) {
            result = !checkPermission();
        }
        return result;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the application context starts the activity. Any
     * failure, such as the editor activity not existing, falls back to the app details page.
     */
    public static void openMiuiPermissionSettings() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", App.getInstance().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getInstance().startActivity(intent);
        } catch (Throwable e) {
            SystemUtils.openAppSettings(App.getInstance());
        }
    }
}
