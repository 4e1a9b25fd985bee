/*
 * Wires up the Assistant screen's views and releases them again. Each of the ten views (the back
 * icon, the save label and eight text inputs) is looked up by its resource id in `source`, cast to
 * the field's type and stored on the target activity. `unbind` later clears those same ten fields.
 * ButterKnife runs `bind` during binding, so every listed id must exist in the layout being bound.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

/**
 * The type bound `T extends Assistant` lets the binder assign the activity's package-private view
 * fields directly.
 */
public class Assistant$$ViewBinder<T extends com.ixbezo.activity.Assistant> implements ButterKnife.ViewBinder<T> {
    /**
     * `findRequiredView` fails when an id is absent, so binding stops at the first missing view.
     * The quoted field name only feeds that error message.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair of calls finds a view and then casts it to the declared field type, such as
        // `ImageView` or `TextView`.
        view = finder.findRequiredView(source, R.id.assistant_back, "field 'assistantBack'");
        target.assistantBack = finder.castView(view, R.id.assistant_back, "field 'assistantBack'");
        view = finder.findRequiredView(source, R.id.assistant_save, "field 'assistantSave'");
        target.assistantSave = finder.castView(view, R.id.assistant_save, "field 'assistantSave'");
        view = finder.findRequiredView(source, R.id.assistant_edt_1, "field 'assistantEdt1'");
        target.assistantEdt1 = finder.castView(view, R.id.assistant_edt_1, "field 'assistantEdt1'");
        view = finder.findRequiredView(source, R.id.assistant_edt_2, "field 'assistantEdt2'");
        target.assistantEdt2 = finder.castView(view, R.id.assistant_edt_2, "field 'assistantEdt2'");
        view = finder.findRequiredView(source, R.id.assistant_edt_3, "field 'assistantEdt3'");
        target.assistantEdt3 = finder.castView(view, R.id.assistant_edt_3, "field 'assistantEdt3'");
        view = finder.findRequiredView(source, R.id.assistant_edt_4, "field 'assistantEdt4'");
        target.assistantEdt4 = finder.castView(view, R.id.assistant_edt_4, "field 'assistantEdt4'");
        view = finder.findRequiredView(source, R.id.assistant_edt_5, "field 'assistantEdt5'");
        target.assistantEdt5 = finder.castView(view, R.id.assistant_edt_5, "field 'assistantEdt5'");
        view = finder.findRequiredView(source, R.id.assistant_edt_6, "field 'assistantEdt6'");
        target.assistantEdt6 = finder.castView(view, R.id.assistant_edt_6, "field 'assistantEdt6'");
        view = finder.findRequiredView(source, R.id.assistant_edt_7, "field 'assistantEdt7'");
        target.assistantEdt7 = finder.castView(view, R.id.assistant_edt_7, "field 'assistantEdt7'");
        view = finder.findRequiredView(source, R.id.assistant_edt_8, "field 'assistantEdt8'");
        target.assistantEdt8 = finder.castView(view, R.id.assistant_edt_8, "field 'assistantEdt8'");
    }

    /**
     * Nulls the same ten fields that `bind` set, so the views are not kept after unbinding.
     */
    @Override public void unbind(T target) {
        target.assistantBack = null;
        target.assistantSave = null;
        target.assistantEdt1 = null;
        target.assistantEdt2 = null;
        target.assistantEdt3 = null;
        target.assistantEdt4 = null;
        target.assistantEdt5 = null;
        target.assistantEdt6 = null;
        target.assistantEdt7 = null;
        target.assistantEdt8 = null;
    }
}
