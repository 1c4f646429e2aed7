/*
 * Runs the main screen: a drawer whose entries depend on login state, and two tabs, place order
 * and my orders. The tabs are kept as tagged fragments in one container and switched by hiding and
 * showing them. Menu pages are added over the tabs on the back stack, and showing a tab pops them
 * all first. Back is walked from the drawer to the menu pages, then to the visible tab's current
 * step and its child back stack. Logout chains three steps (disable the push device, revoke the
 * token, forget the user), and card payment results come back through a stored callback.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.adapters.NavigationListAdapter;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.BaseFragment;
import com.ixtania.easycourier.customer.fragments.MenuAboutUsFragment;
import com.ixtania.easycourier.customer.fragments.MenuFaqFragment;
import com.ixtania.easycourier.customer.fragments.MenuPrivacyPolicyFragment;
import com.ixtania.easycourier.customer.fragments.MenuRatesFragment;
import com.ixtania.easycourier.customer.fragments.MenuSettingsFragment;
import com.ixtania.easycourier.customer.fragments.MenuSoftwareLicenceFragment;
import com.ixtania.easycourier.customer.fragments.MenuTermsFragment;
import com.ixtania.easycourier.customer.fragments.MyOrdersFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragmentVI;
import com.ixtania.easycourier.customer.models.DeviceRes;
import com.ixtania.easycourier.customer.models.NavDrawerItem;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.utils.IBrainTreeCallback;
import com.ixtania.easycourier.customer.wrappers.DeviceRegWrapper;
import com.ixtania.easycourier.customer.wrappers.SuccessWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cardpayment.CardPaymentActivity;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: toolbar, navigation drawer and the two tabs (place order, my orders) kept side by
 * side in one container; menu pages are stacked on top of them.
 */
public class HomeActivity extends BaseActivity implements PlaceOrderSummaryPaymentFragmentVI.SummaryFragmentListener {

    private static final int REQUEST_CARD_PAYMENT = 7002;
    private static final String TAG_PLACE_ORDER = "tagPlaceOrder";
    private static final String TAG_MY_ORDERS = "tagMyOrders";
    private static final String KEY_DEVICE_TOKEN = "keyDeviceToken";

