/*
 * Binds the four annotated view fields of a PersonActivity to views looked up by id in the given
 * source, and sets those fields back to null when unbinding.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class PersonActivity$$ViewBinder<T extends PersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found. The quoted field name appears in that
    // failure's message. castView then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.personal_listView, "field 'personalListView'");
    target.personalListView = finder.castView(view, R.id.personal_listView, "field 'personalListView'");
    view = finder.findRequiredView(source, R.id.personal_btn_add, "field 'personalBtnAdd'");
    target.personalBtnAdd = finder.castView(view, R.id.personal_btn_add, "field 'personalBtnAdd'");
    view = finder.findRequiredView(source, R.id.jiben_back, "field 'jibenBack'");
    target.jibenBack = finder.castView(view, R.id.jiben_back, "field 'jibenBack'");
    view = finder.findRequiredView(source, R.id.alarm_fragment_ln, "field 'alarmFragmentLn'");
    target.alarmFragmentLn = finder.castView(view, R.id.alarm_fragment_ln, "field 'alarmFragmentLn'");
  }

  /**
   * Drops the view references so the activity no longer holds them after unbinding.
   */
  @Override public void unbind(T target) {
    target.personalListView = null;
    target.personalBtnAdd = null;
    target.jibenBack = null;
    target.alarmFragmentLn = null;
  }
}
