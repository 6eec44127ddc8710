/*
 * Key listener for the setting view that consumes the back key by hiding the view and returns
 * false for every other key so it passes on.
 */
package cp;

import android.view.KeyEvent;
import android.view.View;

import com.gartaro.nighttools.view.SettingView;

public class SettingKeyListener implements View.OnKeyListener {
    final SettingView settingView;

    public SettingKeyListener(SettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean res = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // GONE hides the view without removing its window from the WindowManager.
                settingView.setVisibility(View.GONE);
                res = true;
                break;
        }
        return res;
    }
}
