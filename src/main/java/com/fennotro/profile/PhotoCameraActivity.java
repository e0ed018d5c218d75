/*
 * Camera screen like CameraActivity, with two extra buttons besides the shutter. It starts on the
 * front camera with frontButton hidden. The shutter, front and back buttons each get a
 * PhotoButtonListener, told apart by the number passed in. The camera opens on resume, closes on
 * pause and is destroyed with the activity. createImageFile supplies a uniquely named JPEG file in
 * the app's external Pictures directory.
 */
package com.fennotro.profile;

import validation.ValidationUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.errors.ActivityAction;
import app.errors.PhotoButtonListener;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.paybillnew.R;

import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PhotoCameraActivity extends AppCompatActivity {

    public FloatingActionButton photoButton, frontButton, backButton;
    public CameraView cameraView;
    public ImageView imageView;
    public TextView titleView, messageView;

    public Boolean isEditMember = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_photo_camera);

        titleView = findViewById(R.id.tvTitle);
        messageView = findViewById(R.id.tvMessage);
        cameraView = findViewById(R.id.camera);
        photoButton = findViewById(R.id.photoButton);
        imageView = findViewById(R.id.imageView);
        frontButton = findViewById(R.id.frontButton);
        backButton = findViewById(R.id.backButton);
        cameraView.setLifecycleOwner(this);

        Intent intent = getIntent();
        // The texts and image are set only when all three extras are present, and isEditMember is
        // read only in that case; otherwise it stays false.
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

        photoButton.setOnClickListener(new PhotoButtonListener(this, 0));

        cameraView.addCameraListener(new ActivityAction(this, 1));

        frontButton.setOnClickListener(new PhotoButtonListener(this, 1));

        backButton.setOnClickListener(new PhotoButtonListener(this, 2));

        // The screen opens with the front camera already selected, so frontButton starts hidden
        // while backButton stays visible.
        frontButton.setVisibility(View.GONE);
        cameraView.setFacing(Facing.FRONT);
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
     * The name carries a one-second timestamp, and createTempFile adds random characters before
     * ".jpg", so repeated calls never reuse a file. If getExternalFilesDir returns null, the
     * system temp directory is used instead.
     */
    public static File createImageFile(PhotoCameraActivity context) {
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
     * The erased cast rethrows the original exception unchanged. T is inferred as RuntimeException
     * at the call site, and the return type lets the caller use "throw" so that path is seen as
     * ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
