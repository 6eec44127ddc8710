package com.gartaro.nighttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.zxc.ztet.R;

import cp.NightFilterManager;
import cp.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModeTest {

    @Test
    public void choosingCommonModeShowsFilterPanelAndNotification() throws Exception {
        Host host = new Host();
        host.launch();
        host.click(R.id.common_mode);
        assertTrue(host.windows().contains(NightFilterManager.nightView));
        assertTrue(host.windows().contains(NightFilterManager.settingView));
        // Choosing common mode stores TYPE_SYSTEM_ERROR; the default 0 would mean nothing was
        // stored.
        assertEquals(LayoutParams.TYPE_SYSTEM_ERROR,
                PreferenceStore.getInstance().getInt(App.PREF_KEY_FLOAT_WINDOW_TYPE, 0));
        assertTrue(PreferenceStore.getInstance().getBoolean(App.PREF_KEY_FIRST_GUIDE_SHOWED, false));
        assertEquals("通用模式", host.currentMode());
    }

    @Test
    public void changeModeFromTheNotification() throws Exception {
        Host host = new Host();
        host.launch();
        host.click(R.id.common_mode);
        // The notification's change button reopens the mode choice, with the current mode marked
        // in its label.
        host.click(host.notification().findViewById(R.id.compat_change));
        assertEquals("通用模式(当前)", ((TextView) host.screen.findViewById(R.id.common_mode)).getText().toString());
        assertEquals("兼容模式", ((TextView) host.screen.findViewById(R.id.compat_mode)).getText().toString());
        host.click(R.id.compat_mode);
        // Compat mode adds the filter as a TYPE_TOAST window.
        assertEquals(LayoutParams.TYPE_TOAST, NightFilterManager.nightLayoutParams.type);
        assertTrue(host.windows().contains(NightFilterManager.nightView));
        assertEquals("兼容模式", host.currentMode());
    }

    @Test
    public void anyOtherWindowTypeIsStoredAsCommon() throws Exception {
        // Only resets static state, so saveWindowType writes to a fresh PreferenceStore.
        new Host();
        // TYPE_APPLICATION_OVERLAY is neither stored type, so TYPE_SYSTEM_ERROR is written in its
        // place.
        NightFilterManager.saveWindowType(LayoutParams.TYPE_APPLICATION_OVERLAY);
        assertEquals(LayoutParams.TYPE_SYSTEM_ERROR,
                PreferenceStore.getInstance().getInt(App.PREF_KEY_FLOAT_WINDOW_TYPE, 0));
    }
}
