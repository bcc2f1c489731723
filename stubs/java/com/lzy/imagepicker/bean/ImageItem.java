// Stand-in for jeasonlzy ImagePicker's ImageItem (not served on Maven Central): only the members the app uses.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /** Absolute path of a local image file. */
    public String path;
}
