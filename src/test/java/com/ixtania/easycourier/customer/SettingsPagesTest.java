/*
 * Robolectric tests for the settings screens, run against the test server that AppTest provides as
 * server. Each test starts the app through startApp or AppHost, drives views and fragments found
 * by id or fragment tag, and asserts on the text shown, the URLs loaded and the intents started.
 * The home field is shared by the tests and helpers, so openSettings only works after signIn or
 * startApp has set it. pickImage answers the app's photo request itself, so no real picker is
 * involved.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixtania.easycourier.customer.activities.GalleryActivity;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.activities.MolPayDemo;
import com.ixtania.easycourier.customer.fragments.MenuSettingsFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderWhatIsSendingFragment;
import com.ixtania.easycourier.customer.models.BundleData.MolpayBundle;
import com.ixtania.easycourier.customer.models.User;
import com.molpay.molpayxdk.MOLPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: the language setting, the web pages, the gallery and the MOLPay demo screen. */
public class SettingsPagesTest extends AppTest {

    /**
     * Set by signIn and startApp and replaced after the simulated restart; openSettings reads its
     * drawer, so it must be set first.
     */
    private HomeActivity home;

    /**
     * Picks list position 2 in the language dialog and expects it to match entry 2 of
     * R.array.languages. The choice must then show in the label, become the application locale
     * "vi", reach the server's profile, and still show after the app is started again.
     */
    @Test
    public void vietnameseIsChosenKeptAfterARestartAndOnTheServer() throws Exception {
        final EasyCourier app = signIn("lang@example.com");
        String vietnamese = home.getResources().getStringArray(R.array.languages)[2];
        View settings = openSettings();
        click(settings, R.id.relLanguage);
        // The language dialog lives in the settings fragment's child fragment manager, not the
        // activity's, so the lookups below go through getChildFragmentManager.
        final Fragment settingsFragment = shown(home, MenuSettingsFragment.class);
        // The condition needs the fragment, its dialog and the dialog showing, so the item click
        // below only runs once the dialog's list exists.
        await(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = settingsFragment.getChildFragmentManager().findFragmentByTag("tagLanguage");
                return f != null && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing();
            }
        });
        // Position 2 and id 2 in the click below match the index used to read the expected label.
        DialogFragment languages = (DialogFragment) settingsFragment.getChildFragmentManager().findFragmentByTag("tagLanguage");
        ((android.support.v7.app.AlertDialog) languages.getDialog()).getListView().performItemClick(null, 2, 2);
        // The condition is already true and the timeout is 0, so nothing is waited for; the
        // asserts below rely only on whatever this call does before it checks the condition.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
        assertEquals(vietnamese, ((TextView) settings.findViewById(R.id.txtLanguage)).getText().toString());
        // Read from the application's resources, so the check covers the app-wide locale rather
        // than only this activity's.
        assertEquals("vi", app.getResources().getConfiguration().locale.getLanguage());
        // The server's copy is polled, not asserted once; execute() sends a fresh synchronous
        // request each time the condition is checked.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "vi".equals(app.getApiService().getMeDetails().execute().body().getLanguage());
            }
        });

        // Clearing the app's user before starting again means the final label check covers the
        // restart path.
        app.setUser(null);
        home = startApp();
        assertEquals(vietnamese, ((TextView) openSettings().findViewById(R.id.txtLanguage)).getText().toString());
    }

    @Test
    public void eachWebPageOpensItsOwnAddressInTheChosenLanguage() throws Exception {
        ((EasyCourier) RuntimeEnvironment.getApplication()).setCurrentLanguage("ms");
        // The language is set to "ms" before startApp, so every expected URL is menu_url formatted
        // with "ms". For i = 1 the test taps the menu_faq title, finds the fragment tagged
        // "tagFaq" and expects base + "faq".
        home = startApp();
        String base = String.format(home.getString(R.string.menu_url), "ms");
        int[] titles = {R.string.menu_rates, R.string.menu_faq, R.string.menu_about_us, R.string.menu_terms,
                R.string.menu_privacy, R.string.menu_software_licence};
        String[] pages = {"rates", "faq", "about", "terms", "privacy", "softwarelicence"};
        String[] tags = {"tagRates", "tagFaq", "tagAboutUs", "tagTermsOfUse", "tagPrivacyPolicy", "tagSoftwareLicense"};
        // titles, pages and tags are read at the same index, so all three arrays must keep the
        // same order and length.
        for (int i = 0; i < pages.length; i++) {
            tap(home.findViewById(R.id.left_drawer), home.getString(titles[i]));
            Fragment page = home.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertNotNull(tags[i], page);
            // The page fragment's root view must itself be the WebView, or this cast fails.
            assertEquals(base + pages[i], shadowOf((WebView) page.getView()).getLastLoadedUrl());
        }
    }

    /**
     * The grid's last cell is clicked to add a photo, so after three picks it has 4 cells: the 3
     * photos plus that cell. Clicking cell 0 must open GalleryActivity with the counter "1/3",
     * which follows the pager through "2/3" and "3/3".
     */
    @Test
    public void galleryPagesThroughThePhotosPickedInAnOrder() throws Exception {
        home = startApp();
        GridView grid = (GridView) shown(home, PlaceOrderWhatIsSendingFragment.class).getView().findViewById(R.id.gridImages);
        for (int i = 0; i < 3; i++) {
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            pickImage(home, "tagChoosePicture", i);
            // Advances the paused main looper by 300 ms so tasks posted after a pick run before
            // the next click.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        // Only returns the intent; the activity is started by AppHost.start on the next line.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        Activity gallery = AppHost.start(intent);
        TextView index = (TextView) gallery.findViewById(R.id.txtIndex);
        assertEquals("1/3", index.getText().toString());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.galleryPager);
        pager.setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    /**
     * Starts MolPayDemo through MolpayBundle, runs the MOLPayActivity it requests, and hands that
     * activity's result code and intent back to the demo. The demo's result text must then contain
     * "status_code":"11".
     */
    @Test
    public void molpayDemoShowsTheUnpaidResult() throws Exception {
        home = startApp();
        new MolpayBundle().startActivity((EasyCourier) home.getApplication(), home, "MolPayDemo");
        Activity demo = AppHost.follow(home, 10000);
        assertTrue(demo instanceof MolPayDemo);
        ShadowActivity.IntentForResult pay = shadowOf(demo).getNextStartedActivityForResult();
        assertEquals(MOLPayActivity.class.getName(), pay.intent.getComponent().getClassName());
        Activity molpay = AppHost.start(pay.intent);
        // receiveResult matches pay.intent to the demo's earlier startActivityForResult, so the
        // demo gets the result on that request code.
        shadowOf(demo).receiveResult(pay.intent, shadowOf(molpay).getResultCode(), shadowOf(molpay).getResultIntent());
        String shown = ((TextView) demo.findViewById(R.id.resultTV)).getText().toString();
        assertTrue(shown, shown.contains("\"status_code\":\"11\""));
    }

    // ---- helpers ----

    /** A verified user signed in the way the app saves it, and the app started. */
    private EasyCourier signIn(String email) throws Exception {
        // The password passed here must match the one given to saveSignedIn below.
        server.createVerifiedUser("Lang User", email, "secret123", "0123456790", "MY", 0);
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        saveSignedIn(email, "secret123");
        home = startApp();
        return app;
    }

    private View openSettings() {
        // Signed in, the drawer is longer than the screen: scroll it to its end first.
        android.support.v7.widget.RecyclerView drawer = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.left_drawer);
        // scrollToPosition only requests a layout, so the measure and layout at the drawer's
        // current size make the end rows exist as children before tap searches them.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(drawer.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(drawer.getHeight(), View.MeasureSpec.EXACTLY));
        drawer.layout(drawer.getLeft(), drawer.getTop(), drawer.getRight(), drawer.getBottom());
        tap(drawer, home.getString(R.string.menu_settings));
        MenuSettingsFragment settings = shown(home, MenuSettingsFragment.class);
        assertNotNull(settings);
        return settings.getView();
    }

    /** Answers the photo chooser shown under tag with a picked PNG file. */
    private static void pickImage(final HomeActivity activity, final String tag, int n) throws Exception {
        // Waits until the chooser fragment under tag has a view, because the gallery button is
        // found in that view.
        await(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = activity.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        click(activity.getSupportFragmentManager().findFragmentByTag(tag).getView(), R.id.btnPhotoGallery);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The for-result request is also queued as a plain started activity. Popping it here keeps
        // the gallery test's later getNextStartedActivity from returning the picker intent instead
        // of GalleryActivity.
        shadowOf(activity).getNextStartedActivity();
        // The file name uses n, so three picks write three separate files: photo0.png, photo1.png
        // and photo2.png.
        File file = new File(activity.getCacheDir(), "photo" + n + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", 0));
        out.close();
        // The result carries the file's URI as its data, delivered with RESULT_OK to the request
        // captured above.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
