/*
 * An AsyncTask that downloads an image on a background thread and hands the bitmap to the UI
 * thread, with behaviour set by mode. Mode 0 and any mode above 1 read a URL string and put the
 * result into the ImageView held in payload. Mode 1 reads a DocumentItem, prefixes its path with
 * ApiUrls.imageBaseUrl and swaps an updated item into the owner's operators list. Download or
 * decode failures are printed and yield a null bitmap, which the UI step still applies.
 */
package app.moneytransfer.menu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.services.Service1;
import com.fennotro.ui.HomeFragment3;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DocumentItem;

public final class ImageLoadTask extends AsyncTask {
    public int mode;
    public final Object owner;
    public Object payload;

    /**
     * Opens only the first URL, decodes it with BitmapFactory and closes the stream through
     * try-with-resources; both branches do the same work.
     */
    public final Bitmap loadBitmap(String... strArr) {
        switch (this.mode) {
            case 0:
                String str = strArr[0];
                Bitmap bitmap = null;
                try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            default:
                String str2 = strArr[0];
                Bitmap bitmap2 = null;
                try (InputStream in2 = FirebasePerfUrlConnection.openStream(new URL(str2))) {
                    bitmap2 = BitmapFactory.decodeStream(in2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                return bitmap2;
        }
    }

    public final void _set_bitmap_(Bitmap bitmap_) {
        switch (this.mode) {
            case 0:
                super.onPostExecute(bitmap_);
                ImageView imageView = (ImageView) this.payload;
                imageView.setImageBitmap(bitmap_);
                return;
            case 1:
                super.onPostExecute(bitmap_);
                // Builds a new DocumentItem with the same id, name and url plus the bitmap, then
                // puts it in place of the first operators entry whose id matches.
                DocumentItem documentItem = (DocumentItem) this.payload;
                DocumentItem installId = new DocumentItem(documentItem.id, documentItem.name, documentItem.url, bitmap_);
                Service1 service = (Service1) this.owner;
                ArrayList array = service.operators;
                String str = AppUtils.userName;
                int i = -1;
                for (int i2 = 0; i2 < array.size(); i2++) {
                    if (((DocumentItem) array.get(i2)).id.equals(documentItem.id)) {
                        i = i2;
                        break;
                    }
                }
                array.set(i, installId);
                return;
            default:
                super.onPostExecute(bitmap_);
                HomeFragment3 homeFragment3 = (HomeFragment3) this.owner;
                // Skips the update when the fragment's attachedContext is null, so the view of a
                // detached fragment is left untouched.
                if (homeFragment3.attachedContext != null) {
                    ImageView imageView2 = (ImageView) this.payload;
                    imageView2.setImageBitmap(bitmap_);
                    return;
                } else {
                    return;
                }
        }
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] objArr) {
        Bitmap bitmap_ = null;
        switch (this.mode) {
            case 0:
                return loadBitmap((String[]) objArr);
            case 1:
                // The item is stored in payload here because the mode 1 constructor leaves payload
                // unset, and the UI step reads it back.
                DocumentItem installId = ((DocumentItem[]) objArr)[0];
                this.payload = installId;
                // An item with an empty url skips the download. The null bitmap still reaches the
                // UI step, so the replacement item carries no image.
                if(!installId.url.equals("")) {
                    String str = ApiUrls.imageBaseUrl+((DocumentItem) this.payload).url;
                    try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(str))) {
                        bitmap_ = BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return bitmap_;
            default:
                return loadBitmap((String[]) objArr);
        }
    }

    /**
     * Every mode goes to _set_bitmap_, which does the work for that mode.
     */
    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                _set_bitmap_((Bitmap) obj);
                return;
            case 1:
                _set_bitmap_((Bitmap) obj);
                return;
            default:
                _set_bitmap_((Bitmap) obj);
                return;
        }
    }


    public ImageLoadTask(Service1 service) {
        this.mode = 1;
        this.owner = service;
    }

    // The mode argument is ignored: this always loads a document item.
    public ImageLoadTask(Service1 service, int mode) {
        this(service);
    }

    /**
     * For mode 0 and modes above 1, payload is the target ImageView. owner is read, as a
     * HomeFragment3, only in modes above 1.
     */
    public ImageLoadTask(Object obj, ImageView imageView, int mode) {
        this.mode = mode;
        this.owner = obj;
        this.payload = imageView;
    }
}
