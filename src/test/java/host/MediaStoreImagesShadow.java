package host;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's MediaStore.Images.Media.getBitmap, which decodes the image at the uri (Robolectric's
 * answers a blank 100x100 bitmap whatever the image).
 */
@Implements(MediaStore.Images.Media.class)
public class MediaStoreImagesShadow {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream image = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(image);
        }
    }
}
