/*
 * Pairs the picture and video capture modes with integer codes 0 and 1.
 */
package media.config;

public enum CaptureMode implements ValueEnum {

    PICTURE(0), VIDEO(1);

    public final int value;

    private CaptureMode(int value) {
        this.value = value;
    }
}
