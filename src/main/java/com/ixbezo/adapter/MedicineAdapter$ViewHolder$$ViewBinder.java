/*
 * Binds the eight views of a MedicineAdapter row to the holder's fields by resource id: three
 * detail text views, the left and right panels, and three further text views. Each
 * findRequiredView call fails with the quoted field name if the layout lacks the id, and castView
 * converts the view to the field's type. unbind sets every field back to null, so the holder stops
 * referring to the row's views.
 */
package com.ixbezo.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class MedicineAdapter$ViewHolder$$ViewBinder<T extends MedicineAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup stands alone, so the order of these pairs does not change the result.
    view = finder.findRequiredView(source, R.id.dialog_tv_1, "field 'dialogTv1'");
    target.dialogTv1 = finder.castView(view, R.id.dialog_tv_1, "field 'dialogTv1'");
    view = finder.findRequiredView(source, R.id.dialog_tv_2, "field 'dialogTv2'");
    target.dialogTv2 = finder.castView(view, R.id.dialog_tv_2, "field 'dialogTv2'");
    view = finder.findRequiredView(source, R.id.dialog_tv_3, "field 'dialogTv3'");
    target.dialogTv3 = finder.castView(view, R.id.dialog_tv_3, "field 'dialogTv3'");
    view = finder.findRequiredView(source, R.id.item_left, "field 'itemLeft'");
    target.itemLeft = finder.castView(view, R.id.item_left, "field 'itemLeft'");
    view = finder.findRequiredView(source, R.id.item_right_txt, "field 'itemRightTxt'");
    target.itemRightTxt = finder.castView(view, R.id.item_right_txt, "field 'itemRightTxt'");
    view = finder.findRequiredView(source, R.id.item_right_add, "field 'itemRightAdd'");
    target.itemRightAdd = finder.castView(view, R.id.item_right_add, "field 'itemRightAdd'");
    view = finder.findRequiredView(source, R.id.item_right_top, "field 'itemRightTop'");
    target.itemRightTop = finder.castView(view, R.id.item_right_top, "field 'itemRightTop'");
    view = finder.findRequiredView(source, R.id.item_right, "field 'itemRight'");
    target.itemRight = finder.castView(view, R.id.item_right, "field 'itemRight'");
  }

  @Override public void unbind(T target) {
    target.dialogTv1 = null;
    target.dialogTv2 = null;
    target.dialogTv3 = null;
    target.itemLeft = null;
    target.itemRightTxt = null;
    target.itemRightAdd = null;
    target.itemRightTop = null;
    target.itemRight = null;
  }
}
