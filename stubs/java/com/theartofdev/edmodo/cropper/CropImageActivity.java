// Stand-in for the image cropper's screen (com.theartofdev.edmodo:android-image-cropper, not
// served): it shows the source image and a Crop button. Crop keeps the whole image, scales it down
// to fit inside the requested size (when one is set), saves it as a JPEG in the cache folder and
// returns its uri; a failure returns result code 204 with the error; Back cancels.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    private Uri source;
    private Bitmap bitmap;
    private int requestedWidth;
    private int requestedHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        source = intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        requestedWidth = intent.getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
        requestedHeight = intent.getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CropImageView imageView = new CropImageView(this);
        if (guidelines != null) {
            imageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        Button cropButton = new Button(this);
        cropButton.setText("Crop");
        layout.addView(imageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        layout.addView(cropButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(layout);

        try {
            bitmap = load(source);
            imageView.setImageBitmap(bitmap);
        } catch (Exception e) {
            finishWithError(e);
            return;
        }
        cropButton.setOnClickListener(v -> crop());
    }

    private Bitmap load(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("No image to crop");
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap decoded = BitmapFactory.decodeStream(in);
            if (decoded == null) {
                throw new IOException("Not an image: " + uri);
            }
            return decoded;
        }
    }

    private void crop() {
        try {
            Bitmap result = bitmap;
            if (requestedWidth > 0 && requestedHeight > 0
                    && (bitmap.getWidth() > requestedWidth || bitmap.getHeight() > requestedHeight)) {
                float scale = Math.min((float) requestedWidth / bitmap.getWidth(), (float) requestedHeight / bitmap.getHeight());
                int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
                int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
                result = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream out = new FileOutputStream(output)) {
                result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Intent data = new Intent();
            data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(Uri.fromFile(output), null));
            setResult(RESULT_OK, data);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, error));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        finish();
    }
}
