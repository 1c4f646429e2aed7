/*
 * A Parcelable that carries the gallery's image list and its start index, written after the
 * BaseBundleData fields so the whole object can pass between Android components.
 */
package com.ixtania.easycourier.customer.models.BundleData;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * The images the gallery pages through and the one it opens on.
 */
public class ImageBundle extends BaseBundleData {

    int position;
    ArrayList<ImagePath> images;

    /**
     * Rebuilds an ImageBundle through the protected Parcel constructor, while newArray only
     * allocates the array.
     */
    public static final Creator<ImageBundle> CREATOR = new Creator<ImageBundle>() {
        @Override
        public ImageBundle createFromParcel(Parcel source) {
            return new ImageBundle(source);
        }

        @Override
        public ImageBundle[] newArray(int size) {
            return new ImageBundle[size];
        }
    };

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<ImagePath> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImagePath> images) {
        this.images = images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields go first, and the Parcel constructor must read in the same order
        // (super, position, images), or values land in the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.position);
        // writeTypedList marks a null list and createTypedArrayList reads that mark back as null,
        // so a missing list stays null after the round trip.
        dest.writeTypedList(this.images);
    }

    public ImageBundle() {
    }

    protected ImageBundle(Parcel in) {
        super(in);
        this.position = in.readInt();
        this.images = in.createTypedArrayList(ImagePath.CREATOR);
    }
}
