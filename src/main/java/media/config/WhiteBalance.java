/*
 * Pairs each white balance preset with a fixed integer code, 0 through 4.
 */
package media.config;

public enum WhiteBalance implements ValueEnum {

    AUTO(0), INCANDESCENT(1), FLUORESCENT(2), DAYLIGHT(3), CLOUDY(4);

    public final int value;

    private WhiteBalance(int value) {
        this.value = value;
    }
}
