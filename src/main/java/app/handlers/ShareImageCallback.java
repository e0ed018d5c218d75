package app.handlers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.paybillnew.R;
import com.fennotro.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util2.AppUtils;
import app.util2.DialogType;
import hashing.HashCodes;
import validation.ValidationUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class ShareImageCallback implements Target {
    public final HomeActivity activity;
    public final String title;
    public final String body;
    public ShareImageCallback(HomeActivity activity, String title, String body) { this.activity = activity; this.title = title; this.body = body; }
    /**
     * If writing the image fails, imageUri stays null and the chooser still opens with the text
     * alone.
     */
    @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        Uri imageUri = null;
        try {
            File outputDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // The name prefix comes from the current time, and createTempFile keeps the name
            // unique, so repeated shares do not overwrite each other.
            File imageFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", outputDir);
            FileOutputStream os = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            os.close();
            // The authority must match the FileProvider declared for the app, or getUriForFile
            // throws.
            imageUri = FileProvider.getUriForFile(activity, "com.paybillnew.fileprovider", imageFile);
        } catch (IOException e) { e.printStackTrace(); }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getResources().getString(R.string.app_name));
        // trim() strips the leading newline and any trailing whitespace from the assembled
        // message.
        String shareMessage = HashCodes.builderOf(ValidationUtils.appendAll(new StringBuilder("\n"), title, "\n\n")).append(body).toString().trim();
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // Lets the receiving app read the content URI without needing a storage permission of its
        // own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
    @Override public void onBitmapFailed(Exception e, Drawable errorDrawable) { AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.failed_to_fetch_image)); }
    @Override public void onPrepareLoad(Drawable placeHolderDrawable) {}
}
