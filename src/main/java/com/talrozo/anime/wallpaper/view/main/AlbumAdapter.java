/*
 * Feeds a RecyclerView with one row per album, showing the album's name and a cover image, and
 * filters the rows by a search string. Rows are drawn from a separate filtered list. That list
 * starts as the very list passed in and is swapped by the filter's publishResults just before a
 * full refresh. Each cover comes from a bundled asset named after the album when one exists, and
 * otherwise from the album's remote featured-photo URL. A tap on a row hands its album to the
 * listener.
 */
package com.talrozo.anime.wallpaper.view.main;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.core.model.Album;
import com.talrozo.anime.wallpaper.util.LogDebug;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> implements Filterable {

    private final String TAG = getClass().getSimpleName();
    private ArrayList<Album> mAlbumList = new ArrayList<>();
    /**
     * What the rows show. It is the same instance as mAlbumList until a non-empty filter runs, and
     * it becomes that instance again after an empty one.
     */
    private ArrayList<Album> mAlbumListFiltered = new ArrayList<>();
    private Context mContext;
    private Listener mListener;

    public AlbumAdapter(Context context, ArrayList<Album> albumList, Listener listener) {
        this.mContext = context;
        this.mAlbumList = albumList;
        this.mAlbumListFiltered = albumList;
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_album, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        try {
            // A failure while binding one row is logged rather than thrown, so that row keeps
            // whatever it showed before.
            viewHolder.bind(mAlbumListFiltered.get(position));
        } catch (Exception e) {
            LogDebug.e(TAG, e.getMessage());

        }
    }

    @Override
    public int getItemCount() {
        if (mAlbumListFiltered != null) {
            return mAlbumListFiltered.size();
        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Builds a fresh Filter on each call; matching reads mAlbumList, and the published result
        // replaces mAlbumListFiltered.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Works on a local list: this runs on a background thread, and the shown list
                // changes only in publishResults, right before notifyDataSetChanged.
                ArrayList<Album> filteredList = new ArrayList<>();
                if (charString.isEmpty()) {
                    // An empty query hands back the full list itself, not a copy, so the filtered
                    // and full lists become the same object again.
                    filteredList = mAlbumList;
                } else {
                    for (Album album : mAlbumList) {

                        // Case-insensitive substring match using the default locale, so "OCE"
                        // keeps an album named "Ocean" while "ocean x" drops it.
                        if (album.getName().toLowerCase().contains(charString.toLowerCase())) {

                            filteredList.add(album);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }


            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                // Runs on the UI thread, so swapping the list and notifying here keeps
                // getItemCount and binding in step.
                mAlbumListFiltered = (ArrayList<Album>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_album_name)
        TextView tvAlbumName;

        @BindView(R.id.img_album_featured)
        ImageView imgFeaturedPhoto;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvAlbumName and imgFeaturedPhoto from the row view; this has to happen before
            // bind touches them.
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Album album) {

            // Set again on every bind because holders are reused for other albums; the final album
            // captured here is always the one currently shown.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.OnItemClick(album);
                }
            });

            tvAlbumName.setText(album.getName());

            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

            // Prefer a bundled cover image from assets, fall back to the remote featured photo
            if (isAssetExists(album.getName() + ".png")) {
                LogDebug.i(TAG, "exist_asset " + album.getName() + ".png");
                Uri uri = Uri.parse("file:///android_asset/albums/" + album.getName() + ".png");
                Glide.with(itemView.getContext())
                        .load(uri)
                        .apply(options)
                        .into(imgFeaturedPhoto);
            } else {
                LogDebug.i(TAG, "not_exist_asset " + album.getName() + ".png---" + album.getFeaturedPhotoUrl());
                Glide.with(itemView.getContext())
                        .load(album.getFeaturedPhotoUrl())
                        .apply(options)
                        .into(imgFeaturedPhoto);
            }

        }
    }

    /**
     * Lists the albums asset folder on every call and checks it for an exact file name; a read
     * error is printed and counts as not found.
     */
    private boolean isAssetExists(String name) {
        String[] files = null;
        try {
            AssetManager assetManager = mContext.getResources().getAssets();
            files = assetManager.list("albums/");

            if (Arrays.asList(files).contains(name)) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    public interface Listener {
        void OnItemClick(Album album);
    }
}
