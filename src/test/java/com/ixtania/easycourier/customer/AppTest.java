package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.concurrent.Callable;

import server.CourierServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the screen tests: the server stand-in runs for the whole class; each test starts the
 * app from its launcher activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static CourierServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = CourierServer.start(18089);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs what the test left queued, such as ButterKnife's click re-enabling. */
    @After
    public void settle() {
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
    }

    /**
     * Saves the account as signed in, the way the app keeps a user ("keyUser"): its profile with
     * the tokens. Returns the access token.
     */
    protected static String saveSignedIn(String email, String password) throws IOException {
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        AccessTokenResponseWrapper tokens = app.getApiService()
                .generateAccessToken(AccessTokenRequestWrapper.passwordRequest(email, password)).execute().body();
        app.setUser(new User());
        app.getCurrentUser().setAccess_token(tokens.getAccess_token());
        User me = app.getApiService().getMeDetails().execute().body();
        me.setAccess_token(tokens.getAccess_token());
        me.setRefresh_token(tokens.getRefresh_token());
        SharedPreferencesHelper.putSharedPreferencesString(app, "keyUser", JsonHelper.userToJson(me));
        app.setUser(null);
        return tokens.getAccess_token();
    }

    /** Starts the app from the launcher and returns its home screen. */
    protected HomeActivity startApp() throws Exception {
        Activity splash = AppHost.launch();
        final HomeActivity home = (HomeActivity) AppHost.follow(splash, 10000);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return home.findViewById(R.id.place_order_fragment) != null
                        || home.findViewById(R.id.my_orders_fragment) != null;
            }
        });
        return home;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void await(Callable<Boolean> condition) {
        assertTrue("condition not met in time", AppHost.waitFor(condition, 10000));
    }

    /** The visible fragment of the given class in the activity's fragment tree, or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        return (T) find(activity.getSupportFragmentManager().getFragments(), type);
    }

    private static Fragment find(java.util.List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (f == null || !f.isAdded()) continue;
            if (type.isInstance(f) && (f.getView() == null || f.isVisible())) return f;
            Fragment inner = find(f.getChildFragmentManager().getFragments(), type);
            if (inner != null) return inner;
        }
        return null;
    }

    /** Clicks the clickable view holding the shown text. */
    protected static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue("no view shows " + text, view != null);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
    }

    protected static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertTrue("no view to click", view != null);
        view.performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
    }
}
