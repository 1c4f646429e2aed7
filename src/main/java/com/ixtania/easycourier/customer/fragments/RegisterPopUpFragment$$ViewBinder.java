/*
 * Connects the registration dialog's six text fields and its sign-up button to the fragment's
 * fields by view id, and makes a click on the button call the fragment's onClick. It also gathers
 * the same six text fields into the edts list, which the fragment checks for empty input. unbind
 * clears every field set here. Each lookup throws when the layout lacks the id.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class RegisterPopUpFragment$$ViewBinder<T extends RegisterPopUpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etName, "field 'etName'");
    target.etName = finder.castView(view, R.id.etName, "field 'etName'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.castView(view, R.id.etConfirmPassword, "field 'etConfirmPassword'");
    // The view with id btnSignUp goes into the field named btnLogin; the text is used only in the
    // error message when the view is missing.
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = finder.castView(view, R.id.btnSignUp, "field 'btnLogin'");
    // Debounced, so a quick double tap starts only one sign-up.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.etCountryPhone, "field 'etCountryPhone'");
    target.etCountryPhone = finder.castView(view, R.id.etCountryPhone, "field 'etCountryPhone'");
    // Each view is looked up again by id, so the list holds the same objects as the single fields.
    // The order is name, password, email, phone, confirm password and country phone, and that
    // order sets the position passed to the check callback.
    target.edts = finder.<android.widget.EditText>listOf(
        finder.<android.widget.EditText>findRequiredView(source, R.id.etName, "field 'edts'"), 
        finder.<android.widget.EditText>findRequiredView(source, R.id.etPassword, "field 'edts'"), 
        finder.<android.widget.EditText>findRequiredView(source, R.id.etEmail, "field 'edts'"), 
        finder.<android.widget.EditText>findRequiredView(source, R.id.etPhone, "field 'edts'"), 
        finder.<android.widget.EditText>findRequiredView(source, R.id.etConfirmPassword, "field 'edts'"), 
        finder.<android.widget.EditText>findRequiredView(source, R.id.etCountryPhone, "field 'edts'")
    );
  }

  /**
   * The list is cleared along with the single fields; nothing here removes the button's click
   * listener.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.btnLogin = null;
    target.etPhone = null;
    target.etCountryPhone = null;
    target.edts = null;
  }
}
