/*
 * Robolectric tests that drive the customer's order screens against a test server. Each test makes
 * a fresh verified user, creates orders and moves them to chosen states through the server's
 * courier-side calls, saves the user as signed in, and opens My orders from the home screen's
 * drawer. Rows are opened by dispatching a touch. Most checks poll with await until the view, a
 * toast or the server reaches the expected state. Reflection reaches private fields that have no
 * public accessor: the refresh listener and the map's markers. Push tests broadcast a GCM receive
 * intent and then run the started service by hand.
 */
package com.ixtania.easycourier.customer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.adapters.DeliverAdapter;
import com.ixtania.easycourier.customer.adapters.MyOrdersListAdapterVI;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.ixtania.easycourier.customer.fragments.MapFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersCourierFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersTrackOrderFragment;
import com.ixtania.easycourier.customer.fragments.TrackMapFragment;
import com.ixtania.easycourier.customer.models.BundleData.LatLngBundle;
import com.ixtania.easycourier.customer.trackorder.BroadCastService;
import com.ixtania.easycourier.customer.fragments.MyOrdersDetailsFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersListFragment;
import com.ixtania.easycourier.customer.fragments.RateCourierDialogFragment;
import com.ixtania.easycourier.customer.wrappers.CourierWrapper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders: the paged list, details by state, cancel, rate and favourite, courier profile and
 * call, and the push notice that opens an order.
 */
public class MyOrdersTest extends AppTest {

    /**
     * Order matters: order() applies one server step per index, so "picked_up" at index 3 means
     * activate, take and pick up. The first five rows of the list test also cycle through these
     * states in this order.
     */
    private static final String[] STATES = {"pending", "active", "reserved", "picked_up", "delivered"};
    /**
     * Static, so e-mails and phone numbers stay distinct across all tests in one run. It is
     * pre-incremented, so the first user gets 1.
     */
    private static int users;

