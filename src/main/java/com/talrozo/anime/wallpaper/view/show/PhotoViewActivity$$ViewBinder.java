/*
 * Ties a PhotoViewActivity to its layout through ButterKnife: bind finds three required views for
 * the activity's fields and puts debounced click listeners on six buttons that call the activity's
 * handler methods. The returned InnerUnbinder holds the button views and the target, so unbind can
 * later null the fields and remove the listeners. bind must run after the content view is set,
 * because each id is looked up in the source. unbind may be called only once.
 */
package com.talrozo.anime.wallpaper.view.show;

import android.view.View;


import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

public class PhotoViewActivity$$ViewBinder<T extends PhotoViewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is made first so that each button view found below can be stored on it for
    // later listener removal.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView throws when no view has the id instead of returning null. castView then
    // casts the view to the field's type, and the id and description feed the error message.
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'"), R.id.toolbar, "field 'mToolbar'");
    target.mPhotoPager = finder.castView(finder.findRequiredView(source, R.id.photo_pager, "field 'mPhotoPager'"), R.id.photo_pager, "field 'mPhotoPager'");
    target.mImgAvatar = finder.castView(finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'"), R.id.img_avatar, "field 'mImgAvatar'");
    unbinder.btnBack = finder.findRequiredView(source, R.id.btn_back, "method 'back'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so fast repeated taps reach back() once.
    unbinder.btnBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    unbinder.btnFeatureFavourite = finder.findRequiredView(source, R.id.btn_feature_favourite, "method 'onFeatureFavouriteClick'");
    unbinder.btnFeatureFavourite.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFavouriteClick();
      }
    });
    unbinder.btnFeatureWallpaper = finder.findRequiredView(source, R.id.btn_feature_wallpaper, "method 'onFeatureWallpaperClick'");
    unbinder.btnFeatureWallpaper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureWallpaperClick();
      }
    });
    unbinder.btnFeatureSave = finder.findRequiredView(source, R.id.btn_feature_save, "method 'onFeatureSaveClick'");
    unbinder.btnFeatureSave.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureSaveClick();
      }
    });
    unbinder.btnFeatureShare = finder.findRequiredView(source, R.id.btn_feature_share, "method 'onFeatureShareClick'");
    unbinder.btnFeatureShare.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureShareClick();
      }
    });
    unbinder.btnFeatureFullScreen = finder.findRequiredView(source, R.id.btn_feature_full_screen, "method 'onFeatureFullScreenClick'");
    unbinder.btnFeatureFullScreen.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeatureFullScreenClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the button views itself, since the activity has no fields for them. Its target field
   * also acts as the already-unbound flag.
   */
  protected static class InnerUnbinder<T extends PhotoViewActivity> implements Unbinder {
    private T target;

    View btnBack;

    View btnFeatureFavourite;

    View btnFeatureWallpaper;

    View btnFeatureSave;

    View btnFeatureShare;

    View btnFeatureFullScreen;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call would find target already nulled, so it is rejected rather than run on null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Only the three view fields live on the activity. The button listeners are cleared through
     * the views this unbinder kept during bind.
     */
    protected void unbind(T target) {
      target.mToolbar = null;
      target.mPhotoPager = null;
      target.mImgAvatar = null;
      btnBack.setOnClickListener(null);
      btnFeatureFavourite.setOnClickListener(null);
      btnFeatureWallpaper.setOnClickListener(null);
      btnFeatureSave.setOnClickListener(null);
      btnFeatureShare.setOnClickListener(null);
      btnFeatureFullScreen.setOnClickListener(null);
    }
  }
}
