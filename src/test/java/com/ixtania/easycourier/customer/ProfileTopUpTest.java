/*
 * Drives the signed-in customer's profile, top-up and transaction-history screens under
 * Robolectric against the test server inherited from AppTest. Each test calls signIn, which
 * creates a fresh verified account on the server, stores it as the app's saved user and starts the
 * app; the test then opens screens from the drawer and checks both the screen and the server's
 * records. The helpers share the instance fields email and home and the static counter users. They
 * wait on shown text, toasts, started intents and row counts instead of assuming the work is
 * already done.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtania.easycourier.customer.activities.GalleryActivity;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.activities.MyProfileActivity;
import com.ixtania.easycourier.customer.activities.MyTopUpActivity;
import com.ixtania.easycourier.customer.activities.MyTransactionListActivity;
import com.ixtania.easycourier.customer.activities.TopUpThankYouActivity;
import com.ixtania.easycourier.customer.adapters.MyTransactionListAdapter;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.BundleData.ImageBundle;
import com.ixtania.easycourier.customer.models.BundleData.ImagePath;
import com.ixtania.easycourier.customer.models.MolPayRequest;
import com.ixtania.easycourier.customer.models.MolpayConfig;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.widgets.GeoSearchResult;
import com.ixtania.easycourier.customer.wrappers.AccessTokenRequestWrapper;
import com.ixtania.easycourier.customer.wrappers.AccessTokenResponseWrapper;
import com.molpay.molpayxdk.MOLPayActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the profile, the top-ups and the transactions, from the drawer of a signed-in user. */
public class ProfileTopUpTest extends AppTest {

    /**
     * Bytes of a tiny PNG, written to a cache file each time a test answers a photo chooser.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==", Base64.DEFAULT);

    private static int users;
    /**
     * Address of the account made by the latest signIn; the server lookups and the top-up request
     * checks use it.
     */
    private String email;
    /**
     * Home screen returned by the latest startApp; every drawer navigation starts here.
     */
    private HomeActivity home;

