/*
 * Wires the twelve bottom-tab views of MainActivity's layout into its annotated fields and clears
 * them again. bind resolves each id against the source, casts the found view to the field's type
 * and assigns it, while unbind sets the same fields back to null, so bind must run before any of
 * those fields is used.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

/**
 * Generic over T so the binder also serves subclasses of MainActivity; the fields it writes cannot
 * be private, since it assigns them directly.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls fails fast: findRequiredView throws when the id is absent from source, and
   * the quoted field description goes into that error message, so a layout lacking any of these
   * ids stops binding at the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_first_image, "field 'mainFirstImage'");
    target.mainFirstImage = finder.castView(view, R.id.main_first_image, "field 'mainFirstImage'");
    view = finder.findRequiredView(source, R.id.main_first_txt, "field 'mainFirstTxt'");
    target.mainFirstTxt = finder.castView(view, R.id.main_first_txt, "field 'mainFirstTxt'");
    view = finder.findRequiredView(source, R.id.main_first, "field 'mainFirst'");
    target.mainFirst = finder.castView(view, R.id.main_first, "field 'mainFirst'");
    view = finder.findRequiredView(source, R.id.main_files_image, "field 'mainFilesImage'");
    target.mainFilesImage = finder.castView(view, R.id.main_files_image, "field 'mainFilesImage'");
    view = finder.findRequiredView(source, R.id.main_files_txt, "field 'mainFilesTxt'");
    target.mainFilesTxt = finder.castView(view, R.id.main_files_txt, "field 'mainFilesTxt'");
    view = finder.findRequiredView(source, R.id.main_files, "field 'mainFiles'");
    target.mainFiles = finder.castView(view, R.id.main_files, "field 'mainFiles'");
    view = finder.findRequiredView(source, R.id.main_alarm_image, "field 'mainAlarmImage'");
    target.mainAlarmImage = finder.castView(view, R.id.main_alarm_image, "field 'mainAlarmImage'");
    view = finder.findRequiredView(source, R.id.main_alarm_txt, "field 'mainAlarmTxt'");
    target.mainAlarmTxt = finder.castView(view, R.id.main_alarm_txt, "field 'mainAlarmTxt'");
    view = finder.findRequiredView(source, R.id.main_alarm, "field 'mainAlarm'");
    target.mainAlarm = finder.castView(view, R.id.main_alarm, "field 'mainAlarm'");
    view = finder.findRequiredView(source, R.id.main_personal_image, "field 'mainPersonalImage'");
    target.mainPersonalImage = finder.castView(view, R.id.main_personal_image, "field 'mainPersonalImage'");
    view = finder.findRequiredView(source, R.id.main_personal_txt, "field 'mainPersonalTxt'");
    target.mainPersonalTxt = finder.castView(view, R.id.main_personal_txt, "field 'mainPersonalTxt'");
    view = finder.findRequiredView(source, R.id.main_personal, "field 'mainPersonal'");
    target.mainPersonal = finder.castView(view, R.id.main_personal, "field 'mainPersonal'");
  }

  /**
   * Nulls every field that bind filled, in the same order, so the target no longer holds
   * references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mainFirstImage = null;
    target.mainFirstTxt = null;
    target.mainFirst = null;
    target.mainFilesImage = null;
    target.mainFilesTxt = null;
    target.mainFiles = null;
    target.mainAlarmImage = null;
    target.mainAlarmTxt = null;
    target.mainAlarm = null;
    target.mainPersonalImage = null;
    target.mainPersonalTxt = null;
    target.mainPersonal = null;
  }
}
