package com.gartaro.nighttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartaro.nighttools.activity.GuideActivity;
import com.gartaro.nighttools.activity.TransitActivity;
import com.zxc.ztet.R;

import cp.NightFilterManager;
import cp.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

/** The help screens: MIUI's and EMUI's overlay permission, and the filter's failure. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    /** The app starts again after the user has chosen common mode. */
    private static Host restart(int colour) throws Exception {
        Host host = new Host();
        // Marks the mode guide as seen so launch skips it; the stored colour decides which help,
        // if any, comes up, and colour 2 brings the exception help.
        PreferenceStore.getInstance().putBoolean(App.PREF_KEY_FIRST_GUIDE_SHOWED, true);
        PreferenceStore.getInstance().putInt(App.PREF_KEY_COLOR, colour);
        host.launch();
        return host;
    }

    private static View content(Activity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // Null when the screen never set a content view, as GuideActivity does when started
        // without an action.
        return content.getChildCount() == 0 ? null : content.getChildAt(0);
    }

    private static void assertHelp(Host host, int text) {
        assertTrue(host.screen instanceof GuideActivity);
        assertEquals(host.app.getString(text),
                ((TextView) host.screen.findViewById(R.id.helper_text)).getText().toString());
    }

    private static void assertNoHelp(Host host) {
        // Without help the launch ends on TransitActivity with the panel already created.
        assertTrue(host.screen instanceof TransitActivity);
        assertNotNull(NightFilterManager.settingView);
    }

    @Test
    public void miuiWithoutOverlayPermissionOpensItsPermissionEditor() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
        Host host = restart(0);
        assertHelp(host, R.string.miui_helper_text);
        // The panel is created even though the help screen shows over it.
        assertNotNull(NightFilterManager.settingView);
        Activity help = host.screen;
        // Clicking the help's content opens MIUI's permission editor for this package and finishes
        // the help.
        host.click(content(help));
        assertEquals("com.miui.permcenter.permissions.AppPermissionsEditorActivity",
                host.outside.get(0).getComponent().getClassName());
        assertEquals(host.app.getPackageName(), host.outside.get(0).getStringExtra("extra_pkgname"));
        assertTrue(help.isFinishing());

        // The MIUI property set above still holds; with this build model the restart creates no
        // panel.
        ShadowBuild.setModel("2014811");
        restart(0);
        assertNull(NightFilterManager.settingView);
    }

    /** Robolectric's noteOp always allows: this one answers the mode set for the op, as a device does. */
    @Implements(AppOpsManager.class)
    public static class ShadowModeAppOpsManager extends ShadowAppOpsManager {
        @Implementation
        @Override
        public int noteOp(int op, int uid, String packageName) {
            // checkOpNoThrow answers the mode given to setMode, and ops never set keep the
            // default, so the first EMUI restart sees the op allowed.
            return checkOpNoThrow(op, uid, packageName);
        }
    }

    @Test
    @Config(shadows = ShadowModeAppOpsManager.class)
    public void emuiWithOverlayRefusedOpensHuaweiOverlaySettings() throws Exception {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_3.0");
        // EMUI 3.0 with the op still allowed shows no help.
        assertNoHelp(restart(0));

        Context app = RuntimeEnvironment.getApplication();
        // Refusing the op for this app turns the same restart into the EMUI help.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(24, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        Host host = restart(0);
        assertHelp(host, R.string.emui_helper_text);
        host.click(content(host.screen));
        assertEquals("com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity",
                host.outside.get(0).getComponent().getClassName());

        // EMUI 2.0 gets no help even though the op is still refused.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_2.0");
        assertNoHelp(restart(0));
    }

    @Test
    public void filterFailureOpensTheExceptionHelpThatClosesOnClick() throws Exception {
        Host host = restart(2);
        assertHelp(host, R.string.exception_helper_text);
        // more_imageview stays hidden on the exception help.
        assertEquals(View.GONE, host.screen.findViewById(R.id.more_imageview).getVisibility());
        host.click(content(host.screen));
        assertTrue(host.screen.isFinishing());
    }

    @Test
    public void guideShowsTheAlternativeHelpAndNothingWithoutAnAction() throws Exception {
        Host host = new Host();
        Intent guide = new Intent(host.app, GuideActivity.class);
        // A copy is given the extra, so the later start of guide carries no action.
        host.start(new Intent(guide).putExtra(App.EXTRA_COMPAT_ACTION, App.ACTION_EXCEPTION_HELP_ALT));
        assertHelp(host, R.string.exception_helper_text);
        host.click(content(host.screen));
        assertTrue(host.screen.isFinishing());

        // A guide with no action finishes at once and never sets content.
        host.start(guide);
        assertTrue(host.screen.isFinishing());
        assertNull(content(host.screen));
    }
}
