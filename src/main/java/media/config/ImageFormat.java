/*
 * Pairs the JPEG and DNG image formats with integer codes 0 and 1.
 */
package media.config;

public enum ImageFormat implements ValueEnum {

    JPEG(0), DNG(1);

    public final int value;

    private ImageFormat(int value) {
        this.value = value;
    }
}
