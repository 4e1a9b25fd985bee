/*
 * Binds the four views of a List2Adapter row to the holder's fields by resource id. Each
 * findRequiredView call fails with the quoted field name if the row lacks that id, and castView
 * converts the view to the field's type.
 */
package com.ixbezo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class List2Adapter$ViewHolder$$ViewBinder<T extends List2Adapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list_item_time, "field 'listItemTime'");
    target.listItemTime = finder.castView(view, R.id.list_item_time, "field 'listItemTime'");
    view = finder.findRequiredView(source, R.id.list_item_lajitong, "field 'listItemLajitong'");
    target.listItemLajitong = finder.castView(view, R.id.list_item_lajitong, "field 'listItemLajitong'");
    view = finder.findRequiredView(source, R.id.list_item_iv, "field 'listItemIv'");
    target.listItemIv = finder.castView(view, R.id.list_item_iv, "field 'listItemIv'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  /**
   * Sets every field back to null, so the holder keeps no reference to the row's views.
   */
  @Override public void unbind(T target) {
    target.listItemTime = null;
    target.listItemLajitong = null;
    target.listItemIv = null;
    target.title = null;
  }
}
