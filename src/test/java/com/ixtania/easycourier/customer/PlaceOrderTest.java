/*
 * Robolectric tests that walk the place-order flow one screen at a time: counts and an optional
 * gallery photo, a typed pickup and a delivery chosen on the map, names and phones, the priced
 * summary with promo codes, then payment in cash after logging in or by card through a web page. A
 * shadow Geocoder and a fixed GPS fix, set before each test, place the device and answer reverse
 * lookups. The step helpers chain: toPickup returns the pickup form, and toSummary fills it and
 * returns the summary. Every wait goes through showing and until, which drive the main looper.
 * Results are checked on the app's stored order and, over plain HTTP, on the local test server.
 */
package com.ixtania.easycourier.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.fragments.LocationChooserFragment;
import com.ixtania.easycourier.customer.fragments.MapFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersLoginFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderPaymentFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderPickupLocationFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderThankYouFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderWhatIsSendingFragment;
import com.ixtania.easycourier.customer.utils.Utils;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.ixtania.easycourier.customer.widgets.GeoSearchResult;
import com.ixtania.easycourier.customer.wrappers.PriceRequestWraper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Placing an order for one receiver: what is sent, pickup and delivery, price and promo code,
 * the order created with cash (after logging in) or left unpaid on the card page, and the rules
 * the screens enforce on the way.
 */
@Config(shadows = PlaceOrderTest.DeviceGeocoder.class)
public class PlaceOrderTest extends AppTest {

    /**
     * The pickup address the shadow geocoder returns for any latitude south of 3.14.
     */
    private static final String SENDER = "KL Sentral";
    /**
     * The delivery address as the geocoder's two lines should read once joined with ", ".
     */
    private static final String RECEIVER = "Petronas Twin Towers, Jalan Ampang, 50088 Kuala Lumpur";

    /**
     * The phone's own geocoder (a platform service): the device stands at the Petronas towers;
     * south of them lies KL Sentral.
     */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /** How often the device's own fix was looked up. */
        static final AtomicInteger fixLookups = new AtomicInteger();

        /**
         * Only a latitude exactly equal to the fix's 3.1579 is counted as a lookup of the device's
         * own position. A latitude below 3.14, such as 3.134208, gets SENDER with only a country
         * name. Any other gets the towers' two lines, coordinates, locality and country code.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            if (lat == 3.1579) fixLookups.incrementAndGet();
            Address a = new Address(Locale.US);
            if (lat < 3.14) {
                a.setAddressLine(0, SENDER);
                a.setCountryName("Malaysia");
                return Collections.singletonList(a);
            }
            a.setAddressLine(0, "Petronas Twin Towers, Jalan Ampang");
            a.setAddressLine(1, "50088 Kuala Lumpur");
            a.setLatitude(3.157764);
            a.setLongitude(101.711861);
            a.setLocality("Kuala Lumpur");
            a.setCountryName("Malaysia");
            a.setCountryCode("MY");
            return Collections.singletonList(a);
        }

        /**
         * Name searches always find nothing, so the rules test sees its not-found messages for a
         * typed street.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            return new ArrayList<Address>();
        }
    }

    private HomeActivity home;
    private EasyCourier app;

    /**
     * Runs before each test. It grants both location permissions, enables GPS and sets a
     * last-known fix at the towers, which the pickup form uses to prefill its address.
     */
    @Before
    public void device() {
        app = (EasyCourier) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(3.1579);
        fix.setLongitude(101.7118);
        // Stamped with the current time, so the fix is recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void whatIsSentTakesCountsAndPhoto() throws Exception {
        home = startApp();
        // With photo true, toPickup taps each item once and adds one gallery image, hence the
        // three counts of 1 below.
        toPickup(true);
        OrderWrapperVI.OrdersEntity order = app.getOrder();
        assertEquals(1, order.getLetters());
        assertEquals(1, order.getBoxes());
        assertEquals(1, order.getImagePaths().size());
    }

    @Test
    public void typedPickupAndDeliveryPickedOnTheMap() throws Exception {
        home = startApp();
        // toSummary types the pickup and takes the delivery from the map pin, so both sides should
        // carry the geocoder's values.
        toSummary(toPickup(false), "where@example.com");
        OrderWrapperVI.OrdersEntity order = app.getOrder();
        assertEquals(SENDER, order.getFrom_attributes().getFull_address());
        assertEquals(3.134208, order.getFrom_attributes().getLatitude(), 1e-6);
        assertEquals(RECEIVER, order.getTo_attributes().getFull_address());
        assertEquals(3.157764, order.getTo_attributes().getLatitude(), 1e-6);
        // The receiver's country code +60 and mobile 198765432 are stored joined.
        assertEquals("+60198765432", order.getReceiver_phone());
        // The customer attributes, serialized with Gson, keep the sender's mobile without the
        // country code.
        assertEquals("123456789", new Gson().toJsonTree(order.getCustomer_attributes()).getAsJsonObject().get("national_number").getAsString());
    }

