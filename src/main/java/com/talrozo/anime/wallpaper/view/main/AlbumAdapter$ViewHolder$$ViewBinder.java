/*
 * Connects an album row holder to its views. bind looks up the name text and the featured image by
 * id, casts them into the holder's fields and returns an unbinder that later clears both fields.
 * The description strings name the field for the error raised when a view is missing.
 */
package com.talrozo.anime.wallpaper.view.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

// Generated code from Butter Knife. Do not modify!
public class AlbumAdapter$ViewHolder$$ViewBinder<T extends AlbumAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from the row, so the row layout must contain
    // both views.
    view = finder.findRequiredView(source, R.id.tv_album_name, "field 'tvAlbumName'");
    target.tvAlbumName = finder.castView(view, R.id.tv_album_name, "field 'tvAlbumName'");
    view = finder.findRequiredView(source, R.id.img_album_featured, "field 'imgFeaturedPhoto'");
    target.imgFeaturedPhoto = finder.castView(view, R.id.img_album_featured, "field 'imgFeaturedPhoto'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends AlbumAdapter.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Works only once: it nulls the holder's views and drops its own reference, so a second call
     * throws IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.tvAlbumName = null;
      target.imgFeaturedPhoto = null;
    }
  }
}
