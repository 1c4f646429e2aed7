/*
 * Runs three server calls in a fixed chain before leaving the start screen: first the country
 * list, then the caller's country by IP, then the latest app version. Each step starts the next
 * from both its success and its failure callback, so a failed or unsuccessful call never stops the
 * chain; it only leaves the matching app value unset. The version step ends either in the update
 * dialog or in openHome, which passes on the push extras and finishes this activity. A version the
 * user chose to skip is kept in shared preferences, so later starts stay quiet about it unless the
 * server forces the update.
 */
package com.ixtania.easycourier.customer.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.fragments.UpdateVersionDialog;
import com.ixtania.easycourier.customer.models.Country;
import com.ixtania.easycourier.customer.models.CountryCodeResponse;
import com.ixtania.easycourier.customer.models.MobileVersionRes;
import com.ixtania.easycourier.customer.models.ModelData.CountryFromIP;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Start screen: restores the saved user, loads the countries and the visitor's country, checks
 * the app version, then opens HomeActivity with the push extras.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Preference key for the last version number the user asked not to be reminded of; it is
     * stored as a string and read back with parseInt, with "0" as the default.
     */
    private static final String KEY_SKIP_VERSION = "keySkipVersion";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // A saved user JSON restores the signed-in user before any server call; the empty default
        // means no user was saved, and then none is set.
        String userJson = SharedPreferencesHelper.getSharedPreferencesString(this, "keyUser", "");
        if (!userJson.isEmpty()) {
            app.setUser(JsonHelper.getUserfromJson(userJson));
        }
        // Starts the chain; each later step is started from the previous callback, so the three
        // calls never overlap.
        loadCountries();
    }

    private void loadCountries() {
        app.getApiService().getCountries().enqueue(new Callback<List<Country>>() {
            @Override
            public void onResponse(Call<List<Country>> call, Response<List<Country>> response) {
                // On an unsuccessful response the countries stay unset, but the chain still goes
                // on.
                if (response.isSuccessful()) {
                    app.setCountries(response.body());
                }
                loadCountryFromIP();
            }

            @Override
            public void onFailure(Call<List<Country>> call, Throwable t) {
                app.logRetrofitError(t);
                loadCountryFromIP();
            }
        });
    }

    private void loadCountryFromIP() {
        app.getApiService().getCountryCode().enqueue(new Callback<CountryCodeResponse>() {
            @Override
            public void onResponse(Call<CountryCodeResponse> call, Response<CountryCodeResponse> response) {
                // Only a successful response with a body sets the IP country; otherwise it stays
                // unset and the version check still runs.
                if (response.isSuccessful() && response.body() != null) {
                    CountryFromIP countryFromIP = new CountryFromIP();
                    countryFromIP.setCountryCode(response.body().getCountry_code());
                    countryFromIP.setCountryPhone(response.body().getCountry_phone());
                    app.setCountryFromIP(countryFromIP);
                }
                checkVersion();
            }

            @Override
            public void onFailure(Call<CountryCodeResponse> call, Throwable t) {
                app.logRetrofitError(t);
                checkVersion();
            }
        });
    }

    private void checkVersion() {
        app.getApiService().getMobileVersion().enqueue(new Callback<MobileVersionRes>() {
            @Override
            public void onResponse(Call<MobileVersionRes> call, Response<MobileVersionRes> response) {
                MobileVersionRes version = response.body();
                // The skipped version is read again on every check; it is "0" when nothing was
                // skipped.
                int skipped = Integer.parseInt(SharedPreferencesHelper.getSharedPreferencesString(SplashActivity.this, KEY_SKIP_VERSION, "0"));
                // The dialog shows only when the server's version is newer than the installed one
                // and is either forced or not the skipped one. Example: installed 12, server 14,
                // skipped 14, not forced goes straight home; the same case with force_update true
                // shows the dialog.
                if (response.isSuccessful() && version != null && version.getVersion() > getVersionCode()
                        && (version.isForce_update() || version.getVersion() != skipped)) {
                    showUpdateDialog(version);
                } else {
                    openHome();
                }
            }

            @Override
            public void onFailure(Call<MobileVersionRes> call, Throwable t) {
                app.logRetrofitError(t);
                openHome();
            }
        });
    }

    private void showUpdateDialog(final MobileVersionRes version) {
        UpdateVersionDialog dialog = new UpdateVersionDialog();
        Bundle args = new Bundle();
        // The dialog gets the force flag as an int argument, 1 or 0.
        args.putInt("force_update", version.isForce_update() ? 1 : 0);
        dialog.setArguments(args);
        // Not cancelable, so back or an outside tap cannot close it; it ends only through one of
        // the two listener methods.
        dialog.setCancelable(false);
        dialog.setListener(new UpdateVersionDialog.UpdateVersionDialogListener() {
            @Override
            public void onUpdate() {
                // Opens the store page and finishes without going home.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.store_url))));
                finish();
            }

            @Override
            public void onContinue(Boolean notShowAgain) {
                if (notShowAgain) {
                    // Only a checked box stores this version as skipped; a plain continue asks
                    // again on the next start.
                    SharedPreferencesHelper.putSharedPreferencesString(SplashActivity.this, KEY_SKIP_VERSION, String.valueOf(version.getVersion()));
                }
                openHome();
            }
        });
        dialog.show(getSupportFragmentManager(), "tagUpdate");
    }

    private void openHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // The push extras are copied as they arrived and are null when absent.
        intent.putExtra("orderId", getIntent().getStringExtra("orderId"));
        intent.putExtra("message", getIntent().getStringExtra("message"));
        startActivity(intent);
        // Finished so that back from HomeActivity does not return to the splash screen.
        finish();
    }
}
