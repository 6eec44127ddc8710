package com.gartaro.nighttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zxc.ztet.R;

import cp.NightFilterManager;
import cp.PreferenceStore;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The floating setting panel over the filter, and the notification that brings it back. */
@RunWith(RobolectricTestRunner.class)
public class PanelTest {
    private Host host;

    @Before
    public void startInCommonMode() throws Exception {
        // Every test starts with the filter and panel shown in common mode.
        host = new Host();
        host.launch();
        host.click(R.id.common_mode);
    }

    private static View panel(int id) {
        return NightFilterManager.settingView.findViewById(id);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Touches lie on the view's top edge, y 0; only x matters to the slider.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 0, 0));
    }

    private void assertPanelHiddenFilterStays() {
        assertEquals(View.GONE, NightFilterManager.settingView.getVisibility());
        assertTrue(host.windows().contains(NightFilterManager.nightView));
        assertTrue(NightFilterManager.isNightFilterShowing());
    }

    @Test
    public void sliderDimsTheFilterAndIsKeptForTheNextStart() throws Exception {
        SeekBar bar = (SeekBar) panel(R.id.glass_bar);
        // Dragging from the middle to the right end takes the bar to its maximum, which shows as
        // image alpha 0.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f);
        touch(bar, MotionEvent.ACTION_MOVE, bar.getWidth());
        // The alpha follows the move, before the finger lifts.
        assertEquals(0, NightFilterManager.nightView.getImageAlpha());
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth());
        // A new Host clears the statics but keeps stored settings, so the kept value reaches the
        // restarted filter.
        new Host().launch();
        assertEquals(0, NightFilterManager.nightView.getImageAlpha());
    }

    @Test
    public void nightImageSwitchesColourAndShowsTheModeBriefly() throws Exception {
        int[] colours = {R.color.transparent_yellow, R.color.transparent_dark};
        String[] names = {"护眼模式", "清晰模式"};
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, not all at once
        for (int i = 0; i < 2; i++) {
            panel(R.id.night_imageview).performClick();
            // 20 ms lets the colour change and the label show; the further 300 ms lets the label
            // hide again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // the drawable's colour is faded by the filter's alpha: compare the hue
            assertEquals(host.app.getColor(colours[i]) & 0xffffff,
                    ((ColorDrawable) NightFilterManager.nightView.getDrawable()).getColor() & 0xffffff);
            assertEquals(View.VISIBLE, NightFilterManager.settingView.modeLabel.getVisibility());
            assertEquals(names[i], NightFilterManager.settingView.modeLabel.getText().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(View.GONE, NightFilterManager.settingView.modeLabel.getVisibility());
            // Each tap toggles the stored colour: 1 after the first, 0 after the second.
            assertEquals(1 - i, PreferenceStore.getInstance().getInt(App.PREF_KEY_COLOR, -1));
        }
    }

    @Test
    public void backKeyTouchOrTapOutsideHidesThePanel() throws Exception {
        // Back, a touch that starts and ends at x 0, and a tap on the panel's parent each hide
        // only the panel; a tap on the panel itself keeps it.
        NightFilterManager.settingView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertPanelHiddenFilterStays();

        // Shown again by hand so each way of hiding starts from a visible panel.
        NightFilterManager.settingView.setVisibility(View.VISIBLE);
        touch(NightFilterManager.settingView, MotionEvent.ACTION_DOWN, 0);
        touch(NightFilterManager.settingView, MotionEvent.ACTION_UP, 0);
        assertPanelHiddenFilterStays();

        NightFilterManager.settingView.setVisibility(View.VISIBLE);
        panel(R.id.setting_layout).performClick();
        assertEquals(View.VISIBLE, NightFilterManager.settingView.getVisibility());
        ((View) panel(R.id.setting_layout).getParent()).performClick();
        assertPanelHiddenFilterStays();
    }

    @Test
    public void notificationSettingShowsThePanelAgain() throws Exception {
        // Hidden by hand, since the notification must bring it back.
        NightFilterManager.settingView.setVisibility(View.GONE);
        host.click(host.notification().findViewById(R.id.night_setting));
        assertEquals(View.VISIBLE, NightFilterManager.settingView.getVisibility());
    }

    @Test
    public void notificationExitStopsTheService() throws Exception {
        // Kept beforehand, because exit sets the static fields to null.
        View filter = NightFilterManager.nightView;
        View panel = NightFilterManager.settingView;
        host.click(host.notification().findViewById(R.id.exit));
        // Exit stops the service, which Host carries out while settling the click.
        assertNull(host.service);
        assertNull(NightFilterManager.nightView);
        assertNull(NightFilterManager.settingView);
        assertFalse(host.windows().contains(filter));
        assertFalse(host.windows().contains(panel));
    }
}
