/*
 * Connects the activity's ten view fields to the views in its layout, and later releases them.
 * bind looks up each view by resource id in the given source, casts it to the field's declared
 * type and stores it on the target. unbind sets the same ten fields back to null. bind has to run
 * before the activity touches any of these fields; the activity does this in onCreate, right after
 * setContentView.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class MedicalRecords$$ViewBinder<T extends MedicalRecords> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field and is used in ButterKnife's error when the id is
    // missing from the inflated layout, so a renamed id fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // castView converts the found view to the field's declared type, for example ImageView for
    // ivBack.
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.dangan_tv, "field 'danganTv'");
    target.danganTv = finder.castView(view, R.id.dangan_tv, "field 'danganTv'");
    view = finder.findRequiredView(source, R.id.add_txt, "field 'addTxt'");
    target.addTxt = finder.castView(view, R.id.add_txt, "field 'addTxt'");
    view = finder.findRequiredView(source, R.id.list1_tab, "field 'list1Tab'");
    target.list1Tab = finder.castView(view, R.id.list1_tab, "field 'list1Tab'");
    view = finder.findRequiredView(source, R.id.line_1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.line_1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.list2_tab, "field 'list2Tab'");
    target.list2Tab = finder.castView(view, R.id.list2_tab, "field 'list2Tab'");
    view = finder.findRequiredView(source, R.id.line_2, "field 'line2'");
    target.line2 = finder.castView(view, R.id.line_2, "field 'line2'");
    view = finder.findRequiredView(source, R.id.ln_1, "field 'ln1'");
    target.ln1 = finder.castView(view, R.id.ln_1, "field 'ln1'");
    view = finder.findRequiredView(source, R.id.listView_2, "field 'listView2'");
    target.listView2 = finder.castView(view, R.id.listView_2, "field 'listView2'");
    view = finder.findRequiredView(source, R.id.lv_tab, "field 'lvTab'");
    target.lvTab = finder.castView(view, R.id.lv_tab, "field 'lvTab'");
  }

  /**
   * Clears the same set of fields that bind assigns, so the target no longer holds references to
   * the views.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.danganTv = null;
    target.addTxt = null;
    target.list1Tab = null;
    target.line1 = null;
    target.list2Tab = null;
    target.line2 = null;
    target.ln1 = null;
    target.listView2 = null;
    target.lvTab = null;
  }
}
