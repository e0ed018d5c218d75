/*
 * Downloads one image from a URL on a background thread and shows it in one of four image views on
 * the member edit screen, chosen by mode: 0 aadhaar front, 1 aadhaar back, 2 pan, and 3 or any
 * other value photo. doInBackground decodes the stream from the first URL string into a Bitmap.
 * onPostExecute then passes it on the main thread to showBitmap, which sets it only when decoding
 * worked. Any failure, such as a bad URL, a network error or undecodable data, yields null and
 * leaves the view as it was.
 */
package app.ui2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.other_services.EditMember;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask<String, Void, Object> {

    /**
     * Read on both the background and the main thread; values other than 0, 1 and 2 all take the
     * default branches.
     */
    public int mode;
    public final EditMember member;

    /**
     * Only strings[0] is read, inside the resource expression, so an empty array is caught like
     * any other failure and gives null.
     */
    public final Bitmap loadBitmap(String... strings) {
        switch (this.mode) {
            case 0:
                Bitmap bitmap = null;
                // try-with-resources closes the stream whether or not decoding succeeds.
                try (InputStream openStream = FirebasePerfUrlConnection.openStream(new URL(strings[0]))) {
                    // decodeStream returns null for data it cannot decode, so null here also means
                    // failure.
                    bitmap = BitmapFactory.decodeStream(openStream);
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return bitmap;
                }
            case 1:
                Bitmap bitmap2 = null;
                try (InputStream openStream2 = FirebasePerfUrlConnection.openStream(new URL(strings[0]))) {
                    bitmap2 = BitmapFactory.decodeStream(openStream2);
                    return bitmap2;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return bitmap2;
                }
            case 2:
                Bitmap bitmap3 = null;
                try (InputStream openStream3 = FirebasePerfUrlConnection.openStream(new URL(strings[0]))) {
                    bitmap3 = BitmapFactory.decodeStream(openStream3);
                    return bitmap3;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return bitmap3;
                }
            default:
                Bitmap bitmap4 = null;
                try (InputStream openStream4 = FirebasePerfUrlConnection.openStream(new URL(strings[0]))) {
                    bitmap4 = BitmapFactory.decodeStream(openStream4);
                    return bitmap4;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return bitmap4;
                }
        }
    }

    /**
     * The mode is kept as given; any value still works because each switch ends in a default
     * branch that targets photoImage.
     */
    public ImageLoadTask(EditMember editMember, int i) {
        this.mode = i;
        this.member = editMember;
    }

    // Any index other than 1, 2 or 3 falls back to mode 0
    public ImageLoadTask(EditMember editMember, int i, int i2) {
        this.mode = i == 1 ? 1 : i == 2 ? 2 : i == 3 ? 3 : 0;
        this.member = editMember;
    }

    public final void showBitmap(Bitmap bitmap) {
        switch (this.mode) {
            case 0:
                // Calls AsyncTask's own onPostExecute, not this class's override, so there is no
                // recursion.
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    this.member.aadhaarImage.setImageBitmap(bitmap);
                    return;
                }
                return;
            case 1:
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    this.member.aadhaarBackImage.setImageBitmap(bitmap);
                    return;
                }
                return;
            case 2:
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    this.member.panImage.setImageBitmap(bitmap);
                    return;
                }
                return;
            default:
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    this.member.photoImage.setImageBitmap(bitmap);
                    return;
                }
                return;
        }
    }

    @Override
    public final Object doInBackground(String[] objArr) {
        switch (this.mode) {
            case 0:
                return loadBitmap(objArr);
            case 1:
                return loadBitmap(objArr);
            case 2:
                return loadBitmap(objArr);
            default:
                return loadBitmap(objArr);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        switch (this.mode) {
            case 0:
                showBitmap((Bitmap) obj);
                return;
            case 1:
                showBitmap((Bitmap) obj);
                return;
            case 2:
                showBitmap((Bitmap) obj);
                return;
            default:
                showBitmap((Bitmap) obj);
                return;
        }
    }
}
