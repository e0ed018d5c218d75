/*
 * Pairs each video encoder choice with a fixed integer code, 0 through 2.
 */
package media.config;

public enum VideoEncoder implements ValueEnum {

    DEVICE_DEFAULT(0), H_263(1), H_264(2);

    public final int value;

    private VideoEncoder(int value) {
        this.value = value;
    }
}
