/*
 * Pairs each audio encoder choice with a fixed integer code, 0 through 3.
 */
package media.config;

public enum AudioEncoder implements ValueEnum {

    DEVICE_DEFAULT(0), AAC(1), HE_AAC(2), AAC_ELD(3);

    public final int value;

    private AudioEncoder(int value) {
        this.value = value;
    }
}
