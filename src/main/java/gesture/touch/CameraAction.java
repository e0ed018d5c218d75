/*
 * Lists camera actions, each with a numeric id from 0 to 7 and a group number of 1 or 2.
 */
package gesture.touch;

public enum CameraAction {
    NONE(0, 1),
    AUTO_FOCUS(1, 1),
    TAKE_PICTURE(2, 1),
    TAKE_PICTURE_SNAPSHOT(3, 1),
    ZOOM(4, 2),
    EXPOSURE_CORRECTION(5, 2),
    FILTER_CONTROL_1(6, 2),
    FILTER_CONTROL_2(7, 2);

    public final int id;
    public final int group;

    CameraAction(int id, int group) {
        this.id = id;
        this.group = group;
    }
}
