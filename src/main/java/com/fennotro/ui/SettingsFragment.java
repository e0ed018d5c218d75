package com.fennotro.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.paybillnew.R;

import java.util.ArrayList;

import app.errors.ViewUtils;
import app.util2.AccessCodeListener;
import app.util2.AppUtils;
import app.util2.IndexedText;
import app.util2.RequestHandler;
import ui.listeners.SettingsClickListener;

/**
 * The settings tab of the home screen: the app menu (help, support, FAQ, privacy policy, rating,
 * app settings, terms; SettingsClickListener option 0) and the services menu (option 1). Members'
 * tools (member registration, editing members, adding or debiting their funds, packages) are for
 * distributors (display ids "DT" and "MD"), whose access codes decide the fund and package entries.
 */
public class SettingsFragment extends Fragment implements AccessCodeListener {

    public Boolean isCredit = false, isDebit = false, isCreatePackage = false, isEditPackage = false;
    public LinearLayout settingsList, servicesList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        settingsList = view.findViewById(R.id.settings_list);
        servicesList = view.findViewById(R.id.services_list);

        ArrayList<IndexedText> settingsItems = new ArrayList<>();
        int[] settingsTexts = {R.string.help, R.string.support, R.string.faq, R.string.privacy_policy,
                R.string.rate_app, R.string.app_settings, R.string.terms_and_conditions};
        for (int i = 0; i < settingsTexts.length; i++) {
            settingsItems.add(new IndexedText(i, getResources().getString(settingsTexts[i])));
        }
        fillList(settingsList, settingsItems, 0);

        fillServices();
        if (isDistributor()) {
            new RequestHandler(requireContext(), requireActivity(), this, 2).execute();
        }
        return view;
    }

    /**
     * The access codes in RequestHandler's order: the first two allow creating and editing packages,
     * the fifth and sixth adding and debiting members' funds.
     */
    @Override
    public final void onAccessCodes(Boolean first, Boolean second, Boolean fourth, Boolean third, Boolean sixth, Boolean fifth) {
        isCreatePackage = first;
        isEditPackage = second;
        isCredit = sixth;
        isDebit = fifth;
        if (isAdded()) {
            fillServices();
        }
    }

    public final boolean isDistributor() {
        String displayId = AppUtils.userInfo.customerDisplayId;
        return displayId.startsWith("DT") || displayId.startsWith("MD");
    }

    public final void fillServices() {
        ArrayList<Integer> texts = new ArrayList<>();
        if (isDistributor() && (isCredit || isDebit)) {
            texts.add(R.string.add_debit_fund);
        }
        texts.add(R.string.my_commission);
        texts.add(R.string.bank_details);
        if (isDistributor()) {
            texts.add(R.string.member_registration);
            texts.add(R.string.edit_member);
        }
        texts.add(R.string.dispute_settlement);
        texts.add(R.string.customer_care);
        texts.add(R.string.add_bank);
        if (isDistributor() && (isCreatePackage || isEditPackage)) {
            texts.add(R.string.create_package);
        }
        texts.add(R.string.rewards);
        texts.add(R.string.internal_payment_transfer);

        ArrayList<IndexedText> items = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) {
            items.add(new IndexedText(i, getResources().getString(texts.get(i))));
        }
        fillList(servicesList, items, 1);
    }

    /** One row per item, showing its text; a tap goes to SettingsClickListener with option. */
    public final void fillList(LinearLayout list, ArrayList<IndexedText> items, int option) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (IndexedText item : items) {
            View row = inflater.inflate(R.layout.settings_item, list, false);
            TextView textView = row.findViewById(R.id.textView);
            textView.setText(item.text);
            row.setOnClickListener(new SettingsClickListener(this, item, option));
            ViewUtils.applyClickEffect(row);
            list.addView(row);
        }
    }
}
