package com.gartaro.nighttools;

import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher would: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        // Routes Host's trace to the console, so each screen, service step and outside intent is
        // printed.
        host.out = System.out;
        host.launch();
        for (View view : host.windows()) {
            System.out.println("window " + view.getClass().getSimpleName()
                    + " type " + ((WindowManager.LayoutParams) view.getLayoutParams()).type);
        }
        // Prints null when no notification is posted.
        System.out.println("notification mode: " + host.currentMode());
    }
}
