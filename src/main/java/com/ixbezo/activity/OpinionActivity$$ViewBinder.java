/*
 * Binds three views from the source by resource id into the activity's feedback-text, phone and
 * image-list fields, casting each to the field's type. The description string passed with each id
 * names the field in the error raised when that view is missing.
 */
package com.ixbezo.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class OpinionActivity$$ViewBinder<T extends OpinionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.opinion_edt, "field 'opinionEdt'");
    target.opinionEdt = finder.castView(view, R.id.opinion_edt, "field 'opinionEdt'");
    view = finder.findRequiredView(source, R.id.opinion_edt_phone, "field 'opinionEdtPhone'");
    target.opinionEdtPhone = finder.castView(view, R.id.opinion_edt_phone, "field 'opinionEdtPhone'");
    view = finder.findRequiredView(source, R.id.rec_View, "field 'recView'");
    target.recView = finder.castView(view, R.id.rec_View, "field 'recView'");
  }

  /**
   * Nulls each bound field so the activity no longer holds the views once unbound.
   */
  @Override
  public void unbind(final T target) {
    target.opinionEdt = null;
    target.opinionEdtPhone = null;
    target.recView = null;
  }
}
