/*
 * Routes a tap on a profile-screen row by the option number fixed at construction. Most options
 * open an activity from the ProfileFragment. Option 4 instead builds and shows a logout
 * confirmation dialog with two buttons whose callbacks are bound to the fragment, and option 5
 * opens the app's store page. Option 7 does nothing, and any number above 7 or below 0 opens
 * ViewCertificate.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.paybillnew.R;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.profile.Profile1;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.profile.ViewCertificate;
import com.fennotro.ui.ProfileFragment;

import buttons.DialogButton;

import app.callbacks.ActionCallback;
import app.util2.CallbackAdapter;

import dialogs.ConfirmDialog;

public final class ProfileClickListener implements View.OnClickListener {

    public final int option;
    public final ProfileFragment fragment;

    public ProfileClickListener(ProfileFragment fragment, int option) {
        this.option = option;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ProfileFragment f = fragment;

        switch (option) {
            case 0:
                f.startActivity(new Intent(f.requireContext(), Profile1.class));
                break;
            case 1:
                f.startActivity(new Intent(f.requireContext(), ChangePassword.class));
                break;
            case 2:
                f.startActivity(new Intent(f.requireContext(), ChangePIN.class));
                break;
            case 3:
                f.startActivity(new Intent(f.requireContext(), ReferAndEarn.class));
                break;
            case 4:
                // The dialog is built on the hosting activity, not on the fragment's context.
                FragmentActivity activity = f.requireActivity();
                String title = f.getResources().getString(R.string.logout);
                String message = f.getResources().getString(R.string.are_you_sure_you_want_to_logout);
                // The two buttons differ in label, icon and callback type, and both callbacks are
                // built with the fragment f.
                DialogButton yesButton = new DialogButton(f.getResources().getString(R.string.logout), R.drawable.ic_baseline_power_settings_new_24, new ActionCallback(f, 27), 2);
                DialogButton noButton = new DialogButton(f.getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackAdapter(f, 20), 2);
                ConfirmDialog confirmDialog = new ConfirmDialog(
                        activity,
                        title,
                        message,
                        false,
                        yesButton,
                        noButton
                );
                confirmDialog.show();
                break;
            case 5:
                Context context = f.requireContext();
                f.requireActivity();

                // The market URI is opened from the context; any exception, such as
                // ActivityNotFoundException when no app handles it, is printed and the tap ends
                // without a crash.
                try {
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW, Uri.parse("market://details?id=com.paybillnew")
                    ));
                } catch (Exception anfe) {
                    anfe.printStackTrace();
                }
                break;
            case 6:
                // Opens the same screen as option 0, but with the UpdateKYC extra set to true.
                Intent editProfileIntent = new Intent(f.requireContext(), Profile1.class);
                editProfileIntent.putExtra("UpdateKYC", true);
                f.startActivity(editProfileIntent);
                break;
            // Option 7 does nothing.
            case 7:
                break;
            default:
                f.startActivity(new Intent(f.requireContext(), ViewCertificate.class));
                break;
        }
    }
}
