/*
 * Drives the app's account flows from a fresh start through its screens and dialogs and checks the
 * results in memory, in saved preferences and on the base class's test server. Each test calls
 * startApp, acts on views found by id, and then waits with the await-based helpers for whatever
 * the app does asynchronously: a shown fragment, a dialog found by tag, a toast text, a saved
 * verified user or one device token. The helpers keep no state between calls. Each one reads the
 * activity, its fragment managers, the preferences or the server again.
 */
package com.ixtania.easycourier.customer;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.BaseDialogFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersListFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersLoginFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragmentVI;
import com.ixtania.easycourier.customer.fragments.PlaceOrderThankYouFragment;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs from the app's start: register and verify, log in, a second start, log out,
 * forgot password, and the messages of their error paths.
 */
public class AccountTest extends AppTest {

    /**
     * Covers the whole register-and-verify path and then the restore of a saved login.
     */
    @Test
    public void registerVerifyLandsOnOrderListAndNextStartIsStillLoggedIn() throws Exception {
        HomeActivity home = startApp();
        MyOrdersLoginFragment login = openLogin(home);
        click(login.getView(), R.id.txtDontHaveAccount);
        DialogFragment register = dialog(home, "RegisterPopUp");
        // The register dialog opens with 60 already in its country-code field.
        assertEquals("60", text(register, R.id.etCountryPhone));
        fill(register, R.id.etName, "Aida Rahman");
        fill(register, R.id.etEmail, "aida@example.com");
        fill(register, R.id.etPhone, "123456789");
        fill(register, R.id.etPassword, "secret77");
        fill(register, R.id.etConfirmPassword, "secret77");
        click(register.getView(), R.id.btnSignUp);

        DialogFragment verify = dialog(home, "tagVerification");
        fill(verify, R.id.etName, "000000");
        click(verify.getView(), R.id.btnVerify);
        // A wrong code must produce the server's message and leave the dialog open for a second
        // try.
        awaitToast("The verification code is not correct");
        // The last code the server issued for this e-mail, which is the code an SMS would carry.
        fill(verify, R.id.etName, server.lastCode("aida@example.com"));
        click(verify.getView(), R.id.btnVerify);
        awaitShown(home, MyOrdersListFragment.class);
        // A successful verification must register exactly one device token for the account.
        awaitDevice("aida@example.com");

        // A new process starts with nothing in memory but the saved preferences.
        ((EasyCourier) home.getApplication()).setUser(null);
        // Started again with only preferences to read from, so the name in the drawer proves the
        // user was restored from them.
        home = startApp();
        assertTrue(drawerTexts(home).contains("Aida Rahman"));
        openDrawerItem(home, R.string.menu_my_orders);
        awaitShown(home, MyOrdersListFragment.class);
    }

    @Test
    public void unverifiedLoginVerifiesThenIsSaved() throws Exception {
        // Made directly through the sign-up endpoint, so the phone is still unverified when the
        // login begins.
        createUnverified("Ben Lee", "ben@example.com", "60198765432");
        HomeActivity home = startApp();
        logIn(openLogin(home), "ben@example.com", "secret77");
        // Logging in to an unverified account opens the verification dialog instead of the order
        // list.
        DialogFragment verify = dialog(home, "tagVerification");
        fill(verify, R.id.etName, server.lastCode("ben@example.com"));
        click(verify.getView(), R.id.btnVerify);
        awaitShown(home, MyOrdersListFragment.class);
        // After verification, the user stored under keyUser must carry the verified flag and a
        // token.
        User saved = JsonHelper.getUserfromJson(SharedPreferencesHelper.getSharedPreferencesString(home, "keyUser", ""));
        assertTrue(saved.is_verification());
        assertNotNull(saved.getAccess_token());
        awaitDevice("ben@example.com");
    }

