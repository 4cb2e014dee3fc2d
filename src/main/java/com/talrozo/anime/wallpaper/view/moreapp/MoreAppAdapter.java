/*
 * RecyclerView adapter that inflates one item_more_app row for each entry in the given list. bind
 * fills each row with the title and text and loads the icon from its URL with Glide. The list is
 * kept by reference, so changes made to it elsewhere appear only after a notify call on the
 * adapter.
 */
package com.talrozo.anime.wallpaper.view.moreapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrozo.anime.wallpaper.R;
import com.talrozo.anime.wallpaper.util.moreapp.AppNativeAds;

import java.util.ArrayList;

/**
 * Lists the promoted apps. A click opens the entry's actionUrl, held in packageName.
 */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<AppNativeAds> mAppList;

    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> appList) {
        this.mContext = context;
        this.mAppList = appList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With attachToRoot set to false, RecyclerView adds the view itself but the row still gets
        // the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_more_app, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Position i indexes straight into mAppList, so the list must not shrink without the
        // adapter being notified.
        viewHolder.bind(mAppList.get(i));
    }

    @Override
    public int getItemCount() {
        return mAppList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgIcon;
        TextView tvTitle;
        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = itemView.findViewById(R.id.img_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvText = itemView.findViewById(R.id.tv_text);
        }

        public void bind(final AppNativeAds app) {
            // A new listener is set on every bind because holders are recycled. The final app
            // captured here is always the entry the row shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The stored string is parsed as a URI and opened with ACTION_VIEW from the
                    // adapter's context.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getPackageName())));
                }
            });
            tvTitle.setText(app.getTitle());
            tvText.setText(app.getText());
            Glide.with(mContext).load(app.getIconUrl()).into(imgIcon);
        }
    }
}
