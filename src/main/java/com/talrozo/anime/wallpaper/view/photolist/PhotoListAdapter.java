/*
 * Backs the photo grid. Each row shows a thumbnail loaded by Glide and passes taps to the Listener
 * together with its Photo. The caller's list is kept by reference and grown in place by addImages,
 * which reports only the new range so that existing rows are not rebound.
 */
package com.talrozo.anime.wallpaper.view.photolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Photo;

import java.util.ArrayList;

/**
 * Photo grid adapter. Each addImages call appends one page, and mCurrentPage counts those pages.
 */
public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {
    private ArrayList<Photo> mPhotoList;
    private Listener mListener;
    /**
     * Starts at 0. The initial list passed to the constructor does not raise it; only addImages
     * does.
     */
    private int mCurrentPage = 0;

    public PhotoListAdapter(ArrayList<Photo> photoList, Listener listener) {
        this.mPhotoList = photoList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_photo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bind(mPhotoList.get(i));
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    public void addImages(ArrayList<Photo> photos) {
        // start is read before addAll. For example, with 20 items and 10 new ones, the insert is
        // reported as positions 20 to 29.
        int start = mPhotoList.size();
        mPhotoList.addAll(photos);
        // The page is counted even when photos is empty; in that case a range of size 0 is
        // reported.
        mCurrentPage++;
        notifyItemRangeInserted(start, photos.size());
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_photo);
        }

        public void bind(final Photo photo) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClick(photo);
                }
            });
            // Loading into the same ImageView makes Glide drop the earlier request of a recycled
            // holder, so an old thumbnail does not appear in a reused row.
            Glide.with(itemView.getContext()).load(photo.getThumbnail()).into(imgPhoto);
        }
    }

    public interface Listener {
        void OnItemClick(Photo photo);
    }
}