    @Test
    public void profileShowsTheServersValuesAndUploadsAPicture() throws Exception {
        // Starting balance 50 plus the approved top-up of 10 is why the profile must show RM
        // 60.00.
        signIn("Pro Filer", "0123456780", 50, false);
        topUpApproved(10);
        final Activity profile = openProfile("Pro Filer");
        awaitText(profile, R.id.txtbalance, "RM 60.00");
        assertEquals(email, text(profile, R.id.txtEmail));
        // The stored phone 0123456780 is shown with its leading 0 replaced by +60.
        assertEquals("+60123456780", text(profile, R.id.txtPhone));
        assertEquals("0", text(profile, R.id.text_view_number_order));

        click(profile.getWindow().getDecorView(), R.id.imgAvatar);
        pickImage(profile, "tagPhotoChoose");
        // The upload is checked on the server, by fetching the user again until an original
        // picture URL is set.
        await(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                User me = ((EasyCourier) profile.getApplication()).getApiService().getMeDetails().execute().body();
                return me.getProfile_picture().getOriginal() != null;
            }
        });
    }

    @Test
    public void editFillsEmptyFieldsVerifiesTheNewPhoneAndKeepsThemAfterARestart() throws Exception {
        // A null phone gives a user with no phone, so the first save fails on the phone and the
        // second on the address.
        signIn("Ed Itor", null, 0, false);
        Activity profile = openProfile("Ed Itor");
        View root = profile.getWindow().getDecorView();
        click(root, R.id.btnEditInfo);
        click(root, R.id.btnSave);
        awaitToast(profile.getString(R.string.error_empty_phone));
        ((EditText) profile.findViewById(R.id.edtPhone)).setText("0123999888");
        click(root, R.id.btnSave);
        awaitToast(profile.getString(R.string.error_empty_address));

        // Hand-built platform Address standing in for a geocoder hit, so no geocoder is needed.
        android.location.Address place = new android.location.Address(java.util.Locale.US);
        place.setAddressLine(0, "Menara KL, Jalan Puncak, Kuala Lumpur");
        place.setLocality("Kuala Lumpur");
        place.setCountryCode("MY");
        place.setLatitude(3.1528);
        place.setLongitude(101.7038);
        // The platform geocoder's suggestion, picked from the address field's list.
        ListView suggestions = new ListView(profile);
        // Calling the address field's own item listener with a one-row list behaves like the user
        // choosing the first suggestion.
        suggestions.setAdapter(new ArrayAdapter<GeoSearchResult>(profile, android.R.layout.simple_list_item_1,
                java.util.Collections.singletonList(new GeoSearchResult(place))));
        ((android.widget.AutoCompleteTextView) profile.findViewById(R.id.edtAddress)).getOnItemClickListener()
                .onItemClick(suggestions, null, 0, 0);
        ((EditText) profile.findViewById(R.id.edtCompanyName)).setText("Ed Co");
        ((EditText) profile.findViewById(R.id.edtBusinessNo)).setText("BN-1");
        click(root, R.id.btnSave);
        awaitToast(profile.getString(R.string.update_profile_success));

        // Saving a new phone must open a verification dialog under this tag before the phone
        // changes.
        final DialogFragment verify = (DialogFragment) ((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("tagVerification");
        assertNotNull("no code asked for", verify);
        ((EditText) verify.getView().findViewById(R.id.etName)).setText("000000".equals(server.lastCode(email)) ? "111111" : "000000");
        click(verify.getView(), R.id.btnVerify);
        awaitToast("The verification code is not correct");
        // After a wrong code the dialog must stay open so the user can try again.
        assertTrue(verify.isAdded());
        ((EditText) verify.getView().findViewById(R.id.etName)).setText(server.lastCode(email));
        click(verify.getView(), R.id.btnVerify);
        awaitText(profile, R.id.txtPhone, "+60123999888");

        ((EasyCourier) profile.getApplication()).setUser(null);
        // Clearing the in-memory user and starting again makes the profile load from storage, so
        // the checks below prove the edits persisted.
        home = startApp();
        Activity again = openProfile("Ed Itor");
        assertEquals("Menara KL, Jalan Puncak, Kuala Lumpur", text(again, R.id.txtAddress));
        assertEquals("Ed Co", text(again, R.id.txtCompanyName));
        assertEquals("BN-1", text(again, R.id.txtBusinessNo));
    }

    @Test
    public void bankTransferWithAReceiptPhotoShowsThankYouAndTheRequestStands() throws Exception {
        signIn("Bank Er", "0123456781", 50, false);
        // The balance of 50 given in signIn is what the top-up screen must show.
        MyTopUpActivity topUp = (MyTopUpActivity) open(home.getString(R.string.my_topup));
        // A null text means any non-empty text, so this only waits for the bank details to load.
        awaitText(topUp, R.id.bankInfo, null);
        assertEquals("RM 50.00", text(topUp, R.id.txtbalance));
        View root = topUp.getWindow().getDecorView();
        click(root, R.id.btnBankTransfer);
        GridView grid = (GridView) topUp.findViewById(R.id.gridImages);
        // With no photo yet, the first grid cell opens the photo chooser.
        grid.performItemClick(null, 0, 0);
        pickImage(topUp, "tagChoosePicture");
        // Advances Robolectric's main-looper clock by 300 ms, running the tasks posted in that
        // time so the grid can take the picked photo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // One picked photo gives two cells, so the grid holds one cell besides the photos.
        assertEquals(2, grid.getAdapter().getCount());
        // Now the first cell is the photo, and tapping it opens the gallery instead of the
        // chooser.
        grid.performItemClick(null, 0, 0);
        Intent gallery = shadowOf(topUp).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        ImageBundle photos = gallery.getParcelableExtra("image");
        assertEquals(1, photos.getImages().size());
        assertTrue(((ImagePath) photos.getImages().get(0)).getUrl().startsWith("file://"));
        // The gallery, started on its own with the same intent, shows position 1 of 1.
        assertEquals("1/1", text(AppHost.start(gallery), R.id.txtIndex));

        ((EditText) topUp.findViewById(R.id.edtTransferAmount)).setText("10");
        click(root, R.id.btn_submit);
        // 10 is below the RM20 minimum, so the form must refuse it.
        awaitToast("Amount should be equal or greater than RM20");
        ((EditText) topUp.findViewById(R.id.edtTransferAmount)).setText("50");
        ((EditText) topUp.findViewById(R.id.edtTransferDate)).setText("2026-12-01");
        ((EditText) topUp.findViewById(R.id.edtTransferNumber)).setText("TRX-9");
        ((EditText) topUp.findViewById(R.id.edtBankName)).setText("Maybank");
        ((EditText) topUp.findViewById(R.id.edtReferNumber)).setText("REF-1");
        click(root, R.id.btn_submit);
        awaitStarted(topUp, TopUpThankYouActivity.class);
        // The newest request is taken as the last one the server lists.
        Map<String, Object> request = server.topUpRequests().get(server.topUpRequests().size() - 1);
        assertEquals(email, request.get("email"));
        assertEquals(50.0, (Double) request.get("transfer_amount"), 0.001);
        assertEquals("TRX-9", request.get("transfer_number"));
        assertEquals("pending", request.get("status"));
        assertNotNull("no receipt photo", request.get("image"));
        // The request stays pending and was never approved, so the balance is still the starting
        // 50.
        assertEquals(50, server.balance(email), 0.001);
    }

    @Test
    public void molpayTopUpComesBackUnpaidAndTheBalanceStays() throws Exception {
        signIn("Mol Payer", "0123456782", 50, false);
        MyTopUpActivity topUp = (MyTopUpActivity) open(home.getString(R.string.my_topup));
        ((EditText) topUp.findViewById(R.id.edtAmount)).setText("30");
        click(topUp.getWindow().getDecorView(), R.id.btn_submit);
        // Waits for the payment screen to be started for a result; awaitPayment also checks its
        // request code.
        ShadowActivity.IntentForResult pay = awaitPayment(topUp);
        Activity molpay = AppHost.start(pay.intent);
        // Passes back whatever result the untouched payment activity set, which is treated as an
        // unpaid payment.
        shadowOf(topUp).receiveResult(pay.intent, shadowOf(molpay).getResultCode(), shadowOf(molpay).getResultIntent());
        // The condition never holds, so this wait can only end at its 300 limit; the checks below
        // then look for effects that must not have happened.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 300);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Payment was not made"));
        // Null is the expected answer because awaitPayment already took the payment start from the
        // plain started-activity list.
        assertNull(shadowOf(topUp).getNextStartedActivity());
        assertEquals(50, server.balance(email), 0.001);

        // A paid answer to another request is not a top-up; to its own request it is (only a test can pay).
        String id = ((EasyCourier) topUp.getApplication()).getCurrentUser().getId();
        // A paid result naming the user's id as order and 30 as amount, built by hand; only its
        // request code differs between the two deliveries below.
        Intent paid = new Intent().putExtra("transactionResult", "{\"status_code\":\"00\",\"order_id\":\"" + id
                + "\",\"amount\":\"30\",\"txn_ID\":\"T-" + id + "\",\"channel\":\"fpx\"}");
        // Request code 1234 is not the 9999 used to start the payment, so this result must not be
        // booked.
        topUp.onActivityResult(1234, Activity.RESULT_OK, paid);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 300);
        // Balance is still 50 after the result under the wrong request code.
        assertEquals(50, server.balance(email), 0.001);
        click(topUp.getWindow().getDecorView(), R.id.btn_submit);
        // The same paid result, now answering the request just started, books the top-up: 50 + 30
        // = 80.
        shadowOf(topUp).receiveResult(awaitPayment(topUp).intent, Activity.RESULT_OK, paid);
        awaitStarted(topUp, TopUpThankYouActivity.class);
        assertEquals(80, server.balance(email), 0.001);
    }

    @Test
    public void transactionsComeNewestFirstFifteenAPageAndRefresh() throws Exception {
        // True adds sixteen approved top-ups of 101 to 116, so the newest row is +RM 116.00 and
        // one row is left for page two.
        signIn("Tran Saction", "0123456783", 0, true);
        final MyTransactionListActivity list = (MyTransactionListActivity) open(home.getString(R.string.transaction_history));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.listTransaction);
        // Sixteen transactions fill the first page of 15.
        awaitRows(rows, 15);
        List<?> first = ((MyTransactionListAdapter) rows.getAdapter()).getOrderList();
        assertEquals("+RM 116.00", ((com.ixtania.easycourier.customer.wrappers.TransactionResp) first.get(0)).getFormatted_amount());
        rows.scrollToPosition(14);
        // Jumping to row 14 alone may not count as a scroll, so a small scrollBy makes the list
        // ask for the next page; that page brings the 16th row.
        rows.scrollBy(0, 10);
        awaitRows(rows, 16);

        topUpApproved(117);
        // Reads the private listener field of SwipeRefreshLayout by reflection, so the test can
        // call the screen's refresh handler as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipeContainer))).onRefresh();
        // The refresh goes back to one page of 15, now led by the new 117 top-up.
        awaitRows(rows, 15);
        first = ((MyTransactionListAdapter) rows.getAdapter()).getOrderList();
        assertEquals("+RM 117.00", ((com.ixtania.easycourier.customer.wrappers.TransactionResp) first.get(0)).getFormatted_amount());
    }

    @Test
    public void profileOpenedWithNoCachedUserReportsTheFailedFetch() throws Exception {
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        app.setUser(null);
        // Opens the profile with no current user set.
        AppHost.start(new Intent(app, MyProfileActivity.class));
        // The failed fetch is reported with the generic error toast, and no user is set as a side
        // effect.
        awaitToast(app.getString(R.string.err_generic));
        assertNull(app.getCurrentUser());
    }

    @Test
    public void molpayEntityKeepsItsMessageTypeInAParcelledConfig() {
        MolPayRequest.MolpayEntity entity = new MolPayRequest.MolpayEntity();
        entity.setChksum("c-1");
        entity.setMsgType("A01");
        MolpayConfig config = new MolpayConfig();
        config.setMolpayEntity(entity);
        config.setMp_bill_name("Mol Payer");
        Parcel parcel = Parcel.obtain();
        // Writes the config with its nested entity; setDataPosition(0) rewinds the parcel so the
        // read starts at the beginning.
        parcel.writeParcelable(config, 0);
        parcel.setDataPosition(0);
        MolpayConfig back = parcel.readParcelable(MolpayConfig.class.getClassLoader());
        // The parcel goes back to the pool only after the read; the checks use the object read
        // back.
        parcel.recycle();
        assertEquals("A01", back.getMolpayEntity().getMsgType());
        assertEquals("Mol Payer", back.getMp_bill_name());
    }

    @Test
    public void transactionsRefreshedDuringANextPageAndAFailedPageAskedAgain() throws Exception {
        signIn("Page Turner", "0123456784", 0, true);
        MyTransactionListActivity list = (MyTransactionListActivity) open(home.getString(R.string.transaction_history));
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.listTransaction);
        awaitRows(rows, 15);

        // A refresh while the next page is on its way: only the refreshed first page is shown.
        topUpApproved(117);
        rows.scrollToPosition(14);
        // Returns at once; it only gives the main looper one pass so the page request can start
        // before the refresh.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.findViewById(R.id.swipeContainer))).onRefresh();
        // Done once the list holds exactly 15 rows and the first is the new 117 top-up.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 15 && "+RM 117.00".equals(((com.ixtania.easycourier.customer.wrappers.TransactionResp)
                        ((MyTransactionListAdapter) rows.getAdapter()).getOrderList().get(0)).getFormatted_amount());
            }
        });
        // The condition never holds, so the next page has the full 300 limit to arrive; the list
        // must still hold 15, meaning that late page was dropped.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 300);
        assertEquals(15, rows.getAdapter().getItemCount());

        // The next page answered with an error is asked for again, not skipped.
        User user = list.app.getCurrentUser();
        String token = user.getAccess_token();
        // A bad token makes the next-page call fail, which the screen reports with the generic
        // error toast.
        user.setAccess_token("expired");
        scrollToEnd(rows);
        awaitToast(list.getString(R.string.err_generic));
        user.setAccess_token(token);
        scrollToEnd(rows);
        // With the token back, the same page is asked again and adds the last two rows: 15 + 2 =
        // 17.
        awaitRows(rows, 17);
    }

    // ---- helpers ----

    private static void scrollToEnd(RecyclerView rows) {
        // Going to the top first, with one looper pass between, makes the move to the last row a
        // real scroll even when the list already sits at its end.
        rows.scrollToPosition(0);
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
    }

    /** A verified Malaysian user (phone null = none), signed in the way the app saves it, and the app started. */
    private void signIn(String name, String phone, double balance, boolean sixteenTopUps) throws Exception {
        // Counts up before the address is built, so the first call uses profile1.
        users++;
        email = "profile" + users + "@example.com";
        // The server account is created before any app call, with the password used for the token
        // request below.
        server.createVerifiedUser(name, email, "secret123", phone, "MY", balance);
        server.setVisitorCountry("MY");
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        // An empty placeholder user, on which the new access token is set before the server calls
        // that follow.
        app.setUser(new User());
        AccessTokenResponseWrapper tokens = app.getApiService()
                .generateAccessToken(AccessTokenRequestWrapper.passwordRequest(email, "secret123")).execute().body();
        app.getCurrentUser().setAccess_token(tokens.getAccess_token());
        // Top-ups are added before the user is fetched, so the saved user already reflects them;
        // amounts 101 to 116 keep every row's amount distinct.
        for (int i = 1; sixteenTopUps && i <= 16; i++) topUpApproved(100 + i);
        User me = app.getApiService().getMeDetails().execute().body();
        // The fetched profile has no tokens, so both are copied on before it is stored.
        me.setAccess_token(tokens.getAccess_token());
        me.setRefresh_token(tokens.getRefresh_token());
        // Saved under keyUser as the app's own JSON; clearing the in-memory user then makes
        // startApp load this saved copy.
        SharedPreferencesHelper.putSharedPreferencesString(app, "keyUser", JsonHelper.userToJson(me));
        app.setUser(null);
        home = startApp();
    }

    /** A bank transfer of the signed-in user, approved by the back office. */
    private void topUpApproved(int amount) throws Exception {
        EasyCourier app = (EasyCourier) RuntimeEnvironment.getApplication();
        // Amount 10 is sent as "10.0", with reference strings N10 and D10 so each request stays
        // recognisable.
        app.getApiService().submitBankTransfer(amount + ".0", "N" + amount, "2026-12-01", "1", "Maybank", "D" + amount).execute();
        List<Map<String, Object>> all = server.topUpRequests();
        // Approves the newest request by its server id, which raises the balance by the amount.
        server.approveTopUp(((Number) all.get(all.size() - 1).get("id")).intValue());
    }

    private Activity openProfile(final String name) throws Exception {
        // The drawer lists the user's name, and tapping it opens the profile.
        tap(home.findViewById(R.id.left_drawer), name);
        // Follows the screen the tap started, with a 10000 limit.
        final Activity profile = AppHost.follow(home, 10000);
        assertTrue(profile instanceof MyProfileActivity);
        // Waiting for the name means the screen has loaded the user.
        awaitText(profile, R.id.tvName, name);
        return profile;
    }

    private Activity open(String drawerItem) throws Exception {
        tap(home.findViewById(R.id.left_drawer), drawerItem);
        // Returns whatever screen the drawer item starts; callers cast it to the type they expect.
        return AppHost.follow(home, 10000);
    }

    /** Answers the photo chooser shown under tag with a picked PNG file. */
    private static void pickImage(final Activity activity, final String tag) throws Exception {
        final FragmentActivity host = (FragmentActivity) activity;
        // The chooser dialog is shown after the tap, so this waits until it exists and has its
        // view before clicking inside it.
        await(new Callable<Boolean>() {
            public Boolean call() {
                DialogFragment f = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
                return f != null && f.getView() != null;
            }
        });
        DialogFragment chooser = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
        click(chooser.getView(), R.id.btnPhotoGallery);
        // Choosing the gallery must start a GET_CONTENT pick for a result.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Takes the same start from the plain started list, so later awaitStarted and null checks
        // do not see it.
        shadowOf(activity).getNextStartedActivity();
        // The file name carries the users count, so each test writes its own picture file.
        File file = new File(activity.getCacheDir(), "receipt" + users + ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(PNG);
        out.close();
        // Answers the pick with the file's Uri, as a gallery app would.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the main looper one pass so the screen handles the result before the caller goes
        // on.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        }, 0);
    }

    private static ShadowActivity.IntentForResult awaitPayment(final Activity topUp) {
        // One-slot array, because the anonymous Callable can't assign a local variable but can
        // store into an array.
        final ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each check takes the next for-result start, so starts of other screens before
                // the payment screen are dropped.
                found[0] = shadowOf(topUp).getNextStartedActivityForResult();
                return found[0] != null && MOLPayActivity.class.getName().equals(found[0].intent.getComponent().getClassName());
            }
        });
        // The later paid result is accepted only under this request code, not under 1234.
        assertEquals(9999, found[0].requestCode);
        // Takes the plain copy of the same start so it is not seen by later checks.
        shadowOf(topUp).getNextStartedActivity();
        return found[0];
    }

    private static void awaitStarted(final Activity from, final Class<?> type) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Each check takes one started intent, so screens of another type started in
                // between are dropped.
                Intent next = shadowOf(from).getNextStartedActivity();
                return next != null && type.getName().equals(next.getComponent().getClassName());
            }
        });
    }

    private static void awaitToast(final String message) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast counts; an earlier one with the same text won't match once
                // a newer toast shows.
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the view shows the text (any text when null). */
    private static void awaitText(final Activity activity, final int id, final String expected) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                String shown = text(activity, id);
                // A null expected means any non-empty text.
                return expected == null ? shown.length() > 0 : expected.equals(shown);
            }
        });
    }

    private static void awaitRows(final RecyclerView rows, final int count) {
        await(new Callable<Boolean>() {
            public Boolean call() {
                // Exact count, so a list that goes past the count without stopping on it would
                // never match.
                return rows.getAdapter().getItemCount() == count;
            }
        });
    }

    private static String text(Activity activity, int id) {
        // The view must exist and be a TextView, or this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
