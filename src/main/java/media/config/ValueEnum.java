package media.config;

/**
 * Marks the camera setting enums of this package; each holds its code in {@code value}.
 */
public interface ValueEnum {
}
