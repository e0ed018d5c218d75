/*
 * Wraps Android accessibility actions in objects that pair a platform
 * AccessibilityNodeInfo.AccessibilityAction with an integer id, an optional
 * AccessibilityViewCommand and an optional argument class. Static initialisation creates an
 * instance for each listed action, in declaration order, and keeps some of them in public
 * constants. For newer actions it reuses the platform's predefined action object when
 * Build.VERSION.SDK_INT is high enough, and otherwise builds a new platform action from the
 * matching android.R.id resource id. Every constructor ends in the five-argument one, which makes
 * sure platformAction is set. Equality and hashing depend only on that platform action.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand;
import androidx.core.view.accessibility.AccessibilityViewCommand.MoveAtGranularityArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.MoveHtmlArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.MoveWindowArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.ScrollToPositionArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.SetProgressArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.SetSelectionArguments;
import androidx.core.view.accessibility.AccessibilityViewCommand.SetTextArguments;

/**
 * Every field is final and is set once, in the five-argument constructor.
 */
public final class AccessibilityActionCompat {

    /**
     * The (String) cast selects the label constructor; a bare null would match both the String and
     * the Class overloads and would not compile.
     */
    public static final AccessibilityActionCompat ACTION_FOCUS =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_FOCUS, (String) null);
    public static final AccessibilityActionCompat ACTION_CLEAR_FOCUS =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_FOCUS, (String) null);

    static {
        // Static blocks run in source order along with the field initialisers, so these instances
        // are built between the constants around them, each with a null label.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SELECT, (String) null);

        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_SELECTION, (String) null);
    }

    public static final AccessibilityActionCompat ACTION_CLICK =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLICK, (String) null);

    static {
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_LONG_CLICK, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, (String) null);

        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS,
                (String) null);

        // Movement actions pass an argument class instead of a label, so their platform action is
        // built with a null label.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_AT_MOVEMENT_GRANULARITY,
                MoveAtGranularityArguments.class);

        new AccessibilityActionCompat(
                AccessibilityNodeInfo.ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY, MoveAtGranularityArguments.class);

        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_NEXT_HTML_ELEMENT, MoveHtmlArguments.class);

        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PREVIOUS_HTML_ELEMENT,
                MoveHtmlArguments.class);
    }

    public static final AccessibilityActionCompat ACTION_SCROLL_FORWARD =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, (String) null);

    public static final AccessibilityActionCompat ACTION_SCROLL_BACKWARD =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, (String) null);

    static {
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COPY, (String) null);

        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_PASTE, (String) null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_CUT, (String) null);

        // Selection takes SetSelectionArguments as its argument class, built the same way as the
        // movement actions.
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_SELECTION, SetSelectionArguments.class);
    }

    public static final AccessibilityActionCompat ACTION_EXPAND =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_EXPAND, (String) null);

    public static final AccessibilityActionCompat ACTION_COLLAPSE =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_COLLAPSE, (String) null);
    public static final AccessibilityActionCompat ACTION_DISMISS =
            new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_DISMISS, (String) null);

    static {
        new AccessibilityActionCompat(AccessibilityNodeInfo.ACTION_SET_TEXT, SetTextArguments.class);
    }

    /**
     * Builds the platform action from actionId with no label and no command, and records the
     * argument class.
     */
    public AccessibilityActionCompat(int actionId, Class viewClass) {
        this(null, actionId, null, null, viewClass);
    }

    /**
     * Builds the platform action from actionId and label, with no command and no argument class.
     */
    public AccessibilityActionCompat(int actionId, String label) {
        this(null, actionId, label, null, null);
    }

    static {
        // From SDK 23 the platform's predefined object is reused; below that, the null makes the
        // constructor build a new platform action from the resource id with no label.
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 23
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN
                        : null),
                android.R.id.accessibilityActionShowOnScreen,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 23
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION
                        : null),
                android.R.id.accessibilityActionScrollToPosition,
                null,
                null,
                ScrollToPositionArguments.class);
    }

    /**
     * Scroll directions are gated at SDK 23, like show-on-screen and scroll-to-position above.
     */
    public static final AccessibilityActionCompat ACTION_SCROLL_UP =
            new AccessibilityActionCompat(
                    (Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP
                            : null),
                    android.R.id.accessibilityActionScrollUp,
                    null,
                    null,
                    null);

    static {
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 23 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT
                        : null),
                android.R.id.accessibilityActionScrollLeft,
                null,
                null,
                null);
    }

    public static final AccessibilityActionCompat ACTION_SCROLL_DOWN =
            new AccessibilityActionCompat(
                    (Build.VERSION.SDK_INT >= 23
                            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN
                            : null),
                    android.R.id.accessibilityActionScrollDown,
                    null,
                    null,
                    null);

    static {
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 23
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT
                        : null),
                android.R.id.accessibilityActionScrollRight,
                null,
                null,
                null);

        // The page actions are gated at SDK 29, so devices on SDK 23 to 28 reuse platform objects
        // for scrolling but get newly built ones here.
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP
                        : null),
                android.R.id.accessibilityActionPageUp,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 29
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN
                        : null),
                android.R.id.accessibilityActionPageDown,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 29
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT
                        : null),
                android.R.id.accessibilityActionPageLeft,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 29
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT
                        : null),
                android.R.id.accessibilityActionPageRight,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 23
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK
                        : null),
                android.R.id.accessibilityActionContextClick,
                null,
                null,
                null);
    }

    /**
     * Gated at SDK 24, and carries SetProgressArguments as its argument class.
     */
    public static final AccessibilityActionCompat ACTION_SET_PROGRESS =
            new AccessibilityActionCompat(
                    (Build.VERSION.SDK_INT >= 24
                            ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS
                            : null),
                    android.R.id.accessibilityActionSetProgress,
                    null,
                    null,
                    SetProgressArguments.class);

    static {
        // Gated at SDK 26, with MoveWindowArguments as the argument class.
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW
                        : null),
                android.R.id.accessibilityActionMoveWindow,
                null,
                null,
                MoveWindowArguments.class);

        // Tooltip actions are gated at SDK 28, press-and-hold and IME enter below at 30, drag
        // actions at 32 and text suggestions at 33.
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 28
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP
                        : null),
                android.R.id.accessibilityActionShowTooltip,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 28
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP
                        : null),
                android.R.id.accessibilityActionHideTooltip,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 30
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD
                        : null),
                android.R.id.accessibilityActionPressAndHold,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 30
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER
                        : null),
                android.R.id.accessibilityActionImeEnter,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 32
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START
                        : null),
                android.R.id.accessibilityActionDragStart,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 32
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP
                        : null),
                android.R.id.accessibilityActionDragDrop,
                null,
                null,
                null);
        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 32
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL
                        : null),
                android.R.id.accessibilityActionDragCancel,
                null,
                null,
                null);

        new AccessibilityActionCompat(
                (Build.VERSION.SDK_INT >= 33
                        ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS
                        : null),
                android.R.id.accessibilityActionShowTextSuggestions,
                null,
                null,
                null);
    }

    /**
     * The id passed to the constructor; on the reuse path it is stored as given and is not read
     * back from the platform object, unlike getId2.
     */
    public final int actionId;
    public final Object platformAction;
    /**
     * Reads the id from the wrapped platform action; the cast throws ClassCastException if the
     * five-argument constructor was given an object of another type.
     */
    public final int getId2() {
        return ((AccessibilityNodeInfo.AccessibilityAction) platformAction).getId();
    }

    /**
     * Set only through the five-argument constructor; the two shorter constructors, and every
     * instance created in this class, pass null.
     */
    public final AccessibilityViewCommand command;
    /**
     * Argument class for actions that take parameters, such as SetTextArguments; null for plain
     * actions.
     */
    public final Class viewClass;
    /**
     * A null action means no platform object exists yet, so one is built from id and label; a
     * non-null action is stored as is and label is not used. Either way platformAction ends up
     * non-null.
     */
    public AccessibilityActionCompat(Object action, int id, String label,
                                     AccessibilityViewCommand command, Class viewClass) {
        actionId = id;
        this.command = command;
        if (action == null) {
            platformAction = new AccessibilityNodeInfo.AccessibilityAction(id, label);
        } else {
            platformAction = action;
        }
        this.viewClass = viewClass;
    }
    /**
     * Two wrappers are equal when platformAction.equals says their platform actions match;
     * actionId, command and viewClass are not compared.
     */
    @Override
    public final boolean equals(Object o) {
        if(o == null)
            return false;

        if(!(o instanceof AccessibilityActionCompat))
            return false;

        AccessibilityActionCompat producedAction = (AccessibilityActionCompat) o;
        if (platformAction == null) {
            if (producedAction.platformAction != null) {
                return false;
            }
        } else if (!platformAction.equals(producedAction.platformAction)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the same single field that equals compares, so equal wrappers get equal hash codes.
     */
    @Override
    public final int hashCode() {
        return (platformAction != null) ? platformAction.hashCode() : 0;
    }
}
