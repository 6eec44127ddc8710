/*
 * Handler that toggles the setting view's modeLabel: a message with what 0 shows it and 1 hides
 * it, while any other code leaves it unchanged.
 */
package cp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.gartaro.nighttools.view.SettingView;

public class SettingViewHandler extends Handler {
    final SettingView settingView;

    public SettingViewHandler(SettingView settingView) {
        // The no-argument Handler constructor binds to the calling thread's Looper, so this must
        // be created on a thread that has one, such as the UI thread that owns the view.
        super();
        this.settingView = settingView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                settingView.modeLabel.setVisibility(View.VISIBLE);
                break;
            case 1:
                settingView.modeLabel.setVisibility(View.GONE);
                break;
        }
        super.handleMessage(msg);
    }
}
