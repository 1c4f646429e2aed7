/*
 * Robolectric tests for startup: from splash to the home screen with its order fragment, the
 * country "MY" and the drawer menu. They also cover the update dialog the splash shows when the
 * server reports a newer mobile version, either optional or forced. Both update tests set the
 * server's version back to 1, not forced, at their end so later tests see no dialog.
 * awaitUpdateDialog also checks that the splash has started no activity while the dialog is up.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.fragments.PlaceOrderWhatIsSendingFragment;
import com.ixtania.easycourier.customer.fragments.UpdateVersionDialog;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Only the first three titles are checked, through startsWith, so rows after "Rates" may
     * change freely.
     */
    @Test
    public void startsFromSplashToHomeWithDrawer() throws Exception {
        HomeActivity home = startApp();
        assertNotNull(shown(home, PlaceOrderWhatIsSendingFragment.class));
        assertEquals("MY", ((EasyCourier) home.getApplication()).getCountryFromIP().getCountryCode());

        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // Idles the main looper for one second so the drawer's opening has run before its rows are
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        android.view.ViewGroup list = (android.view.ViewGroup) home.findViewById(R.id.left_drawer);
        String menu = "";
        // Reads only the rows currently attached as children of the list, not every adapter item.
        for (int row = 0; row < list.getChildCount(); row++) {
            menu += ((android.widget.TextView) list.getChildAt(row).findViewById(R.id.txtTitle)).getText() + "\n";
        }
        assertTrue(menu, menu.startsWith("Place order\nMy orders\nRates\n"));
    }

    /**
     * Version 2, not forced, must show Continue. Ticking the "not show" box and continuing must
     * reach HomeActivity, and a second launch at the same version must reach home within 10 s; the
     * dialog's flag is never asserted.
     */
    @Test
    public void newerVersionAsksToUpdateAndCanBeSkippedForGood() throws Exception {
        server.setMobileVersion(2, false);
        Activity splash = AppHost.launch();
        final UpdateVersionDialog dialog = awaitUpdateDialog(splash);
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.btnContinue).getVisibility());

        dialog.getView().findViewById(R.id.chkNotShow).performClick();
        dialog.getView().findViewById(R.id.btnContinue).performClick();
        assertTrue(AppHost.follow(splash, 5000) instanceof HomeActivity);

        Activity again = AppHost.launch();
        assertTrue(AppHost.follow(again, 10000) instanceof HomeActivity);
        // Restores version 1 so later tests get no update dialog.
        server.setMobileVersion(1, false);
    }

    /**
     * Version 3 with the forced flag hides Continue and the box, and Update must both start an
     * ACTION_VIEW intent and finish the splash.
     */
    @Test
    public void forcedUpdateOffersNoContinue() throws Exception {
        server.setMobileVersion(3, true);
        Activity splash = AppHost.launch();
        UpdateVersionDialog dialog = awaitUpdateDialog(splash);
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.btnContinue).getVisibility());
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.chkNotShow).getVisibility());

        dialog.getView().findViewById(R.id.btnUpdate).performClick();
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
        server.setMobileVersion(1, false);
    }

    /**
     * The one-element array lets the anonymous Callable pass the found dialog out, since captured
     * locals must be final. peekNextStartedActivity does not remove the intent, so later
     * getNextStartedActivity calls still see it.
     */
    private static UpdateVersionDialog awaitUpdateDialog(final Activity splash) {
        final UpdateVersionDialog[] dialog = new UpdateVersionDialog[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                dialog[0] = (UpdateVersionDialog) ((android.support.v4.app.FragmentActivity) splash)
                        .getSupportFragmentManager().findFragmentByTag("tagUpdate");
                return dialog[0] != null && dialog[0].getView() != null;
            }
        });
        assertNull(shadowOf(splash).peekNextStartedActivity());
        return dialog[0];
    }
}
