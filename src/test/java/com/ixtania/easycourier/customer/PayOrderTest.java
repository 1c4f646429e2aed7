/*
 * Robolectric tests that take the home screen from a drawer tap, through the My orders list and an
 * order's details, to its payment screen. They pay a pending order in cash, from the account
 * balance or by card, and check the outcome on the test server. Each test first calls
 * pendingOrder, which seeds a signed-in user with one pending order, starts the app and stores it
 * in home and email; every helper below reads those fields, so pendingOrder must run first. The
 * screens load asynchronously, so the helpers poll with await. Card results are handed back to
 * home by hand, as the system returns an activity result.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.fragments.MyOrdersDetailsFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersListFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersPaymentFragment;
import com.molpay.molpayxdk.MOLPayActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cardpayment.CardPaymentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying for (activating) a pending order from its details: cash, account balance and card
 * (MOLPay in Malaysia, the card screen elsewhere), reached through the My orders list.
 */
public class PayOrderTest extends AppTest {

    private static int users;

    /**
     * Set by pendingOrder; every helper finds its screens through this activity.
     */
    private HomeActivity home;
    /**
     * Email of the user that pendingOrder created last, read by the balance check.
     */
    private String email;

    @Test
    public void cashActivatesAndReturnsToTheDetails() throws Exception {
        // A zero balance is enough here: the test expects cash to activate the order anyway.
        String id = pendingOrder("MY", 0, "Petronas", "KL Sentral");
        View payment = openPayment();
        // No payment option is tapped first; the test expects this to pay in cash.
        click(payment, R.id.btnPayOrder);
        awaitToast(home.getString(R.string.info_order_activated));
        assertEquals("active", server.orderStatus(id));
        // The payment screen must close one step back, to the details.
        awaitBackAtTheDetails();
    }

    @Test
    public void accountActivatesWhenTheBalanceCoversThePrice() throws Exception {
        // A balance of 500 is meant to cover the price; after paying it must have dropped below
        // 500.
        String id = pendingOrder("MY", 500, "Petronas", "KL Sentral");
        click(openPayment(), R.id.btnAccount);
        click(shown(home, MyOrdersPaymentFragment.class).getView(), R.id.btnPayOrder);
        awaitToast(home.getString(R.string.info_order_activated));
        assertEquals("active", server.orderStatus(id));
        assertTrue(server.balance(email) < 500);
    }

    @Test
    public void accountShowsTheServerMessageWhenTheBalanceIsShort() throws Exception {
        // With a zero balance the server refuses, and the toast must carry its message (containing
        // "too low"). The order stays pending and the payment screen stays open.
        String id = pendingOrder("MY", 0, "Petronas", "KL Sentral");
        click(openPayment(), R.id.btnAccount);
        click(shown(home, MyOrdersPaymentFragment.class).getView(), R.id.btnPayOrder);
        awaitToast("too low");
        assertEquals("pending", server.orderStatus(id));
        assertNotNull(shown(home, MyOrdersPaymentFragment.class));
    }

    @Test
    public void cardInMalaysiaComesBackUnpaidFromMolpay() throws Exception {
        // A Malaysian user and visitor country send a card payment to MOLPayActivity.
        String id = pendingOrder("MY", 0, "Petronas", "KL Sentral");
        click(openPayment(), R.id.btnCreditCard);
        click(shown(home, MyOrdersPaymentFragment.class).getView(), R.id.btnPayOrder);
        // awaitStarted drops any other started intents until the one for MOLPayActivity appears.
        Intent request = awaitStarted(MOLPayActivity.class);
        // The activity is built and set up from the same intent, and whatever result it sets is
        // handed to home; the test expects that result to mean unpaid.
        answer(request, Robolectric.buildActivity(MOLPayActivity.class, request).setup().get());
        // The payment screen reports the unpaid outcome in an alert dialog with the message
        // checked below.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the MOLPay result reaches the payment screen", alert);
        assertEquals("Payment was not made: no payment channel is available.", shadowOf(alert).getMessage().toString());
        assertEquals("pending", server.orderStatus(id));
    }

    @Test
    public void cardElsewhereComesBackUnpaidFromTheCardScreen() throws Exception {
        // A Singapore user and visitor country send a card payment to CardPaymentActivity instead.
        String id = pendingOrder("SG", 0, "Marina Bay", "ION Orchard");
        click(openPayment(), R.id.btnCreditCard);
        click(shown(home, MyOrdersPaymentFragment.class).getView(), R.id.btnPayOrder);
        Intent request = awaitStarted(CardPaymentActivity.class);
        answer(request, Robolectric.buildActivity(CardPaymentActivity.class, request).setup().get());
        assertEquals(home.getString(R.string.err_payment_unsuccessful), ShadowToast.getTextOfLatestToast());
        // The last dialog opened during payment must have been dismissed once the result arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("pending", server.orderStatus(id));
    }

