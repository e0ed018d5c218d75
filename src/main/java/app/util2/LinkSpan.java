/*
 * Clickable span that paints its text as an underlined link in the paint's link color. On a tap it
 * clears the TextView's selection and passes the click to the View.OnClickListener stored as the
 * pair's second element.
 */
package app.util2;

import android.text.Selection;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

public final class LinkSpan
        extends ClickableSpan {
    public final Pair pair;

    public LinkSpan(Pair pair) {
        this.pair = pair;
    }

    @Override // android.text.style.ClickableSpan
    public final void onClick(View view) {
        // The tapped view must be a TextView whose text is Spannable, or these casts throw.
        TextView textView = (TextView)view;
        Selection.setSelection(((Spannable)textView.getText()), 0);
        view.invalidate();
        ((View.OnClickListener)this.pair.second).onClick(view);
    }

    @Override  // android.text.style.CharacterStyle
    public final void updateDrawState(TextPaint textPaint) {
        textPaint.setColor(textPaint.linkColor);
        textPaint.setUnderlineText(true);
    }
}
