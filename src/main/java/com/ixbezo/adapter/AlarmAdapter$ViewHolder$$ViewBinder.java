/*
 * Connects an AlarmAdapter.ViewHolder to the views of one alarm row. bind looks up each of eight
 * ids in the source view with findRequiredView and casts the result into the matching holder
 * field. unbind sets the same eight fields back to null. The quoted field names are the
 * description ButterKnife puts in the error when a required view is absent. The holder's
 * constructor reaches this binder through ButterKnife.bind, so its fields are set before the
 * adapter reads them.
 */
package com.ixbezo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;
import com.ixbezo.view.MyListView;

public class AlarmAdapter$ViewHolder$$ViewBinder<T extends AlarmAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and cast before the next lookup, so a missing id stops binding with an
   * error and leaves the later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_time, "field 'alarmTime'");
    target.alarmTime = finder.castView(view, R.id.alarm_time, "field 'alarmTime'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'");
    view = finder.findRequiredView(source, R.id.alarm_ln, "field 'alarmLn'");
    target.alarmLn = finder.castView(view, R.id.alarm_ln, "field 'alarmLn'");
    view = finder.findRequiredView(source, R.id.item_lv, "field 'itemLv'");
    target.itemLv = finder.castView(view, R.id.item_lv, "field 'itemLv'");
    view = finder.findRequiredView(source, R.id.alarm_add_ringtones, "field 'alarmAddRingtones'");
    target.alarmAddRingtones = finder.castView(view, R.id.alarm_add_ringtones, "field 'alarmAddRingtones'");
    view = finder.findRequiredView(source, R.id.alarm_remove_ringtones, "field 'alarmRemoveRingtones'");
    target.alarmRemoveRingtones = finder.castView(view, R.id.alarm_remove_ringtones, "field 'alarmRemoveRingtones'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
  }

  /**
   * Clearing every bound field drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.alarmTime = null;
    target.tvTime = null;
    target.tvWeek = null;
    target.alarmLn = null;
    target.itemLv = null;
    target.alarmAddRingtones = null;
    target.alarmRemoveRingtones = null;
    target.line = null;
  }
}
