package app.text;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML to styled text with the API 24 call (legacy mode), with or without an image getter.
 */
public class HtmlParser {
    public static Spanned fromHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    public static Spanned fromHtml(String html, Html.ImageGetter imageGetter) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
    }
}
