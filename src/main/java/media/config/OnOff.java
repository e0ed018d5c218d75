/*
 * Pairs the off and on states with integer codes 0 and 1.
 */
package media.config;

public enum OnOff implements ValueEnum {

    OFF(0), ON(1);

    public final int value;

    private OnOff(int value) {
        this.value = value;
    }
}