    @Test
    public void cardElsewherePaidActivatesTheOrder() throws Exception {
        String id = pendingOrder("SG", 0, "Marina Bay", "ION Orchard");
        click(openPayment(), R.id.btnCreditCard);
        click(shown(home, MyOrdersPaymentFragment.class).getView(), R.id.btnPayOrder);
        // payByCard answers the card request with RESULT_OK and a nonce, so the card screen itself
        // never runs.
        payByCard(awaitStarted(CardPaymentActivity.class));
        awaitToast(home.getString(R.string.info_payment_successful));
        assertEquals("active", server.orderStatus(id));
        awaitBackAtTheDetails();
    }

    @Test
    public void payByCardFromTheDetailsOpensOneCardScreenAndActivates() throws Exception {
        String id = pendingOrder("SG", 0, "Marina Bay", "ION Orchard");
        // The details screen has its own card button, which skips the payment screen.
        click(openDetails(), R.id.btnPayCreditCard);
        payByCard(awaitStarted(CardPaymentActivity.class));
        awaitToast(home.getString(R.string.info_payment_successful));
        assertEquals("active", server.orderStatus(id));
        // awaitStarted took the single card intent, so an empty queue here shows that no second
        // card screen was started.
        assertNull("a second card screen", shadowOf(home).getNextStartedActivity());
    }

    /** A verified user of the country with one pending order, signed in as the app saves it, and the app started. */
    private String pendingOrder(String country, double balance, String from, String to) throws Exception {
        users++;
        email = "payer" + users + "@example.com";
        // Singapore phones append the count to a seven-digit prefix and others to an eight-digit
        // one, so each test's number is unique; with users at 2 and SG this gives 81234562.
        String phone = country.equals("SG") ? "8123456" + users : "12345678" + users;
        server.createVerifiedUser("Pay Er", email, "secret123", phone, country, balance);
        String id = server.createOrder(email, from, to, 1, 0, 0);
        // Set before the app starts so it sees the user's country from its first screen.
        server.setVisitorCountry(country);
        // Credentials are stored the way the app keeps a sign-in, so the app opens already signed
        // in.
        saveSignedIn(email, "secret123");
        home = startApp();
        return id;
    }

    /** My orders from the drawer, then the only row of the list. */
    private View openDetails() {
        // tap picks the drawer entry by its visible text.
        tap(home.findViewById(R.id.left_drawer), home.getString(R.string.menu_my_orders));
        // Waits until the list fragment has a view and its RecyclerView has laid out a row; the
        // user has one order, so row 0 is that order.
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersListFragment list = shown(home, MyOrdersListFragment.class);
                RecyclerView rows = list == null || list.getView() == null ? null : (RecyclerView) list.getView().findViewById(R.id.listOrders);
                return rows != null && rows.getChildCount() > 0;
            }
        });
        View row = ((RecyclerView) shown(home, MyOrdersListFragment.class).getView().findViewById(R.id.listOrders)).getChildAt(0);
        // The row is tapped with a lone ACTION_UP at (1,1), with its down time and event time both
        // set to now.
        long now = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The details count as loaded only when the order id text shows its "Order ID:" prefix.
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersDetailsFragment details = shown(home, MyOrdersDetailsFragment.class);
                return details != null && details.getView() != null && ((android.widget.TextView) details.getView()
                        .findViewById(R.id.txtOrderId)).getText().toString().startsWith("Order ID:");
            }
        });
        return shown(home, MyOrdersDetailsFragment.class).getView();
    }

    private View openPayment() {
        // The activate button on the details opens the payment screen.
        click(openDetails(), R.id.btnActivateOrder);
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersPaymentFragment payment = shown(home, MyOrdersPaymentFragment.class);
                return payment != null && payment.getView() != null;
            }
        });
        return shown(home, MyOrdersPaymentFragment.class).getView();
    }

    /** The payment screen has gone back one step, to the order's details (not the list). */
    private void awaitBackAtTheDetails() {
        // Requiring the list to be gone as well tells a single step back to the details apart from
        // a return to the list.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home, MyOrdersPaymentFragment.class) == null && shown(home, MyOrdersDetailsFragment.class) != null
                        && shown(home, MyOrdersListFragment.class) == null;
            }
        });
    }

    private static void awaitToast(final String text) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // contains rather than equals, so a server message inside a longer toast still
                // matches.
                String toast = ShadowToast.getTextOfLatestToast();
                return toast != null && toast.contains(text);
            }
        });
    }

    private Intent awaitStarted(final Class<? extends Activity> type) {
        // One-element array so the anonymous Callable can pass the found intent out.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll takes the next started intent off the queue, so intents for other
                // activities that came first are discarded.
                started[0] = shadowOf(home).getNextStartedActivity();
                return started[0] != null && started[0].getComponent().getClassName().equals(type.getName());
            }
        });
        return started[0];
    }

    /** Hands the finished stand-in's result back to the home screen, as the system would. */
    private void answer(Intent request, Activity finished) {
        // The finished activity's shadow holds the result code and data that it set.
        ShadowActivity done = shadowOf(finished);
        shadowOf(home).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    /** The card screen's stand-in answers unpaid; test code answers paid with a nonce the server accepts. */
    private void payByCard(Intent request) {
        // The extra is keyed by the card screen's own nonce constant, so home reads it just as it
        // would read a real answer.
        shadowOf(home).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(CardPaymentActivity.EXTRA_NONCE, "fake-valid-nonce"));
    }
}
