/*
 * Connects LoginActivity's seven view fields to views in its layout. bind looks up each id in
 * source and assigns the cast view to the matching field, and unbind clears those same fields.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the field if an id is absent. castView converts
   * each view to the field's declared type. A change to an id or a view class in the layout
   * therefore makes binding fail here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.log_back, "field 'logBack'");
    target.logBack = finder.castView(view, R.id.log_back, "field 'logBack'");
    view = finder.findRequiredView(source, R.id.log_userName, "field 'logUserName'");
    target.logUserName = finder.castView(view, R.id.log_userName, "field 'logUserName'");
    view = finder.findRequiredView(source, R.id.log_passWord, "field 'logPassWord'");
    target.logPassWord = finder.castView(view, R.id.log_passWord, "field 'logPassWord'");
    view = finder.findRequiredView(source, R.id.log_login, "field 'logLogin'");
    target.logLogin = finder.castView(view, R.id.log_login, "field 'logLogin'");
    view = finder.findRequiredView(source, R.id.log_forgotWord, "field 'logForgotWord'");
    target.logForgotWord = finder.castView(view, R.id.log_forgotWord, "field 'logForgotWord'");
    view = finder.findRequiredView(source, R.id.log_register, "field 'logRegister'");
    target.logRegister = finder.castView(view, R.id.log_register, "field 'logRegister'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  /**
   * Nulling the fields drops the activity's references to the views once binding is undone.
   */
  @Override public void unbind(T target) {
    target.logBack = null;
    target.logUserName = null;
    target.logPassWord = null;
    target.logLogin = null;
    target.logForgotWord = null;
    target.logRegister = null;
    target.num = null;
  }
}
