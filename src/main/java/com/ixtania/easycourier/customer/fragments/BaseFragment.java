/*
 * Base class for app fragments that wires each fragment to the host BaseActivity, the EasyCourier
 * application and its ApiService, reports screen views, and offers toasts, back-stack navigation
 * and Retrofit error decoding. onCreate fills activity, app and apiService and sets the screen tag
 * to the class's simple name; onResume then tracks that tag and calls the updateViews hook.
 * fragmentManager is not set here, so callers must supply it through setFragmentManager before
 * startFragment or popAllBackstack. getErrorRespone shows a message for a failed response and
 * returns what it parsed, with null meaning success.
 */
package com.ixtania.easycourier.customer.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixtania.easycourier.customer.Controller.EzyFragmentChildManger;
import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.activities.BaseActivity;
import com.ixtania.easycourier.customer.activities.HomeActivity;
import com.ixtania.easycourier.customer.models.BundleData.BaseBundleData;
import com.ixtania.easycourier.customer.models.ErrorEmail;
import com.ixtania.easycourier.customer.models.ErrorResponse;
import com.ixtania.easycourier.customer.service.ApiService;
import com.ixtania.easycourier.customer.vietnam.ErrorResponseVI;
import com.ixtania.easycourier.customer.wrappers.ResponseWrapper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Response;

/**
 * Base fragment class for all fragments to extend.
 */
