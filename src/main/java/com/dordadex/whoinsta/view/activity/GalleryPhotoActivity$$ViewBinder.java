/*
 * Binds GalleryPhotoActivity's pager field. bind looks up the required view with id imageVP, casts
 * it and stores it in the target, and unbind sets that field back to null.
 */
package com.dordadex.whoinsta.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.dordadex.whoinsta.R;

public class GalleryPhotoActivity$$ViewBinder<T extends GalleryPhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageVP, "field 'pager'");
    target.pager = finder.castView(view, R.id.imageVP, "field 'pager'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
  }
}
