/*
 * Click handler that calls HuaweiOverlayHelper.openHuaweiOverlaySettings, which falls back to the
 * app's details page, and then finishes the guide activity.
 */
package cp;

import android.view.View;

import com.gartaro.nighttools.activity.GuideActivity;

public class GuideHuaweiPermissionListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideHuaweiPermissionListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HuaweiOverlayHelper.openHuaweiOverlaySettings();
        activity.finish();
    }
}