    private DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private Toolbar toolbar;
    private IBrainTreeCallback brainTreeCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (RecyclerView) findViewById(R.id.left_drawer);
        drawerList.setLayoutManager(new LinearLayoutManager(this));
        toolbar.setNavigationIcon(android.R.drawable.ic_menu_sort_by_size);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Rebuilds the items whenever the drawer starts to move while closed, so a login or logout
        // done elsewhere shows the next time it opens.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                if (newState != DrawerLayout.STATE_IDLE && !drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    refreshDrawer();
                }
            }
        });
        refreshDrawer();

        // A recreated activity gets its tabs back from the fragment manager.
        if (savedInstanceState != null) {
            // Returning here avoids starting a tab again, which would add a second copy over the
            // restored one.
            return;
        }
        // An order id in the launching intent opens my orders at that order; otherwise the
        // place-order tab is shown.
        String orderId = getIntent().getStringExtra("orderId");
        if (orderId != null) {
            Bundle args = new Bundle();
            args.putString("orderId", orderId);
            startMyOrders(args);
        } else {
            startPlaceOrder();
        }
    }

    private void refreshDrawer() {
        // Signed in as My orders has it: a user with an access token who is verified.
        User user = app.getCurrentUser();
        // A user without a token, or not yet verified, is treated as signed out, so the drawer
        // shows Login and hides top-up and history.
        if (user != null && (user.getAccess_token() == null || !user.is_verification())) {
            user = null;
        }
        List<NavDrawerItem> items = new ArrayList<>();
        items.add(item(R.string.menu_place_order, new Runnable() {
            public void run() { startPlaceOrder(); }
        }));
        // My orders and Login both open a fresh my-orders tab, which itself decides whether to
        // show login.
        items.add(item(R.string.menu_my_orders, new Runnable() {
            public void run() { startMyOrders(null); }
        }));
        if (user != null) {
            items.add(item(R.string.my_topup, new Runnable() {
                public void run() { startActivity(new Intent(HomeActivity.this, MyTopUpActivity.class)); }
            }));
            items.add(item(R.string.transaction_history, new Runnable() {
                public void run() { startActivity(new Intent(HomeActivity.this, MyTransactionListActivity.class)); }
            }));
        }
        items.add(page(R.string.menu_rates, MenuRatesFragment.class, "rates", "tagRates"));
        items.add(page(R.string.menu_faq, MenuFaqFragment.class, "faq", "tagFaq"));
        items.add(page(R.string.menu_about_us, MenuAboutUsFragment.class, "about", "tagAboutUs"));
        items.add(page(R.string.menu_terms, MenuTermsFragment.class, "terms", "tagTermsOfUse"));
        items.add(page(R.string.menu_privacy, MenuPrivacyPolicyFragment.class, "privacy", "tagPrivacyPolicy"));
        items.add(page(R.string.menu_software_licence, MenuSoftwareLicenceFragment.class, "softwarelicence", "tagSoftwareLicense"));
        items.add(item(R.string.menu_settings, new Runnable() {
            public void run() { startFragment(new MenuSettingsFragment(), "tagSettings"); }
        }));
        if (user == null) {
            items.add(item(R.string.menu_login, new Runnable() {
                public void run() { startMyOrders(null); }
            }));
        } else {
            items.add(item(R.string.menu_logout, new Runnable() {
                public void run() { logout(); }
            }));
        }
        // The adapter also gets the user, null when treated as signed out; the profile callback
        // closes the drawer before opening the profile screen.
        drawerList.setAdapter(new NavigationListAdapter(this, items, user, new NavigationListAdapter.ShowProfileInfo() {
            @Override
            public void onShowProfile() {
                drawerLayout.closeDrawer(GravityCompat.START);
                startActivity(new Intent(HomeActivity.this, MyProfileActivity.class));
            }
        }));
    }

    private NavDrawerItem item(int titleId, final Runnable action) {
        return new NavDrawerItem(getString(titleId), -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each entry closes the drawer before running its action.
                drawerLayout.closeDrawer(GravityCompat.START);
                action.run();
            }
        });
    }

    private NavDrawerItem page(int titleId, final Class<? extends BaseFragment> type, final String page, final String tag) {
        return item(titleId, new Runnable() {
            public void run() {
                Bundle args = new Bundle();
                // menu_url plus the page name must hold one %s, which getMenuLocalizedUrl fills
                // with the language code, e.g. "base/%s/" + "faq".
                args.putString("webUrl", app.getMenuLocalizedUrl(getString(R.string.menu_url) + page));
                startFragment(Fragment.instantiate(HomeActivity.this, type.getName(), args), tag);
            }
        });
    }

    /**
     * Shows a screen over the current tab; Back returns to the tab.
     */
    public void startFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every visible fragment, tab or menu page, is hidden so the new one is the only one
        // shown. Popping its back stack entry undoes both the add and the hides.
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible()) {
                ft.hide(f);
            }
        }
        // The tag also names the back stack entry. Committing while allowing state loss lets this
        // run after the state has been saved.
        ft.add(R.id.main_container, fragment, tag).addToBackStack(tag).commitAllowingStateLoss();
    }

    /**
     * Puts the tab in front, on top of the other tab, closing any menu screen.
     */
    private void showTab(Fragment tab, String tag, boolean isNew) {
        FragmentManager fm = getSupportFragmentManager();
        // Pops every menu page so that none covers the tab.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            // Only the other tab is hidden; the tab being shown stays attached and keeps its
            // state.
            if (f != tab && (TAG_PLACE_ORDER.equals(f.getTag()) || TAG_MY_ORDERS.equals(f.getTag()))) {
                ft.hide(f);
            }
        }
        if (isNew) {
            ft.add(R.id.main_container, tab, tag);
        } else {
            ft.show(tab);
        }
        // Committed now so findFragmentByTag sees the result right away, which startPlaceOrder and
        // startMyOrders rely on when called in a row.
        ft.commitNowAllowingStateLoss();
    }

    public void switchPlaceOrder() {
        toolbar.setTitle(R.string.menu_place_order);
    }

    /**
     * Shows the place-order tab; a finished order flow starts again from its first step.
     */
    public void startPlaceOrder() {
        Fragment placeOrder = getSupportFragmentManager().findFragmentByTag(TAG_PLACE_ORDER);
        // A finished flow is removed and the order cleared, so the next visit starts at the first
        // step; an unfinished one is just shown again with its steps kept.
        if (placeOrder != null && app.isFinishedOrder()) {
            getSupportFragmentManager().beginTransaction().remove(placeOrder).commitNowAllowingStateLoss();
            app.setOrder(null);
            placeOrder = null;
        }
        // Reset so that later visits keep the flow unless something marks it finished again.
        app.setFinishedOrder(false);
        if (placeOrder == null) {
            showTab(new PlaceOrderFragment(), TAG_PLACE_ORDER, true);
        } else {
            showTab(placeOrder, TAG_PLACE_ORDER, false);
            switchPlaceOrder();
        }
    }

    /**
     * Opens a new my-orders tab, which picks login, the list or an order's details from args.
     */
    private void startMyOrders(Bundle args) {
        // Any old my-orders tab is removed, so each call starts from the state args choose: null
        // gives login or the list, "orderId" an order, and "loginSummary" login for the summary.
        Fragment old = getSupportFragmentManager().findFragmentByTag(TAG_MY_ORDERS);
        if (old != null) {
            getSupportFragmentManager().beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        MyOrdersFragment myOrders = new MyOrdersFragment();
        myOrders.setArguments(args);
        showTab(myOrders, TAG_MY_ORDERS, true);
        toolbar.setTitle(R.string.menu_my_orders);
    }

    public void startMyOrdersFromNew() {
        // Marks the order flow done so the next place-order visit starts a new order.
        app.setFinishedOrder(true);
        startMyOrders(null);
    }

    @Override
    public void goToLoginScreen() {
        // Both the app flag and the argument tell the my-orders tab that login came from the
        // summary; onFinishLogin then returns to the kept place-order tab.
        app.isLoginFromSummary = true;
        Bundle args = new Bundle();
        args.putBoolean("loginSummary", true);
        startMyOrders(args);
    }

    @Override
    public void onFinishLogin() {
        startPlaceOrder();
    }

    public void refreshLanguage() {
        // Flags the language change for later screens, keeps the settings title, and rebuilds the
        // drawer so its texts use the new language.
        app.setLanguagePick(true);
        toolbar.setTitle(R.string.menu_settings);
        refreshDrawer();
    }

    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Gets a push token off the main thread and registers it with the server for this user.
     */
    public void registerDeviceForPush() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // GCM registration blocks on the network, so it runs in doInBackground; an
                    // IOException gives null and nothing is registered.
                    return GoogleCloudMessaging.getInstance(HomeActivity.this).register(getString(R.string.gcm_sender_id));
                } catch (IOException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String token) {
                if (token == null) {
                    return;
                }
                // Saved so that logout can tell the server which device to disable.
                SharedPreferencesHelper.putSharedPreferencesString(HomeActivity.this, KEY_DEVICE_TOKEN, token);
                DeviceRegWrapper.DeviceBean device = new DeviceRegWrapper.DeviceBean();
                device.setDevice_token(token);
                device.setDevice_name(Build.MANUFACTURER + " " + Build.MODEL);
                device.setClient("android");
                device.setMobile_version(getVersionCode());
                DeviceRegWrapper wrapper = new DeviceRegWrapper();
                wrapper.setDevice(device);
                app.getApiService().registerDevice(wrapper).enqueue(new Callback<DeviceRes>() {
                    @Override
                    public void onResponse(Call<DeviceRes> call, Response<DeviceRes> response) {
                    }

                    @Override
                    public void onFailure(Call<DeviceRes> call, Throwable t) {
                        app.logRetrofitError(t);
                    }
                });
            }
        }.execute();
    }

    /**
     * Stops pushes to this device and revokes the token, then forgets the saved user; the user's
     * token signs both calls, so it is kept until they have been answered.
     */
    private void logout() {
        // The access token is read before any call, so revoke still has it after forgetUser clears
        // the user. Logout is only offered in the drawer when a user is present.
        final String token = app.getCurrentUser().getAccess_token();
        // Falls back to an empty token when the device was never registered.
        String deviceToken = SharedPreferencesHelper.getSharedPreferencesString(this, KEY_DEVICE_TOKEN, "");
        app.getApiService().dissableDevice(deviceToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Revoke runs whether disabling the device succeeded or failed.
                revoke(token);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                app.logRetrofitError(t);
                revoke(token);
            }
        });
    }

    private void revoke(String token) {
        app.getApiService().logout(token).enqueue(new Callback<SuccessWrapper>() {
            @Override
            public void onResponse(Call<SuccessWrapper> call, Response<SuccessWrapper> response) {
                // The local user is forgotten whether or not the server accepted the logout.
                forgetUser();
            }

            @Override
            public void onFailure(Call<SuccessWrapper> call, Throwable t) {
                app.logRetrofitError(t);
                forgetUser();
            }
        });
    }

    private void forgetUser() {
        // Clears the saved user and marks the order flow finished, so startPlaceOrder drops the
        // old order and rebuilds the tab.
        SharedPreferencesHelper.putSharedPreferencesString(this, "keyUser", "");
        app.setUser(null);
        app.setFinishedOrder(true);
        refreshDrawer();
        startPlaceOrder();
    }

    /**
     * Runs the card payment screen; the callback gets the payment nonce or the result code.
     */
    public void onBraintreeSubmit(String formattedPrice, String description, String clientToken, IBrainTreeCallback callback) {
        // Only one payment can be waiting at a time; a new call replaces the stored callback.
        brainTreeCallback = callback;
        Intent intent = new Intent(this, CardPaymentActivity.class);
        intent.putExtra(CardPaymentActivity.EXTRA_AMOUNT, formattedPrice);
        intent.putExtra(CardPaymentActivity.EXTRA_DESCRIPTION, description);
        intent.putExtra(CardPaymentActivity.EXTRA_CLIENT_TOKEN, clientToken);
        startActivityForResult(intent, REQUEST_CARD_PAYMENT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CARD_PAYMENT && brainTreeCallback != null) {
            // OK with data gives the nonce; anything else, such as Back from the payment screen,
            // passes the result code to handleError.
            if (resultCode == RESULT_OK && data != null) {
                brainTreeCallback.handleSuccess(data.getStringExtra(CardPaymentActivity.EXTRA_NONCE));
            } else {
                brainTreeCallback.handleError(resultCode);
            }
            // Cleared so that a stray later result is not delivered twice.
            brainTreeCallback = null;
        }
    }

    /**
     * A screen that handles Back itself gets it first; then the tab's own steps are walked back.
     */
    @Override
    public void onBackPressed() {
        // The order is: close the drawer; then, only when no menu page is on the back stack, let
        // the step handle Back, pop the tab's own steps, or move from my orders to place order.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        Fragment tab = null;
        for (Fragment f : fm.getFragments()) {
            // The visible tab is found by its tag; hidden tabs and menu pages are skipped.
            if (f.isVisible() && (TAG_PLACE_ORDER.equals(f.getTag()) || TAG_MY_ORDERS.equals(f.getTag()))) {
                tab = f;
            }
        }
        if (fm.getBackStackEntryCount() == 0 && tab != null) {
            FragmentManager child = tab.getChildFragmentManager();
            // The current step sits in a container inside the tab, with a different id for each
            // tab.
            Fragment step = child.findFragmentById(TAG_PLACE_ORDER.equals(tab.getTag()) ? R.id.place_order_fragment : R.id.my_orders_fragment);
            if (step instanceof BaseFragment && ((BaseFragment) step).shouldHandleBackBtn()) {
                ((BaseFragment) step).onBackPress();
                return;
            }
            // Pops only while more than one step is stacked, so the first step stays and a further
            // Back leaves the tab.
            if (child.getBackStackEntryCount() > 1) {
                child.popBackStack();
                return;
            }
            if (TAG_MY_ORDERS.equals(tab.getTag())) {
                startPlaceOrder();
                return;
            }
        }
        // Otherwise the default runs: it pops a menu page, or on the place-order tab's first step
        // closes the activity.
        super.onBackPressed();
    }
}
