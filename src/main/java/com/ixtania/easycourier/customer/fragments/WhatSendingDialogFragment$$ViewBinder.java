/*
 * Connects the views of the dialog's inflated layout to the fields of a WhatSendingDialogFragment
 * and sends their clicks to its two handlers. bind looks up each id under source, casts the view
 * to its field's type and stores it on the target. It also attaches a debounced click listener to
 * eleven of the views: the three category icons, Ok and Cancel call enableQuantity, and the six
 * plus and minus buttons call addRemoveQuantity. unbind nulls the same 32 fields, so the fragment
 * has to call bind again before it reads any of them.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;
import com.ixtania.easycourier.customer.widgets.ExpandableHeightGridView;

/**
 * The bound T can be WhatSendingDialogFragment or any subclass of it. The fields written below
 * have no access modifier on the fragment, so this binder has to sit in the same package to assign
 * them.
 */
public class WhatSendingDialogFragment$$ViewBinder<T extends WhatSendingDialogFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the view tree the fragment passes in, its root view, and finder decides how ids are
   * looked up inside it. Every lookup is required, so a layout missing any of these ids makes bind
   * fail part way, with the fields before that point already assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup. Each listener below captures target, not this
    // variable, so reassigning it later leaves the earlier listeners unaffected.
    View view;
    // The description string is not used for the lookup. It only names the binding in the error
    // that ButterKnife raises when the id is missing or the view has the wrong type.
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    // The description names both a field and a method because this icon is used twice: it is
    // stored in imgLetter and also wired to enableQuantity.
    view = finder.findRequiredView(source, R.id.imgLetter, "field 'imgLetter' and method 'enableQuantity'");
    target.imgLetter = finder.castView(view, R.id.imgLetter, "field 'imgLetter'");
    // A second click on any bound view that arrives before the first has been handled is dropped,
    // so a fast double tap reaches enableQuantity once. doClick passes the tapped view, and the
    // handler switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLetter, "field 'txtLetter'");
    target.txtLetter = finder.castView(view, R.id.txtLetter, "field 'txtLetter'");
    view = finder.findRequiredView(source, R.id.relLetter, "field 'relLetter'");
    target.relLetter = finder.castView(view, R.id.relLetter, "field 'relLetter'");
    view = finder.findRequiredView(source, R.id.imgBox, "field 'imgBox' and method 'enableQuantity'");
    target.imgBox = finder.castView(view, R.id.imgBox, "field 'imgBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtBox, "field 'txtBox'");
    target.txtBox = finder.castView(view, R.id.txtBox, "field 'txtBox'");
    view = finder.findRequiredView(source, R.id.relBox, "field 'relBox'");
    target.relBox = finder.castView(view, R.id.relBox, "field 'relBox'");
    view = finder.findRequiredView(source, R.id.imgLuggage, "field 'imgLuggage' and method 'enableQuantity'");
    target.imgLuggage = finder.castView(view, R.id.imgLuggage, "field 'imgLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtLuggage, "field 'txtLuggage'");
    target.txtLuggage = finder.castView(view, R.id.txtLuggage, "field 'txtLuggage'");
    view = finder.findRequiredView(source, R.id.relLuggage, "field 'relLuggage'");
    target.relLuggage = finder.castView(view, R.id.relLuggage, "field 'relLuggage'");
    view = finder.findRequiredView(source, R.id.linParcelType, "field 'linParcelType'");
    target.linParcelType = finder.castView(view, R.id.linParcelType, "field 'linParcelType'");
    view = finder.findRequiredView(source, R.id.txtHowMany, "field 'txtHowMany'");
    target.txtHowMany = finder.castView(view, R.id.txtHowMany, "field 'txtHowMany'");
    view = finder.findRequiredView(source, R.id.btnRemoveLetter, "field 'btnRemoveLetter' and method 'addRemoveQuantity'");
    target.btnRemoveLetter = finder.castView(view, R.id.btnRemoveLetter, "field 'btnRemoveLetter'");
    // All six plus and minus buttons share addRemoveQuantity, and the handler tells them apart
    // only by view id. The ids wired here must therefore match the cases in that method's switch,
    // or a tap only re-reads the fields.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etLetter, "field 'etLetter'");
    target.etLetter = finder.castView(view, R.id.etLetter, "field 'etLetter'");
    view = finder.findRequiredView(source, R.id.btnAddLetter, "field 'btnAddLetter' and method 'addRemoveQuantity'");
    target.btnAddLetter = finder.castView(view, R.id.btnAddLetter, "field 'btnAddLetter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linLetter, "field 'linLetter'");
    target.linLetter = finder.castView(view, R.id.linLetter, "field 'linLetter'");
    view = finder.findRequiredView(source, R.id.btnRemoveBox, "field 'btnRemoveBox' and method 'addRemoveQuantity'");
    target.btnRemoveBox = finder.castView(view, R.id.btnRemoveBox, "field 'btnRemoveBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etBox, "field 'etBox'");
    target.etBox = finder.castView(view, R.id.etBox, "field 'etBox'");
    view = finder.findRequiredView(source, R.id.btnAddBox, "field 'btnAddBox' and method 'addRemoveQuantity'");
    target.btnAddBox = finder.castView(view, R.id.btnAddBox, "field 'btnAddBox'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linBox, "field 'linBox'");
    target.linBox = finder.castView(view, R.id.linBox, "field 'linBox'");
    view = finder.findRequiredView(source, R.id.btnRemoveLuggage, "field 'btnRemoveLuggage' and method 'addRemoveQuantity'");
    target.btnRemoveLuggage = finder.castView(view, R.id.btnRemoveLuggage, "field 'btnRemoveLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.etLuggage, "field 'etLuggage'");
    target.etLuggage = finder.castView(view, R.id.etLuggage, "field 'etLuggage'");
    view = finder.findRequiredView(source, R.id.btnAddLuggage, "field 'btnAddLuggage' and method 'addRemoveQuantity'");
    target.btnAddLuggage = finder.castView(view, R.id.btnAddLuggage, "field 'btnAddLuggage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addRemoveQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linLuggage, "field 'linLuggage'");
    target.linLuggage = finder.castView(view, R.id.linLuggage, "field 'linLuggage'");
    view = finder.findRequiredView(source, R.id.linQuantity, "field 'linQuantity'");
    target.linQuantity = finder.castView(view, R.id.linQuantity, "field 'linQuantity'");
    view = finder.findRequiredView(source, R.id.txtAddCommentPhoto, "field 'txtAddCommentPhoto'");
    target.txtAddCommentPhoto = finder.castView(view, R.id.txtAddCommentPhoto, "field 'txtAddCommentPhoto'");
    view = finder.findRequiredView(source, R.id.etComments, "field 'etComments'");
    target.etComments = finder.castView(view, R.id.etComments, "field 'etComments'");
    view = finder.findRequiredView(source, R.id.relSpecificationsPhoto, "field 'relSpecificationsPhoto'");
    target.relSpecificationsPhoto = finder.castView(view, R.id.relSpecificationsPhoto, "field 'relSpecificationsPhoto'");
    view = finder.findRequiredView(source, R.id.gridImages, "field 'gridImages'");
    target.gridImages = finder.castView(view, R.id.gridImages, "field 'gridImages'");
    // Ok and Cancel also go to enableQuantity, which handles them as two extra cases beside the
    // three category icons.
    view = finder.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'enableQuantity'");
    target.btnOk = finder.castView(view, R.id.btnOk, "field 'btnOk'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableQuantity(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'enableQuantity'");
    target.btnCancel = finder.castView(view, R.id.btnCancel, "field 'btnCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableQuantity(p0);
      }
    });
    // linButton is the last lookup. Any view added to the fragment with @Bind needs its own lookup
    // in bind and its own null in unbind, or its field stays null or keeps a stale view.
    view = finder.findRequiredView(source, R.id.linButton, "field 'linButton'");
    target.linButton = finder.castView(view, R.id.linButton, "field 'linButton'");
  }

  /**
   * Nulls every field that bind set, in the same order. The views keep their click listeners, and
   * those listeners still call back into target.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.imgLetter = null;
    target.txtLetter = null;
    target.relLetter = null;
    target.imgBox = null;
    target.txtBox = null;
    target.relBox = null;
    target.imgLuggage = null;
    target.txtLuggage = null;
    target.relLuggage = null;
    target.linParcelType = null;
    target.txtHowMany = null;
    target.btnRemoveLetter = null;
    target.etLetter = null;
    target.btnAddLetter = null;
    target.linLetter = null;
    target.btnRemoveBox = null;
    target.etBox = null;
    target.btnAddBox = null;
    target.linBox = null;
    target.btnRemoveLuggage = null;
    target.etLuggage = null;
    target.btnAddLuggage = null;
    target.linLuggage = null;
    target.linQuantity = null;
    target.txtAddCommentPhoto = null;
    target.etComments = null;
    target.relSpecificationsPhoto = null;
    target.gridImages = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.linButton = null;
  }
}
