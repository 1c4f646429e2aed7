/*
 * Connects PlaceOrderSummaryPaymentFragmentVI to its inflated layout: bind looks up each required
 * view by id, stores it in the fragment's matching field, and wires click and editor-action
 * listeners that call the fragment's handler methods. unbind clears those fields again. bind must
 * run on a view tree that holds every listed id, and it must run before the fragment touches any
 * of these fields. unbind sets each of the same 31 fields back to null and leaves the listeners on
 * the views.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class PlaceOrderSummaryPaymentFragmentVI$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.PlaceOrderSummaryPaymentFragmentVI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView and then cast to its field type with castView. The
   * quoted description string only feeds the error text. So a missing id, or a view of the wrong
   * type, fails here with a message naming the field, rather than later as a null or a bad cast
   * inside the fragment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'");
    target.txtTitle = finder.castView(view, R.id.txtTitle, "field 'txtTitle'");
    view = finder.findRequiredView(source, R.id.txtStreet, "field 'txtStreet'");
    target.txtStreet = finder.castView(view, R.id.txtStreet, "field 'txtStreet'");
    view = finder.findRequiredView(source, R.id.txtNote, "field 'txtNote'");
    target.txtNote = finder.castView(view, R.id.txtNote, "field 'txtNote'");
    view = finder.findRequiredView(source, R.id.txtDistanceTitle, "field 'txtDistanceTitle'");
    target.txtDistanceTitle = finder.castView(view, R.id.txtDistanceTitle, "field 'txtDistanceTitle'");
    view = finder.findRequiredView(source, R.id.txtDistance, "field 'txtDistance'");
    target.txtDistance = finder.castView(view, R.id.txtDistance, "field 'txtDistance'");
    view = finder.findRequiredView(source, R.id.lvDeliver, "field 'lvDeliver'");
    target.lvDeliver = finder.castView(view, R.id.lvDeliver, "field 'lvDeliver'");
    view = finder.findRequiredView(source, R.id.linDivide, "field 'linDivide'");
    // linDivide is declared as a plain View, so the found view is stored without going through
    // castView.
    target.linDivide = view;
    view = finder.findRequiredView(source, R.id.txtPaymentType, "field 'txtPaymentType'");
    target.txtPaymentType = finder.castView(view, R.id.txtPaymentType, "field 'txtPaymentType'");
    // A view holds only one click listener, so the two methods annotated for btnCash share this
    // one listener. paymentType runs first, then onClick, both with the same view.
    view = finder.findRequiredView(source, R.id.btnCash, "field 'btnCash', method 'paymentType', and method 'onClick'");
    target.btnCash = finder.castView(view, R.id.btnCash, "field 'btnCash'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.paymentType(p0);
        target.onClick(p0);
      }
    });
    // btnCreditCard has a single annotated method, so its listener calls only paymentType.
    view = finder.findRequiredView(source, R.id.btnCreditCard, "field 'btnCreditCard' and method 'paymentType'");
    target.btnCreditCard = finder.castView(view, R.id.btnCreditCard, "field 'btnCreditCard'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.paymentType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtCreditCardInfo, "field 'txtCreditCardInfo'");
    target.txtCreditCardInfo = finder.castView(view, R.id.txtCreditCardInfo, "field 'txtCreditCardInfo'");
    view = finder.findRequiredView(source, R.id.lblAddInsurance, "field 'lblAddInsurance'");
    target.lblAddInsurance = finder.castView(view, R.id.lblAddInsurance, "field 'lblAddInsurance'");
    view = finder.findRequiredView(source, R.id.imgNoInsurance, "field 'imgNoInsurance'");
    target.imgNoInsurance = finder.castView(view, R.id.imgNoInsurance, "field 'imgNoInsurance'");
    view = finder.findRequiredView(source, R.id.imgInsurance, "field 'imgInsurance'");
    target.imgInsurance = finder.castView(view, R.id.imgInsurance, "field 'imgInsurance'");
    view = finder.findRequiredView(source, R.id.txtNoInsurance, "field 'txtNoInsurance'");
    target.txtNoInsurance = finder.castView(view, R.id.txtNoInsurance, "field 'txtNoInsurance'");
    view = finder.findRequiredView(source, R.id.linInsurance, "field 'linInsurance'");
    target.linInsurance = finder.castView(view, R.id.linInsurance, "field 'linInsurance'");
    view = finder.findRequiredView(source, R.id.txtPromoCode, "field 'txtPromoCode'");
    target.txtPromoCode = finder.castView(view, R.id.txtPromoCode, "field 'txtPromoCode'");
    // The editor listener hands only the action id to promoCodeField and returns its result, which
    // tells the TextView whether the action was consumed; the TextView and the KeyEvent are not
    // passed on.
    view = finder.findRequiredView(source, R.id.etPromoCode, "field 'etPromoCode' and method 'promoCodeField'");
    target.etPromoCode = finder.castView(view, R.id.etPromoCode, "field 'etPromoCode'");
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override public boolean onEditorAction(
        TextView p0,
        int p1,
        KeyEvent p2
      ) {
        return target.promoCodeField(p1);
      }
    });
    view = finder.findRequiredView(source, R.id.txtTotalPrice, "field 'txtTotalPrice'");
    target.txtTotalPrice = finder.castView(view, R.id.txtTotalPrice, "field 'txtTotalPrice'");
    // All three legal labels below get listeners that call the same lblTerms, which tells them
    // apart by view id.
    view = finder.findRequiredView(source, R.id.lblTermsConditions, "field 'lblTermsConditions' and method 'lblTerms'");
    target.lblTermsConditions = finder.castView(view, R.id.lblTermsConditions, "field 'lblTermsConditions'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lblTerms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lblPrivacyPolicy, "field 'lblPrivacyPolicy' and method 'lblTerms'");
    target.lblPrivacyPolicy = finder.castView(view, R.id.lblPrivacyPolicy, "field 'lblPrivacyPolicy'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lblTerms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.and, "field 'and'");
    target.and = finder.castView(view, R.id.and, "field 'and'");
    view = finder.findRequiredView(source, R.id.lblSoftwareLicense, "field 'lblSoftwareLicense' and method 'lblTerms'");
    target.lblSoftwareLicense = finder.castView(view, R.id.lblSoftwareLicense, "field 'lblSoftwareLicense'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.lblTerms(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txtWhat, "field 'txtWhat'");
    target.txtWhat = finder.castView(view, R.id.txtWhat, "field 'txtWhat'");
    view = finder.findRequiredView(source, R.id.txtPickUp, "field 'txtPickUp'");
    target.txtPickUp = finder.castView(view, R.id.txtPickUp, "field 'txtPickUp'");
    view = finder.findRequiredView(source, R.id.txtDone, "field 'txtDone'");
    target.txtDone = finder.castView(view, R.id.txtDone, "field 'txtDone'");
    view = finder.findRequiredView(source, R.id.progressText, "field 'progressText'");
    target.progressText = finder.castView(view, R.id.progressText, "field 'progressText'");
    view = finder.findRequiredView(source, R.id.imgSteps, "field 'imgSteps'");
    target.imgSteps = finder.castView(view, R.id.imgSteps, "field 'imgSteps'");
    // Both navigation buttons run navigation before onClick. For btnNext, navigation has already
    // written the payment type and started order creation by the time onClick is reached.
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack', method 'navigation', and method 'onClick'");
    target.btnBack = finder.castView(view, R.id.btnBack, "field 'btnBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.navigation(p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnNext, "field 'btnNext', method 'navigation', and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btnNext, "field 'btnNext'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.navigation(p0);
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linBottomBar, "field 'linBottomBar'");
    target.linBottomBar = finder.castView(view, R.id.linBottomBar, "field 'linBottomBar'");
  }

  /**
   * Sets each field bound above back to null so the fragment drops its references to the old view
   * tree. The listeners stay set on those views, and any later read of these fields gets null
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.txtTitle = null;
    target.txtStreet = null;
    target.txtNote = null;
    target.txtDistanceTitle = null;
    target.txtDistance = null;
    target.lvDeliver = null;
    target.linDivide = null;
    target.txtPaymentType = null;
    target.btnCash = null;
    target.btnCreditCard = null;
    target.txtCreditCardInfo = null;
    target.lblAddInsurance = null;
    target.imgNoInsurance = null;
    target.imgInsurance = null;
    target.txtNoInsurance = null;
    target.linInsurance = null;
    target.txtPromoCode = null;
    target.etPromoCode = null;
    target.txtTotalPrice = null;
    target.lblTermsConditions = null;
    target.lblPrivacyPolicy = null;
    target.and = null;
    target.lblSoftwareLicense = null;
    target.txtWhat = null;
    target.txtPickUp = null;
    target.txtDone = null;
    target.progressText = null;
    target.imgSteps = null;
    target.btnBack = null;
    target.btnNext = null;
    target.linBottomBar = null;
  }
}
