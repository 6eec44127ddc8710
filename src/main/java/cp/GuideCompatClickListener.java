/*
 * Click handler that leaves the guide for the "compat" path. It records that the first guide has
 * been shown, opens TransitActivity with the boolean extra "compat" set to true, and finishes the
 * guide activity.
 */
package cp;

import android.content.Intent;
import android.view.View;

import com.gartaro.nighttools.App;
import com.gartaro.nighttools.activity.GuideActivity;
import com.gartaro.nighttools.activity.TransitActivity;

public class GuideCompatClickListener implements View.OnClickListener {
    final GuideActivity activity;

    public GuideCompatClickListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // putBoolean commits synchronously, so the flag is stored before the next activity starts.
        PreferenceStore.getInstance().putBoolean(App.PREF_KEY_FIRST_GUIDE_SHOWED, true);
        Intent intent = new Intent(activity, TransitActivity.class);
        intent.putExtra("compat", true);
        activity.startActivity(intent);
        activity.finish();
    }
}
