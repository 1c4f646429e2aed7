/*
 * Gives dialog fragments shared helpers: a check for empty input fields, toast messages, a single
 * loading dialog and the decoding of a Retrofit error body into an error object. onCreate must run
 * before the helpers that use activity, since that is where it stores the host as a BaseActivity.
 * getErrorRespone decodes the body, shows a message for it and returns what it parsed, so callers
 * tell the outcome by the returned object's runtime type.
 */
package com.ixtania.easycourier.customer.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.interfaces.CheckEmptyCallback;
import com.ixtania.easycourier.customer.models.ErrorResponse;
import com.ixtania.easycourier.customer.utils.ToastUtils;
import com.ixtania.easycourier.customer.vietnam.ErrorResponseVI;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

public class BaseDialogFragment extends DialogFragment {

    /**
     * Counts a field as empty when its text is null or has length zero; it is meant for use with
     * checkAny.
     */
    public final CheckEmptyCallback<EditText> EMPTY = new CheckEmptyCallback<EditText>() {
        @Override
        public boolean checkViewProperty(EditText view, int position) {
            return TextUtils.isEmpty(view.getText());
        }
    };
    public BaseActivity activity;
    protected EasyCourier app;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseActivity) getActivity();
        this.app = (EasyCourier) getActivity().getApplication();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Checks every view without stopping early, and once one view matches the callback the flag
     * stays true. For views filled, empty, filled the flag goes false, true, true, so the method
     * returns true and shows one toast. An empty list returns false.
     */
    public <V extends View> boolean checkAny(List<V> views, CheckEmptyCallback<V> checkCallback) {

        boolean isHavingEmpty = false;
        for (int ii = 0; ii < views.size(); ii++) {
            V view = views.get(ii);
            if (checkCallback.checkViewProperty(view, ii) || isHavingEmpty) {
                isHavingEmpty = true;
            } else {
                isHavingEmpty = false;
            }
        }
        if (isHavingEmpty) {
            ToastUtils.showError("Please fill in all fields", getActivity());
        }

        return isHavingEmpty;
    }

    /**
     * Returns null when there is no error body, the raw body text for the fallback cases below,
     * and the text errror when reading the body fails.
     */
    public Object getErrorRespone(Response response) {
        Gson gson = new Gson();
        Type mType = new TypeToken<List<ErrorResponse>>() {
        }.getType();
        List<ErrorResponse> listError = null;
        Object mError = null;
        try {
            if (response.errorBody() != null) {
                // The body stream can be read only once, so its text is kept in mData for every
                // later attempt.
                String mData = response.errorBody().string();
                try {
                    // Any exception in this structured attempt, whether from parsing or from
                    // reading the first entry of an empty error list, moves on to the text checks
                    // below.
                    ErrorResponseVI errorVI = gson.fromJson(mData, ErrorResponseVI.class);

                    if (errorVI != null && errorVI.getError() != null) {
                        mError = errorVI;
                        showError(errorVI.getError().get(0).getFull_messages());
                        return mError;
                    } else {
                        ErrorResponse error = gson.fromJson(mData, ErrorResponse.class);
                        mError = error;
                        showError(error.getFull_messages());
                    }
                } catch (Exception e) {
                    // These substring checks return the raw text; only the error_description case
                    // also shows it, while the other two return silently.
                    if (mData.contains("error_description")) {
                        showLongMessage(mData);
                        return mData;
                    } else if (mData.contains("Not autho"))
                        return mData;
                    else if (mData.contains("forbi"))
                        return mData;
                    // Next the body is tried as a JSON array of ErrorResponse.
                    try {
                        listError = gson.fromJson(mData, mType);
                    } catch (Exception e1) {
                        try {
                            listError = gson.fromJson(mData, new TypeToken<ErrorResponse>() {
                            }.getType());
                        } catch (Exception e2) {
                            e.printStackTrace();
                        }
                    }
                    // When no list, or an empty one, could be parsed, the raw body itself is shown.
                    if (listError != null && !listError.isEmpty()) {
                        mError = listError;
                        showError(listError.get(0).getFull_messages());
                    } else {
                        mError = mData;
                        showShortMessage(mData);
                    }
                }
            }

        } catch (IOException e) {
            showLongMessage("Server is repairing");
            mError = "errror";
        }
        return mError;
    }

    /**
     * Joins the messages, each followed by a newline, so a and b become a, newline, b, newline. A
     * null or empty list still shows a toast with empty text.
     */
    public void showError(List<String> listError) {
        String message = "";
        if (listError != null && listError.size() > 0) {
            for (String error : listError)
                message += error + "\n";
        }
        showLongMessage(message);
    }

    public void showShortMessage(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showShortMessage(int resourceId) {
        Toast toast = Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showLongMessage(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showLongMessage(int resourceId) {
        Toast toast = Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Dismisses any earlier dialog first, so at most one loading dialog held by this fragment is
     * on screen.
     */
    public void showLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
