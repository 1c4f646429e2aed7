package com.ixtania.easycourier.customer.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixtania.easycourier.customer.R;

import java.util.ArrayList;
import java.util.List;

public class GridImagesAdapter extends BaseAdapter {
    private Context context;
    private List<String> imagePaths;
    /**
     * When true, the list has no trailing add entry, so getImagePaths returns every path.
     */
    private boolean withoutAdd = false;

    private LayoutInflater inflater;

    public GridImagesAdapter(Context context) {
        this.context = context;
        imagePaths = new ArrayList<>();
        imagePaths.add("");
        inflater = LayoutInflater.from(context);
    }


    /**
     * Appends the add entry to the list it is given, so that same list object gains the extra
     * entry. A null list is replaced by a new one.
     */
    public GridImagesAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        if(this.imagePaths == null){
            this.imagePaths = new ArrayList<>();
        }
        this.imagePaths.add("");
        inflater = LayoutInflater.from(context);
    }



    /**
     * Uses the given list as it is, with no add entry appended.
     */
    public GridImagesAdapter(Context context, List<String> imagePaths, boolean withoutAdd) {
        this.context = context;
        this.imagePaths = imagePaths;
        this.withoutAdd = withoutAdd;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String imagePath = imagePaths.get(position);
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.grid_item_image, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The add entry shows the add-photo drawable and skips Picasso's memory cache. Other
        // entries are resized to the thumbnail dimension on both sides and then center-cropped.
        if (imagePath.equals("")) {
            Picasso.with(context).load(R.drawable.btn_add_photo).skipMemoryCache().into(holder.imageView);
        } else {
            Picasso.with(context).load(imagePath).resizeDimen(R.dimen.thumbnail_img_size, R.dimen.thumbnail_img_size).centerCrop().into(holder.imageView);
        }

        return convertView;
    }


    public void clearImages(List<String> images) {
        if(imagePaths == null){
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (images != null) {
            for (String image : images) {
                imagePaths.add("file://" + image);
            }
        }
        imagePaths.add("");
        notifyDataSetChanged();
    }

    /**
     * Same as clearImages but with no trailing add entry, matching adapters built with withoutAdd
     * set to true.
     */
    public void clearImagesWithoutAdd(List<String> images) {
        if(imagePaths == null){
            imagePaths = new ArrayList<>();
        }
        imagePaths.clear();
        if (images != null) {
            for (String image : images) {
                imagePaths.add("file://" + image);
            }
        }
        notifyDataSetChanged();
    }



    public List<String> getImagePaths() {
        List<String> imgPaths = new ArrayList<>();

        if (withoutAdd) {
            for (int i = 0; i < imagePaths.size(); i++) {
                imgPaths.add(imagePaths.get(i));
            }
        } else {
            // Stops one short of the end to leave out the trailing add entry; for [a, b, add] it
            // returns [a, b].
            for (int i = 0; i < imagePaths.size() - 1; i++) {
                imgPaths.add(imagePaths.get(i));
            }
        }

        return imgPaths;
    }




    private void printImages() {
        for (String imagePath : imagePaths) {
            Log.i("ImageAdapter", "Img: " + imagePath);
        }
    }

    public void addImage(String imagePath) {
        imagePaths.add(0, imagePath);
        printImages();
        notifyDataSetChanged();
    }


    static class ViewHolder {
        ImageView imageView;
    }
}
