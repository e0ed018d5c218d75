/*
 * Pairs the two camera ids with integer codes 0 and 1 in value.
 */
package media.config;

public enum CameraId implements ValueEnum {

    CAMERA1(0), CAMERA2(1);

    public final int value;

    private CameraId(int value) {
        this.value = value;
    }
}
