/*
 * Copies the four views of the image viewer screen into the target activity's fields, and later
 * clears them. bind finds each id in the source and casts it to the field's type, failing when a
 * view is missing. unbind sets the same four fields to null again.
 */
package com.ixbezo.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class ImagePager$$ViewBinder<T extends com.ixbezo.activity.ImagePager> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager_back, "field 'pagerBack'");
    target.pagerBack = finder.castView(view, R.id.pager_back, "field 'pagerBack'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pager_delete, "field 'pagerDelete'");
    target.pagerDelete = finder.castView(view, R.id.pager_delete, "field 'pagerDelete'");
    view = finder.findRequiredView(source, R.id.pager_show_num, "field 'pagerShowNum'");
    target.pagerShowNum = finder.castView(view, R.id.pager_show_num, "field 'pagerShowNum'");
  }

  @Override public void unbind(T target) {
    target.pagerBack = null;
    target.viewPager = null;
    target.pagerDelete = null;
    target.pagerShowNum = null;
  }
}
