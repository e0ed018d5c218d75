package com.fennotro.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.paybillnew.R;

import app.errors.ViewUtils;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.UserProfile;
import ui.listeners.ProfileClickListener;

/**
 * The profile tab of the home screen: the user's name, id, mobile and e-mail from AppUtils.userInfo,
 * and the profile actions (ProfileClickListener options 0 to 8).
 */
public class ProfileFragment extends Fragment implements SelectionListener {

    public TextView nameView, displayIdView, mobileView, emailView, versionView;
    public ImageView photoView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        nameView = view.findViewById(R.id.tvName);
        displayIdView = view.findViewById(R.id.tvDisplayID);
        mobileView = view.findViewById(R.id.tvMobile);
        emailView = view.findViewById(R.id.tvEmail);
        versionView = view.findViewById(R.id.tvVersion);
        photoView = view.findViewById(R.id.ivPhoto);

        // Each row's option is the ProfileClickListener case that handles it.
        int[] rows = {R.id.profile_layout, R.id.change_password_layout, R.id.change_pin_layout,
                R.id.refer_earn_layout, R.id.logout_layout, R.id.rate_app_layout, R.id.update_kyc_layout,
                R.id.version_layout, R.id.certificate_layout};
        for (int option = 0; option < rows.length; option++) {
            View row = view.findViewById(rows[option]);
            row.setOnClickListener(new ProfileClickListener(this, option));
            ViewUtils.applyClickEffect(row);
        }
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read on every resume, so an edit made on the profile screen shows on return.
        UserProfile profile = AppUtils.userInfo;
        nameView.setText((profile.firstName + " " + profile.lastName).trim());
        displayIdView.setText(profile.customerDisplayId);
        mobileView.setText(profile.mobile);
        emailView.setText(profile.email);
        AppUtils.loadImage(requireContext(), photoView, profile.photoFile);
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            versionView.setText("v" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply to the profile request sent on logout (ActionCallback). The app restarts at once
     * after that request, so the reply has nothing left to update and is not read.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
    }
}
