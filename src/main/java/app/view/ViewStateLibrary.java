package app.view;

import viewmode.ViewMode;

/**
 * Members of ViewState that only library internals use (typed with library classes whose
 * decompiled names are lost); no app code calls them. They stay out of the build.
 */
public abstract class ViewStateLibrary {

    public Orientation orientation;
    public ViewMode mode;
    public StateListener listener;

    public final ViewMode getMode() {
        // A missing mode is replaced by NONE and stored, so later reads see that value.
        if (this.mode == null) {
            this.mode = ViewMode.NONE;
        }
        return this.mode;
    }

    public final Orientation getOrientation() {
        // A missing orientation defaults to HORIZONTAL and is stored the same way.
        if (this.orientation == null) {
            this.orientation = Orientation.HORIZONTAL;
        }
        return this.orientation;
    }
}
