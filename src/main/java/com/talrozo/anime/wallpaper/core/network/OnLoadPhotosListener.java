package com.talrozo.anime.wallpaper.core.network;

import com.talrozo.anime.wallpaper.core.model.Photo;

import java.util.ArrayList;

/**
 * Callback that receives the whole list of loaded photos in one call, or the failure.
 */
public interface OnLoadPhotosListener {
    void OnLoadPhotosSuccess(ArrayList<Photo> photos);

    void OnLoadPhotosFail();
}
