// Stand-in for the place picker screen of Google Play services (started through
// PlacePicker.IntentBuilder). It has no map to pick from: it answers RESULT_CANCELED, unless the
// intent that started it already carries a place (PlacePicker.EXTRA_* extras, set by a test),
// which it hands back with RESULT_OK.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PlacePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PlacePicker.getPlace(this, getIntent()) != null) {
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
