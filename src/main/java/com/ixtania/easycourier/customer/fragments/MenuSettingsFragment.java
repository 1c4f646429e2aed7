/*
 * Settings screen that shows the user's current language and lets them pick another from a dialog.
 * The shown name is chosen by matching the current user's language code to a position in the
 * languages array. A pick switches the resources' locale, passes the code to
 * app.setCurrentLanguage and sends it to the server through updateMeDetails. On success the code
 * is written into the cached user in shared preferences, and the labels and HomeActivity refresh
 * their text.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.data.JsonHelper;
import com.ixtania.easycourier.customer.data.SharedPreferencesHelper;
import com.ixtania.easycourier.customer.models.User;
import com.ixtania.easycourier.customer.utils.ILanguageSelect;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuSettingsFragment extends BaseFragment {

    @Bind(R.id.txtLanguage)
    TextView txtLanguage;
    @Bind(R.id.lblLanguage)
    TextView lblLanguage;

    /**
     * Display names of the languages; position i must match code i in the switch of selectLanguage
     * and in the checks of onCreateView (en, sr, vi, zh, ms).
     */
    String[] arrLanguages;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity.getResources().getStringArray(R.array.languages);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_settings, container, false);
        // Must come before the typeface and text calls below, because it fills lblLanguage and
        // txtLanguage.
        ButterKnife.bind(this, rootView);

        arrLanguages = activity.getResources().getStringArray(R.array.languages);

        lblLanguage.setTypeface(app.getRobotoBold());

        txtLanguage.setTypeface(app.getRobotoRegular());

        //check current app language
        if (app.getCurrentUser() != null && "en".equalsIgnoreCase(app.getCurrentUser().getLanguage())) {
            // The first three codes are compared ignoring case, zh and ms exactly; so "ZH", no
            // signed-in user or an unknown code leaves the layout's text as it is.
            txtLanguage.setText(arrLanguages[0]);
        }
        if (app.getCurrentUser() != null && "sr".equalsIgnoreCase(app.getCurrentUser().getLanguage())) {
            txtLanguage.setText(arrLanguages[1]);
        }
        if (app.getCurrentUser() != null && "vi".equalsIgnoreCase(app.getCurrentUser().getLanguage())) {
            txtLanguage.setText(arrLanguages[2]);
        }
        if (app.getCurrentUser() != null && "zh".equals(app.getCurrentUser().getLanguage())) {
            txtLanguage.setText(arrLanguages[3]);
        }
        if (app.getCurrentUser() != null && "ms".equals(app.getCurrentUser().getLanguage())) {
            txtLanguage.setText(arrLanguages[4]);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls lblLanguage and txtLanguage through the generated binder.
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.relLanguage)
    public void selectLanguage() {
        LanguageDialogFragment df = new LanguageDialogFragment();
        df.setCallback(new ILanguageSelect() {
            @Override
            public void handleLanguageSelected(final int index) {
                final Resources res = activity.getResources();

                DisplayMetrics dm = res.getDisplayMetrics();
                final Configuration conf = res.getConfiguration();

                // Index 0 to 4 maps to en, sr, vi, zh, ms. Any other index sets English on the
                // resources without calling setCurrentLanguage.
                switch (index) {
                    case 0:
                        conf.locale = new Locale("en");
                        app.setCurrentLanguage("en");
                        break;

                    case 1:
                        conf.locale = new Locale("sr");
                        app.setCurrentLanguage("sr");
                        break;

                    case 2:
                        conf.locale = new Locale("vi");
                        app.setCurrentLanguage("vi");
                        break;

                    case 3:
                        conf.locale = new Locale("zh");
                        app.setCurrentLanguage("zh");
                        break;

                    case 4:
                        conf.locale = new Locale("ms");
                        app.setCurrentLanguage("ms");
                        break;
                    default:
                        conf.locale = new Locale("en");
                        break;
                }
                // Applies the locale to the activity's resources, so later getString calls, such
                // as the label below, use the chosen language.
                res.updateConfiguration(conf, dm);


                // The request body nests the code as user.language.
                Map<String, Map<String, Object>> userWrapper = new HashMap<String, Map<String, Object>>();
                Map<String, Object> wrapper = new HashMap<>();
                wrapper.put("language", conf.locale.getLanguage());
                userWrapper.put("user", wrapper);

                app.getApiService().updateMeDetails(userWrapper).enqueue(new Callback<User>() {
                    @Override
                    public void onResponse(Call<User> call, Response<User> response)
                    {
                        // Updates and re-saves the cached user under keyUser only when the
                        // response has no error and a user is signed in. On failure the locale has
                        // already changed locally, but the saved user keeps the old code.
                        if (getErrorRespone(response) == null && app.getCurrentUser() != null) {
                            app.getCurrentUser().setLanguage(conf.locale.getLanguage());
                            SharedPreferencesHelper.putSharedPreferencesString(activity, "keyUser", JsonHelper.userToJson(app.getCurrentUser()));
                        }
                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {
                        logRetrofitError(t);
                    }
                });

                // Runs right after the request is queued, without waiting for the reply; the cast
                // to HomeActivity below requires the host to be one.
                txtLanguage.setText(arrLanguages[index]);

                lblLanguage.setText(activity.getResources().getString(R.string.language));

                ((HomeActivity) activity).refreshLanguage();
            }
        });

        df.show(ezyFragmentChildManger.mFragmentManager, "tagLanguage");
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Any exception, such as from lblLanguage being null once the view is unbound, is ignored.
        try {
            lblLanguage.setText(activity.getResources().getString(R.string.language));
        } catch (Exception err) {
        }
    }
}
