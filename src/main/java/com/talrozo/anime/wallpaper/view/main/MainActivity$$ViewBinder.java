/*
 * Wires the main screen's views and drawer buttons to the activity. bind looks up four views by id
 * into the activity's fields. It also gives each of seven buttons a debouncing click listener that
 * calls the matching activity method. The returned unbinder keeps those seven button views so that
 * unbind can null the fields and remove the click listeners again.
 */
package com.talrozo.anime.wallpaper.view.main;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

// Generated code from Butter Knife. Do not modify!
public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  /**
   * findRequiredView throws for any id missing from the source, so the layout must contain all
   * eleven views looked up here.
   */
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.logo, "field 'imgLogo'");
    target.imgLogo = finder.castView(view, R.id.logo, "field 'imgLogo'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_album, "field 'mLvAlbum'");
    target.mLvAlbum = finder.castView(view, R.id.lv_album, "field 'mLvAlbum'");
    view = finder.findRequiredView(source, R.id.btn_nav_more_app, "method 'OnNavMoreAppClick'");
    // Kept on the unbinder only so that its listener can be cleared later, because the activity
    // has no field for this button.
    unbinder.btnNavMoreApp = view;
    // Butter Knife's debouncing listener ignores a click that follows another one before the main
    // thread has moved on, so a quick double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavMoreAppClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_rate, "method 'OnNavRateClick'");
    unbinder.btnNavRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavRateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_share, "method 'OnNavShareClick'");
    unbinder.btnNavShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavShareClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_info, "method 'OnNavInfoClick'");
    unbinder.btnNavInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavInfoClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_disclaimer, "method 'OnNavDisclaimerClick'");
    unbinder.btnNavDisclaimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavDisclaimerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_nav_fb, "method 'OnNavFbClick'");
    unbinder.btnNavFb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavFbClick();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'OnNavCloseClick'");
    unbinder.btnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnNavCloseClick();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the activity until unbind, plus the seven click-wired buttons that the activity itself
   * keeps no reference to.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    View btnNavMoreApp;

    View btnNavRate;

    View btnNavShare;

    View btnNavInfo;

    View btnNavDisclaimer;

    View btnNavFb;

    View btnClose;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Usable only once: the target is dropped afterwards, so a repeated call throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.imgLogo = null;
      target.mDrawerLayout = null;
      target.mToolbar = null;
      target.mLvAlbum = null;

      // Clearing the listeners releases the anonymous listeners that capture the activity, so
      // these views no longer reach it.
      btnNavMoreApp.setOnClickListener(null);
      btnNavRate.setOnClickListener(null);
      btnNavShare.setOnClickListener(null);
      btnNavInfo.setOnClickListener(null);
      btnNavDisclaimer.setOnClickListener(null);
      btnNavFb.setOnClickListener(null);
      btnClose.setOnClickListener(null);
    }
  }
}
