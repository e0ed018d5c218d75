package app.callbacks;

import android.app.Dialog;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.paybillnew.R;
import com.fennotro.profile.ReferAndEarn;
import com.squareup.picasso.Picasso;

import app.handlers.ShareImageCallback;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;

/**
 * Completion of the short refer link that ReferAndEarn builds (kind 1). The progress dialog closes
 * on success and failure; on success the refer image is fetched and shared with the refer message
 * and the link.
 */
public final class DynamicLinkListener implements OnCompleteListener {
    public final int kind;
    public final ReferAndEarn activity;
    public final Dialog progressDialog;
    // Picasso keeps only a weak reference to its target, so the pending target is held here.
    private static ShareImageCallback pendingTarget;

    public DynamicLinkListener(int kind, ReferAndEarn activity, Dialog progressDialog) {
        this.kind = kind;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onComplete(Task task) {
        progressDialog.dismiss();
        if (task.isSuccessful()) {
            String link = ((ShortDynamicLink) task.getResult()).getShortLink().toString();
            try {
                // The image address is IMAGE_URL with the refer image of the conditions appended.
                String imageUrl = ApiUrls.IMAGE_URL + activity.referImageUrl;
                pendingTarget = new ShareImageCallback(activity, activity.referMessageText, link);
                Picasso.get().load(imageUrl).into(pendingTarget);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showToast(activity, MessageType.ERROR, activity.getResources().getString(R.string.failed_to_create_referral_link));
        }
    }
}
