/*
 * Click handler that finishes the guide activity it was built with and does nothing else.
 */
package cp;

import android.view.View;

import com.gartaro.nighttools.activity.GuideActivity;

public class GuideExitListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideExitListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
