/*
 * Drops clicks that follow an accepted one too closely, using a pending delayed message 0 on the
 * guard's handler as the busy flag.
 */
package app.util2;

import android.os.Handler;
import android.view.View;

import click.ClickGuard;

public final class ThrottledClickListener
        implements View.OnClickListener {
    /**
     * A guard shared by several listeners makes a click on any of them block the rest.
     */
    public final ClickGuard guard;
    public final View.OnClickListener listener;

    public ThrottledClickListener(View.OnClickListener listener,
            ClickGuard guard) {
        this.guard = guard;
        this.listener = listener;
    }

    // Ignores the click while an earlier one still has its delay message pending.
    public final void handleClick(View view) {
        ClickGuard guard = this.guard;
        if (((Handler) guard.handler).hasMessages(0)) {
            return;
        }
        // The guard is armed below even with no listener. The delay is in milliseconds, so with an
        // interval of 500, taps at 0 and 300 ms run once and a tap at 600 ms runs again.
        View.OnClickListener listener = this.listener;
        if (listener != null) {
            listener.onClick(view);
        }
        ((Handler) guard.handler).sendEmptyMessageDelayed(0, guard.interval);
    }

    @Override
    public final void onClick(View view0) {
        handleClick(view0);
    }
}
