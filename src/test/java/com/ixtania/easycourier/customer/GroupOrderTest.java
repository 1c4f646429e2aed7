/*
 * Drives the Vietnamese group-order flow through the real screens against a CourierServer on port
 * 18089. The flow runs pickup, then several receivers, then a price summary, then cash, card or
 * sign-in, and finally the thank-you screen. Each test signs in the same verified account (or
 * clears it to act as a guest), taps through the fragments with helpers that run the main looper
 * until a condition holds, and then checks the result twice: on screen and by querying the
 * server's JSON API directly with the saved token. A tall default screen keeps every receiver row
 * laid out as a child of its ListView. A Geocoder shadow keeps address lookups from blocking.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.MyOrderListFragmentVI;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.fragments.MyOrdersListFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersLoginFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragmentVI;
import com.ixtania.easycourier.customer.fragments.PlaceOrderThankYouFragment;
import com.ixtania.easycourier.customer.fragments.WhatSendingDialogFragment;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI.OrdersEntity;
import com.ixtania.easycourier.customer.vietnam.PlaceOrderPickupLocationFragment_Vi;
import com.ixtania.easycourier.customer.vietnam.PlaceOrderReceiverLocationFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group order of a visitor from Vietnam: one pickup, several receivers, one group. */
@Config(qualifiers = "w480dp-h4000dp", shadows = GroupOrderTest.GeocoderWithoutBackend.class)
public class GroupOrderTest extends AppTest {

