package com.ixtania.easycourier.customer.utils;

/**
 * Absolute path of the chosen or taken image; null when nothing was chosen.
 */
public interface IImageGalleryCallback {
    void handleImageGalleryPick(String pathOfImage);
}
