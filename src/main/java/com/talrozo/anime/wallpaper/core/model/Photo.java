/*
 * Parcelable pair of a thumbnail URL, which the grid adapter loads, and a full path, from which
 * getName takes the file name. The Parcel constructor must read the two strings in the order
 * writeToParcel writes them.
 */
package com.talrozo.anime.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private String thumbnail;
    private String path;

    public Photo() {
    }

    protected Photo(Parcel in) {
        thumbnail = in.readString();
        path = in.readString();
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thumbnail);
        dest.writeString(path);
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * The file name of the path, e.g. "thumb-1920-abc.jpg".
     */
    public String getName() {
        // lastIndexOf gives -1 when there is no '/', so adding 1 makes the result the whole path.
        // For "a/b/c.jpg" the index is 3, so the result is "c.jpg". A path that ends in '/' gives
        // an empty string.
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
