package com.gartaro.nighttools;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.gartaro.nighttools.activity.GuideActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchOpensTheModeGuide() throws Exception {
        Host host = new Host();
        Activity screen = host.launch();
        assertTrue(screen instanceof GuideActivity);
        // Matched by the guide's two shown mode labels, so changing these strings in resources
        // breaks this test.
        List<String> texts = Host.texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("通用模式", "兼容模式")));
    }
}
