/*
 * Shows a dialog where a customer gives the courier of one order a star rating and a comment, and
 * can mark that courier as a favorite. onCreate reads the order id, the courier name and the
 * courier id from the arguments. onCreateView binds the views and starts an asynchronous fetch of
 * the user's favorites, which ticks the box when this courier is among them. rate posts the
 * rating, and only after it succeeds does it notify the callback, close the dialog, and then add
 * or remove the favorite when the box no longer matches the loaded state.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.models.Courier;
import com.ixtania.easycourier.customer.models.Rating;
import com.ixtania.easycourier.customer.utils.IRatingCallback;
import com.ixtania.easycourier.customer.wrappers.CourierWrapper;
import com.ixtania.easycourier.customer.wrappers.FavoriteCourierWrapper;
import com.ixtania.easycourier.customer.wrappers.RatingsWrapper;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RateCourierDialogFragment extends DialogFragment {

    @Bind(R.id.lblCourier)
    TextView lblCourier;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.etComment)
    EditText etComment;
    @Bind(R.id.lblRateCourier)
    TextView lblRateCourier;
    @Bind(R.id.btnRate)
    Button btnRate;
    @Bind(R.id.checkFavorite)
    CheckBox checkFavorite;
    @Bind(R.id.lblFavoriteDescription)
    TextView lblFavoriteDescription;

    private BaseActivity activity;
    private EasyCourier app;
    private String courierName;
    private String courierId;
    /**
     * Set only when the fetched favorites contain courierId; rate compares it with the checkbox to
     * decide whether a favorite request is needed.
     */
    private boolean isFavorite;
    /**
     * Set through setCallback and may stay null, so it is checked before each use.
     */
    private IRatingCallback callback;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        activity = (BaseActivity) getActivity();
        app = (EasyCourier) activity.getApplication();

        // getArguments must not be null here; a missing key leaves its field null, and only
        // courierName is checked for null later.
        orderId = getArguments().getString("orderId");
        courierName = getArguments().getString("name");
        courierId = getArguments().getString("courierId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_rate_courier, container, false);
        ButterKnife.bind(this, rootView);
        getDialog().setTitle(R.string.rate_courier_dialog);

        // Without a name the label keeps its layout text until onResume calls updateViews.
        if (courierName != null) {
            lblCourier.setText(activity.getString(R.string.courier) + " " + courierName);
        }

        //check if courier is Favorite
        getFavoriteCouriers();

        initFonts();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // updateViews runs on every resume, so texts set from resources are refreshed each time
        // the dialog comes back.
        updateViews();
    }

    /**
     * Get user favorite couriers
     */
    private void getFavoriteCouriers() {
        app.getApiService().getFavoriteCouriers().enqueue(new Callback<List<CourierWrapper>>() {
            @Override
            public void onResponse(Call<List<CourierWrapper>> call, Response<List<CourierWrapper>> response) {
                // Only a null result from getErrorRespone is treated as success; an empty or
                // missing list leaves the box unticked.
                if (app.getErrorRespone(activity, response) == null) {
                    if (response.body() != null && response.body().size() > 0) {
                        for (CourierWrapper courierWrapper : response.body()) {
                            // The loop does not stop at a match, so a repeated id only sets the
                            // same state again.
                            if (courierWrapper.getId().equals(courierId)) {
                                isFavorite = true;
                                checkFavorite.setChecked(true);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<CourierWrapper>> call, Throwable t) {
                app.logRetrofitError(t);
            }
        });
    }

    @OnClick(R.id.btnRate)
    public void rate() {
        // A RatingBar with no stars chosen reports 0, so the rating is refused with a message and
        // no request is sent.
        if (ratingBar.getRating() <= 0) {
            activity.showShortMessage(R.string.err_rating);
        } else {
            RatingsWrapper ratingsWrapper = new RatingsWrapper();
            final Rating rating = new Rating();

            rating.setOrder_id(orderId);
            rating.setComment(etComment.getText().toString());
            // The float is sent as text, so 4 stars becomes "4.0" and 3.5 stars becomes "3.5".
            rating.setStars(String.valueOf(ratingBar.getRating()));
            ratingsWrapper.setRating(rating);

            // The loading dialog is hidden again in both onResponse and onFailure.
            activity.showLoadingDialog();
            app.getApiService().rateCourier(ratingsWrapper).enqueue(new Callback<RatingsWrapper>() {
                @Override
                public void onResponse(Call<RatingsWrapper> call, Response<RatingsWrapper> response) {
                    activity.hideLoadingDialog();
                    if (app.getErrorRespone(activity, response) == null) {
                        activity.showShortMessage(R.string.info_thanks_rating);
                        // The callback runs before dismiss, and both happen only on success; any
                        // failure leaves the dialog open so the user can try again.
                        if (callback != null) {
                            callback.handleRatingFinished();
                        }
                        dismiss();

                        // The event label uses the text form of the stars, for example "Courier
                        // rated with 4.0 stars".
                        app.sendEvent("Rate dialog", "User experience", "Courier rated", "Courier rated with " + rating.getStars() +
                                " stars");

                        // A favorite is added only when the box is ticked and was not ticked by
                        // the fetch; the next block removes it only in the opposite case. If the
                        // courier was a favorite and the user unticks the box, only the delete
                        // request runs, and if the box matches the loaded state neither request
                        // runs.
                        if (checkFavorite.isChecked() && !isFavorite) {
                            FavoriteCourierWrapper fcw = new FavoriteCourierWrapper();
                            Courier courier = new Courier();
                            courier.setCourier_id(courierId);
                            fcw.setFavorite_courier(courier);

                            // The outcome of both favorite requests is not shown to the user.
                            app.getApiService().favoriteCourier(fcw).enqueue(new Callback<JSONObject>() {
                                @Override
                                public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {

                                }

                                @Override
                                public void onFailure(Call<JSONObject> call, Throwable t) {

                                }
                            });
                        }

                        if (!checkFavorite.isChecked() && isFavorite) {
                            app.getApiService().deleteFavoriteCourier(courierId).enqueue(new Callback<okhttp3.ResponseBody>() {
                                @Override
                                public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {

                                }

                                @Override
                                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {

                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Call<RatingsWrapper> call, Throwable t) {
                    // On failure the error is logged and the loader hidden, with no message; the
                    // dialog stays open.
                    app.logRetrofitError(t);
                    activity.hideLoadingDialog();
                }
            });
        }
    }

    /**
     * The callback must be set before a rating succeeds in order to be notified.
     */
    public void setCallback(IRatingCallback callback) {
        this.callback = callback;
    }

    /**
     * Needs the views bound in onCreateView, which is why it is called after ButterKnife.bind.
     */
    private void initFonts() {
        lblCourier.setTypeface(app.getRobotoRegular());
        etComment.setTypeface(app.getRobotoRegular());
        lblRateCourier.setTypeface(app.getRobotoRegular());
        btnRate.setTypeface(app.getRobotoBold());
        checkFavorite.setTypeface(app.getRobotoRegular());
        lblFavoriteDescription.setTypeface(app.getRobotoItalic());
    }

    /**
     * Replaces the texts with resource strings; the courier label keeps the name, and the comment
     * placeholder is a hint, so what was typed stays and an untouched field sends no text.
     */
    public void updateViews() {
        // With a name the label reads the courier string, a space and the name; without one it is
        // the plain courier string with no trailing space.
        lblCourier.setText(activity.getResources().getString(R.string.courier) + (courierName != null ? " " + courierName : ""));
        etComment.setHint(activity.getResources().getString(R.string.comment));
        btnRate.setText(activity.getResources().getString(R.string.thanks));
        checkFavorite.setText(activity.getResources().getString(R.string.check_favorite));
        lblFavoriteDescription.setText(activity.getResources().getString(R.string.favorite_description));
    }
}
