/*
 * Pager adapter that builds one GalleryFragment for each image URL and passes the page position
 * and URL as fragment arguments. A null URL list gives zero pages.
 */
package com.ixtania.easycourier.customer.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtania.easycourier.customer.fragments.GalleryFragment;

import java.util.List;

public class GalleryAdapter extends FragmentPagerAdapter {

    private List<String> imageUrls;

    public GalleryAdapter(FragmentManager fm, List<String> imageUrls) {
        super(fm);
        this.imageUrls = imageUrls;
    }

    @Override
    public Fragment getItem(int position) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        // The argument keys "position" and "imageUrl" must match what GalleryFragment reads.
        // FragmentPagerAdapter calls getItem only for pages it has not created yet.
        args.putInt("position", position);
        args.putString("imageUrl", imageUrls.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }
}
