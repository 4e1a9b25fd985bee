/*
 * Copies the four views of the password-change screen into the target activity's fields, and later
 * clears them. bind finds each id in the source, casts it to the field's type and fails when the
 * view is missing. unbind sets the same four fields to null so that the activity no longer holds
 * its views.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class ChangeWordActivity$$ViewBinder<T extends com.ixbezo.activity.ChangeWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the field in the error that is raised when the view cannot be
    // found.
    view = finder.findRequiredView(source, R.id.change_back, "field 'changeBack'");
    target.changeBack = finder.castView(view, R.id.change_back, "field 'changeBack'");
    view = finder.findRequiredView(source, R.id.change_sure, "field 'changeSure'");
    target.changeSure = finder.castView(view, R.id.change_sure, "field 'changeSure'");
    view = finder.findRequiredView(source, R.id.change_passWord, "field 'changePassWord'");
    target.changePassWord = finder.castView(view, R.id.change_passWord, "field 'changePassWord'");
    view = finder.findRequiredView(source, R.id.change_sureWord, "field 'changeSureWord'");
    target.changeSureWord = finder.castView(view, R.id.change_sureWord, "field 'changeSureWord'");
  }

  @Override public void unbind(T target) {
    target.changeBack = null;
    target.changeSure = null;
    target.changePassWord = null;
    target.changeSureWord = null;
  }
}
