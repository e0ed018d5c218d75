/*
 * Downloads one image in the background and shows it on the profile screen. doInBackground opens
 * the first URL through the Firebase performance-wrapped stream and decodes it. onPostExecute then
 * uses index to pick which of five profile image views gets the bitmap. If decoding gave null, it
 * makes that slot's layout visible instead. Index 0 to 3 select the Aadhaar front, Aadhaar back,
 * bank document and PAN slots, and every other value selects the photo slot.
 */
package app.errors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.fennotro.profile.Profile1;

import java.io.InputStream;
import java.net.URL;

public final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {

    /**
     * Not final, and onPostExecute reads it when the download ends, so a change made after execute
     * changes which slot receives the bitmap.
     */
    public int index;
    public final Profile1 profile;

    public ImageLoadTask(Profile1 profile, int index) {
        super();
        this.index = index;
        this.profile = profile;
    }

    // Any index outside 1..4 falls back to 0; the third argument is not used.
    public ImageLoadTask(Profile1 profile, int index, int discriminator) {
        // Example: index 4 stays 4 and reaches the photo slot, while 7 becomes 0 and reaches the
        // Aadhaar front slot; with the two-argument constructor, 7 would select the photo slot.
        this(profile, index == 1 ? 1 : (index == 2 ? 2 : (index == 3 ? 3 : (index == 4 ? 4 : 0))));
    }

    public final Bitmap loadBitmap(String... urls) {
        // Read before the try, so an empty argument array throws ArrayIndexOutOfBoundsException
        // instead of returning null.
        String url = urls[0];
        Bitmap result = null;
        try (InputStream in = FirebasePerfUrlConnection.openStream(new URL(url))) {
            result = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public final void applyBitmap(Bitmap result) {
        Profile1 profile = this.profile;
        switch (index) {
            case 0: {
                super.onPostExecute(result);
                if (result != null) {
                    profile.aadhaarFrontImage.setImageBitmap(result);
                } else {
                    profile.aadhaarLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 1: {
                super.onPostExecute(result);
                if (result != null) {
                    profile.aadhaarBackImage.setImageBitmap(result);
                } else {
                    profile.aadhaarBackLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                super.onPostExecute(result);
                if (result != null) {
                    profile.bankDocumentImage.setImageBitmap(result);
                } else {
                    profile.bankDocumentLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                super.onPostExecute(result);
                if (result != null) {
                    profile.panImage.setImageBitmap(result);
                } else {
                    profile.panLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                super.onPostExecute(result);
                if (result != null) {
                    profile.photoImage.setImageBitmap(result);
                } else {
                    profile.photoLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public final Bitmap doInBackground(String[] strings) {
        switch (index) {
            case 0: return loadBitmap(strings);
            case 1: return loadBitmap(strings);
            case 2: return loadBitmap(strings);
            case 3: return loadBitmap(strings);
            default: return loadBitmap(strings);
        }
    }

    @Override
    public final void onPostExecute(Bitmap result) {
        switch (index) {
            case 0: applyBitmap(result); break;
            case 1: applyBitmap(result); break;
            case 2: applyBitmap(result); break;
            case 3: applyBitmap(result); break;
            default: applyBitmap(result); break;
        }
    }
}
