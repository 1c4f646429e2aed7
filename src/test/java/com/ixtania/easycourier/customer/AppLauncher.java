/*
 * Runs as one Robolectric test with native graphics that takes the app from its launcher activity
 * to the home screen and then to the open drawer. It starts a CourierServer on port 18089,
 * launches the app, follows the splash activity to the next one, and waits up to 5 s for the order
 * fragment. At each of three stages, show prints the visible texts and saves a PNG. The server is
 * stopped in finally, so a failed step still frees the port for the next run.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.Callable;

import server.CourierServer;

/**
 * The start command (README): runs the server stand-in and the app from its launcher activity up
 * to the home screen, prints each screen's texts and writes target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        CourierServer server = CourierServer.start(18089);
        try {
            Activity splash = AppHost.launch();
            show(splash, "1-splash");
            final Activity home = AppHost.follow(splash, 10000);
            AppHost.waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return home.findViewById(R.id.place_order_fragment) != null;
                }
            }, 5000);
            show(home, "2-home");
            ((android.support.v4.widget.DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START);
            // Sixty 20 ms steps move the main looper clock forward by 1.2 s, so the drawer's
            // opening animation has finished before the capture.
            for (int frame = 0; frame < 60; frame++) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            }
            show(home, "3-drawer");
        } finally {
            server.stop();
        }
    }

    /**
     * The decor view is used so that drawer, toolbar and content all land in one text dump and one
     * image.
     */
    private static void show(Activity activity, String name) throws Exception {
        android.view.View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
        System.out.print(AppHost.texts(root));
        System.out.println("-> " + AppHost.screenshot(root, name));
    }
}
