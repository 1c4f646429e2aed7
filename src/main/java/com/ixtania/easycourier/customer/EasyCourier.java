/*
 * Holds app-wide state for one process: the signed-in user and token, country data, the order
 * being built, and flags that steer the order and language flows. Activities read and write this
 * state through plain getters and setters. onCreate initialises Amplitude and re-applies a saved
 * language before any screen loads. getApiService lazily builds one Retrofit client whose
 * callbacks run on the main thread, and getErrorRespone turns a failed response into a toast plus
 * a parsed error object. Screens also get lazily cached Roboto fonts, analytics helpers and intent
 * building keyed by a string.
 */
package com.ixtania.easycourier.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.amplitude.api.Amplitude;
import com.google.gson.Gson;
import com.ixtania.easycourier.customer.activities.MolPayDemo;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.MyOrdersFragment;
import com.ixtania.easycourier.customer.fragments.PlaceOrderFragment;
import com.ixtania.easycourier.customer.models.BundleData.BaseBundleData;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.ErrorEmail;
import com.ixtania.easycourier.customer.models.ModelData.CountryFromIP;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.service.ApiService;
import com.ixtania.easycourier.customer.service.EasyCourierRequestInterceptor;
import com.ixtania.easycourier.customer.vietnam.ErrorResponseVI;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: keeps the signed-in user, the order being built, the two tab containers, the
 * server client, fonts and analytics.
 */
public class EasyCourier extends Application {

    private static final String TAG = "EasyCourier";
    private static final String KEY_LANGUAGE = "keyLanguage";

    /**
     * Set to the application itself in onCreate, so static code can reach resources without an
     * activity.
     */
    public static Context context;

    /**
     * Set true by HomeActivity.goToLoginScreen when login is started from the order summary.
     */
    public boolean isLoginFromSummary;

