/*
 * Connects each view of the parcel-type screen to the matching field of the fragment and routes
 * its clicks to the fragment's handlers. bind looks up each required view in source, casts it to
 * the field's type and stores it on the target. For clickable views it then attaches a listener
 * that forwards to enableQuantity, addRemoveQuantity or next. unbind reverses only the field half
 * by setting the same 24 fields back to null; the fragment calls it through ButterKnife.unbind in
 * onDestroyView and rebinds in onCreateView.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;

/**
 * T is bounded by the fragment type so the listeners can call its handlers and write its
 * package-visible fields directly.
 */
public class PlaceOrderWhatIsSendingFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.PlaceOrderWhatIsSendingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string in each lookup names the field and handler the view serves; a missing
   * id makes findRequiredView fail with that text, so a layout lacking any of these ids stops
   * binding with an error rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The one local view is reused for every lookup, so each setOnClickListener must come right
    // after its own lookup; moving it lower would attach the listener to a different view.
    view = finder.findRequiredView(source, R.id.imgLetter, "field 'imgLetter' and method 'enableQuantity'");
    target.imgLetter = finder.castView(view, R.id.imgLetter, "field 'imgLetter'");
    // DebouncingOnClickListener drops a second click that arrives in quick succession, so a double
    // tap on an icon runs enableQuantity once and does not toggle the kind on and straight back
    // off.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enableQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.imgBox, "field 'imgBox' and method 'enableQuantity'");
    target.imgBox = finder.castView(view, R.id.imgBox, "field 'imgBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enableQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.imgLuggage, "field 'imgLuggage' and method 'enableQuantity'");
    target.imgLuggage = finder.castView(view, R.id.imgLuggage, "field 'imgLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.enableQuantity(view);
      }
    });
    // All six plus and minus views share addRemoveQuantity; the handler switches on the clicked
    // view's id, so the id of the view, not which listener fired, decides which count changes.
    view = finder.findRequiredView(source, R.id.btnRemoveLetter, "field 'btnRemoveLetter' and method 'addRemoveQuantity'");
    target.btnRemoveLetter = finder.castView(view, R.id.btnRemoveLetter, "field 'btnRemoveLetter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAddLetter, "field 'btnAddLetter' and method 'addRemoveQuantity'");
    target.btnAddLetter = finder.castView(view, R.id.btnAddLetter, "field 'btnAddLetter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnRemoveBox, "field 'btnRemoveBox' and method 'addRemoveQuantity'");
    target.btnRemoveBox = finder.castView(view, R.id.btnRemoveBox, "field 'btnRemoveBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAddBox, "field 'btnAddBox' and method 'addRemoveQuantity'");
    target.btnAddBox = finder.castView(view, R.id.btnAddBox, "field 'btnAddBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnRemoveLuggage, "field 'btnRemoveLuggage' and method 'addRemoveQuantity'");
    target.btnRemoveLuggage = finder.castView(view, R.id.btnRemoveLuggage, "field 'btnRemoveLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btnAddLuggage, "field 'btnAddLuggage' and method 'addRemoveQuantity'");
    target.btnAddLuggage = finder.castView(view, R.id.btnAddLuggage, "field 'btnAddLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.addRemoveQuantity(view);
      }
    });
    // From here, views with no click handler are only looked up and assigned.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtHowMany, "field 'txtHowMany'");
    target.txtHowMany = finder.castView(view, R.id.txtHowMany, "field 'txtHowMany'");
    view = finder.findRequiredView(source, R.id.txtAddCommentPhoto, "field 'txtAddCommentPhoto'");
    target.txtAddCommentPhoto = finder.castView(view, R.id.txtAddCommentPhoto, "field 'txtAddCommentPhoto'");
    view = finder.findRequiredView(source, R.id.etLetter, "field 'etLetter'");
    target.etLetter = finder.castView(view, R.id.etLetter, "field 'etLetter'");
    view = finder.findRequiredView(source, R.id.etBox, "field 'etBox'");
    target.etBox = finder.castView(view, R.id.etBox, "field 'etBox'");
    view = finder.findRequiredView(source, R.id.etLuggage, "field 'etLuggage'");
    target.etLuggage = finder.castView(view, R.id.etLuggage, "field 'etLuggage'");
    view = finder.findRequiredView(source, R.id.etComments, "field 'etComments'");
    target.etComments = finder.castView(view, R.id.etComments, "field 'etComments'");
    // btnNext forwards to next() with no view argument, since that handler does not branch on
    // which view was clicked.
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext' and method 'next'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
    target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
    view = finder.findRequiredView(source, R.id.txtDelivery, "field 'txtDelivery'");
    target.txtDelivery = finder.castView(view, R.id.txtDelivery, "field 'txtDelivery'");
    view = finder.findRequiredView(source, R.id.txtDone, "field 'txtDone'");
    target.txtDone = finder.castView(view, R.id.txtDone, "field 'txtDone'");
    view = finder.findRequiredView(source, R.id.txtLetter, "field 'txtLetter'");
    target.txtLetter = finder.castView(view, R.id.txtLetter, "field 'txtLetter'");
    view = finder.findRequiredView(source, R.id.txtBox, "field 'txtBox'");
    target.txtBox = finder.castView(view, R.id.txtBox, "field 'txtBox'");
    view = finder.findRequiredView(source, R.id.txtLuggage, "field 'txtLuggage'");
    target.txtLuggage = finder.castView(view, R.id.txtLuggage, "field 'txtLuggage'");
    // The cast targets the ExpandableHeightGridView field type; a layout view of another type
    // would make castView fail here.
    view = finder.findRequiredView(source, R.id.gridImages, "field 'gridImages'");
    target.gridImages = finder.castView(view, R.id.gridImages, "field 'gridImages'");
  }

  /**
   * Only the fields are cleared; the listeners stay on the views, and any later use of these
   * fields before the next bind sees null.
   */
  @Override public void unbind(T target) {
    target.imgLetter = null;
    target.imgBox = null;
    target.imgLuggage = null;
    target.btnRemoveLetter = null;
    target.btnAddLetter = null;
    target.btnRemoveBox = null;
    target.btnAddBox = null;
    target.btnRemoveLuggage = null;
    target.btnAddLuggage = null;
    target.txtTitle = null;
    target.txtHowMany = null;
    target.txtAddCommentPhoto = null;
    target.etLetter = null;
    target.etBox = null;
    target.etLuggage = null;
    target.etComments = null;
    target.btnNext = null;
    target.txtWhat = null;
    target.txtDelivery = null;
    target.txtDone = null;
    target.txtLetter = null;
    target.txtBox = null;
    target.txtLuggage = null;
    target.gridImages = null;
  }
}
