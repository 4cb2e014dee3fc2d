/*
 * Shows a list of photos as swipeable full-screen pages, with one zoomable PhotoView per page that
 * Glide loads from the photo's path. The pager asks instantiateItem for a page, which inflates a
 * layout, adds it to the container and returns that same layout as the page key. isViewFromObject
 * matches pages by identity, and destroyItem removes the layout again. A tap on any photo goes to
 * the supplied listener, and a loading overlay stays visible until Glide delivers the image.
 */
package com.talrozo.anime.wallpaper.view.fullscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Photo;
import com.talrozo.anime.wallpaper.util.InternetConnectionUtil;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, and getCount reads its size on every call, so the page count
     * follows whatever the caller's list holds.
     */
    private ArrayList<Photo> mPhotoList;
    /**
     * Called directly on every photo tap with no null check, so it must be non-null.
     */
    private OnPhotoViewClickListener mListener;

    public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photoList, OnPhotoViewClickListener listener) {
        this.mContext = context;
        this.mPhotoList = photoList;
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // Being offline only adds a short toast; the page is still built and the load is still
        // attempted, so a cached image can still appear.
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }

        // Inflated without attaching, so the view is added exactly once, explicitly, below, before
        // it is returned.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.fullscreen_view, container, false);
        PhotoView photoView = layout.findViewById(R.id.photo);
        final RelativeLayout progressBar = layout.findViewById(R.id.load_init);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnPhotoViewClick();
            }
        });

        Glide.with(mContext)
                .load(mPhotoList.get(position).getPath())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its own failure handling; the
                        // loading overlay is left visible in this case.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Hides the overlay once the image arrives; returning false then lets
                        // Glide still put the drawable into the PhotoView.
                        progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(photoView);

        container.addView(layout);

        // The layout itself is the page key, which is why isViewFromObject can compare with == and
        // destroyItem can cast the key to a View.
        return layout;
    }

    public interface OnPhotoViewClickListener {
        void OnPhotoViewClick();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
