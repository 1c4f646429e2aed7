/*
 * Puts the views of the MyOrdersLoginFragment layout into the fragment's fields and sends the
 * clicks and the show-password check changes to its methods. The fragment calls ButterKnife.bind
 * from onCreateView, which runs bind with the inflated root, and ButterKnife.unbind from
 * onDestroyView, which runs unbind and clears every field set here.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class MyOrdersLoginFragment$$ViewBinder<T extends MyOrdersLoginFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an exception naming the description string if the id is
   * missing from the layout, so a layout change that drops one of these ids breaks binding of the
   * whole screen.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txtPleaseLogin, "field 'txtPleaseLogin'");
    target.txtPleaseLogin = finder.castView(view, R.id.txtPleaseLogin, "field 'txtPleaseLogin'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    // The btnSignUp id fills the btnLogin field, and its click calls login, not a sign-up method.
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btnSignUp, "field 'btnLogin'");
    // DebouncingOnClickListener drops extra clicks that come in before the first one is handled,
    // so a double tap does not start two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.linLogin, "field 'linLogin'");
    target.linLogin = finder.castView(view, R.id.linLogin, "field 'linLogin'");
    // The check-change listener passes only the new checked state, so onChecked cannot tell a user
    // tap from a call to setChecked in code.
    view = finder.findRequiredView(source, R.id.chekShowPassword, "field 'chekShowPassword' and method 'onChecked'");
    target.chekShowPassword = finder.castView(view, R.id.chekShowPassword, "field 'chekShowPassword'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(
          CompoundButton p0,
          boolean p1) {
          target.onChecked(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.relLogo, "field 'relLogo'");
    target.relLogo = finder.castView(view, R.id.relLogo, "field 'relLogo'");
    view = finder.findRequiredView(source, R.id.txtForgotPassword, "field 'txtForgotPassword' and method 'forgotPassword'");
    target.txtForgotPassword = finder.castView(view, R.id.txtForgotPassword, "field 'txtForgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.forgotPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.txtDontHaveAccount, "field 'txtDontHaveAccount' and method 'onClick'");
    target.txtDontHaveAccount = finder.castView(view, R.id.txtDontHaveAccount, "field 'txtDontHaveAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the same nine fields that bind set. The listeners added to the views are not removed
   * here.
   */
  @Override public void unbind(T target) {
    target.txtPleaseLogin = null;
    target.etEmail = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.linLogin = null;
    target.chekShowPassword = null;
    target.relLogo = null;
    target.txtForgotPassword = null;
    target.txtDontHaveAccount = null;
  }
}
