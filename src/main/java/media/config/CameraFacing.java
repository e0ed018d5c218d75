/*
 * Pairs the back and front camera facings with integer codes 0 and 1.
 */
package media.config;

public enum CameraFacing implements ValueEnum {

    BACK(0), FRONT(1);

    public final int value;

    private CameraFacing(int value) {
        this.value = value;
    }
}
