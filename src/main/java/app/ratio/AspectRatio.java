/*
 * An immutable width:height ratio, reduced to lowest terms and interned in a static cache keyed by
 * its text form, so of and parse hand back one shared instance per reduced ratio. Equality,
 * hashing and ordering all go through the float quotient rather than through the two integers.
 */
package app.ratio;

import java.util.HashMap;

public final class AspectRatio implements Comparable {
    public final int height;
    public final int width;

    /**
     * Keyed by the reduced "w:h" text; entries are only added and never removed.
     */
    public static final HashMap cache;

    static {
        cache = new HashMap(16);
    }

    /**
     * E.g. of(1920, 1080): the gcd of 120 gives 16:9, and a later of(32, 18) returns the same
     * cached object.
     */
    public static AspectRatio of(int width, int height) {
        // Reduce by the greatest common divisor
        int a = width;
        for (int b = height; b != 0; ) {
            int c = a % b;
            a = b;
            b = c;
        }
        int divisor = a;
        // A gcd of zero, from 0:0, skips the division, so 0:0 is cached as given.
        if (divisor > 0) {
            width /= divisor;
            if (divisor > 0) {
                height /= divisor;
            }
        }

        String key = width + ":" + height;
        AspectRatio result = (AspectRatio) cache.get(key);
        if (result == null) {
            result = new AspectRatio(width, height);
            cache.put(key, result);
        }

        return result;
    }

    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The text is split on ':' and reduced through of, so "32:18" yields the cached 16:9. A wrong
     * part count throws NumberFormatException, and Integer.parseInt does the same for a
     * non-numeric part.
     */
    public static AspectRatio parse(String value) {
        String[] values = value.split(":");
        if (values.length != 2) {
            throw new NumberFormatException("Illegal AspectRatio string. Must be x:y");
        } else {
            int width = Integer.parseInt(values[0]);
            int height = Integer.parseInt(values[1]);
            return of(width, height);
        }
    }

    public final float getRatio() {
        // Under float division a zero height gives infinity, or NaN for 0:0.
        return ((float) this.width) / this.height;
    }

    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (other instanceof AspectRatio) {
            AspectRatio aspect = (AspectRatio) other;
            // Compares quotients, so any two ratios with the same float value are equal.
            return this.getRatio() == aspect.getRatio();
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // The hash is derived from the same quotient, so it agrees with equals.
        return Float.floatToIntBits(this.getRatio());
    }

    public final String toString() {
        return this.width + ":" + this.height;
    }

    public final int compareTo(Object other) {
        // Orders by quotient, so 4:3 (1.33) sorts before 16:9 (1.78); an argument that is not an
        // AspectRatio throws ClassCastException.
        AspectRatio o = (AspectRatio) other;
        return Float.compare(this.getRatio(), o.getRatio());
    }
}
