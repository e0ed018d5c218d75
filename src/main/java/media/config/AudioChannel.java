/*
 * Pairs each audio channel setting with a fixed integer code, 0 through 3.
 */
package media.config;

public enum AudioChannel implements ValueEnum {

    OFF(0), ON(1), MONO(2), STEREO(3);

    public final int value;

    private AudioChannel(int value) {
        this.value = value;
    }
}
