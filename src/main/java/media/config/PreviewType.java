/*
 * Pairs each preview type with a fixed integer code, 0 through 2.
 */
package media.config;

public enum PreviewType implements ValueEnum {

    SURFACE(0), TEXTURE(1), GL_SURFACE(2);

    public final int value;

    private PreviewType(int value) {
        this.value = value;
    }
}
