package com.gartaro.nighttools;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartaro.nighttools.service.FloatWindowService;
import com.zxc.ztet.R;

import cp.MiuiPermissionHelper;
import cp.NightFilterManager;
import cp.PreferenceStore;

import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Plays Android's part for the app under Robolectric: delivers an intent, then creates each
 * service and activity that the app starts in turn, until it starts none.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public ServiceController<FloatWindowService> service;
    public Activity screen;
    /** Activities of other apps that the app opened. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * Silent by default; StartApp swaps in System.out to trace each step settle makes.
     */
    public PrintStream out = new PrintStream(OutputStream.nullOutputStream());
    /**
     * Grows with every start command, so each start gets a new id.
     */
    private int startId;

    /** A new process: the app's static state starts empty again, stored settings stay. */
    public Host() throws ReflectiveOperationException {
        set(PreferenceStore.class, "instance", null);
        set(NightFilterManager.class, "windowManager", null);
        set(MiuiPermissionHelper.class, "cachedMiuiVersion", 0);
        // Robolectric resets Android's state between tests but not the app's statics, so a
        // leftover view or singleton would carry from one test into the next.
        NightFilterManager.nightView = null;
        NightFilterManager.nightLayoutParams = null;
        NightFilterManager.settingView = null;
        NightFilterManager.settingLayoutParams = null;
    }

    /**
     * Writes a static field whatever its access; the field must be declared by owner itself, since
     * getDeclaredField finds no inherited ones.
     */
    private static void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The launcher taps the app's icon. */
    public Activity launch() throws ClassNotFoundException {
        // getLaunchIntentForPackage gives null without a launcher activity, and start then fails
        // on the null intent.
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public Activity start(Intent intent) throws ClassNotFoundException {
        startActivity(intent);
        return settle();
    }

    /** The user taps a view of the current screen (or of a window) and the app goes on. */
    public Activity click(View view) throws ClassNotFoundException {
        view.performClick();
        return settle();
    }

    public Activity click(int viewId) throws ClassNotFoundException {
        return click(screen.findViewById(viewId));
    }

    /** Carries out what the app has asked for so far; returns the last screen. */
    public Activity settle() throws ClassNotFoundException {
        // Each pass carries out one request and checks again, because every step may queue more;
        // an app that always starts something keeps this loop going forever.
        ShadowApplication shadow = shadowOf(app);
        Intent intent;
        while (true) {
            // Pending stops go first, then service starts, then activities.
            if (shadow.getNextStoppedService() != null) {
                stopService();
            } else if ((intent = shadow.getNextStartedService()) != null) {
                startService(intent);
            } else if ((intent = shadow.getNextStartedActivity()) != null) {
                startActivity(intent);
            } else {
                return screen;
            }
        }
    }

    private void startService(Intent intent) {
        // One service lives until stopped; later starts reach the running instance through
        // startCommand.
        if (service == null) {
            out.println("service FloatWindowService created");
            service = Robolectric.buildService(FloatWindowService.class, intent).create();
        }
        service.withIntent(intent).startCommand(0, ++startId);
        // A service that stopped itself during this command is destroyed here.
        if (shadowOf(service.get()).isStoppedBySelf()) {
            stopService();
        }
    }

    private void stopService() {
        // Stopping with no service alive does nothing.
        if (service != null) {
            out.println("service FloatWindowService stopped");
            service.destroy();
            service = null;
        }
    }

    @SuppressWarnings("unchecked")
    private void startActivity(Intent intent) throws ClassNotFoundException {
        // Implicit intents and those for another package are only recorded in outside, never
        // resolved or started.
        if (intent.getComponent() == null
                || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            out.println("opens outside the app: " + intent);
            outside.add(intent);
            return;
        }
        // Throws ClassNotFoundException when the component's class is not on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName());
        // setup() runs create, start, resume and visible; an activity that finishes in onCreate
        // still becomes screen.
        screen = Robolectric.buildActivity(type, intent).setup().get();
        out.println("screen " + type.getSimpleName() + (screen.isFinishing() ? " (finished)" : "")
                + ": " + texts(screen.getWindow().getDecorView()));
    }

    /** The texts a view shows, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Texts that are hidden, or under a hidden parent, are left out; groups are walked depth
        // first.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The windows added to the screen, activities' own included. */
    public List<View> windows() {
        // Lists every view added through the window manager, so the filter and panel appear here
        // once added and vanish once removed.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The ongoing notification as the status bar shows it. */
    public View notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(9529);
        // Inflates the notification's RemoteViews as the status bar would; null when none is
        // posted under this id.
        return notification == null ? null : notification.contentView.apply(app, null);
    }

    public String currentMode() {
        View view = notification();
        return view == null ? null : ((TextView) view.findViewById(R.id.current_mode)).getText().toString();
    }
}
