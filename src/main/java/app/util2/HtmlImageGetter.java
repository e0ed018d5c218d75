/*
 * Supplies image drawables for Html.fromHtml: each image URL is loaded by Picasso into a
 * RemoteImageDrawable, which is returned at once and fills in, refreshing the TextView, when the
 * bitmap arrives.
 */
package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.paybillnew.R;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public final class HtmlImageGetter implements Html.ImageGetter {
    public final Context context;

    public TextView textView = null;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public final Drawable getDrawable(String str) {
        RemoteImageDrawable placeholderImageDrawable = new RemoteImageDrawable(this);

        RequestCreator requestCreator = Picasso.get().load(str);
        requestCreator.placeholder(R.drawable.gray_background);
        // Picasso passes the gray placeholder to onPrepareLoad, which ignores it, so nothing shows
        // until loading ends.
        requestCreator.into(placeholderImageDrawable);

        return placeholderImageDrawable;
    }
}
