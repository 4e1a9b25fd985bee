/*
 * Binds the finish and enter TextViews of a ShowAlarm to its show_alarm_finish and show_alarm_in
 * views, and nulls both in unbind. Each lookup is required, so a missing id or wrong type is
 * reported by the finder under the quoted field name.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class ShowAlarm$$ViewBinder<T extends ShowAlarm> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.show_alarm_finish, "field 'showAlarmFinish'");
        target.showAlarmFinish = finder.castView(view, R.id.show_alarm_finish, "field 'showAlarmFinish'");
        view = finder.findRequiredView(source, R.id.show_alarm_in, "field 'showAlarmIn'");
        target.showAlarmIn = finder.castView(view, R.id.show_alarm_in, "field 'showAlarmIn'");
    }

    @Override public void unbind(T target) {
        target.showAlarmFinish = null;
        target.showAlarmIn = null;
    }
}
