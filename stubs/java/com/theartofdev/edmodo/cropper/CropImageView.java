// Stand-in for the image cropper library's CropImageView (not served): only its Guidelines option.
package com.theartofdev.edmodo.cropper;

public final class CropImageView {
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    private CropImageView() {
    }
}
