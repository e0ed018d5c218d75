package app.payment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;

import com.jama.carouselview.CarouselViewListener;
import com.paybillnew.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import app.util2.ApiUrls;

/**
 * State of the profile update (Profile1) while its multipart request runs:
 * the screen and the progress dialog shown from construction until the reply or the error
 * handler dismisses it. Built with slider images instead, it binds the home screen's image slider.
 */
public final class ProfileState implements CarouselViewListener {
    public final Activity activity;
    public final Activity profile;
    public final ProgressDialog dialog;
    public final ArrayList<String> images;

    public ProfileState(Activity activity, ArrayList<String> images, int kind) {
        this.activity = activity;
        this.profile = activity;
        this.dialog = null;
        this.images = images;
    }

    public ProfileState(Activity activity) {
        this.activity = activity;
        this.profile = activity;
        this.images = null;
        this.dialog = activity.isFinishing() ? null : ProgressDialog.show(activity, null, "Please wait...", true, false);
    }

    /**
     * The slider role: shows slider image number position (a path under ApiUrls.IMAGE_URL) on the
     * page's imageView.
     */
    @Override
    public final void onBindView(View view, int position) {
        Picasso.get().load(ApiUrls.IMAGE_URL + images.get(position)).into((ImageView) view.findViewById(R.id.imageView));
    }
}