public class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    public ApiService apiService;

    public BaseActivity activity;

    public FragmentManager fragmentManager;

    public EasyCourier app;

    /**
     * Set to true in onDestroyView and never cleared again in this class.
     */
    protected boolean isDestroying;
    EzyFragmentChildManger ezyFragmentChildManger;
    protected String tagFragment;
    public Response lastResponse;
    BaseBundleData baseBundleData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Casts the host; a host that is not a BaseActivity throws here, and the next line throws
        // if the application is not EasyCourier.
        this.activity = (BaseActivity) getActivity();
        this.app = (EasyCourier) activity.getApplication();
        this.apiService = app.getApiService();
        ezyFragmentChildManger = new EzyFragmentChildManger(this);

        // Subclasses can call setTagFragment later to change the name tracked in onResume.
        setTagFragment(getClass().getSimpleName());

    }


    @Override
    public void onResume() {
        super.onResume();
        // On each resume, the tag set in onCreate is reported as a screen view before subclasses
        // refresh their views.
        app.trackScreenView(getTagFragment());
        AppEventsLogger.activateApp(activity);
        updateViews();
    }

    @Override
    public void onPause() {
        super.onPause();

        AppEventsLogger.deactivateApp(activity);

    }

    public void showShortMessage(String message) {
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showShortMessage(int resourceId) {
        Toast toast = Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_SHORT);
        toast.show();
    }
    /**
     * Any exception while making or showing the toast is ignored and does not reach the caller.
     */
    public void showLongMessage(String message) {
        try {
            Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
            toast.show();
        }catch (Exception ex){

        }
    }

    public void showLongMessage(int resourceId) {
        try {
            Toast toast = Toast.makeText(activity, activity.getString(resourceId), Toast.LENGTH_LONG);
            toast.show();
        }catch (Exception ex){

        }
    }

    /**
     * Joins the wrapper's errors, each followed by a newline, into one short toast; an empty list
     * gives a toast with empty text.
     */
    public void showError(ResponseWrapper response) {
        String message = "";
        if(response.getErrors() != null && response.getErrors().size() > 0) {
            for(String error : response.getErrors())
                message += error + "\n";
        }
        showShortMessage(message);
    }

    public void showError(List<String> listError) {
        String message = "";
        if(listError != null && listError.size() > 0) {
            for(String error : listError)
                message += error + "\n";
        }
        showLongMessage(message);
    }

    /**
     * A throwable without a message shows nothing.
     */
    public void logRetrofitError(Throwable t) {
        if(t.getMessage() != null) {
            try {
                showLongMessage(t.getMessage());
            }catch (Exception e){}
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }
    /**
     * Without a manager this reports 1, not 0.
     */
    public int getFragmentStackCount(){
        if(fragmentManager == null){
            return 1;
        }
        return fragmentManager.getBackStackEntryCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void popAllBackstack() {
        try {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry; failures are ignored.
            this.fragmentManager.popBackStackImmediate(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }catch (Exception e){

        }
    }

    protected void hideKeyboard() {
        if(getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).hideKeyboard();
        }
    }

    /**
     * Shows fragment in placeHolderId unless a fragment of the same class is already there. If an
     * entry tagged tagFragment is on the back stack, it pops back to that entry and keeps it: with
     * A, B, C stacked, starting A pops B and C. Otherwise it replaces the container and adds the
     * change under that tag. Exceptions, such as those from a missing manager, are ignored.
     */
    protected void startFragment(Fragment fragment, String tagFragment,final int placeHolderId) {
        try {
            boolean isFragmentCurrent = checkIfFragmentIsCurrent(fragment, placeHolderId);
            if (!isFragmentCurrent) {
                boolean fragmentPopped = fragmentManager.popBackStackImmediate (tagFragment, 0);
                if (!fragmentPopped) {
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(placeHolderId, fragment, tagFragment).addToBackStack(tagFragment);
                    // Committing while allowing state loss lets this run after the activity has
                    // saved its state, but the change may then be lost if the activity is
                    // recreated.
                    fragmentTransaction.commitAllowingStateLoss();
                }
            }
        }catch (Exception ex){

        }
    }

    private boolean checkIfFragmentIsCurrent(Fragment fragment, final int placeHolderId){
        Fragment currentFragment = fragmentManager.findFragmentById(placeHolderId);
        // Compares only classes, so a new instance of the fragment already shown is treated as
        // current.
        return fragment != null && currentFragment != null && fragment.getClass().equals(currentFragment.getClass());
    }

    public FragmentManager getBaseFragmentManager(){
        return this.fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public String getTagFragment() {
        return tagFragment;
    }

    public void setTagFragment(String tagFragment) {
        this.tagFragment = tagFragment;
    }


    /**
     * Keeps the data only in this field, not in the fragment's arguments.
     */
    public void setArgumentsParcelable(BaseBundleData baseBundleData) {
        this.baseBundleData = baseBundleData;
    }


    /**
     * Tries the body in order as ErrorResponseVI, as ErrorResponse, as an error_description object
     * and as an ErrorResponse array, showing the first message found. An empty body returns the
     * empty text with no toast, and a body containing Not autho returns silently. When no error
     * body exists or the array parse gives nothing, the status decides: a successful response with
     * a body returns null, and anything else shows a generic error and returns error.
     */
    public Object getErrorRespone(Response response)
    {
        Gson gson = new Gson();
        Type mType = new TypeToken<List<ErrorResponse>>(){}.getType();
        List<ErrorResponse> listError = null;
        Object mError = null;
        try
        {
            if (response.errorBody() != null)
            {
                // The body can be read only once, so its text is kept for every attempt below.
                String mData = response.errorBody().string();
                if(mData.isEmpty()) return mData;
                try{
                    ErrorResponseVI errorVI = gson.fromJson(mData, ErrorResponseVI.class);

                    if(errorVI != null && errorVI.getError()!=null){
                        mError = errorVI;
                        showError(errorVI.getError().get(0).getFull_messages());
                        return mError;
                    }
                    else{
                        ErrorResponse error = gson.fromJson(mData, ErrorResponse.class);
                        mError = error;
                        showError(error.getFull_messages());
                        return mError;
                    }
                }catch (Exception e){
                    if (mData.contains("error_description"))
                    {
                        ErrorEmail errorEmail = gson.fromJson(mData, ErrorEmail.class);
                        if (errorEmail != null)
                        {
                            showLongMessage(errorEmail.getError_description());
                            return errorEmail;
                        }
                        else return mData;
                    }
                    else if (mData.contains("Not autho"))
                        return mData;

                    try
                    {
                        listError = gson.fromJson(mData, mType);
                        if (listError != null && !listError.isEmpty())
                        {
                            mError = listError;
                            showError(listError.get(0).getFull_messages());
                            return mError;
                        }
                    } catch (Exception ex)
                    {
                        // A body that cannot be parsed as an array shows the maintenance message
                        // and returns error.
                        showLongMessage(getString(R.string.server_maintain));

                        return "error";
                    }
                }
            }

        } catch (IOException e) {
            showLongMessage(getString(R.string.err_generic));
            mError = "errror";
            return mError;
        }
        // no parsable error body: decide from the response status
        if (response.isSuccessful() && response.body() != null) {
            mError = null;
        } else {
            showLongMessage(getString(R.string.err_generic));
            mError = "error";
        }
        return mError;
    }

    /**
     * Hook run on every resume; it is empty here so subclasses can refresh their views.
     */
    protected void updateViews() {
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDestroying = true;
    }

    /**
     * Subclasses return true to keep onBackPress from passing the press to the activity.
     */
    public boolean shouldHandleBackBtn() {
        return false;
    }

    public void onBackPress() {
        if (!shouldHandleBackBtn()) {
            activity.onBackPressed();
        }
    }

    /**
     * Installs a vertical LinearLayoutManager and an adapter with zero items, so the list has an
     * adapter before a subclass sets its own; with no items, no view holder is requested.
     */
    protected void initRecycleView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        // Auto-measure lets the list size itself to its content.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });

    }

    /**
     * Hook for subclasses to load data, optionally with a loading indicator; it is empty here.
     */
    protected void initData(boolean showLoading) {

    }




}
