/*
 * Connects the view fields of a MedicalInformation screen to the widgets in its layout. bind looks
 * up each of the seventeen resource ids in source through the ButterKnife Finder, casts the found
 * view to the field's type and stores it on the target, and unbind sets the same seventeen fields
 * back to null. The activity reaches this binder through ButterKnife.bind(this) after
 * setContentView, so the layout must already be in place when bind runs. Each field set here
 * carries a matching @Bind annotation in the activity.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

/**
 * 一人一档
 */
public class MedicalInformation$$ViewBinder<T extends MedicalInformation> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs the lookups in a fixed order and reuses one local view for each pair. findRequiredView
   * stops the whole bind with an exception naming the field from its quoted description when an id
   * is absent from source, and castView does the same when the view found is not the field's type.
   * A layout change that drops or retypes one of these widgets therefore fails here, at bind time,
   * rather than later inside a click handler.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.information_back, "field 'informationBack'");
    target.informationBack = finder.castView(view, R.id.information_back, "field 'informationBack'");
    view = finder.findRequiredView(source, R.id.information_add_txt, "field 'informationAddTxt'");
    target.informationAddTxt = finder.castView(view, R.id.information_add_txt, "field 'informationAddTxt'");
    view = finder.findRequiredView(source, R.id.information_name, "field 'informationName'");
    target.informationName = finder.castView(view, R.id.information_name, "field 'informationName'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb1'");
    target.rb1 = finder.castView(view, R.id.rb_1, "field 'rb1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb2'");
    target.rb2 = finder.castView(view, R.id.rb_2, "field 'rb2'");
    view = finder.findRequiredView(source, R.id.information_avatar, "field 'informationAvatar'");
    target.informationAvatar = finder.castView(view, R.id.information_avatar, "field 'informationAvatar'");
    view = finder.findRequiredView(source, R.id.information_edt_1, "field 'informationEdt1'");
    target.informationEdt1 = finder.castView(view, R.id.information_edt_1, "field 'informationEdt1'");
    view = finder.findRequiredView(source, R.id.information_edt_2, "field 'informationEdt2'");
    target.informationEdt2 = finder.castView(view, R.id.information_edt_2, "field 'informationEdt2'");
    view = finder.findRequiredView(source, R.id.information_edt_3, "field 'informationEdt3'");
    target.informationEdt3 = finder.castView(view, R.id.information_edt_3, "field 'informationEdt3'");
    view = finder.findRequiredView(source, R.id.information_edt_4, "field 'informationEdt4'");
    target.informationEdt4 = finder.castView(view, R.id.information_edt_4, "field 'informationEdt4'");
    view = finder.findRequiredView(source, R.id.information_edt_5, "field 'informationEdt5'");
    target.informationEdt5 = finder.castView(view, R.id.information_edt_5, "field 'informationEdt5'");
    view = finder.findRequiredView(source, R.id.information_edt_6, "field 'informationEdt6'");
    target.informationEdt6 = finder.castView(view, R.id.information_edt_6, "field 'informationEdt6'");
    view = finder.findRequiredView(source, R.id.information_edt_7, "field 'informationEdt7'");
    target.informationEdt7 = finder.castView(view, R.id.information_edt_7, "field 'informationEdt7'");
    view = finder.findRequiredView(source, R.id.information_edt_8, "field 'informationEdt8'");
    target.informationEdt8 = finder.castView(view, R.id.information_edt_8, "field 'informationEdt8'");
    view = finder.findRequiredView(source, R.id.information_edt_9, "field 'informationEdt9'");
    target.informationEdt9 = finder.castView(view, R.id.information_edt_9, "field 'informationEdt9'");
    view = finder.findRequiredView(source, R.id.information_edt_10, "field 'informationEdt10'");
    target.informationEdt10 = finder.castView(view, R.id.information_edt_10, "field 'informationEdt10'");
    // The radio group is bound last; getData reads its checked button id to decide the sex value
    // sent on save.
    view = finder.findRequiredView(source, R.id.rg, "field 'rg'");
    target.rg = finder.castView(view, R.id.rg, "field 'rg'");
  }

  /**
   * Clears every field bind set, so the target stops holding its views; any handler that reads
   * these fields after this call gets null.
   */
  @Override public void unbind(T target) {
    target.informationBack = null;
    target.informationAddTxt = null;
    target.informationName = null;
    target.rb1 = null;
    target.rb2 = null;
    target.informationAvatar = null;
    target.informationEdt1 = null;
    target.informationEdt2 = null;
    target.informationEdt3 = null;
    target.informationEdt4 = null;
    target.informationEdt5 = null;
    target.informationEdt6 = null;
    target.informationEdt7 = null;
    target.informationEdt8 = null;
    target.informationEdt9 = null;
    target.informationEdt10 = null;
    target.rg = null;
  }
}
