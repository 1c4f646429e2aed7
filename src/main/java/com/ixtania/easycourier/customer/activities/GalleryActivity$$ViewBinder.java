/*
 * Generated ButterKnife binder that looks up the pager and the index text in GalleryActivity's
 * layout, casts them and assigns them to its fields, and sets the fields back to null on unbind.
 */
package com.ixtania.easycourier.customer.activities;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtania.easycourier.customer.R;

/**
 * A {@linkplain butterknife.ButterKnife.ViewBinder view binder} which binds views to
 * the annotated fields of {@link GalleryActivity}.
 */
@SuppressWarnings("ConstantConditions")
public class GalleryActivity$$ViewBinder<T extends GalleryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent, and the description text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.galleryPager, "field 'galleryPager'");
    target.galleryPager = finder.castView(view, R.id.galleryPager, "field 'galleryPager'");
    view = finder.findRequiredView(source, R.id.txtIndex, "field 'txtIndex'");
    target.txtIndex = finder.castView(view, R.id.txtIndex, "field 'txtIndex'");
  }

  @Override public void unbind(T target) {
    // Dropping the references lets the views be collected after the activity is unbound.
    target.galleryPager = null;
    target.txtIndex = null;
  }
}
