/*
 * Handles the result of creating a short dynamic link: it dismisses the progress dialog, then
 * either loads the referral image for this code and hands it, with the message and link, to
 * ShareImageCallback for sharing, or shows an error toast.
 */
package app.handlers;

import android.app.Dialog;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.paybillnew.R;
import com.fennotro.HomeActivity;

import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.DialogType;
import com.squareup.picasso.Picasso;

public final class ShareLinkListener implements OnCompleteListener {
    public final HomeActivity activity;
    public final Dialog progressDialog;
    public final String message;
    public final String referralCode;
    // Picasso keeps only a weak reference to its target, so the pending target is held here.
    private static ShareImageCallback pendingTarget;
    public ShareLinkListener(HomeActivity activity, Dialog progressDialog, String message, String referralCode, int variant) { this.activity = activity; this.progressDialog = progressDialog; this.message = message; this.referralCode = referralCode; }
    @Override public void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        // Dismissed before the result is checked, so the dialog closes on success and on failure
        // alike.
        progressDialog.dismiss();
        if (successful) {
            Uri shortLink = ((ShortDynamicLink) task.getResult()).getShortLink();
            String link = shortLink.toString();
            // Load the share image, then share it together with the message and link.
            try {
                String imageUrl = ApiUrls.IMAGE_URL + referralCode;
                // Being static, the field holds only the latest target; starting another share
                // replaces it, so only the newest load keeps a strong reference.
                pendingTarget = new ShareImageCallback(activity, message, link);
                Picasso.get().load(imageUrl).into(pendingTarget);
            } catch (Exception e) { e.printStackTrace(); }
        } else { AppUtils.showToast(activity, DialogType.ERROR, activity.getResources().getString(R.string.failed_to_create_referral_link)); }
    }
}