    /**
     * A phone's platform geocoder without a backend finds no address suggestions at once; this
     * host's one waits for a backend that never answers.
     */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutBackend {
        /**
         * Replaces the platform geocoder for the whole class. Returning an empty list straight
         * away ends every location-name lookup with no suggestions instead of waiting.
         */
        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            return new ArrayList<Address>();
        }
    }

    /**
     * Same account as created in account(); tests type it as the sender email and the login email.
     */
    private static final String EMAIL = "lan@example.vn";
    /**
     * Receiver i always gets TO[i], so list rows, server orders and geocoded latitudes are
     * compared in this order.
     */
    private static final String[] TO = {"Notre Dame Cathedral Saigon", "Hoan Kiem Lake Hanoi", "Ho Chi Minh Mausoleum"};

    /**
     * Access token of the signed-in account, refreshed before each test; http sends it as a Bearer
     * header, and the card test expects it in the payment URL.
     */
    private String token;

    @BeforeClass
    public static void account() {
        // Runs after AppTest.startServer, since JUnit runs a superclass's @BeforeClass methods
        // first, so server is already listening.
        server.createVerifiedUser("Tran Thi Lan", EMAIL, "secret123", "901234567", "VN", 0);
    }

    /** The visitor is in Vietnam and signed in (the user the app keeps under "keyUser"). */
    @Before
    public void signIn() throws Exception {
        // The country is set before signing in, so the app sees a visitor from Vietnam from its
        // first request.
        server.setVisitorCountry("VN");
        token = saveSignedIn(EMAIL, "secret123");
    }

    /**
     * Each receiver's row shows its address, its letter count (i + 1) and a price in dong; the row
     * prices must add up to the total.
     */
    @Test
    public void threeReceiversGiveThreePricesAndTheirTotal() throws Exception {
        HomeActivity home = startApp();
        View summary = toSummary(home, 3, true).getView();
        ListView rows = (ListView) summary.findViewById(R.id.lvDeliver);
        // All three rows are children only because the class's 4000dp-high screen lays out every
        // row at once.
        assertEquals(3, rows.getChildCount());
        long sum = 0;
        for (int i = 0; i < 3; i++) {
            View row = rows.getChildAt(i);
            assertEquals(TO[i], text(row, R.id.txtDeliveryAddress));
            assertEquals(String.valueOf(i + 1), text(row, R.id.txtLetters));
            assertTrue(text(row, R.id.txtPrice).endsWith(" ₫"));
            sum += amount(text(row, R.id.txtPrice));
        }
        assertEquals(sum, amount(text(summary, R.id.txtTotalPrice)));

        // Back to the receivers and Next again: still three deliveries.
        click(summary, R.id.btnBack);
        // Going back to the receivers and pressing Next again must rebuild the summary with three
        // deliveries, not append to the old ones.
        click(awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView(), R.id.btnNext);
        final View again = awaitShown(home, PlaceOrderSummaryPaymentFragmentVI.class).getView();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(again, R.id.txtTotalPrice).contains("₫");
            }
        });
        assertEquals(3, ((ListView) again.findViewById(R.id.lvDeliver)).getAdapter().getCount());
        assertEquals(sum, amount(text(again, R.id.txtTotalPrice)));
    }

    @Test
    public void cashCreatesTheGroupWithPhotosAndShowsTheCode() throws Exception {
        HomeActivity home = startApp();
        click(toSummary(home, 3, true).getView(), R.id.btnNext);
        final PlaceOrderThankYouFragment thanks = awaitShown(home, PlaceOrderThankYouFragment.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The thank-you step text must end in ": " followed by a six-character code of
                // capitals and digits.
                return text(thanks.getView(), R.id.txtStep4).matches(".*: [A-Z0-9]{6}");
            }
        });
        // The user's first listed order carries the group id that leads to all orders of the
        // group.
        JsonArray mine = http("GET", "/api/v2/users/me/orders", null).getAsJsonArray();
        String group = mine.get(0).getAsJsonObject().get("group_id").getAsString();
        final JsonArray orders = http("GET", "/api/v2/group/" + group + "/orders", null).getAsJsonObject().getAsJsonArray("orders");
        assertEquals(3, orders.size());
        // The code on screen is the code of the group's first order.
        assertTrue(text(thanks.getView(), R.id.txtStep4).endsWith(orders.get(0).getAsJsonObject().get("code").getAsString()));
        for (int i = 0; i < 3; i++) {
            JsonObject order = orders.get(i).getAsJsonObject();
            // The same address is geocoded through the server to get the latitude the app should
            // have sent; the two must match within 1e-6.
            JsonObject place = http("GET", "/maps/api/geocode/json?key=k&address=" + URLEncoder.encode(TO[i], "UTF-8"), null)
                    .getAsJsonObject().getAsJsonArray("results").get(0).getAsJsonObject()
                    .getAsJsonObject("geometry").getAsJsonObject("location");
            assertEquals(place.get("lat").getAsDouble(), order.getAsJsonObject("to").get("latitude").getAsDouble(), 1e-6);
            assertEquals(i + 1, order.get("letters").getAsInt());
            assertEquals("cash", order.get("payment_type").getAsString());
            // Every order shares one pickup, so each "from" latitude is the same fixed value.
            assertEquals(10.772535, order.getAsJsonObject("from").get("latitude").getAsDouble(), 1e-6);
        }
        // Photos can upload after the thank-you screen appears, so the last order is polled until
        // it holds exactly one image.
        final String id = orders.get(2).getAsJsonObject().get("id").getAsString();
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return http("GET", "/api/v2/orders/" + id, null).getAsJsonObject().getAsJsonArray("images").size() == 1;
            }
        });
    }

    @Test
    public void aGuestWhoSignsInAtCheckoutPlacesTheGroup() throws Exception {
        // An empty saved user makes the app start as a guest, so checkout has to ask for a login.
        SharedPreferencesHelper.putSharedPreferencesString(RuntimeEnvironment.getApplication(), "keyUser", "");
        HomeActivity home = startApp();
        click(toSummary(home, 2, false).getView(), R.id.btnNext);
        View login = awaitShown(home, MyOrdersLoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.etEmail)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret123");
        // Signing in on the login fragment must carry the order on to the thank-you screen without
        // filling it in again.
        click(login, R.id.btnSignUp);
        awaitShown(home, PlaceOrderThankYouFragment.class);
        JsonArray mine = http("GET", "/api/v2/users/me/orders", null).getAsJsonArray();
        String group = mine.get(0).getAsJsonObject().get("group_id").getAsString();
        JsonArray orders = http("GET", "/api/v2/group/" + group + "/orders", null).getAsJsonObject().getAsJsonArray("orders");
        assertEquals(2, orders.size());
        for (int i = 0; i < 2; i++) {
            // Each receiver's note "Gate i", typed by receiver(), must reach the server as the
            // address note of order i, in order.
            assertEquals("Gate " + i, orders.get(i).getAsJsonObject().getAsJsonObject("to").get("address_note").getAsString());
        }
    }

    @Test
    public void theGroupsOrdersListTogether() throws Exception {
        // Order template whose %s slots take the receiver address and latitude; both orders share
        // the pickup.
        String order = "{\"letters\":1,\"receiver_name\":\"Minh\",\"receiver_phone\":\"+84901111111\",\"payment_type\":\"cash\","
                + "\"from_attributes\":{\"full_address\":\"Ben Thanh\",\"latitude\":10.772535,\"longitude\":106.698034,\"country_code\":\"VN\"},"
                + "\"to_attributes\":{\"full_address\":\"%s\",\"latitude\":%s,\"longitude\":106.7,\"country_code\":\"VN\"}}";
        // Creates a two-order group directly on the server, so this test checks only how the list
        // shows it.
        JsonArray created = http("POST", "/api/v2/group/orders", "{\"orders\":[" + String.format(order, "Quan 1", "10.78") + ","
                + String.format(order, "Quan 3", "10.79") + "]}").getAsJsonObject().getAsJsonArray("orders");
        HomeActivity home = startApp();
        home.startMyOrdersFromNew();
        final MyOrdersListFragment list = awaitShown(home, MyOrdersListFragment.class);
        final ViewGroup rows = (ViewGroup) list.getView().findViewById(R.id.listOrders);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        // The row is opened by dispatching a bare ACTION_UP at (1,1) rather than a click; the test
        // then waits for the group's own fragment.
        rows.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        final MyOrderListFragmentVI group = awaitShown(home, MyOrderListFragmentVI.class);
        final ListView lines = (ListView) group.getView().findViewById(R.id.lvGroupOrder);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return lines.getChildCount() == 2;
            }
        });
        for (int i = 0; i < 2; i++) {
            // The group's lines follow creation order: each shows its order's code and receiver
            // address.
            assertEquals(created.get(i).getAsJsonObject().get("code").getAsString(), text(lines.getChildAt(i), R.id.txtCode));
            assertEquals(i == 0 ? "Quan 1" : "Quan 3", text(lines.getChildAt(i), R.id.txtLocation));
        }
    }

    @Test
    public void aReceiverWithoutAddressOrContentsIsNamed() throws Exception {
        HomeActivity home = startApp();
        pickup(home);
        View screen = awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView();
        ListView list = (ListView) screen.findViewById(R.id.listReceiver);
        click(screen, R.id.btnAddReceiver);
        layout(list, 2);
        // The first receiver is complete with contents; the second gets only a name and phone, so
        // Next must report missing data.
        receiver(home, list.getChildAt(0), 0, true, false);
        ((EditText) list.getChildAt(1).findViewById(R.id.etFullNameReceiver)).setText("An");
        ((EditText) list.getChildAt(1).findViewById(R.id.etMobileReceiver)).setText("901000001");
        click(screen, R.id.btnNext);
        assertEquals(home.getString(R.string.err_fill_data), ShadowToast.getTextOfLatestToast());

        // With an address but still no contents, the toast names the receiver by its 1-based
        // number, and the summary is not opened.
        receiver(home, list.getChildAt(1), 1, false, false);
        click(screen, R.id.btnNext);
        assertEquals(home.getString(R.string.name_item_selected) + " 2", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(home, PlaceOrderSummaryPaymentFragmentVI.class) == null);

        // Back from the receivers returns to the pickup screen.
        click(screen, R.id.btnBack);
        awaitShown(home, PlaceOrderPickupLocationFragment_Vi.class);
    }

    @Test
    public void aPromoCodeRepricesEveryReceiver() throws Exception {
        HomeActivity home = startApp();
        final View summary = toSummary(home, 2, false).getView();
        final String before = text(summary, R.id.txtTotalPrice);
        EditText promo = (EditText) summary.findViewById(R.id.etPromoCode);
        promo.setText("XINCHAO20");
        // The promo code is applied by the Done editor action, not by a button.
        promo.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !text(summary, R.id.txtTotalPrice).equals(before);
            }
        });
        // Expects a 20% lower total, within 1000 dong of rounding: for example, 90,000 before
        // should become about 72,000.
        assertEquals(amount(before) * 0.8, amount(text(summary, R.id.txtTotalPrice)), 1000);

        click(summary, R.id.btnNext);
        awaitShown(home, PlaceOrderThankYouFragment.class);
        JsonArray mine = http("GET", "/api/v2/users/me/orders", null).getAsJsonArray();
        // The newest order of the user must carry the promo code that was typed.
        assertEquals("XINCHAO20", mine.get(0).getAsJsonObject().get("promo_code").getAsString());
    }

    @Test
    public void cardGoesToThePaymentPageOfTheFirstOrder() throws Exception {
        HomeActivity home = startApp();
        View summary = toSummary(home, 2, false).getView();
        // Choosing card before Next makes checkout open the payment web page instead of the
        // thank-you screen.
        click(summary, R.id.btnCreditCard);
        click(summary, R.id.btnNext);
        com.ixtania.easycourier.customer.fragments.PlaceOrderPaymentFragment pay = awaitShown(home, com.ixtania.easycourier.customer.fragments.PlaceOrderPaymentFragment.class);
        JsonArray mine = http("GET", "/api/v2/users/me/orders", null).getAsJsonArray();
        String group = mine.get(0).getAsJsonObject().get("group_id").getAsString();
        JsonArray orders = http("GET", "/api/v2/group/" + group + "/orders", null).getAsJsonObject().getAsJsonArray("orders");
        assertEquals(2, orders.size());
        String first = orders.get(0).getAsJsonObject().get("id").getAsString();
        String page = shadowOf((android.webkit.WebView) pay.getView().findViewById(R.id.webPayment)).getLastLoadedUrl();
        // The payment page belongs to the group's first order and carries the user's access token.
        assertTrue(page, page.contains("/order/" + first + "/pay?access_token=" + token));
    }

    @Test
    public void backFromTheReceiversKeepsTheSender() throws Exception {
        HomeActivity home = startApp();
        pickup(home);
        click(awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView(), R.id.btnBack);
        View view = awaitShown(home, PlaceOrderPickupLocationFragment_Vi.class).getView();
        // After going back, the sender's name, country prefix and mobile are still filled in.
        assertEquals("Tran Thi Lan", text(view, R.id.etFullNameSender));
        assertEquals("+84", text(view, R.id.etCountryPhoneSender));
        assertEquals("901234567", text(view, R.id.etMobileSender));

        click(view, R.id.btnNext);
        awaitShown(home, PlaceOrderReceiverLocationFragment.class);
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        // Next again stores the sender phone as the prefix joined to the mobile: "+84" +
        // "901234567" gives "+84901234567".
        assertEquals("+84901234567", app.getOrderWrapperVI().getOrders().get(0).getCustomer_attributes().getPhone_number());
    }

    @Test
    public void whatIsSentIsWhatTheDialogShowsOnceValid() throws Exception {
        HomeActivity home = startApp();
        pickup(home);
        View screen = awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView();
        ListView list = (ListView) screen.findViewById(R.id.listReceiver);
        layout(list, 1);
        OrdersEntity order = (OrdersEntity) list.getAdapter().getItem(0);

        // Ok with nothing to send keeps the dialog open.
        DialogFragment dialog = whatDialog(home, list.getChildAt(0));
        click(dialog.getView(), R.id.btnOk);
        assertTrue(dialog.isAdded());

        // A category turned on by its icon counts the 1 it shows; a typed count counts as typed.
        click(dialog.getView(), R.id.imgLetter);
        click(dialog.getView(), R.id.imgBox);
        ((EditText) dialog.getView().findViewById(R.id.etBox)).setText("3");
        click(dialog.getView(), R.id.btnOk);
        assertEquals(1, order.getLetters());
        assertEquals(3, order.getBoxes());

        // Opened again, a count above zero goes down with its minus.
        dialog = whatDialog(home, list.getChildAt(0));
        // Reopened with 3 boxes, one minus brings it to 2.
        click(dialog.getView(), R.id.btnRemoveBox);
        click(dialog.getView(), R.id.btnOk);
        assertEquals(2, order.getBoxes());

        // Opened with no row to report to, Ok closes it.
        DialogFragment alone = new WhatSendingDialogFragment();
        alone.show(home.getSupportFragmentManager(), "alone");
        click(awaitShown(home, DialogFragment.class, "alone").getView(), R.id.btnAddLetter);
        click(alone.getView(), R.id.btnOk);
        assertTrue(!alone.isAdded());
    }

    /** On a phone-sized screen the list shows a row's view again for a receiver further down. */
    @Test
    @Config(qualifiers = "w480dp-h640dp")
    public void aRowViewShownForAnotherReceiverShowsAndKeepsThatReceiver() throws Exception {
        HomeActivity home = startApp();
        pickup(home);
        View screen = awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView();
        final ListView list = (ListView) screen.findViewById(R.id.listReceiver);
        click(screen, R.id.btnAddReceiver);
        click(screen, R.id.btnAddReceiver);
        EditText name = (EditText) list.getChildAt(0).findViewById(R.id.etFullNameReceiver);
        name.setText("An");
        // Two scrolls of three quarters of a row: the first row's view leaves as the third row comes.
        int step = list.getChildAt(0).getHeight() * 3 / 4;
        list.scrollListBy(step);
        list.scrollListBy(step);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getLastVisiblePosition() == 2;
            }
        });
        // The reused view shows the third receiver's empty name, and typing there changes only
        // that receiver.
        assertEquals("", name.getText().toString());
        name.setText("Binh");
        assertEquals("An", ((OrdersEntity) list.getAdapter().getItem(0)).getReceiver_name());
        assertEquals("Binh", ((OrdersEntity) list.getAdapter().getItem(2)).getReceiver_name());

        // Back at the first receiver, a row view shows it again and nothing was wiped.
        list.scrollListBy(-step);
        list.scrollListBy(-step);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getFirstVisiblePosition() == 0;
            }
        });
        assertEquals("An", text(list.getChildAt(0), R.id.etFullNameReceiver));
        assertEquals("An", ((OrdersEntity) list.getAdapter().getItem(0)).getReceiver_name());
        assertEquals("Binh", ((OrdersEntity) list.getAdapter().getItem(2)).getReceiver_name());
    }

    // ---- the screens ----

    /** Fills the pickup and the receivers (each with letters, optionally a photo) and waits for the prices. */
    private PlaceOrderSummaryPaymentFragmentVI toSummary(HomeActivity home, int receivers, boolean photos) throws Exception {
        // Receivers count from the one row the screen starts with, so the loop adds receivers - 1
        // rows; for 3 receivers that is two taps.
        pickup(home);
        View screen = awaitShown(home, PlaceOrderReceiverLocationFragment.class).getView();
        ListView list = (ListView) screen.findViewById(R.id.listReceiver);
        for (int i = 1; i < receivers; i++) {
            click(screen, R.id.btnAddReceiver);
        }
        // All rows must be laid out before getChildAt(i) can reach receiver i.
        layout(list, receivers);
        for (int i = 0; i < receivers; i++) {
            receiver(home, list.getChildAt(i), i, true, photos);
        }
        click(screen, R.id.btnNext);
        final PlaceOrderSummaryPaymentFragmentVI summary = awaitShown(home, PlaceOrderSummaryPaymentFragmentVI.class);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Prices arrive from the server, so the summary counts as ready only once the
                // total shows the dong sign.
                return text(summary.getView(), R.id.txtTotalPrice).contains("₫");
            }
        });
        return summary;
    }

    private void pickup(HomeActivity home) {
        final View view = awaitShown(home, PlaceOrderPickupLocationFragment_Vi.class).getView();
        // The country prefix showing "+84" is the sign that the address was handled; name, mobile
        // and email are typed after it.
        typeAddress((EditText) view.findViewById(R.id.etStreetAddressSender), "Ben Thanh Market");
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(view, R.id.etCountryPhoneSender).equals("+84");
            }
        });
        ((EditText) view.findViewById(R.id.etFullNameSender)).setText("Tran Thi Lan");
        ((EditText) view.findViewById(R.id.etMobileSender)).setText("901234567");
        ((EditText) view.findViewById(R.id.etEmail)).setText(EMAIL);
        click(view, R.id.btnNext);
    }

    /** Receiver i: a note, then the address (geocoded when typing stops), name, phone, then i + 1 letters when asked. */
    private void receiver(HomeActivity home, final View row, int i, boolean contents, boolean photo) throws Exception {
        ((EditText) row.findViewById(R.id.etOptionalInstructionsReceiver)).setText("Gate " + i);
        typeAddress((EditText) row.findViewById(R.id.etStreetAddressReceiver), TO[i]);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(row, R.id.etCountryPhoneReceiver).equals("+84");
            }
        });
        ((EditText) row.findViewById(R.id.etFullNameReceiver)).setText("Receiver " + i);
        ((EditText) row.findViewById(R.id.etMobileReceiver)).setText("90100000" + i);
        // Without contents the receiver is left with nothing to send, as the validation test
        // needs.
        if (!contents) {
            return;
        }
        DialogFragment dialog = whatDialog(home, row);
        // n runs from 0 to i, so receiver i gets i + 1 letters; for i = 2 that is three taps.
        for (int n = 0; n <= i; n++) {
            click(dialog.getView(), R.id.btnAddLetter);
        }
        if (photo) {
            GridView grid = (GridView) dialog.getView().findViewById(R.id.gridImages);
            // The last cell of the image grid opens the picture chooser, found by its tag.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            DialogFragment chooser = awaitShown(home, DialogFragment.class, "tagChoosePicture");
            click(chooser.getView(), R.id.btnPhotoGallery);
            // Gallery picking is answered by hand: a small temp file is handed back as the picked
            // image with RESULT_OK.
            ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
            File image = File.createTempFile("parcel", ".jpg");
            OutputStream out = new FileOutputStream(image);
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
            out.close();
            shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
            // 400 ms of looper time lets the app take in the picked image before the grid is used
            // again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            // The first cell now opens an image viewer activity whose "image" extra must hold the
            // one added photo.
            grid.performItemClick(null, 0, 0);
            ImageBundle shown = shadowOf(home).getNextStartedActivity().getParcelableExtra("image");
            assertEquals(1, shown.getImages().size());
        }
        click(dialog.getView(), R.id.btnOk);
    }

    private static DialogFragment whatDialog(HomeActivity home, View row) {
        click(row, R.id.tvSending);
        // The sending dialog is found by the tag under which tapping the row's "what" field shows
        // it.
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("tagWhatSendingDialogVI");
    }

    /** Focuses the address field, types and lets the typing pause pass (the field then geocodes). */
    private static void typeAddress(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        // 1100 ms on the main looper's clock lets the typing pause pass, so the field starts its
        // lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /**
     * Waits until the ListView has exactly the given number of row views as children.
     */
    private static void layout(final ListView list, final int rows) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getChildCount() == rows;
            }
        });
    }

    private static <T extends android.support.v4.app.Fragment> T awaitShown(final HomeActivity home, final Class<T> type) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // The fragment must exist and have its view, since callers use getView() right
                // away.
                return shown(home, type) != null && shown(home, type).getView() != null;
            }
        });
        return shown(home, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.support.v4.app.Fragment> T awaitShown(final HomeActivity home, Class<T> type, final String tag) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                android.support.v4.app.Fragment f = home.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        return (T) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The whole number in a price text: "Price: 45,000 ₫" gives 45000. */
    private static long amount(String price) {
        // Every non-digit is dropped before parsing, so "Price: 45,000 ₫" gives 45000. A text with
        // no digits throws NumberFormatException.
        return Long.parseLong(price.replaceAll("[^0-9]", ""));
    }

    // ---- the server, as the app would call it ----

    private JsonElement http(String method, String path, String json) throws Exception {
        // Talks to the same port the test server was started on, outside the app's own client.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18089" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        // The token is sent when set, so the server answers for the signed-in account.
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(json.getBytes("UTF-8"));
        }
        // Status codes of 400 and above are read from the error stream, so error bodies are parsed
        // as JSON too.
        InputStreamReader in = new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8");
        return new JsonParser().parse(in);
    }
}