    @Test
    public void theMapLooksUpWhereTheUserPansIt() throws Exception {
        home = startApp();
        View form = prefilled(toPickup(false)).getView();
        // Reset after the prefill, so only lookups made by the map chooser are counted.
        DeviceGeocoder.fixLookups.set(0);
        final View chooser = mapChooser(form);
        // the map looks the device's fix up once, not once for each location client it connects
        until(new Callable<Boolean>() {
            public Boolean call() {
                return DeviceGeocoder.fixLookups.get() > 0;
            }
        });
        // AsyncTask's serial executor runs tasks one at a time in order, so once this task counts
        // down, every task queued before it has finished.
        final CountDownLatch settled = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                settled.countDown();
            }
        });
        assertTrue(settled.await(10, TimeUnit.SECONDS));
        // Even after those tasks are done, the fix must have been looked up exactly once.
        assertEquals(1, DeviceGeocoder.fixLookups.get());
        final GoogleMap[] map = new GoogleMap[1];
        // Asks the shown map fragment for its map and keeps it once it is ready.
        showing(MapFragment.class).getMapAsync(new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                map[0] = googleMap;
            }
        });
        until(new Callable<Boolean>() {
            public Boolean call() {
                return map[0] != null;
            }
        });
        // Panning to 3.134208, south of 3.14, makes the geocoder answer SENDER, which the
        // chooser's address text must then show.
        map[0].moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(new LatLng(3.134208, 101.686089)).zoom(15).build()));
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) chooser.findViewById(R.id.txtAddress)).getText().toString().equals(SENDER);
            }
        });
    }

    @Test
    public void aNewFirstStepOverTheStoredOrderKeepsItsCountsAndFields() throws Exception {
        home = startApp();
        toPickup(false);
        // These fields are set directly on the stored order, which the second startApp is expected
        // to keep.
        app.getOrder().setSender_phone("123456789");
        app.getOrder().setReceiver_name("Lee Chong Wei");
        home = startApp();
        View what = showing(PlaceOrderWhatIsSendingFragment.class).getView();
        // The stored order has one letter, so removing one gives 0.
        click(what, R.id.btnRemoveLetter);
        assertEquals("0", ((EditText) what.findViewById(R.id.etLetter)).getText().toString());
        ((EditText) what.findViewById(R.id.etBox)).setText("99999999999");
        click(what, R.id.btnAddBox);
        untilToast(app.getString(R.string.err_validate_what_sending));

        ((EditText) what.findViewById(R.id.etBox)).setText("1");
        click(what, R.id.btnNext);
        View pickup = showing(PlaceOrderPickupLocationFragment.class).getView();
        // The pickup form must restore the fields set on the stored order.
        assertEquals("123456789", ((EditText) pickup.findViewById(R.id.etMobileSender)).getText().toString());
        assertEquals("Lee Chong Wei", ((EditText) pickup.findViewById(R.id.etFullNameReceiver)).getText().toString());
    }

    @Test
    public void summaryShowsServerPriceAndPromoCodes() throws Exception {
        home = startApp();
        View summary = toSummary(toPickup(false), "promo@example.com").getView();
        final TextView total = (TextView) summary.findViewById(R.id.txtTotalPrice);
        // Asks the server directly for the price of the same stored order, so the summary's text
        // can be compared with it.
        PriceRequestWraper request = new PriceRequestWraper();
        request.setOrder(app.getOrder());
        final String price = json(http("POST", "/api/v2/prices", new Gson().toJson(request), null)).get("formatted_price").getAsString();
        until(new Callable<Boolean>() {
            public Boolean call() {
                // endsWith, because the total text may have a label before the price.
                return total.getText().toString().endsWith(price);
            }
        });

        EditText promo = (EditText) summary.findViewById(R.id.etPromoCode);
        // Each code is submitted with the keyboard's done action. An unknown code and a code for
        // another country each give their own message.
        promo.setText("NOPE1");
        promo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        untilToast("Promo code NOPE1 is not valid");
        promo.setText("SGSAVE15");
        promo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        untilToast("Promo code SGSAVE15 is not valid in Malaysia");
        promo.setText("WELCOME10");
        promo.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid code must change the total; amount then compares the two prices as numbers, so
        // the new total must be lower.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return !total.getText().toString().endsWith(price);
            }
        });
        assertTrue(amount(total.getText().toString()) < amount(price));

        // The insurance link must open a WebView fragment tagged tagInsuranceInfo, loading the
        // menu URL for "en" followed by "insurance".
        summary.findViewById(R.id.txtInsuranceInfo).performClick();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return home.getSupportFragmentManager().findFragmentByTag("tagInsuranceInfo") != null;
            }
        });
        WebView page = (WebView) home.getSupportFragmentManager().findFragmentByTag("tagInsuranceInfo").getView();
        assertEquals(String.format(home.getString(R.string.menu_url), "en") + "insurance", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void cashAfterLoginCreatesOrderWithPhotoAndShowsItsCode() throws Exception {
        String email = "cash@example.com";
        // The user exists but is not signed in, so Next on the summary leads to the login screen.
        server.createVerifiedUser("Aisyah Rahman", email, "secret123", "123456789", "MY", 0);
        home = startApp();
        PlaceOrderSummaryPaymentFragment summary = toSummary(toPickup(true), email);
        click(summary.getView(), R.id.btnNext);

        View login = showing(MyOrdersLoginFragment.class).getView();
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret123");
        // The typed credentials are submitted; the flow returns to the summary, where Next is
        // tapped again to place the order.
        click(login, R.id.btnSignUp);
        click(showing(PlaceOrderSummaryPaymentFragment.class).getView(), R.id.btnNext);

        final TextView step4 = (TextView) showing(PlaceOrderThankYouFragment.class).getView().findViewById(R.id.txtStep4);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // The step text must end in a space and a six-character code, such as "...
                // AB12C3"; the greedy replaceAll below keeps only what follows the last space.
                return step4.getText().toString().matches(".* [A-Z0-9]{6}");
            }
        });
        final String code = step4.getText().toString().replaceAll(".* ", "");
        JsonObject created = null;
        // Looks for the new order among the user's own orders by that code, using a fresh token
        // for the request.
        for (JsonElement e : new JsonParser().parse(http("GET", "/api/v2/users/me/orders", null, token(email, "secret123"))).getAsJsonArray()) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) created = e.getAsJsonObject();
        }
        assertEquals("cash", created.get("payment_type").getAsString());
        assertEquals(1, created.getAsJsonArray("images").size());
        // Placing the order must save both addresses as the first frequent pickup and delivery
        // locations.
        assertEquals(SENDER, Utils.getLocations(home, "FREQUENT_LOCATIONS_PICKUP").get(0).getFull_address());
        assertEquals(RECEIVER, Utils.getLocations(home, "FREQUENT_LOCATIONS_DELIVERY").get(0).getFull_address());

        // Back from the thank-you screen must show My orders listing the new code.
        home.onBackPressed();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return AppHost.texts(home.findViewById(R.id.my_orders_fragment)).contains(code);
            }
        });
    }

    @Test
    public void cardGoesToThePaymentPageAndComesBackUnpaid() throws Exception {
        String email = "card@example.com";
        server.createVerifiedUser("Lim Mei Ling", email, "secret123", "123456788", "MY", 0);
        // Signed in before the app starts, so no login step comes between the summary and payment.
        String token = saveSignedIn(email, "secret123");
        home = startApp();
        View summary = toSummary(toPickup(false), email).getView();
        // Card is chosen, then Next must load a payment URL into the web view.
        click(summary, R.id.btnCreditCard);
        click(summary, R.id.btnNext);

        WebView web = (WebView) showing(PlaceOrderPaymentFragment.class).getView().findViewById(R.id.webPayment);
        String pay = shadowOf(web).getLastLoadedUrl();
        // Fetches the payment page over HTTP and takes the quoted url= value out of it.
        Matcher page = Pattern.compile("url=([^\"]+)\"").matcher(http("GET", pay, null, null));
        assertTrue(page.find());
        // The order id is the path segment between /order/ and /pay in the payment URL.
        String orderId = pay.replaceAll(".*/order/([^/]+)/pay.*", "$1");
        // Feeds that URL to the page's WebViewClient as if the page had navigated there. The test
        // expects the flow to restart at its first step with letters back at 0 and the order still
        // pending on the server.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.group(1));

        showing(PlaceOrderWhatIsSendingFragment.class);
        assertEquals(0, app.getOrder().getLetters());
        assertEquals("pending", server.orderStatus(orderId));
    }

    @Test
    public void emptyCountsEmptyAddressAndUnknownAddressShowTheirMessages() throws Exception {
        home = startApp();
        View what = showing(PlaceOrderWhatIsSendingFragment.class).getView();
        // Next with every count at zero must be refused.
        click(what, R.id.btnNext);
        untilToast(app.getString(R.string.err_all_zeros_what_sending));

        click(what, R.id.btnAddLetter);
        click(what, R.id.btnNext);
        View pickup = prefilled(showing(PlaceOrderPickupLocationFragment.class)).getView();
        fillNamesAndPhones(pickup, "rules@example.com");
        // Next with the delivery address still empty must be refused with the fill-data message.
        click(pickup, R.id.btnNext);
        untilToast(app.getString(R.string.err_fill_data));

        // Because name searches find nothing, the unknown street must show the not-found toast,
        // and a later Next must show the ZERO_RESULTS status.
        type(pickup, R.id.etStreetAddressReceiver, "Atlantis Sunken Avenue");
        untilToast(app.getString(R.string.location_not_found));
        click(pickup, R.id.btnNext);
        untilToast("Error ZERO_RESULTS");
    }

    @Test
    public void anAddressSuggestionShowsEveryLine() {
        Address a = new Address(Locale.US);
        a.setFeatureName("Petronas");
        a.setAddressLine(0, "Petronas Twin Towers, Jalan Ampang");
        a.setAddressLine(1, "50088 Kuala Lumpur");
        // The suggestion must join every address line with ", ", and its toString must end with
        // the last line.
        GeoSearchResult suggestion = new GeoSearchResult(a);
        assertEquals("Petronas Twin Towers, Jalan Ampang, 50088 Kuala Lumpur", suggestion.getAddress());
        assertTrue(suggestion.toString().endsWith("50088 Kuala Lumpur"));
    }

    // ---- the steps as a user takes them ----

    /** Letters and boxes (and a photo from the gallery), then Next. */
    private PlaceOrderPickupLocationFragment toPickup(boolean photo) throws Exception {
        View what = showing(PlaceOrderWhatIsSendingFragment.class).getView();
        // One tap on each image adds one letter and one box.
        click(what, R.id.imgLetter);
        click(what, R.id.imgBox);
        if (photo) {
            GridView grid = (GridView) what.findViewById(R.id.gridImages);
            // The grid's last cell is the add-photo cell, at index count - 1.
            int add = grid.getAdapter().getCount() - 1;
            grid.performItemClick(null, add, add);
            until(new Callable<Boolean>() {
                public Boolean call() {
                    // Waits until the picture chooser fragment has a view before its gallery
                    // button is clicked.
                    return home.getSupportFragmentManager().findFragmentByTag("tagChoosePicture").getView() != null;
                }
            });
            click(home.getSupportFragmentManager().findFragmentByTag("tagChoosePicture").getView(), R.id.btnPhotoGallery);
            // The gallery pick intent that the app has just started.
            Intent pick = shadowOf(home).getNextStartedActivity();
            Uri picked = Uri.parse("content://media/external/images/media/7");
            // Registers a short byte stream under the picked Uri, so the app has content to read
            // for the image.
            shadowOf(home.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3}));
            // Delivers the gallery result as the system would.
            shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            until(new Callable<Boolean>() {
                public Boolean call() {
                    return app.getOrder().getImagePaths() != null && app.getOrder().getImagePaths().size() == 1;
                }
            });
        }
        click(what, R.id.btnNext);
        return showing(PlaceOrderPickupLocationFragment.class);
    }

    /** Pickup typed over the current location, delivery picked on the map, names and phones, Next. */
    private PlaceOrderSummaryPaymentFragment toSummary(PlaceOrderPickupLocationFragment pickup, String email) throws Exception {
        View form = prefilled(pickup).getView();
        // Typing over the prefilled pickup must end with the stored pickup at latitude 3.134208.
        type(form, R.id.etStreetAddressSender, SENDER);
        until(new Callable<Boolean>() {
            public Boolean call() {
                return app.getOrder().getFrom_attributes().getLatitude() == 3.134208;
            }
        });

        final View chooser = mapChooser(form);
        // The pin's address is used for delivery, and the flow returns to the pickup form.
        click(chooser, R.id.btnUseLocation);
        final View back = showing(PlaceOrderPickupLocationFragment.class).getView();
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) back.findViewById(R.id.etStreetAddressReceiver)).getText().toString().equals(RECEIVER);
            }
        });

        fillNamesAndPhones(back, email);
        click(back, R.id.btnNext);
        return showing(PlaceOrderSummaryPaymentFragment.class);
    }

    /** The delivery's map chooser on its map tab, once the map's pin has an address. */
    private View mapChooser(View form) {
        // The delivery's map button opens the chooser; pager item 1 is its map tab.
        click(form, R.id.imgMapReceiver);
        final View chooser = showing(LocationChooserFragment.class).getView();
        ((ViewPager) chooser.findViewById(R.id.locationsPager)).setCurrentItem(1);
        until(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty address means the pin's lookup has come back.
                return ((TextView) chooser.findViewById(R.id.txtAddress)).getText().length() > 0;
            }
        });
        return chooser;
    }

    /** Waits for the current location to fill the pickup address. */
    private PlaceOrderPickupLocationFragment prefilled(final PlaceOrderPickupLocationFragment pickup) {
        // The form prefills the pickup from the current location; a non-empty field shows that
        // this is done.
        until(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) pickup.getView().findViewById(R.id.etStreetAddressSender)).getText().length() > 0;
            }
        });
        return pickup;
    }

    private static void fillNamesAndPhones(View form, String email) {
        ((EditText) form.findViewById(R.id.etFullNameSender)).setText("Aisyah Rahman");
        ((EditText) form.findViewById(R.id.etCountryPhoneSender)).setText("+60");
        ((EditText) form.findViewById(R.id.etMobileSender)).setText("123456789");
        EditText mail = (EditText) form.findViewById(R.id.etEmail);
        // A disabled email field is left as it is.
        if (mail.isEnabled()) mail.setText(email);
        ((EditText) form.findViewById(R.id.etFullNameReceiver)).setText("Lee Chong Wei");
        ((EditText) form.findViewById(R.id.etCountryPhoneReceiver)).setText("+60");
        ((EditText) form.findViewById(R.id.etMobileReceiver)).setText("198765432");
    }

    /** Types into a field the way a user does: it gets focus first, then the text. */
    private static void type(View form, int id, String text) {
        EditText field = (EditText) form.findViewById(id);
        // Focus is requested before the text is set, in the same order as a user typing.
        field.requestFocus();
        field.setText(text);
    }

    // ---- waiting, reading, the server ----

    private <T extends Fragment> T showing(final Class<T> type) {
        // isShown is required as well, so a fragment whose view exists but is hidden does not
        // count.
        until(new Callable<Boolean>() {
            public Boolean call() {
                Fragment f = shown(home, type);
                return f != null && f.getView() != null && f.getView().isShown();
            }
        });
        return shown(home, type);
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after 15 s. */
    private static void until(Callable<Boolean> condition) {
        // The deadline is 15 seconds of wall-clock time. Each pass moves the main looper's clock
        // on by 100 ms and runs what falls due, so the app's delayed tasks fire without real
        // waiting.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // An exception from the condition, such as a view that is not there yet, counts as
                // not met and the loop goes on.
                if (Boolean.TRUE.equals(condition.call())) return;
            } catch (Exception ignored) {
            }
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            try {
                // A short real sleep gives background threads, such as lookups and HTTP calls,
                // time to progress.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait quietly, without the condition having held.
                return;
            }
        }
    }

    private static void untilToast(final String text) {
        until(new Callable<Boolean>() {
            public Boolean call() {
                // Before any toast the latest text is null; the resulting exception is swallowed
                // by until, which keeps waiting.
                return text.equals(ShadowToast.getTextOfLatestToast().trim());
            }
        });
    }

    private static double amount(String price) {
        // Keeps only digits and dots, so "RM 12.50" gives 12.5.
        return Double.parseDouble(price.replaceAll("[^0-9.]", ""));
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Password grant at the server's token endpoint; the returned access_token is used as a Bearer
     * token.
     */
    private static String token(String email, String password) throws Exception {
        JsonObject grant = new JsonObject();
        grant.addProperty("grant_type", "password");
        grant.addProperty("username", email);
        grant.addProperty("password", password);
        return json(http("POST", "/oauth/token", grant.toString(), null)).get("access_token").getAsString();
    }

    private static String http(String method, String path, String body, String token) throws Exception {
        // Relative paths go to the local test server on port 18089; full URLs, such as the payment
        // page, are used as they are.
        HttpURLConnection c = (HttpURLConnection) new URL(path.startsWith("http") ? path : "http://127.0.0.1:18089" + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        // Any status of 400 or above is read from the error stream, so the body of an error
        // response is still returned.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) buf.write(chunk, 0, n);
        return new String(buf.toByteArray(), StandardCharsets.UTF_8);
    }
}
