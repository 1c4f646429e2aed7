/*
 * Connects a LoginDialogFragment to its layout. The email and password fields and the view with id
 * btnSignUp are stored in etEmail, etPassword and btnLogin. Debounced clicks on that button go to
 * login, and clicks on the txtForgotPassword view go to forgotPassword. unbind nulls the three
 * fields; the forgot-password view has no field, so its listener stays set on the view.
 */
package com.ixtania.easycourier.customer.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class LoginDialogFragment$$ViewBinder<T extends com.ixtania.easycourier.customer.fragments.LoginDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    // The button field is named btnLogin but is bound to the btnSignUp id, so the layout must
    // contain that id.
    view = finder.findRequiredView(source, R.id.btnSignUp, "field 'btnLogin' and method 'login'");
    target.btnLogin = finder.castView(view, R.id.btnSignUp, "field 'btnLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.txtForgotPassword, "method 'forgotPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etEmail = null;
    target.etPassword = null;
    target.btnLogin = null;
  }
}