    /**
     * Seventeen orders are created oldest first, so row 0 shows manyIds[16] and row 16 shows
     * manyIds[0]. The first page holds 15 rows, and scrolling to the last of them brings in the
     * remaining two. A refresh then shows an order created after the first load.
     */
    @Test
    public void listPagesAndRefreshes() throws Exception {
        String many = newUser();
        String[] manyIds = new String[17];
        for (int i = 0; i < 17; i++) {
            // i % 5 cycles through the states, e.g. i = 12 gives 2, "reserved", and i = 16 gives
            // 1, "active".
            manyIds[i] = order(many, STATES[i % 5]);
        }
        HomeActivity home = openMyOrders(many);
        final RecyclerView list = list(home);
        assertEquals(15, list.getAdapter().getItemCount());
        // code() asks the server for the order's display code, since rows show that code and not
        // the id.
        assertEquals(code(manyIds[16]), row(list, 0).getText().toString());
        // reserved rows (here the fifth) carry an icon like the other states
        row(list, 4);
        // The row(list, 4) call above scrolls and binds position 4 so its view holder is not null.
        // Position 4 holds manyIds[12], and 12 % 5 = 2 makes it the reserved order.
        assertNotNull(((android.widget.ImageView) list.findViewHolderForAdapterPosition(4).itemView
                .findViewById(R.id.imgStatus)).getDrawable());

        // Scrolling to row 14, the last of the first page, makes the list grow from 15 to 17
        // items, which await polls for.
        list.scrollToPosition(14);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 17;
            }
        });
        assertEquals(code(manyIds[0]), row(list, 16).getText().toString());

        // An eighteenth order, created after the list has loaded, so it appears only once the list
        // is refreshed.
        String newer = server.createOrder(many, "Petronas", "KL Sentral", 2, 0, 0);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) home.findViewById(R.id.swipeContainer);
        // SwipeRefreshLayout offers no public way to fire its listener, so its private mListener
        // field is read by reflection and onRefresh is called directly, as a pull-down would do.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Looked up again instead of reusing list, so the check holds whether or not the refresh
        // replaces the view.
        final RecyclerView again = list(home);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // With 18 orders the count is not pinned to an exact number; a full page and a
                // bound first row are enough to read row 0.
                return again.getAdapter().getItemCount() >= 15 && again.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // The order created last now heads the list.
        assertEquals(code(newer), row(again, 0).getText().toString());
    }

    /**
     * One order per state is created, pending first. Newest first, row i shows expect[i], so the
     * pending order is row 4.
     */
    @Test
    public void detailsShowTheButtonsOfTheState() throws Exception {
        String email = newUser();
        for (String state : STATES) {
            order(email, state);
        }
        HomeActivity home = openMyOrders(email);
        String[] expect = {
                // activate, cancel, rate, track enabled, courier block; newest row first
                "delivered: - - rate - courier",
                "picked_up: - - - track courier",
                "reserved: - cancel - track courier",
                "active: - cancel - - -",
                "pending: activate cancel - - -"};
        for (int i = 0; i < 5; i++) {
            View v = openRow(home, i).getView();
            // The state name is taken from the expectation itself. Only the "Status:" prefix is
            // read from the screen, and the whole pattern string is compared.
            String status = expect[i].substring(0, expect[i].indexOf(':'));
            assertTrue(text(v, R.id.txtStatus).startsWith("Status:"));
            // Builds the same five-slot pattern from the view. Track is judged by its enabled
            // state and the others by visibility.
            String seen = status + ": " + (shown(v, R.id.btnActivateOrder) ? "activate " : "- ")
                    + (shown(v, R.id.btnCancelOrder) ? "cancel " : "- ") + (shown(v, R.id.btnRateCourier) ? "rate " : "- ")
                    + (v.findViewById(R.id.relTrackOrder).isEnabled() ? "track " : "- ")
                    + (shown(v, R.id.relCourier) ? "courier" : "-");
            assertEquals(expect[i], seen);
            // Back returns to the list, so the next openRow finds it again.
            home.onBackPressed();
        }
    }

    /**
     * The pending order is created last, so it is row 0. The delivered order is only cancelled
     * through the API.
     */
    @Test
    public void cancelPendingWithReasonButNotDelivered() throws Exception {
        String email = newUser();
        String delivered = order(email, "delivered");
        String pending = order(email, "pending");
        HomeActivity home = openMyOrders(email);
        final MyOrdersDetailsFragment details = openRow(home, 0);
        // Cancel first asks for confirmation in an alert. Its positive button then leads to the
        // reason dialog.
        click(details.getView(), R.id.btnCancelOrder);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // done() is always true, so this wait is used only as a step before getLatestDialog reads
        // the reason dialog.
        AppHost.waitFor(done(), 0);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.other_reason)).setText("sent by mistake");
        // The dialog's content view serves as the root in which click looks up the submit button.
        click(reason.findViewById(android.R.id.content), R.id.btn_submit);
        // The details screen updates its status text in place after the cancel. The toast and the
        // hidden button are checked only once that change is seen.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text(details.getView(), R.id.txtStatus).contains("Canceled");
            }
        });
        assertEquals("The order was cancelled.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(details.getView(), R.id.btnCancelOrder));
        // The server's record confirms the cancel as well as the screen.
        assertEquals("canceled", server.orderStatus(pending));

        // the server refuses to cancel a delivered order
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        // Called straight through the API, bypassing the UI. 422 is HTTP Unprocessable Entity, and
        // the order stays delivered.
        assertEquals(422, app.getApiService().cancelOrder(delivered, "late").execute().code());
        assertEquals("delivered", server.orderStatus(delivered));
    }

    /**
     * Two delivered orders. Row 1 is the one created first and row 0 the second. The favourite set
     * on the first rating is checked on the second order's dialog, which then drops it.
     */
    @Test
    public void rateOnceAndKeepOrDropTheFavourite() throws Exception {
        String email = newUser();
        order(email, "delivered");
        order(email, "delivered");
        HomeActivity home = openMyOrders(email);
        final EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();

        // Rates the older order and marks its courier as a favourite.
        MyOrdersDetailsFragment details = openRow(home, 1);
        RateCourierDialogFragment dialog = rateDialog(home, details);
        // the label keeps the courier's name, and the comment's placeholder is no text to send
        assertEquals(text(details.getView(), R.id.txtCourier), text(dialog.getView(), R.id.lblCourier));
        assertEquals("", text(dialog.getView(), R.id.etComment));
        ((CheckBox) dialog.getView().findViewById(R.id.checkFavorite)).setChecked(true);
        rate(dialog, "Thank you for your rating!");
        // the favourite is sent after the thank-you
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Polls the server's favourite list until it holds exactly one courier.
                return app.getApiService().getFavoriteCouriers().execute().body().size() == 1;
            }
        });

        // a second rating of the same order is refused
        rate(rateDialog(home, details), "This order has already been rated");

        // Back to the list, to open the other order.
        home.onBackPressed();
        // The second order's dialog comes to show favourite checked, which the test relies on to
        // mean the same courier serves both orders.
        final RateCourierDialogFragment second = rateDialog(home, openRow(home, 0));
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ((CheckBox) second.getView().findViewById(R.id.checkFavorite)).isChecked();
            }
        });
        ((CheckBox) second.getView().findViewById(R.id.checkFavorite)).setChecked(false);
        // Rating with favourite unchecked removes the courier, so the server's favourite list is
        // polled until it is empty.
        rate(second, "Thank you for your rating!");
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                List<CourierWrapper> favourites = app.getApiService().getFavoriteCouriers().execute().body();
                return favourites.isEmpty();
            }
        });
    }

    /**
     * A reserved order has a courier, so the details show the call and profile blocks.
     */
    @Test
    public void courierIsCalledAndShown() throws Exception {
        String email = newUser();
        String reserved = order(email, "reserved");
        HomeActivity home = openMyOrders(email);
        MyOrdersDetailsFragment details = openRow(home, 0);
        // Strips the label so the bare number can be matched against the dial URI and the profile
        // text.
        String courier = text(details.getView(), R.id.txtPhone).replace("Phone: ", "");

        // The call block starts an ACTION_DIAL intent, which opens the dialer without needing the
        // CALL_PHONE permission.
        click(details.getView(), R.id.relCallCourier);
        // Robolectric records started activities instead of launching them, so the intent can be
        // inspected here.
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + courier, dial.getDataString());

        click(details.getView(), R.id.relCourierProfile);
        final HomeActivity h = home;
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(h, MyOrdersCourierFragment.class) != null;
            }
        });
        View profile = shown(home, MyOrdersCourierFragment.class).getView();
        assertTrue(text(profile, R.id.txtCourierName).startsWith("Name: "));
        assertTrue(text(profile, R.id.txtContent).contains(courier));
        // Viewing the courier's profile leaves the order's state unchanged on the server.
        assertEquals("reserved", server.orderStatus(reserved));
    }

    /**
     * Pushes go through the app's receiver and the GCM service, then the notice's tap intent is
     * started for a signed-in user.
     */
    @Test
    public void pushPostsANoticeThatOpensTheOrder() throws Exception {
        final String email = newUser();
        final String id = order(email, "delivered");
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // a push without a message posts nothing but still lets go of the wake lock
        push(new Intent().putExtra("order_id", id));
        // NOTIFICATION_ID is the slot the service posts into. With no message that slot stays
        // empty.
        assertNull(shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        push(new Intent().putExtra("message", "Your order was delivered").putExtra("order_id", id));
        // The wake lock is released after a notice is posted as well.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        Notification notice = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
        // The notice asks for the default vibration.
        assertTrue((notice.defaults & Notification.DEFAULT_VIBRATE) != 0);

        // The intent stored inside the notice's PendingIntent, i.e. what a tap would start.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        // The user is signed in before the tap intent is started, so the home screen opens for
        // that user.
        login(email);
        // Makes Robolectric refuse to bind that action, so the app's start-up does not try to
        // reach the ads identifier service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        final HomeActivity home = (HomeActivity) AppHost.follow(AppHost.start(tap), 10000);
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersDetailsFragment d = shown(home, MyOrdersDetailsFragment.class);
                // After the tap, both the details of the pushed order and the rate dialog must be
                // present.
                return d != null && text(d.getView(), R.id.txtOrderId).endsWith(id)
                        && home.getSupportFragmentManager().findFragmentByTag("tagDialogRateCourier") != null;
            }
        });
    }

    /**
     * Opens tracking for a reserved order, moves the courier on the server, and checks the marker
     * and distance follow. After leaving, the service must be stopped and later broadcasts
     * ignored.
     */
    @Test
    public void trackFollowsTheCourierUntilTheScreenCloses() throws Exception {
        String email = newUser();
        // the user allowed location, which the track map needs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String id = order(email, "reserved");
        final HomeActivity home = openMyOrders(email);
        // Tapping the track block opens the track screen from the details.
        click(openRow(home, 0).getView(), R.id.relTrackOrder);
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersTrackOrderFragment t = shown(home, MyOrdersTrackOrderFragment.class);
                // A non-empty distance marks that the first position has been shown.
                return t != null && text(t.getView(), R.id.tv_distance).length() > 0;
            }
        });
        final View track = shown(home, MyOrdersTrackOrderFragment.class).getView();
        // The loading dialog has closed by the time the distance is shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<Marker> markers = markers(shown(home, TrackMapFragment.class));
        // Three markers are on the map. The test treats the first one as the courier and only
        // relies on that one moving.
        assertEquals(3, markers.size());
        final Marker courier = markers.get(0);
        // The distance and time text before the move, kept to detect a change.
        final String before = text(track, R.id.tv_distance) + text(track, R.id.tv_distance_time);

        // the screen runs the position service; the courier moves on the server
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric records started services without running them, so the test builds one from
        // the same intent and starts it itself.
        Intent started = shadowOf((android.app.Application) app).getNextStartedService();
        assertEquals(BroadCastService.class.getName(), started.getComponent().getClassName());
        // The server position changes before the service starts, so the service's first fetch sees
        // 3.16.
        server.move(id, 3.16, 101.70);
        ServiceController<BroadCastService> service = Robolectric.buildService(BroadCastService.class, started).create()
                .startCommand(0, 1);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return courier.getPosition().latitude == 3.16
                        && !before.equals(text(track, R.id.tv_distance) + text(track, R.id.tv_distance_time));
            }
        });

        // leaving stops the service and the updates
        home.onBackPressed();
        // Lets the back navigation's work run, so the stop request is recorded before it is read.
        AppHost.waitFor(done(), 0);
        assertEquals(BroadCastService.class.getName(),
                shadowOf((android.app.Application) app).getNextStoppedService().getComponent().getClassName());
        // Destroys the instance this test built, since the recorded stop does not touch it.
        service.destroy();
        // A position broadcast by hand after leaving. The marker must keep 3.16, showing the
        // screen no longer reacts to updates.
        LatLngBundle moved = new LatLngBundle();
        moved.setLat(3.2);
        moved.setLng(101.8);
        app.sendBroadcast(new Intent(BroadCastService.ACTION_POSITION).putExtra("latlng", moved));
        AppHost.waitFor(done(), 0);
        assertEquals(3.16, courier.getPosition().latitude, 1e-9);
    }

    /**
     * The order is cancelled through the API after its details have loaded, so the track block is
     * tapped for an order the server no longer tracks.
     */
    @Test
    public void failedPositionCallIsToldAndLeavesNoDialog() throws Exception {
        String email = newUser();
        // the user allowed location, which the track map needs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        String id = order(email, "reserved");
        final HomeActivity home = openMyOrders(email);
        MyOrdersDetailsFragment details = openRow(home, 0);
        // canceled meanwhile: the server has no position for it any more
        ((EasyCourier) RuntimeEnvironment.getApplication()).getApiService().cancelOrder(id, "changed plans").execute();
        // Clears earlier toasts, so only one raised by this tap can pass the check.
        ShadowToast.reset();
        click(details.getView(), R.id.relTrackOrder);
        // the dialog closes and the user is told why nothing is tracked
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home, MyOrdersTrackOrderFragment.class) != null && !ShadowDialog.getLatestDialog().isShowing()
                        && ShadowToast.getTextOfLatestToast().contains("No courier is on the way with this order");
            }
        });
    }

    /**
     * Adapters are driven directly with a recycled row passed as convertView, without going
     * through the server.
     */
    @Test
    public void reusedRowsShowTheirOwnOrder() throws Exception {
        HomeActivity home = startApp();
        ViewGroup parent = new FrameLayout(home);
        // a delivery row reused for an order without boxes hides the boxes of the order before
        OrderWrapperVI.OrdersEntity boxes = new OrderWrapperVI.OrdersEntity();
        OrderWrapperVI.OrdersEntity none = new OrderWrapperVI.OrdersEntity();
        boxes.setBoxes(2);
        DeliverAdapter deliver = new DeliverAdapter(home, new ArrayList<>(Arrays.asList(boxes, none)));
        // Position 0 inflates a row for the order with 2 boxes. That row is then passed as
        // convertView for position 1, the order with none.
        View row = deliver.getView(1, deliver.getView(0, null, parent), parent);
        assertEquals(View.GONE, row.findViewById(R.id.relBoxes).getVisibility());

        // a group row reused for another group lists that group's orders
        Map<String, ArrayList<OrderWrapperVI.OrdersEntity>> groups = new HashMap<>();
        groups.put("G1", new ArrayList<>(Arrays.asList(boxes)));
        groups.put("G2", new ArrayList<>(Arrays.asList(none)));
        // The group adapter takes a fragment host, so a bare BaseFragment is given the activity by
        // hand.
        BaseFragment host = new BaseFragment();
        host.activity = home;
        MyOrdersListAdapterVI group = new MyOrdersListAdapterVI(host, groups, Arrays.asList("G1", "G2"));
        row = group.getView(1, group.getView(0, null, parent), parent);
        // assertSame checks identity: the inner list must hold the G2 entity itself, not the one
        // from G1.
        assertSame(none, ((ListView) row.findViewById(R.id.lvGroupOrder)).getAdapter().getItem(0));
    }

    /**
     * Reads the private map field that TrackMapFragment inherits from MapFragment, then that map's
     * private markers field. The list object itself is returned, so position changes made later
     * show through it.
     */
    @SuppressWarnings("unchecked")
    private static List<Marker> markers(TrackMapFragment map) throws Exception {
        Field mapField = MapFragment.class.getDeclaredField("map");
        mapField.setAccessible(true);
        Field markers = GoogleMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        return (List<Marker>) markers.get(mapField.get(map));
    }

    // ---- helpers ----

    /** Delivers a GCM push to the app's receiver and runs the service it starts. */
    private static void push(Intent extras) {
        // setPackage keeps the broadcast to this app's own receivers.
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(extras.setAction("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()));
        AppHost.waitFor(done(), 0);
        // The receiver is expected to have started GcmIntentService. The test checks that and then
        // runs the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // Calling onHandleIntent directly runs the work on this thread, so the notice and the wake
        // lock can be checked as soon as push returns.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
    }

    /**
     * Taps rate and waits for the dialog under its tag to have a view, so callers can read its
     * fields at once.
     */
    private static RateCourierDialogFragment rateDialog(HomeActivity home, MyOrdersDetailsFragment details) {
        click(details.getView(), R.id.btnRateCourier);
        final HomeActivity h = home;
        await(new Callable<Boolean>() {
            public Boolean call() {
                RateCourierDialogFragment d = (RateCourierDialogFragment) h.getSupportFragmentManager()
                        .findFragmentByTag("tagDialogRateCourier");
                return d != null && d.getView() != null;
            }
        });
        return (RateCourierDialogFragment) home.getSupportFragmentManager().findFragmentByTag("tagDialogRateCourier");
    }

    /**
     * Resets toasts first, so an earlier message cannot satisfy the wait. Then it rates with 4
     * stars and waits for a toast containing the expected text.
     */
    private static void rate(RateCourierDialogFragment dialog, final String toast) {
        ShadowToast.reset();
        ((RatingBar) dialog.getView().findViewById(R.id.ratingBar)).setRating(4);
        click(dialog.getView(), R.id.btnRate);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains(toast);
            }
        });
    }

    /** A verified MY user; returns the e-mail. */
    private static String newUser() {
        // The counter keeps e-mails unique across tests.
        String email = "orders" + (++users) + "@example.com";
        // The phone is "1234567" plus 10 + users, e.g. user 1 gets 123456711, so phone numbers
        // stay distinct too.
        server.createVerifiedUser("Order Tester " + users, email, "secret123", "1234567" + (10 + users), "MY", 0);
        return email;
    }

    /** Saves the user as logged in, the way the app keeps one. */
    private static void login(String email) {
        // Checked exceptions become an AssertionError, so callers need no throws clause and the
        // test still fails.
        try {
            saveSignedIn(email, "secret123");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** An order of the user moved on by the courier side to the given state. */
    private static String order(String email, String state) {
        // Every order starts pending. The steps below advance it by its index in STATES.
        String id = server.createOrder(email, "Petronas", "KL Sentral", 1, 1, 0);
        // An unknown state gives -1, so no step runs and the order stays pending. "reserved" gives
        // 2: activate, then take.
        int step = java.util.Arrays.asList(STATES).indexOf(state);
        if (step >= 1) server.activate(id);
        if (step >= 2) server.take(id);
        if (step >= 3) server.pickUp(id);
        if (step >= 4) server.deliver(id);
        return id;
    }

    /**
     * Returns the display code the list shows, fetched from the server by id.
     */
    private String code(String id) throws Exception {
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        return app.getApiService().showOrder(id).execute().body().getCode();
    }

    /** Starts the app with the saved user and opens My orders from the drawer. */
    private HomeActivity openMyOrders(String email) throws Exception {
        // Signing in before startApp makes the app open on the home screen for that user.
        login(email);
        final HomeActivity home = startApp();
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.left_drawer);
        View item = null;
        // Scans only the drawer rows currently laid out for one whose text starts with "My
        // orders". If none matches, item stays null and the click below throws.
        for (int i = 0; i < drawer.getChildCount() && item == null; i++) {
            View row = drawer.getChildAt(i);
            if (AppHost.texts(row).startsWith("My orders")) item = row;
        }
        // The click goes to the row's left_row child.
        item.findViewById(R.id.left_row).performClick();
        // Waits until the list fragment has at least one row child, so callers can read rows right
        // away.
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersListFragment list = shown(home, MyOrdersListFragment.class);
                return list != null && list.getView() != null
                        && ((RecyclerView) list.getView().findViewById(R.id.listOrders)).getChildCount() > 0;
            }
        });
        return home;
    }

    private static RecyclerView list(HomeActivity home) {
        return (RecyclerView) shown(home, MyOrdersListFragment.class).getView().findViewById(R.id.listOrders);
    }

    private static TextView row(RecyclerView list, int position) {
        // Rows off screen have no view holder. Scrolling and letting the layout run binds the row
        // before findViewHolderForAdapterPosition is read.
        list.scrollToPosition(position);
        AppHost.waitFor(done(), 0);
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtCode);
    }

    /** Taps a row of the list as a finger would and waits for its details to load. */
    private MyOrdersDetailsFragment openRow(final HomeActivity home, int position) {
        // After a back press the list fragment has to reappear before its rows can be read.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shown(home, MyOrdersListFragment.class) != null;
            }
        });
        final RecyclerView list = list(home);
        row(list, position);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // A single ACTION_UP at (5, 5) inside the row is what gets dispatched.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        await(new Callable<Boolean>() {
            public Boolean call() {
                MyOrdersDetailsFragment d = shown(home, MyOrdersDetailsFragment.class);
                // The "Order ID:" prefix shows the order's details have been filled in, not just
                // the fragment created.
                return d != null && d.getView() != null && text(d.getView(), R.id.txtOrderId).startsWith("Order ID:");
            }
        });
        return shown(home, MyOrdersDetailsFragment.class);
    }

    private static boolean shown(View root, int id) {
        // A missing id makes findViewById return null, and this throws.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A condition that is already met on its first check, used where the tests wait only for
     * queued work to run.
     */
    private static Callable<Boolean> done() {
        return new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        };
    }
}
