/*
 * Copies the views of an inflated AddRecords layout into the activity's annotated fields and
 * clears them again. bind looks up each of the 21 ids in turn through the finder and casts each
 * view to the declared type of its field. unbind sets the same 21 fields back to null. The label
 * string passed with each lookup only names the field in the error raised when a view is missing
 * or has the wrong type. Any field added to bind must also be nulled in unbind, so the two lists
 * have to change together.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

/**
 * Generic over T, so any subclass of AddRecords can use this binder; it writes the fields
 * directly, which works because they are non-private and in the same package.
 */
public class AddRecords$$ViewBinder<T extends AddRecords> implements ButterKnife.ViewBinder<T> {
    /**
     * One local is reused for every lookup, and each field is set on its own, so the order of the
     * pairs does not matter. Any id missing from the layout makes findRequiredView throw, so a
     * layout that drops one of these views fails here rather than later.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rel, "field 'rel'");
        target.rel = finder.castView(view, R.id.rel, "field 'rel'");
        view = finder.findRequiredView(source, R.id.add_select_time, "field 'addSelectTime'");
        target.addSelectTime = finder.castView(view, R.id.add_select_time, "field 'addSelectTime'");
        view = finder.findRequiredView(source, R.id.ln_1, "field 'ln1'");
        target.ln1 = finder.castView(view, R.id.ln_1, "field 'ln1'");
        view = finder.findRequiredView(source, R.id.iv_select_1, "field 'ivSelect1'");
        target.ivSelect1 = finder.castView(view, R.id.iv_select_1, "field 'ivSelect1'");
        view = finder.findRequiredView(source, R.id.iv_select_2, "field 'ivSelect2'");
        target.ivSelect2 = finder.castView(view, R.id.iv_select_2, "field 'ivSelect2'");
        view = finder.findRequiredView(source, R.id.iv_select_3, "field 'ivSelect3'");
        target.ivSelect3 = finder.castView(view, R.id.iv_select_3, "field 'ivSelect3'");
        view = finder.findRequiredView(source, R.id.iv_select_4, "field 'ivSelect4'");
        target.ivSelect4 = finder.castView(view, R.id.iv_select_4, "field 'ivSelect4'");
        view = finder.findRequiredView(source, R.id.add_btn_add, "field 'addBtnAdd'");
        target.addBtnAdd = finder.castView(view, R.id.add_btn_add, "field 'addBtnAdd'");
        view = finder.findRequiredView(source, R.id.rel_1, "field 'rel1'");
        target.rel1 = finder.castView(view, R.id.rel_1, "field 'rel1'");
        view = finder.findRequiredView(source, R.id.rel_2, "field 'rel2'");
        target.rel2 = finder.castView(view, R.id.rel_2, "field 'rel2'");
        view = finder.findRequiredView(source, R.id.rel_3, "field 'rel3'");
        target.rel3 = finder.castView(view, R.id.rel_3, "field 'rel3'");
        view = finder.findRequiredView(source, R.id.rel_4, "field 'rel4'");
        target.rel4 = finder.castView(view, R.id.rel_4, "field 'rel4'");
        view = finder.findRequiredView(source, R.id.rec_View, "field 'recView'");
        target.recView = finder.castView(view, R.id.rec_View, "field 'recView'");
        view = finder.findRequiredView(source, R.id.edt, "field 'edt'");
        target.edt = finder.castView(view, R.id.edt, "field 'edt'");
        view = finder.findRequiredView(source, R.id.tv_1, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.tv_1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.tv_2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.tv_2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv_3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.tv_3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.tv_4, "field 'tv4'");
        target.tv4 = finder.castView(view, R.id.tv_4, "field 'tv4'");
        view = finder.findRequiredView(source, R.id.iv_select_5, "field 'ivSelect5'");
        target.ivSelect5 = finder.castView(view, R.id.iv_select_5, "field 'ivSelect5'");
        view = finder.findRequiredView(source, R.id.rel_5, "field 'rel5'");
        target.rel5 = finder.castView(view, R.id.rel_5, "field 'rel5'");
        view = finder.findRequiredView(source, R.id.ln_show, "field 'lnShow'");
        target.lnShow = finder.castView(view, R.id.ln_show, "field 'lnShow'");
    }

    /**
     * Nulls exactly the fields that bind set, in the same order, so the activity stops holding
     * these view references once unbound; the views themselves are not touched.
     */
    @Override public void unbind(T target) {
        target.rel = null;
        target.addSelectTime = null;
        target.ln1 = null;
        target.ivSelect1 = null;
        target.ivSelect2 = null;
        target.ivSelect3 = null;
        target.ivSelect4 = null;
        target.addBtnAdd = null;
        target.rel1 = null;
        target.rel2 = null;
        target.rel3 = null;
        target.rel4 = null;
        target.recView = null;
        target.edt = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.ivSelect5 = null;
        target.rel5 = null;
        target.lnShow = null;
    }
}
