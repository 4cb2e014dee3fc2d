/*
 * Parcelable holder for one album row: a name, a featured photo URL, a priority and a favourite
 * flag. The Parcel constructor reads two strings and then two ints in exactly the order
 * writeToParcel writes them, so the two methods must always change together. Setters return this
 * so that calls can be chained.
 */
package com.talrozo.anime.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    private String name;
    private String featuredPhotoUrl;
    /**
     * AlbumDbTest expects getAlbumList to return albums in ascending order of this value.
     */
    private int priority;
    /**
     * Kept as an int, not a boolean. The tests use 1 for a favourite and 0 otherwise, and
     * getFavoriteAlbumList returns only the rows with 1.
     */
    private int favorite;

    public Album() {
    }

    public Album(String name, String featuredPhoto, int priority, int isFavorite) {
        this.name = name;
        this.featuredPhotoUrl = featuredPhoto;
        this.priority = priority;
        this.favorite = isFavorite;
    }

    /**
     * The reads must follow writeToParcel's order. Reordering either method shifts every later
     * value into the wrong field.
     */
    protected Album(Parcel in) {
        name = in.readString();
        featuredPhotoUrl = in.readString();
        priority = in.readInt();
        favorite = in.readInt();
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(featuredPhotoUrl);
        dest.writeInt(priority);
        dest.writeInt(favorite);
    }

    public String getName() {
        return name;
    }

    public Album setName(String name) {
        this.name = name;
        return this;
    }

    public String getFeaturedPhotoUrl() {
        return featuredPhotoUrl;
    }

    public Album setFeaturedPhotoUrl(String featuredPhotoUrl) {
        this.featuredPhotoUrl = featuredPhotoUrl;
        return this;
    }

    public int getPriority() {
        return priority;
    }

    public Album setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * Constants.LIKE or Constants.UNLIKE.
     */
    public int getFavorite() {
        return favorite;
    }

    public Album setFavorite(int favorite) {
        this.favorite = favorite;
        return this;
    }
}