    @Test
    public void resendCountsDownOneMinuteAndAClosedDialogLeavesTheBus() throws Exception {
        createUnverified("Kim Ho", "kim@example.com", "60198765433");
        HomeActivity home = startApp();
        logIn(openLogin(home), "kim@example.com", "secret77");
        final DialogFragment verify = dialog(home, "tagVerification");
        // the label shows 1 and the last tick is still queued when resend is tapped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Tapping resend must restart the countdown at 60 seconds; the test reads the dialog's
        // private timer field to check this.
        click(verify.getView(), R.id.tvTapResend);
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return countdown(verify) == 60;
            }
        });
        // Halfway through the new minute, a second tap must be refused with the please-wait toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        click(verify.getView(), R.id.tvTapResend);
        assertEquals(home.getString(R.string.info_please_wait_for_timer), ShadowToast.getTextOfLatestToast());

        verify.dismiss();
        // Runs the queued main-thread work so the dismissal completes before the bus is checked.
        ShadowLooper.idleMainLooper();
        // The dismissed dialog must no longer be registered on the default EventBus.
        assertFalse(EventBus.getDefault().isRegistered(verify));
    }

    @Test
    public void registerClosedWhileTheAccountIsMadeStillAsksForTheCode() throws Exception {
        HomeActivity home = startApp();
        EasyCourier app = (EasyCourier) home.getApplication();
        click(openLogin(home).getView(), R.id.txtDontHaveAccount);
        DialogFragment register = dialog(home, "RegisterPopUp");
        fill(register, R.id.etName, "Hana Yusof");
        fill(register, R.id.etEmail, "hana@example.com");
        fill(register, R.id.etPhone, "123456701");
        fill(register, R.id.etPassword, "secret77");
        fill(register, R.id.etConfirmPassword, "secret77");
        // The click and the dismiss happen back to back, so the dialog is already gone while the
        // account is being created.
        register.getView().findViewById(R.id.btnSignUp).performClick();
        register.dismiss();
        // The in-memory user must still receive the new e-mail and a token, and the verification
        // dialog must still open afterwards.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getCurrentUser() != null && "hana@example.com".equals(app.getCurrentUser().getEmail())
                        && app.getCurrentUser().getAccess_token() != null;
            }
        });
        dialog(home, "tagVerification");
    }

    @Test
    public void logOutThenLogInAgain() throws Exception {
        server.createVerifiedUser("Chen Wei", "chen@example.com", "secret77", "0123456780", "MY", 0);
        HomeActivity home = startApp();
        logIn(openLogin(home), "chen@example.com", "secret77");
        awaitShown(home, MyOrdersListFragment.class);
        awaitDevice("chen@example.com");
        // Kept from before the logout so the server can be asked whether it still accepts the
        // token.
        final String token = ((EasyCourier) home.getApplication()).getCurrentUser().getAccess_token();

        openDrawerItem(home, R.string.menu_logout);
        // The logout counts as done only when three things hold: the in-memory user is gone, the
        // old token gets 401 on the current-user path, and no device tokens remain for the e-mail.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((EasyCourier) home.getApplication()).getCurrentUser() == null
                        && status("/api/v3/users/me", token) == 401 && server.deviceTokens("chen@example.com").isEmpty();
            }
        });
        assertNull(((EasyCourier) home.getApplication()).getCurrentUser());
        // The saved user is cleared to an empty string, not left with stale JSON.
        assertEquals("", SharedPreferencesHelper.getSharedPreferencesString(home, "keyUser", ""));
        assertFalse(drawerTexts(home).contains("Chen Wei"));

        // A second login on the same activity must bring back the signed-in drawer.
        logIn(openLogin(home), "chen@example.com", "secret77");
        awaitShown(home, MyOrdersListFragment.class);
        assertTrue(drawerTexts(home).contains("Chen Wei"));
    }

    @Test
    public void loginFromGroupSummaryGoesBackToItOnce() throws Exception {
        server.createVerifiedUser("Fay Ong", "fay@example.com", "secret77", "0123456783", "MY", 0);
        HomeActivity home = startApp();
        EasyCourier app = (EasyCourier) home.getApplication();
        // A one-delivery group order whose sender e-mail is the account's; it must be set before
        // the summary fragment starts.
        app.setOrderWrapperVI(groupOrder("fay@example.com"));
        app.getPlaceOrder().ezyFragmentChildManager.startFragment(new PlaceOrderSummaryPaymentFragmentVI(), "tagSummaryPayment");
        // Going on from the summary here leads to the login fragment, and logging in there
        // completes the order on the thank-you page.
        click(awaitShown(home, PlaceOrderSummaryPaymentFragmentVI.class).getView(), R.id.btnNext);
        logIn(awaitShown(home, MyOrdersLoginFragment.class), "fay@example.com", "secret77");
        awaitShown(home, PlaceOrderThankYouFragment.class);

        openDrawerItem(home, R.string.menu_logout);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return app.getCurrentUser() == null;
            }
        });
        // After a logout, a later login from the drawer must land on the order list, which shows
        // the return to the summary happens only once.
        logIn(openLogin(home), "fay@example.com", "secret77");
        awaitShown(home, MyOrdersListFragment.class);
    }

    @Test
    public void checkoutLoginDialogLogsInAndPlacesTheGroupOrder() throws Exception {
        server.createVerifiedUser("Gus Lim", "gus@example.com", "secret77", "0123456784", "MY", 0);
        final HomeActivity home = startApp();
        DialogFragment login = checkoutLogin(home, "gus@example.com");
        // The checkout login dialog comes prefilled with the order's sender e-mail.
        assertEquals("gus@example.com", text(login, R.id.etEmail));
        fill(login, R.id.etPassword, "secret77");
        click(login.getView(), R.id.btnSignUp);
        // Logging in from this dialog must both place the group order and save the verified user
        // with its name.
        awaitShown(home, PlaceOrderThankYouFragment.class);
        awaitSaved(home, "Gus Lim");
    }

    @Test
    public void checkoutLoginDialogClosedWhileSigningInStillSavesTheUser() throws Exception {
        server.createVerifiedUser("Ida Koh", "ida@example.com", "secret77", "0123456785", "MY", 0);
        final HomeActivity home = startApp();
        DialogFragment login = checkoutLogin(home, "ida@example.com");
        fill(login, R.id.etPassword, "secret77");
        login.getView().findViewById(R.id.btnSignUp).performClick();
        // Dismissed right after the click, while the sign-in is running; the user must be saved
        // anyway.
        login.dismiss();
        awaitSaved(home, "Ida Koh");
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownEmail() throws Exception {
        server.createVerifiedUser("Dina Tan", "dina@example.com", "secret77", "0123456781", "MY", 0);
        HomeActivity home = startApp();
        click(openLogin(home).getView(), R.id.txtForgotPassword);
        DialogFragment forgot = dialog(home, "tagDialogForgotPassword");
        // An unknown e-mail gets the server's message, and the dialog must stay added for another
        // try.
        fill(forgot, R.id.etEmail, "nobody@example.com");
        click(forgot.getView(), R.id.btnSendEmail);
        awaitToast("Email not found");
        assertTrue(forgot.isAdded());
        fill(forgot, R.id.etEmail, "dina@example.com");
        click(forgot.getView(), R.id.btnSendEmail);
        // A known e-mail gets the app's instructions-sent string.
        awaitToast(home.getString(R.string.password_instructions_sent));
    }

    @Test
    public void errorsShowTheirMessages() throws Exception {
        server.createVerifiedUser("Eva Lim", "eva@example.com", "secret77", "0123456782", "MY", 0);
        HomeActivity home = startApp();
        MyOrdersLoginFragment login = openLogin(home);
        logIn(login, "eva@example.com", "");
        // An empty password is rejected inside the app. The toast is already there, so no wait is
        // needed.
        assertEquals(home.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());
        logIn(login, "eva@example.com", "wrong-pass");
        // A wrong password shows the server's message, and no order list may appear.
        awaitToast("The e-mail or password you entered is incorrect.");
        assertNull(shown(home, MyOrdersListFragment.class));
        // the drawer still offers Log in and nothing of a signed-in user
        String drawer = drawerTexts(home);
        assertTrue(drawer.contains(home.getString(R.string.menu_login)));
        // None of the signed-in entries may be present in the drawer.
        for (int signedIn : new int[]{R.string.my_topup, R.string.transaction_history, R.string.menu_logout}) {
            assertFalse(drawer.contains(home.getString(signedIn)));
        }

        click(login.getView(), R.id.txtDontHaveAccount);
        DialogFragment register = dialog(home, "RegisterPopUp");
        fill(register, R.id.etName, "Eva Two");
        fill(register, R.id.etEmail, "eva@example.com");
        fill(register, R.id.etPhone, "123456700");
        fill(register, R.id.etPassword, "secret77");
        click(register.getView(), R.id.btnSignUp);
        // With the confirm field still empty, the app's own message appears at once and nothing is
        // sent.
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        fill(register, R.id.etConfirmPassword, "secret77");
        click(register.getView(), R.id.btnSignUp);
        // A duplicate e-mail gets the server's error toast, and the register dialog stays open.
        awaitToast("Email has already been taken");
        assertTrue(register.isAdded());
        // an error body that is an empty list is still an error
        assertEquals("[]", ((BaseDialogFragment) register).getErrorRespone(
                Response.error(422, ResponseBody.create(MediaType.parse("application/json"), "[]"))));
    }

    // ---- helpers ----

    /** One delivery of the sender with the e-mail, as the group steps leave it. */
    private static OrderWrapperVI groupOrder(String email) {
        // groupOrder fills only what the group steps set: two addresses with coordinates, one
        // letter, a receiver and the sender's e-mail.
        OrderWrapperVI.OrdersEntity order = new OrderWrapperVI.OrdersEntity();
        OrderWrapperVI.OrdersEntity.FromAttributesEntity from = new OrderWrapperVI.OrdersEntity.FromAttributesEntity();
        from.setCountry_code("my");
        from.setFull_address("KL Sentral, Kuala Lumpur");
        from.setLatitude(3.1340);
        from.setLongitude(101.6866);
        OrderWrapperVI.OrdersEntity.ToAttributesEntity to = new OrderWrapperVI.OrdersEntity.ToAttributesEntity();
        to.setCountry_code("my");
        to.setFull_address("Petronas Towers, Kuala Lumpur");
        to.setLatitude(3.1579);
        to.setLongitude(101.7116);
        order.setFrom_attributes(from);
        order.setTo_attributes(to);
        order.setLetters(1);
        order.setReceiver_name("Gina");
        order.setReceiver_phone("0123456799");
        OrderWrapperVI.OrdersEntity.CustomerAttributesEntity customer = new OrderWrapperVI.OrdersEntity.CustomerAttributesEntity();
        customer.setEmail(email);
        order.setCustomer_attributes(customer);
        ArrayList<OrderWrapperVI.OrdersEntity> orders = new ArrayList<OrderWrapperVI.OrdersEntity>();
        orders.add(order);
        OrderWrapperVI wrapper = new OrderWrapperVI();
        wrapper.setOrders(orders);
        return wrapper;
    }

    /** An account whose phone still waits for its code, made through the sign-up endpoint. */
    private static void createUnverified(String name, String email, String phone) throws Exception {
        // createUnverified builds its JSON by concatenation, so the name, e-mail and phone must
        // not contain quotes or backslashes.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18089/api/v2/users").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(("{\"user\":{\"full_name\":\"" + name + "\",\"email\":\"" + email + "\","
                + "\"phone_number\":\"" + phone + "\",\"type\":\"customer\",\"password\":\"secret77\"}}").getBytes("UTF-8"));
        // The test fails unless the server answers 201 Created.
        assertEquals(201, c.getResponseCode());
    }

    /** A signed-in user whose token has expired goes on from the group summary: the login dialog. */
    private static DialogFragment checkoutLogin(HomeActivity home, String email) {
        EasyCourier app = (EasyCourier) home.getApplication();
        User expired = new User();
        // A token the server does not know.
        expired.setAccess_token("no-longer-valid");
        app.setUser(expired);
        app.setOrderWrapperVI(groupOrder(email));
        app.getPlaceOrder().ezyFragmentChildManager.startFragment(new PlaceOrderSummaryPaymentFragmentVI(), "tagSummaryPayment");
        click(awaitShown(home, PlaceOrderSummaryPaymentFragmentVI.class).getView(), R.id.btnNext);
        return dialog(home, "tagDialogLogin");
    }

    private static void awaitSaved(final HomeActivity home, final String name) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                User saved = JsonHelper.getUserfromJson(SharedPreferencesHelper.getSharedPreferencesString(home, "keyUser", ""));
                // Passes only when the saved JSON parses to a user that is verified and has the
                // expected full name.
                return saved != null && saved.is_verification() && name.equals(saved.getFull_name());
            }
        });
    }

    /** The seconds the verification dialog's countdown has left. */
    private static int countdown(DialogFragment verify) throws Exception {
        // getDeclaredField does not search superclasses, so the timer field must be declared by
        // the dialog's concrete class.
        Field timer = verify.getClass().getDeclaredField("timer");
        timer.setAccessible(true);
        return timer.getInt(verify);
    }

    private static MyOrdersLoginFragment openLogin(HomeActivity home) {
        openDrawerItem(home, R.string.menu_my_orders);
        return awaitShown(home, MyOrdersLoginFragment.class);
    }

    private static void logIn(MyOrdersLoginFragment login, String email, String password) {
        ((EditText) login.getView().findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.getView().findViewById(R.id.etPassword)).setText(password);
        click(login.getView(), R.id.btnSignUp);
    }

    /** Opens the drawer (which refreshes it) and binds each of its rows, as scrolling would. */
    @SuppressWarnings("unchecked")
    private static View[] drawerRows(HomeActivity home) {
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // Runs a second's worth of main-looper tasks so the drawer's opening and refresh complete.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = (RecyclerView) home.findViewById(R.id.left_drawer);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        View[] rows = new View[adapter.getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            // Every position is created and bound by hand, which covers rows the list would not
            // lay out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        return rows;
    }

    private static String drawerTexts(HomeActivity home) {
        StringBuilder texts = new StringBuilder();
        // The row texts are joined into one string, so a contains check also matches text spread
        // across two neighbouring rows.
        for (View row : drawerRows(home)) texts.append(AppHost.texts(row));
        return texts.toString();
    }

    private static void openDrawerItem(HomeActivity home, int titleId) {
        String title = home.getString(titleId);
        for (View row : drawerRows(home)) {
            // Matches a row only by its whole trimmed text, so a title that is part of a longer
            // row is not chosen.
            if (AppHost.texts(row).trim().equals(title)) {
                row.findViewById(R.id.left_row).performClick();
                // Lets the click's work run before the helper returns.
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                return;
            }
        }
        // The failure message lists the drawer texts so it shows what the drawer held.
        throw new AssertionError("no drawer item " + title + " in " + drawerTexts(home));
    }

    private static <T extends Fragment> T awaitShown(final HomeActivity home, final Class<T> type) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the view too, because a fragment can be found before its view is
                // created.
                return shown(home, type) != null && shown(home, type).getView() != null;
            }
        });
        return shown(home, type);
    }

    /** The shown dialog with the tag, from the activity's or any fragment's manager. */
    private static DialogFragment dialog(final HomeActivity home, final String tag) {
        final DialogFragment[] found = new DialogFragment[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Searches the activity's manager first and then, recursively, the child managers
                // of added fragments.
                found[0] = byTag(home.getSupportFragmentManager(), tag);
                return found[0] != null && found[0].getView() != null;
            }
        });
        return found[0];
    }

    private static DialogFragment byTag(FragmentManager fm, String tag) {
        // A hit in this manager wins. The cast fails if the tag belongs to a fragment that is not
        // a dialog.
        if (fm.findFragmentByTag(tag) != null) return (DialogFragment) fm.findFragmentByTag(tag);
        for (Fragment f : fm.getFragments()) {
            // Fragments that are not added are skipped.
            DialogFragment d = f.isAdded() ? byTag(f.getChildFragmentManager(), tag) : null;
            if (d != null) return d;
        }
        return null;
    }

    private static void fill(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getView().findViewById(id)).setText(text);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((EditText) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Compares only the latest toast, trimmed, so a later toast with different text
                // hides an earlier match.
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().trim().equals(text);
            }
        });
    }

    private static void awaitDevice(final String email) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Requires exactly one token, so a duplicate registration of the device fails the
                // wait.
                return server.deviceTokens(email).size() == 1;
            }
        });
    }

    /**
     * Reads only the status code, with the token as a Bearer header; a 401 shows the server no
     * longer accepts it.
     */
    private static int status(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18089" + path).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        return c.getResponseCode();
    }
}
