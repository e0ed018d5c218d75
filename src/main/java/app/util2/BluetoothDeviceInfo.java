package app.util2;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Where a notification row's picture goes once loaded: the row's image view. kind tells the two
 * row layouts apart; owner is the adapter that asked.
 */
public final class BluetoothDeviceInfo implements Target {
    public final int kind;
    public final Object owner;
    public final ImageView imageView;

    public BluetoothDeviceInfo(int kind, Object owner, ImageView imageView) {
        this.kind = kind;
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {
        e.printStackTrace();
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
