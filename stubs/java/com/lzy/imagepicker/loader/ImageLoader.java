// Stand-in for jeasonlzy ImagePicker's ImageLoader (not served on Maven Central): only the members the app calls.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
