/*
 * Click handler that opens the permission editor through MiuiPermissionHelper, which falls back to
 * app settings, and then finishes the guide activity.
 */
package cp;

import android.view.View;

import com.gartaro.nighttools.activity.GuideActivity;

public class GuideMiuiPermissionListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideMiuiPermissionListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MiuiPermissionHelper.openMiuiPermissionSettings();
        activity.finish();
    }
}
