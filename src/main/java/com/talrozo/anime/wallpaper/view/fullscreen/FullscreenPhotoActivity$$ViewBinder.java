/*
 * Connects FullscreenPhotoActivity to its layout through ButterKnife. bind looks up the photo
 * view, loading overlay and feature bar into the activity's fields, then wires four buttons to the
 * activity's click methods. The returned InnerUnbinder keeps the button views so that unbind can
 * later clear the fields and listeners; it works for one unbind only.
 */
package com.talrozo.anime.wallpaper.view.fullscreen;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.talrozo.anime.wallpaper.R;

public class FullscreenPhotoActivity$$ViewBinder<T extends FullscreenPhotoActivity> implements ViewBinder<T> {

    @NonNull
    @Override
    public Unbinder bind(@NonNull final Finder finder, @NonNull final T target, Object source) {
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView throws if the id is missing from the source; the description string
        // names the field in that error.
        target.mPhotoView = finder.castView(finder.findRequiredView(source, R.id.photo, "field 'mPhotoView'"), R.id.photo, "field 'mPhotoView'");
        target.progressBar = finder.castView(finder.findRequiredView(source, R.id.load_init, "field 'progressBar'"), R.id.load_init, "field 'progressBar'");
        target.mFeatureBar = finder.castView(finder.findRequiredView(source, R.id.feature_layout, "field 'mFeatureBar'"), R.id.feature_layout, "field 'mFeatureBar'");
        // Buttons are stored on the unbinder so that unbind can remove their listeners.
        // DebouncingOnClickListener suppresses a second click that arrives in quick succession.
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
        unbinder.btnFeatureExit = finder.findRequiredView(source, R.id.btn_feature_exit, "method 'onFeatureExitClick'");
        unbinder.btnFeatureExit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFeatureExitClick();

            }
        });
        return unbinder;
    }

    /**
     * Overridable, so a subclass binder can supply an unbinder that clears more bindings.
     */
    @NonNull
    protected InnerUnbinder<T> createUnbinder(@NonNull T target) {
        return new InnerUnbinder<T>(target);
    }

    protected static class InnerUnbinder<T extends FullscreenPhotoActivity> implements Unbinder {

        /**
         * Set to null once unbound, which marks the bindings as cleared.
         */
        private T target;
        View btnFeatureWallpaper;
        View btnFeatureSave;
        View btnFeatureShare;
        View btnFeatureExit;

        protected InnerUnbinder(@NonNull T target) {
            this.target = target;
        }

        /**
         * A second call throws IllegalStateException, because target was nulled after the first
         * call.
         */
        @Override
        public final void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            this.target = null;
        }

        /**
         * Nulls the three view fields on the activity and detaches each button listener; the
         * button fields themselves stay set.
         */
        protected void unbind(@NonNull T target) {
            target.mPhotoView = null;
            target.progressBar = null;
            target.mFeatureBar = null;
            btnFeatureWallpaper.setOnClickListener(null);
            btnFeatureSave.setOnClickListener(null);
            btnFeatureShare.setOnClickListener(null);
            btnFeatureExit.setOnClickListener(null);
        }
    }
}
