/*
 * Connects MoreAppActivity to its layout: bind looks up the app list and the progress container by
 * id, stores them in the activity's fields, and sets the back button to call back. The returned
 * unbinder keeps the back-button view so that unbind can null those fields and detach the
 * listener, and it works once only.
 */
package com.talrozo.anime.wallpaper.view.moreapp;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

public class MoreAppActivity$$ViewBinder<T extends MoreAppActivity> implements ViewBinder<T> {
  @CallSuper
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent from the source, and castView converts the view
    // to the field's type.
    target.lvMoreApp = finder.castView(finder.findRequiredView(source, R.id.lv_more_app, "field 'lvMoreApp'"), R.id.lv_more_app, "field 'lvMoreApp'");
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'progressBar'"), R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // Kept so unbind can remove the listener from this same view.
    unbinder.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MoreAppActivity> implements Unbinder {
    View view;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override
    public final void unbind() {
      // A second unbind fails here, because the first one clears the target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.lvMoreApp = null;
      target.progressBar = null;
      view.setOnClickListener(null);
    }
  }
}
