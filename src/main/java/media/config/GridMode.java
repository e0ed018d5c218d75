/*
 * Pairs each grid overlay mode with a fixed integer code, 0 through 3.
 */
package media.config;

public enum GridMode implements ValueEnum {

    OFF(0), DRAW_3X3(1), DRAW_4X4(2), DRAW_PHI(3);

    public final int value;

    private GridMode(int value) {
        this.value = value;
    }
}
