package com.talrozo.anime.wallpaper.view.show;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.talrozo.anime.wallpaper.core.model.Photo;

import java.util.ArrayList;

/**
 * One PhotoViewFragment a page. The given list is read on every call, so photos added to it show
 * after notifyDataSetChanged.
 */
public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Photo> mPhotoList;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<Photo> photoList) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.mPhotoList = photoList;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotoList.get(position));
    }

    @Override
    public int getCount() {
        return mPhotoList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
