/*
 * Connects PhotoListActivity to its layout: bind looks up the swipe-refresh layout, the photo
 * list, both progress containers and the album-name text by id, assigns each one to the activity's
 * field, and hooks the back button to back. The returned unbinder keeps the back-button view and
 * the activity. unbind nulls all five fields and removes the click listener, and a second call
 * throws because the first clears the target.
 */
package com.talrozo.anime.wallpaper.view.photolist;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

public class PhotoListActivity$$ViewBinder<T extends PhotoListActivity> implements ViewBinder<T> {
  @CallSuper
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.swipeRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.swipeRefresh, "field 'swipeRefreshLayout'"), R.id.swipeRefresh, "field 'swipeRefreshLayout'");
    target.mLvPhoto = finder.castView(finder.findRequiredView(source, R.id.lv_photo, "field 'mLvPhoto'"), R.id.lv_photo, "field 'mLvPhoto'");
    target.mLoadmoreProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_more_progress, "field 'mLoadmoreProgressBar'"), R.id.load_more_progress, "field 'mLoadmoreProgressBar'");
    target.mLoadInitProgressBar = finder.castView(finder.findRequiredView(source, R.id.load_init, "field 'mLoadInitProgressBar'"), R.id.load_init, "field 'mLoadInitProgressBar'");
    target.mTvAlbumName = finder.castView(finder.findRequiredView(source, R.id.tv_album_name, "field 'mTvAlbumName'"), R.id.tv_album_name, "field 'mTvAlbumName'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    unbinder.view = view;
    // The debouncing listener drops a click that comes too soon after an earlier one, so a quick
    // double tap calls back only once.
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

  protected static class InnerUnbinder<T extends PhotoListActivity> implements Unbinder {
    View view;
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @CallSuper
    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Clearing the target makes a repeated unbind fail at the check above instead of touching
      // the activity again.
      target = null;
    }

    protected void unbind(T target) {
      target.swipeRefreshLayout = null;
      target.mLvPhoto = null;
      target.mLoadmoreProgressBar = null;
      target.mLoadInitProgressBar = null;
      target.mTvAlbumName = null;
      view.setOnClickListener(null);
    }
  }
}
