/*
 * Acts as both the Picasso Target and the drawable placed in the HTML text. It draws nothing until
 * onBitmapLoaded wraps the bitmap and sizes itself and the wrapped image to the bitmap's intrinsic
 * size. It then re-sets the getter's TextView text so the new size takes effect.
 */
package app.util2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class RemoteImageDrawable extends BitmapDrawable
        implements Target {
    /**
     * Null until a bitmap loads; on failure it stays null and nothing is drawn.
     */
    public Drawable image;
    public final HtmlImageGetter getter;

    public RemoteImageDrawable(HtmlImageGetter getter) {
        this.getter = getter;
    }

    @Override
    public final void draw(Canvas canvas) {
        Drawable drawable = this.image;
        if (drawable != null) {
            drawable.draw(canvas);
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        HtmlImageGetter imageGetter = this.getter;
        Drawable bitmapDrawable = new BitmapDrawable(imageGetter.context.getResources(), bitmap);
        this.image = bitmapDrawable;
        int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
        int intrinsicHeight = this.image.getIntrinsicHeight();
        this.image.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        // The text layout reads this outer drawable's bounds, so without this the image would keep
        // the empty size it had before loading.
        setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        TextView textView = imageGetter.textView;
        if (textView != null) {
            // Re-setting the text makes the view lay out again with the loaded image
            CharSequence charSequence = textView.getText();
            textView.setText(charSequence);
        }
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
