package app.util2;

import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;

/**
 * The link set by AppUtils.setClickableSpans over a Pair's text; a tap runs the Pair's second
 * element, a View.OnClickListener.
 */
public final class ListenerClickableSpan extends ClickableSpan {
    public final Pair clickable;

    public ListenerClickableSpan(Pair clickable) {
        this.clickable = clickable;
    }

    @Override
    public final void onClick(View widget) {
        ((View.OnClickListener) clickable.second).onClick(widget);
    }
}
