/*
 * Verifies an account with a code that the user types or that arrives as an EventBus event,
 * sending it to the server through verify. A one-second countdown from 60 on the resend text gates
 * the resend request, and a resend accepted by the server restarts the countdown. Verification
 * results go to an optional VerificationFragmentListener. The fragment listens for events only
 * between onResume and onPause.
 */
package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.models.BaseErrorResponse;
import com.ixtania.easycourier.customer.models.VerifyRespone;
import com.ixtania.easycourier.customer.utils.ToastUtils;
import com.ixtania.easycourier.customer.wrappers.VerifyPhoneWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * activity, app, getErrorRespone and showShortMessage are not declared here, so they come from
 * BaseDialogFragment.
 */
public class VerificationDialogFragment extends BaseDialogFragment {

    @Bind(R.id.card_view)
    CardView cardView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_vertification, container, false);

        getDialog().setTitle("Verify Account");
        ButterKnife.bind(this, root);

        // The dialog stays non-cancelable until the first tick one second later, which sets it
        // cancelable.
        setCancelable(false);

        runnable = new Runnable() {
            @Override
            public void run() {
                VerificationDialogFragment.this.setCancelable(true);
                // Starting at 60, the tick at second k shows 61-k, so the 61st tick shows the
                // active resend text with timer at 0. timer then becomes -1, and the next tick
                // stops the chain.
                if (timer >= 0) {
                    try {
                        // The countdown stops with the view (onDestroyView); a null is still
                        // swallowed.
                        if (timer == 0)
                            tvTapResend.setText(Html.fromHtml(getActivity().getString(R.string.sms_not_received_active)));
                        else
                            tvTapResend.setText(Html.fromHtml(String.format(getActivity().getResources().getString(R.string.sms_not_received), "" + timer)));
                    } catch (NullPointerException npe) {
                    }
                    handler.postDelayed(this, 1000);
                    timer--;
                }
            }
        };
        // The handler is created on the main thread, so the ticks run there and may touch views.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the callback stops the countdown from touching views that unbind has just
        // cleared.
        handler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Bind(R.id.etName)
    EditText etCode;

    @Bind(R.id.btnVerify)
    Button btnVerify;

    @Bind(R.id.tvTapResend)
    TextView tvTapResend;

    @OnClick({R.id.btnVerify, R.id.tvTapResend})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                // An empty field shows a toast instead of calling the server.
                if (etCode.getText().length() > 0) {
                    String code = etCode.getText().toString();
                    verify(code);
                } else
                    ToastUtils.showError("Please fill code", activity);
                break;
            case R.id.tvTapResend:
                // Resend is allowed only once timer is 0 or -1.
                if (timer > 0)
                    showShortMessage(R.string.info_please_wait_for_timer);
                else {
                    app.getApiService().resendVerificationCode().enqueue(new Callback<BaseErrorResponse>() {
                        @Override
                        public void onResponse(Call<BaseErrorResponse> call, Response<BaseErrorResponse> response) {
                            activity.hideLoadingDialog();

                            if (getErrorRespone(response) == null) {
                                // The countdown restarts only when the server reports no error,
                                // and only while the dialog still has its view.
                                timer = 60;
                                // Removing first keeps one tick chain; otherwise the old chain and
                                // the new post would each decrement timer every second.
                                handler.removeCallbacks(runnable);
                                if (tvTapResend != null)
                                    handler.postDelayed(runnable, 1000);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseErrorResponse> call, Throwable t) {
                            activity.hideLoadingDialog();
                            // Null messages and messages containing "End" are not shown.
                            if (t.getMessage() != null && !t.getMessage().contains("End"))
                                ToastUtils.showError(t.getMessage(), getActivity());
                        }
                    });
                }
                break;
        }
    }

    /**
     * The handler and runnable are shared by the countdown, onDestroyView and the resend callback.
     */
    private Handler handler;

    private Runnable runnable;

    /**
     * timer holds the seconds left before resend is allowed; -1 means the countdown has stopped.
     */
    private int timer = 60;

    /**
     * This listener may be null; verify checks it before each call.
     */
    VerificationFragmentListener listener;

    public void setVerifyListener(VerificationFragmentListener listener) {
        this.listener = listener;
    }

    public interface VerificationFragmentListener {
        void onSuccess(VerifyRespone response);

        void onFail(VerifyRespone response);
    }

    @Subscribe
    public void onReceiverSMS(final VerificationEventModel message) {
        Log.d("Verification code", message.message);
        // EventBus delivers on the posting thread by default, so verification is moved to the main
        // looper before it touches the loading dialog.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    String code = message.message;
                    verify(code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * verify shows the loading dialog, sends the code, and hides the loading dialog on every
     * outcome. When getErrorRespone finds no error, body.isSuccess picks onSuccess or onFail.
     * Error responses and network failures reach no listener.
     */
    private void verify(String code) {
        VerifyPhoneWrapper wrapper = new VerifyPhoneWrapper();
        wrapper.setCode(code);
        activity.showLoadingDialog();
        app.getApiService().verification(wrapper).enqueue(new Callback<VerifyRespone>() {
            @Override
            public void onResponse(Call<VerifyRespone> call, Response<VerifyRespone> response) {
                activity.hideLoadingDialog();
                VerifyRespone body = response.body();
                if (getErrorRespone(response) == null) {
                    if (body.isSuccess()) {
                        if (listener != null)
                            listener.onSuccess(body);
                    } else
                        if (listener != null)
                            listener.onFail(body);
                }
            }

            @Override
            public void onFailure(Call<VerifyRespone> call, Throwable t) {
                activity.hideLoadingDialog();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering on pause means codes arriving while the dialog is not in the foreground
        // are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check is needed because EventBus rejects registering the same
        // subscriber twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * message holds the code text, which onReceiverSMS passes straight to verify.
     */
    public static class VerificationEventModel {
        public String message;
    }
}
