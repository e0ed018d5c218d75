/*
 * Camera screen that shows an optional title, message and image supplied by the caller. The
 * CameraView opens on resume, closes on pause and is destroyed with the activity. Capture and the
 * handling of its result go through the click listener and camera listener attached in onCreate.
 * createImageFile supplies a uniquely named JPEG file in the app's external Pictures directory.
 */
package com.fennotro.profile;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.d_2;

import app.errors.ActivityAction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.paybillnew.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends AppCompatActivity {

    public FloatingActionButton photoButton;
    public CameraView cameraView;
    public ImageView imageView;
    public TextView titleView, messageView;

    public Boolean isEditMember = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // The texts and image are set only when all three extras are present, and isEditMember is
        // read only in that case; otherwise the layout defaults stay and isEditMember remains
        // false.
        if (intent.hasExtra("Title") && intent.hasExtra("Message") && intent.hasExtra("Photo")) {
            String title = intent.getStringExtra("Title");
            String message = intent.getStringExtra("Message");
            // Used as a drawable resource ID; getIntExtra gives 0 if the extra holds another type.
            int photo = intent.getIntExtra("Photo", 0);
            titleView.setText(title);
            messageView.setText(message);
            imageView.setImageResource(photo);
            if (intent.hasExtra("isEditMember")) {
                isEditMember = intent.getBooleanExtra("isEditMember", false);
            }
        }

        photoButton.setOnClickListener(new d_2(this, 23));

        cameraView.addCameraListener(new ActivityAction(this, 0));
    }

    @Override
    public final void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    /**
     * The timestamp has one-second precision (year, month, day, underscore, hours, minutes,
     * seconds). createTempFile adds random characters before ".jpg", so two calls in the same
     * second still get different files. If getExternalFilesDir returns null, createTempFile falls
     * back to the system temp directory.
     */
    public static File createImageFile(CameraActivity context) {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = ValidationUtils.concatWithString("IMG_", timeStamp);
        try {
            return File.createTempFile(
                    imageFileName,
                    ".jpg",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );
        } catch (IOException e) {
            // Propagated unchecked; the method declares no checked exception
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original exception is rethrown unchanged. At the
     * call site T is inferred as RuntimeException, and the RuntimeException return type lets the
     * caller write "throw" so the compiler treats that path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
