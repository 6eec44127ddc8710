/*
 * Stand-in for the outside plug-in bridge SDK (plugin.bridge.core), which cannot be had.
 * There is no plug-in to show: handleActivity finishes the activity, the other members do nothing.
 */
package plugin.bridge.core;

import android.app.Activity;
import android.content.Context;

public class WindowHelper {

    public static void handleActivity(Activity activity) {
        activity.finish();
    }

    public static void wrapBaseContext(Context context) {
    }

    public static void handleDataString(Context context, String dataString) {
    }
}
