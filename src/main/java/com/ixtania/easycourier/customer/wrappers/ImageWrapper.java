/*
 * Holds one Picture in the image field with plain accessors; the field stays null until setImage
 * is called.
 */
package com.ixtania.easycourier.customer.wrappers;

import com.ixtania.easycourier.customer.models.Picture;

public class ImageWrapper {

    private Picture image;

    public Picture getImage() {
        return image;
    }

    public void setImage(Picture image) {
        this.image = image;
    }
}
