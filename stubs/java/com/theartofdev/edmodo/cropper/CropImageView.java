// Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper). The project
// only names its Guidelines option; the stand-in crops without a view.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    private CropImageView() {
    }

    public enum Guidelines {
        ON
    }
}
