// Stand-in for jeasonlzy ImagePicker's CropImageView (not served on Maven Central): only the crop style the app sets.
package com.lzy.imagepicker.view;

public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
