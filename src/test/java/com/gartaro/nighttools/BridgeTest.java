package com.gartaro.nighttools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.gartaro.nighttools.activity.IntentDataReceiver;
import com.gartaro.nighttools.activity.ProxyActivity;
import com.gartaro.nighttools.activity.ShellActivity;
import com.gartaro.nighttools.activity.TransitActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plug-in bridge's activities and receiver hand over to WindowHelper. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    @Test
    public void bridgeActivitiesEndFinished() throws Exception {
        Host host = new Host();
        // The stubbed WindowHelper finishes every activity handed to it, so each of these must
        // already be finishing once started.
        for (Class<? extends Activity> type : new Class[] {ProxyActivity.class, ShellActivity.class}) {
            assertTrue(type.getSimpleName(), host.start(new Intent(host.app, type)).isFinishing());
        }
        // Built without Host, and only checked to finish after a back press.
        Activity transit = Robolectric.buildActivity(TransitActivity.class).setup().get();
        transit.onBackPressed();
        assertTrue(transit.isFinishing());
    }

    /**
     * Nothing is asserted after onReceive: delivery passes as long as it throws nothing.
     */
    @Test
    public void packageAddedReachesIntentDataReceiver() throws Exception {
        Host host = new Host();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.plugin"));
        // Resolves through the merged manifest; an empty list makes get(0) throw, so a dropped
        // receiver filter fails here.
        List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(added, 0);
        assertEquals(IntentDataReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // delivered as Android does: a new receiver of the class the manifest names
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name)
                .getDeclaredConstructor().newInstance()).onReceive(host.app, added);
    }
}
