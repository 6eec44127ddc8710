/*
 * Static platform helpers used by the overlay and permission code: reading the display size,
 * opening the app's system details page, and reading a system property through reflection on
 * android.os.SystemProperties. The last two absorb their own failures: openAppSettings silently
 * does nothing on error, and getSystemProperty returns null.
 */
package cp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class SystemUtils {
    @SuppressWarnings("deprecation")
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Display.getSize exists from HONEYCOMB_MR2 on; older versions fall back to the deprecated
        // getWidth and getHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            size.x = wm.getDefaultDisplay().getWidth();
            size.y = wm.getDefaultDisplay().getHeight();
        } else {
            wm.getDefaultDisplay().getSize(size);
        }
        return size;
    }

    public static void openAppSettings(Context context) {
        try {
            final String packageName = context.getPackageName();

            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
            // NEW_TASK is required when the context is not an activity, as with the application
            // context that the permission helpers pass in.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            context.startActivity(intent);
        } catch (Throwable e) {
        }
    }

    /**
     * 通过反射的方式，获取系统信息系统属性
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            Class<?> kls = Class.forName("android.os.SystemProperties");

            Method getMethod = kls.getDeclaredMethod("get", new Class<?>[]{String.class, String.class});
            // The class is passed as the receiver, which reflection ignores for a static method.
            // Any reflection failure leaves value null, and callers check the result with
            // TextUtils.isEmpty.
            value = (String) getMethod.invoke(kls, key, null);
        } catch (Exception e) {
        }
        return value;
    }
}
