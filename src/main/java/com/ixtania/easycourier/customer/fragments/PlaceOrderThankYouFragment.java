/*
 * Shows the closing screen after an order is placed: styled step instructions, with the order's
 * code added to the last step once it is fetched. onCreateView sets fonts, renumbers the steps for
 * a signed-in user and requests the order by the id stored in the app. It then clears the stored
 * order id and access token and marks the order finished. Pressing back opens the user's orders
 * instead of returning into the flow.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.vietnam.OrderWrapperVI;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceOrderThankYouFragment extends BaseFragment {


    @Bind(R.id.txtThankYou)
    TextView txtThankYou;
    @Bind(R.id.txtSteps)
    TextView txtSteps;
    @Bind(R.id.txtStep1)
    TextView txtStep1;
    @Bind(R.id.txtStep2)
    TextView txtStep2;
    @Bind(R.id.txtStep3)
    TextView txtStep3;
    @Bind(R.id.txtStep4)
    TextView txtStep4;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_thank_you, container, false);
        ButterKnife.bind(this, rootView);
        try {
            //Typeface
            txtThankYou.setTypeface(app.getRobotoBold());
            txtSteps.setTypeface(app.getRobotoBold());
            txtStep1.setTypeface(app.getRobotoRegular());
            txtStep2.setTypeface(app.getRobotoRegular());
            txtStep3.setTypeface(app.getRobotoRegular());
            txtStep4.setTypeface(app.getRobotoRegular());

            // A signed-in user skips the first step, so the remaining three steps get the first
            // three number badges.
            if (app.getCurrentUser() != null){
                txtStep1.setVisibility(View.GONE);
                txtStep2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_number_01, 0, 0, 0);
                txtStep3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_number_02, 0, 0, 0);
                txtStep4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.circle_number_03, 0, 0, 0);
            }

            activity.showLoadingDialog();
            // The request is queued before the order id is cleared below, so it still uses the
            // stored id. The clearing runs straight away and does not wait for the reply.
            apiService.showOrder(app.getOrderId()).enqueue(new Callback<OrderWrapperVI.OrdersEntity>() {
                @Override
                public void onResponse(Call<OrderWrapperVI.OrdersEntity> call, Response<OrderWrapperVI.OrdersEntity> response) {
                    activity.hideLoadingDialog();
                    // The reply may arrive after the fragment has left the screen; in that case no
                    // views are touched.
                    if ((!isVisible()) || (!isAdded())) {
                        return;
                    }
                    // A null result from getErrorRespone is treated as success. Only then is the
                    // order's code, passed through Html.fromHtml, added after the step-four text.
                    Object errorMessage = getErrorRespone(response);
                    if (errorMessage == null) {
                        txtStep4.setText(activity.getResources().getString(R.string.success_step_04) +
                                " " + Html.fromHtml(response.body().getCode()));

                    }
                }

                @Override
                public void onFailure(Call<OrderWrapperVI.OrdersEntity> call, Throwable t) {
                    activity.hideLoadingDialog();
                    logRetrofitError(t);
                }
            });

            app.setOrderId(null);
            app.setAccessToken(null);
            app.setFinishedOrder(true);


        } catch (Exception e) {}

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
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    protected void updateViews() {
        super.updateViews();
        // Resets all six texts to their plain resources, which also drops any order code added to
        // step four.
        txtStep1.setText(activity.getResources().getString(R.string.success_step_01));
        txtStep2.setText(activity.getResources().getString(R.string.success_step_02));
        txtStep3.setText(activity.getResources().getString(R.string.success_step_03));
        txtStep4.setText(activity.getResources().getString(R.string.success_step_04));
        txtThankYou.setText(activity.getResources().getString(R.string.thank_you_for_shipping));
        txtSteps.setText(activity.getResources().getString(R.string.follow_shipping));
    }


    @Override
    public boolean shouldHandleBackBtn() {
        // Claims the back button for this screen. onBackPress then sends the user to their list of
        // orders.
        return true;
    }

    @Override
    public void onBackPress() {
        ((HomeActivity)activity).startMyOrdersFromNew();
    }
}
