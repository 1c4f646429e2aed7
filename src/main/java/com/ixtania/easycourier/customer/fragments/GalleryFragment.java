package com.ixtania.easycourier.customer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixtania.easycourier.customer.R;
import com.squareup.picasso.Picasso;

/**
 * One page of the gallery: the image of the "imageUrl" argument (file:/// or http), scaled to fit
 * the screen. "position" is the page index.
 */
public class GalleryFragment extends Fragment {

    public GalleryFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_gallery, container, false);
        ImageView imgGallery = (ImageView) rootView.findViewById(R.id.imgGallery);
        String imageUrl = getArguments().getString("imageUrl");
        Picasso.with(getActivity()).load(imageUrl).fit().centerInside().into(imgGallery);
        return rootView;
    }
}