    private ApiService apiService;
    private User user;
    private String accessToken;
    private CountryFromIP countryFromIP;
    private List<Country> countries;
    private OrderWrapperVI.OrdersEntity order;
    private OrderWrapperVI orderWrapperVI;
    private MyOrdersFragment myOrders;
    private PlaceOrderFragment placeOrder;
    private String orderId;
    private String orderUrl;
    /**
     * True once an order flow is done or the user has logged out; HomeActivity.startPlaceOrder
     * then discards the old place-order tab and order, and resets this to false.
     */
    private boolean finishedOrder;
    private boolean languagePick;
    private Typeface robotoRegular, robotoBold, robotoLight, robotoItalic;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        Amplitude.getInstance().initialize(this, getString(R.string.amplitude_key));
        // The saved code is empty until setCurrentLanguage has stored one, and in that case the
        // device's default locale is kept.
        String language = SharedPreferencesHelper.getSharedPreferencesString(this, KEY_LANGUAGE, "");
        if (!language.isEmpty()) {
            applyLocale(language);
        }
    }

    /**
     * Built on the first call and reused, so every caller shares one client and its interceptor.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new EasyCourierRequestInterceptor(this))
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(getString(R.string.api_base_url))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Null when the call succeeded with a body; otherwise the parsed error (shown to the user) or
     * the raw error text.
     */
    public Object getErrorRespone(Activity activity, Response response) {
        if (response.isSuccessful() && response.body() != null) {
            return null;
        }
        String message = activity.getString(R.string.err_generic);
        Object error = message;
        try {
            // A successful call with an empty body also reaches here.
            String data = response.errorBody() != null ? response.errorBody().string() : "";
            error = data;
            // The parser is picked by looking for a field name in the raw text, and ErrorEmail
            // wins when both names appear. If parsing throws, the catch keeps the raw text as the
            // result and the generic message as the toast.
            if (data.contains("error_description")) {
                ErrorEmail errorEmail = new Gson().fromJson(data, ErrorEmail.class);
                message = errorEmail.getError_description();
                error = errorEmail;
            } else if (data.contains("full_messages")) {
                ErrorResponseVI errorVI = new Gson().fromJson(data, ErrorResponseVI.class);
                // Only the first entry of the error list is shown, with its messages joined:
                // ["Phone is invalid","Name is blank"] becomes two lines. An empty list throws and
                // falls to the catch.
                message = android.text.TextUtils.join("\n", errorVI.getError().get(0).getFull_messages());
                error = errorVI;
            }
        } catch (Exception ex) {
            Log.e(TAG, "Error body: " + ex.getMessage());
        }
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        return error;
    }

    public void logRetrofitError(Throwable t) {
        Log.e(TAG, "Request failed: " + t.getMessage());
    }

    public void sendEvent(String category, String action, String label, String description) {
        JSONObject properties = new JSONObject();
        try {
            // The action becomes the Amplitude event name and the other three values go in as
            // properties. A JSONException only leaves some properties out; the event is still
            // logged.
            properties.put("category", category).put("label", label).put("description", description);
        } catch (JSONException ignored) {
        }
        Amplitude.getInstance().logEvent(action, properties);
    }

    public void trackScreenView(String screenName) {
        Amplitude.getInstance().logEvent("Screen: " + screenName);
    }

    /**
     * Fills the language code into a page address that holds one %s.
     */
    public String getMenuLocalizedUrl(String url) {
        // For example, "base/%s/faq" with the current language "vi" gives "base/vi/faq"; a url
        // without %s comes back unchanged.
        return String.format(url, getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Stores the code so that onCreate applies it on the next start, then applies it now. Screens
     * already showing keep their old texts until they are redrawn.
     */
    public void setCurrentLanguage(String language) {
        SharedPreferencesHelper.putSharedPreferencesString(this, KEY_LANGUAGE, language);
        applyLocale(language);
    }

    private void applyLocale(String language) {
        // Both the JVM default and the resource configuration are changed, so String.format calls
        // and getString lookups both use the new language.
        Locale.setDefault(new Locale(language));
        Configuration conf = getResources().getConfiguration();
        conf.locale = new Locale(language);
        getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
    }

    public void goToActivity(Context context, String key, BaseBundleData data) {
        context.startActivity(intentFor(context, key, data));
    }

    public void goToActivityForResult(Context context, String key, BaseBundleData data, int requestCode) {
        ((Activity) context).startActivityForResult(intentFor(context, key, data), requestCode);
    }

    /**
     * Only the key "MolPayDemo" maps to a screen; any other key leaves the intent null. The bundle
     * data is handed the intent before it is returned, so it can add its extras.
     */
    private Intent intentFor(Context context, String key, BaseBundleData data) {
        Intent intent = null;
        switch (key) {
            case "MolPayDemo":
                intent = new Intent(context, MolPayDemo.class);
                break;
        }
        data.setIntent(intent);
        return intent;
    }

    public Typeface getRobotoRegular() {
        // Each font is loaded from assets on first use and cached for the life of the process.
        if (robotoRegular == null) robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        return robotoRegular;
    }

    public Typeface getRobotoBold() {
        if (robotoBold == null) robotoBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        return robotoBold;
    }

    public Typeface getRobotoLight() {
        if (robotoLight == null) robotoLight = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        return robotoLight;
    }

    public Typeface getRobotoItalic() {
        if (robotoItalic == null) robotoItalic = Typeface.createFromAsset(getAssets(), "Roboto-Italic.ttf");
        return robotoItalic;
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public CountryFromIP getCountryFromIP() {
        return countryFromIP;
    }

    public void setCountryFromIP(CountryFromIP countryFromIP) {
        this.countryFromIP = countryFromIP;
    }

    public List<Country> getCountries() {
        return countries;
    }

    public void setCountries(List<Country> countries) {
        this.countries = countries;
    }

    public OrderWrapperVI.OrdersEntity getOrder() {
        return order;
    }

    public void setOrder(OrderWrapperVI.OrdersEntity order) {
        this.order = order;
    }

    public OrderWrapperVI getOrderWrapperVI() {
        return orderWrapperVI;
    }

    public void setOrderWrapperVI(OrderWrapperVI orderWrapperVI) {
        this.orderWrapperVI = orderWrapperVI;
    }

    public MyOrdersFragment getMyOrders() {
        return myOrders;
    }

    public void setMyOrders(MyOrdersFragment myOrders) {
        this.myOrders = myOrders;
    }

    public PlaceOrderFragment getPlaceOrder() {
        return placeOrder;
    }

    public void setPlaceOrder(PlaceOrderFragment placeOrder) {
        this.placeOrder = placeOrder;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderUrl(String orderUrl) {
        this.orderUrl = orderUrl;
    }

    public boolean isFinishedOrder() {
        return finishedOrder;
    }

    public void setFinishedOrder(boolean finishedOrder) {
        this.finishedOrder = finishedOrder;
    }

    public boolean isLanguagePick() {
        return languagePick;
    }

    public void setLanguagePick(boolean languagePick) {
        this.languagePick = languagePick;
    }
}
