/*
 * Gives every screen a shared base: on create it caches the application, the fragment manager and
 * a connection detector. It then offers a single loading dialog, toasts, OK alerts, and helpers
 * for the version code and location state. startContactIntent stores a one-shot callback and
 * launches the contact picker. onActivityResult reads the number and name from the picked row and
 * hands them back, so subclasses that override onActivityResult must call super for the pick to
 * arrive.
 */
package com.ixtania.easycourier.customer.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ixtania.easycourier.customer.EasyCourier;
import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.utils.ConnectionDetector;
import com.ixtania.easycourier.customer.utils.IAlertDialogCallback;
import com.ixtania.easycourier.customer.utils.IContactPick;

import java.util.List;

/**
 * Base for the app's activities: loading dialog, toasts, alerts and the contact picker.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Request code for the contact picker; HomeActivity uses 7002 for card payment, so the two
     * results stay apart.
     */
    private static final int REQUEST_PICK_CONTACT = 7001;

    public EasyCourier app;
    public FragmentManager fragmentManager;
    public ConnectionDetector connectionDetector;

    private ProgressDialog progressDialog;
    private IContactPick contactPick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (EasyCourier) getApplication();
        fragmentManager = getSupportFragmentManager();
        connectionDetector = new ConnectionDetector(this);
    }

    public void showLoadingDialog() {
        showLoadingDialogWithMessage(getString(R.string.loading));
    }

    /**
     * Only one loading dialog is shown at a time.
     */
    public void showLoadingDialogWithMessage(String message) {
        // Any dialog already showing is dismissed first, so repeated calls never stack dialogs or
        // lose the reference to one.
        hideLoadingDialog();
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        // The dialog is not cancelable, so the caller must call hideLoadingDialog when its work
        // ends.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later hide does nothing.
        progressDialog = null;
    }

    public void showShortMessage(int resourceId) {
        showShortMessage(getString(resourceId));
    }

    public void showShortMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows nothing for a null or empty list; several errors become one toast, one per line.
     */
    public void showError(List<String> errors) {
        if (errors != null && !errors.isEmpty()) {
            Toast.makeText(this, android.text.TextUtils.join("\n", errors), Toast.LENGTH_LONG).show();
        }
    }

    public void showOkAlert(int titleId, int messageId, IAlertDialogCallback callback) {
        showOkAlert(getString(titleId), getString(messageId), callback);
    }

    public void showOkAlert(int titleId, String message, IAlertDialogCallback callback) {
        showOkAlert(getString(titleId), message, callback);
    }

    public void showOkAlert(String title, int messageId, IAlertDialogCallback callback) {
        showOkAlert(title, getString(messageId), callback);
    }

    /**
     * The callback is called both for OK and for cancel (Back or a touch outside), so it must not
     * be null.
     */
    private void showOkAlert(String title, String message, final IAlertDialogCallback callback) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.handleOk(dialog);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        callback.handleCancel(dialog);
                    }
                })
                .show();
    }

    /**
     * Hands the picked contact back as {phone, name parts...}, or null when nothing was picked.
     */
    public void startContactIntent(IContactPick contactPick) {
        this.contactPick = contactPick;
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    public int getVersionCode() {
        try {
            // Returns 0 if the package cannot be found.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isGpsOn() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // True when either the GPS or the network provider is on.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_CONTACT && contactPick != null) {
            String[] contact = null;
            // A cancelled pick or an empty result still calls the callback, with null.
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Cursor cursor = getContentResolver().query(data.getData(), new String[]{
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String name = cursor.getString(1) == null ? "" : cursor.getString(1).trim();
                        // Spaces are stripped from the number and the name is appended, then the
                        // whole string is split on spaces. "012 345 678" with "First Last" gives
                        // {"012345678","First","Last"}, and a blank name gives just {"012345678"}.
                        contact = (cursor.getString(0).replaceAll("\\s+", "") + (name.isEmpty() ? "" : " " + name)).split(" ");
                    }
                    cursor.close();
                }
            }
            contactPick.handleContactPicked(contact);
            // The callback is one-shot: a later result with this code is ignored until
            // startContactIntent is called again.
            contactPick = null;
        }
    }
}
