/*
 * Stand-in for the image-cropping library's view, which no registry here serves: only the
 * guidelines value that the app passes to ImageCropper.
 */
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    /** When the crop frame shows its guidelines. */
    public enum Guidelines {
        /**
         * This stub defines only ON; the library's Guidelines also has OFF and ON_TOUCH.
         */
        ON
    }
}
