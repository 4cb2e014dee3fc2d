/*
 * Shows one Photo on the screen. The photo comes in through the fragment arguments, is loaded as a
 * bitmap with Glide once the root view has been laid out, and is placed in a card shaped to the
 * image. onCreate reads the Photo and creates the Glide request manager. onCreateView inflates and
 * binds the views and registers a layout listener that starts the load. The bitmap callback then
 * sizes the card, shows the image and hides the progress overlay. onDestroyView clears the Glide
 * requests so a late result does not touch views that are gone.
 */
package com.talrozo.anime.wallpaper.view.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.InternetConnectionUtil;
import com.talrozo.anime.wallpaper.util.LogDebug;

public class PhotoViewFragment extends Fragment {
    /**
     * Bundle key under which newInstance stores the Photo and onCreate reads it back.
     */
    private static final String ARG_PHOTO = "param_photo";

    private final String TAG = getClass().getSimpleName();
    private Photo mPhoto;
    private RequestManager mGlide;
    private Context mContext;
    /**
     * Target of the running bitmap load, kept so onDestroyView can cancel it.
     */
    private SimpleTarget<Bitmap> mTarget;

    // Views are bound by PhotoViewFragment$$ViewBinder
    RelativeLayout mRootView;

    CardView mCardView;

    PhotoView mPhotoView;

    RelativeLayout mProgressbar;

    /**
     * Passing the Photo through the arguments rather than a constructor lets it survive when the
     * system recreates the fragment.
     */
    public static PhotoViewFragment newInstance(Photo photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and the Glide manager are set here because onCreateView and the load use
        // both.
        mContext = getContext();
        mGlide = Glide.with(mContext);

        // With no arguments mPhoto stays null, and the layout listener then starts no load.
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable(ARG_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing connection only shows a toast warning; the view is still built and the load is
        // still attempted.
        if (!InternetConnectionUtil.checkConnection(mContext))
            Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

        View rootView = inflater.inflate(R.layout.fragment_photo_view, container, false);
        // Fills mRootView, mCardView, mPhotoView and mProgressbar, which the listener below
        // depends on.
        ButterKnife.bind(this, rootView);

        // The load waits for layout because the root's width and height are zero until then, and
        // both are needed to compare aspect ratios.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        final int rootW = mRootView.getWidth();
                        final int rootH = mRootView.getHeight();

                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                        if (mPhoto != null) {
                            LogDebug.i(TAG, "mPhoto: " + mPhoto.getPath());
                            // Loading into a SimpleTarget rather than into the view lets the
                            // callback read the bitmap's size before it chooses layout params.
                            mTarget = mGlide.asBitmap().load(mPhoto.getPath()).apply(options)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            int w = resource.getWidth();
                                            int h = resource.getHeight();

                                            // Cross-multiplying compares w/h with rootW/rootH
                                            // without division. A 1920x1080 bitmap in a 1080x1920
                                            // root gives 1920*1920 > 1080*1080, so the wider
                                            // branch runs.
                                            if (w * rootH > h * rootW) {
                                                //image is relatively wider than the root view
                                                RelativeLayout.LayoutParams relativeParams =
                                                        new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                                // Margins of 40 pixels on every side keep the card
                                                // off the screen edges.
                                                relativeParams.setMargins(40, 40, 40, 40);
                                                mCardView.setLayoutParams(relativeParams);

                                                FrameLayout.LayoutParams frameLayoutParams =
                                                        new FrameLayout.LayoutParams(
                                                                FrameLayout.LayoutParams.MATCH_PARENT,
                                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                                // The photo fills the card's width and wraps its
                                                // height, matching the card's own params.
                                                mPhotoView.setLayoutParams(frameLayoutParams);
                                            } else {
                                                //image is relatively taller than (or as tall as) the root view
                                                RelativeLayout.LayoutParams relativeParams =
                                                        new RelativeLayout.LayoutParams(
                                                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                                RelativeLayout.LayoutParams.MATCH_PARENT);
                                                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                                relativeParams.setMargins(40, 40, 40, 40);
                                                mCardView.setLayoutParams(relativeParams);

                                                FrameLayout.LayoutParams frameLayoutParams =
                                                        new FrameLayout.LayoutParams(
                                                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                                                FrameLayout.LayoutParams.MATCH_PARENT);
                                                mPhotoView.setLayoutParams(frameLayoutParams);
                                            }
                                            // The bitmap is set before the card and photo become
                                            // visible, and the progress overlay is hidden at the
                                            // same step.
                                            mPhotoView.setImageBitmap(resource);
                                            mProgressbar.setVisibility(View.GONE);
                                            mCardView.setVisibility(View.VISIBLE);
                                            mPhotoView.setVisibility(View.VISIBLE);
                                        }
                                    });

                            // Removing the listener stops later layout passes from starting the
                            // load again. The older method name is used below API 16.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            } else {
                                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears any Glide request tied to the photo view, and it runs only when a photo was
        // given.
        if (mPhoto != null) mGlide.clear(mPhotoView);
        // Cancels a load still running, so its callback no longer holds or updates these views.
        mGlide.clear(mTarget);
    }
}
