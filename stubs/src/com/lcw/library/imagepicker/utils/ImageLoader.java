// Stand-in for the unserved ImagePicker library (com.lcw.library.imagepicker): only the members this app calls.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Loads the pictures shown by the picker: thumbnails in the grid and the full-size preview.
 */
public interface ImageLoader extends Serializable {

    void loadImage(ImageView imageView, String imagePath);

    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
