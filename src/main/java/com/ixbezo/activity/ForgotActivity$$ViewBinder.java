/*
 * Copies the six views of the forgot-password screen into the target activity's fields, and later
 * clears them. bind finds each id in the source and casts it to the field's type, and it fails
 * when any view is missing. unbind sets the same six fields to null so that the activity drops its
 * references once it is unbound.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class ForgotActivity$$ViewBinder<T extends com.ixbezo.activity.ForgotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.forgot_back, "field 'forgotBack'");
    target.forgotBack = finder.castView(view, R.id.forgot_back, "field 'forgotBack'");
    view = finder.findRequiredView(source, R.id.forgot_userName, "field 'forgotUserName'");
    target.forgotUserName = finder.castView(view, R.id.forgot_userName, "field 'forgotUserName'");
    view = finder.findRequiredView(source, R.id.forgot_code, "field 'forgotCode'");
    target.forgotCode = finder.castView(view, R.id.forgot_code, "field 'forgotCode'");
    view = finder.findRequiredView(source, R.id.forgot_getCode, "field 'forgotGetCode'");
    target.forgotGetCode = finder.castView(view, R.id.forgot_getCode, "field 'forgotGetCode'");
    view = finder.findRequiredView(source, R.id.forgot_sure, "field 'forgotSure'");
    target.forgotSure = finder.castView(view, R.id.forgot_sure, "field 'forgotSure'");
    // num is the counter text that ForgotActivity's text watcher fills with the typed length out
    // of 11.
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
  }

  @Override public void unbind(T target) {
    target.forgotBack = null;
    target.forgotUserName = null;
    target.forgotCode = null;
    target.forgotGetCode = null;
    target.forgotSure = null;
    target.num = null;
  }
}
