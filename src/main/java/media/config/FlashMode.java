/*
 * Pairs each flash mode with a fixed integer code, 0 through 3.
 */
package media.config;

public enum FlashMode implements ValueEnum {

    OFF(0), ON(1), AUTO(2), TORCH(3);

    public final int value;

    private FlashMode(int value) {
        this.value = value;
    }
}
