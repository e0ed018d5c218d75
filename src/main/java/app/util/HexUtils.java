package app.util;

/**
 * UtilsKt's hex and reader-frame helpers under the name the swipe task uses.
 */
public abstract class HexUtils extends UtilsKt {
}
