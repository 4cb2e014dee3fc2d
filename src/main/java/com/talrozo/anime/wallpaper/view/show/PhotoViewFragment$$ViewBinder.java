/*
 * Binds the four view fields of a PhotoViewFragment by resource id and returns an unbinder that
 * sets them back to null. bind looks up each view with findRequiredView, casts it to the field's
 * type, and keeps the target in an InnerUnbinder. The unbinder's unbind may run only once, and
 * after it the target is released.
 */
package com.talrozo.anime.wallpaper.view.show;



import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

public class PhotoViewFragment$$ViewBinder<T extends PhotoViewFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    target.mRootView = finder.castView(finder.findRequiredView(source, R.id.root_view, "field 'mRootView'"), R.id.root_view, "field 'mRootView'");
    target.mCardView = finder.castView(finder.findRequiredView(source, R.id.cardview, "field 'mCardView'"), R.id.cardview, "field 'mCardView'");
    target.mPhotoView = finder.castView(finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'"), R.id.photo, "field 'mPhotoView'");
    target.mProgressbar = finder.castView(finder.findRequiredView(source, R.id.progress, "field 'mProgressbar'"), R.id.progress, "field 'mProgressbar'");
    return unbinder;
  }

  /**
   * Subclasses can override this hook to return an unbinder that also clears fields of their own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends PhotoViewFragment> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind call finds the target already set to null and throws instead of clearing
      // again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mRootView = null;
      target.mCardView = null;
      target.mPhotoView = null;
      target.mProgressbar = null;
    }
  }
}
