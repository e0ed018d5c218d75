/*
 * Routes a tap on a settings list row by matching the row's text against string resources rather
 * than by position. Option 0 covers the help and policy rows: most matches open an activity, the
 * privacy and terms rows open WebViewActivity with a title and a URL from AppConfig, and the rate
 * row opens the store page directly. Any other option covers member and fund rows, some of which
 * pass flags read from the SettingsFragment. Text that matches no resource string in its group
 * does nothing.
 */
package ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.paybillnew.R;
import com.fennotro.WebViewActivity;
import com.fennotro.other_services.BankDetails;
import com.fennotro.other_services.CustomerBanks;
import com.fennotro.other_services.DTHCustomerCare;
import com.fennotro.other_services.DisputeSummary;
import com.fennotro.other_services.FundTransfer;
import com.fennotro.other_services.MemberRegistration;
import com.fennotro.other_services.MyCommission;
import com.fennotro.other_services.RTToRTTransfer;
import com.fennotro.other_services.Rewards;
import com.fennotro.other_services.create_package.Packages;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.AppSettings;
import com.fennotro.settings.FAQ;
import com.fennotro.settings.HelpNew;
import com.fennotro.settings.Support;
import com.fennotro.ui.SettingsFragment;

import app.handlers.AppConfig;

import app.util2.IndexedText;

public final class SettingsClickListener implements View.OnClickListener {

    public final int option;
    public final SettingsFragment fragment;
    /**
     * Only the text field of item is read here.
     */
    public final IndexedText item;

    public SettingsClickListener(SettingsFragment fragment, IndexedText item, int option) {
        this.option = option;
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        SettingsFragment f = fragment;
        IndexedText i = item;

        // option chooses which group of labels is searched, so a label from one group tapped with
        // the other option does nothing.
        switch (option) {
            case 0:
                Intent intent;

                // Comparison is exact equality with the resource text in the current
                // configuration, so a row whose text came from another string or locale matches no
                // branch.
                if (i.text.equals(f.getResources().getString(R.string.help))) {
                    intent = new Intent(f.requireContext(), HelpNew.class);
                } else if (i.text.equals(f.getResources().getString(R.string.support))) {
                    intent = new Intent(f.requireContext(), Support.class);
                } else if (i.text.equals(f.getResources().getString(R.string.faq))) {
                    intent = new Intent(f.requireContext(), FAQ.class);
                } else if (i.text.equals(f.getResources().getString(R.string.privacy_policy))) {
                    intent = new Intent(f.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", f.getResources().getString(R.string.privacy_policy));
                    intent.putExtra("Url", AppConfig.PRIVACY_POLICY_URL);
                } else if (i.text.equals(f.getResources().getString(R.string.rate_app))) {
                    Context context = f.requireContext();
                    f.requireActivity();

                    // Any exception from opening the market URI, such as no app to handle it, is
                    // printed and swallowed.
                    try {
                        context.startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=com.paybillnew")
                        ));
                    } catch (Exception anfe) {
                        anfe.printStackTrace();
                    }
                    return;
                } else if (i.text.equals(f.getResources().getString(R.string.app_settings))) {
                    intent = new Intent(f.requireContext(), AppSettings.class);
                } else if (i.text.equals(f.getResources().getString(R.string.terms_and_conditions))) {
                    intent = new Intent(f.requireContext(), WebViewActivity.class);
                    intent.putExtra("Title", f.getResources().getString(R.string.terms_and_conditions));
                    intent.putExtra("Url", AppConfig.TERMS_URL);
                } else {
                    return;
                }

                f.startActivity(intent);
                break;
            // Every option other than 0 lands here.
            default:
                Intent intent2;

                if (i.text.equals(f.getResources().getString(R.string.add_debit_fund))) {
                    intent2 = new Intent(f.requireContext(), FundTransfer.class);
                    // The credit and debit flags come from fields on the fragment at tap time,
                    // while is_dmt_wallet is always false from this row.
                    intent2.putExtra("is_credit", f.isCredit);
                    intent2.putExtra("is_debit", f.isDebit);
                    intent2.putExtra("is_dmt_wallet", false);
                } else if (i.text.equals(f.getResources().getString(R.string.my_commission))) {
                    intent2 = new Intent(f.requireContext(), MyCommission.class);
                } else if (i.text.equals(f.getResources().getString(R.string.bank_details))) {
                    intent2 = new Intent(f.requireContext(), BankDetails.class);
                } else if (i.text.equals(f.getResources().getString(R.string.member_registration))) {
                    intent2 = new Intent(f.requireContext(), MemberRegistration.class);
                } else if (i.text.equals(f.getResources().getString(R.string.dispute_settlement))) {
                    intent2 = new Intent(f.requireContext(), DisputeSummary.class);
                } else if (i.text.equals(f.getResources().getString(R.string.customer_care))) {
                    intent2 = new Intent(f.requireContext(), DTHCustomerCare.class);
                } else if (i.text.equals(f.getResources().getString(R.string.add_bank))) {
                    intent2 = new Intent(f.requireContext(), CustomerBanks.class);
                } else if (i.text.equals(f.getResources().getString(R.string.create_package))) {
                    intent2 = new Intent(f.requireContext(), Packages.class);
                    // The package screen gets isCreatePackage and isEditPackage as read from the
                    // fragment when the row is tapped.
                    intent2.putExtra("is_create_package", f.isCreatePackage);
                    intent2.putExtra("is_edit_package", f.isEditPackage);
                } else if (i.text.equals(f.getResources().getString(R.string.rewards))) {
                    intent2 = new Intent(f.requireContext(), Rewards.class);
                } else if (i.text.equals(f.getResources().getString(R.string.edit_member))) {
                    // Edit member opens MemberTransactionHistory with isEditMember set to true.
                    intent2 = new Intent(f.requireContext(), MemberTransactionHistory.class);
                    intent2.putExtra("isEditMember", true);
                } else if (i.text.equals(f.getResources().getString(R.string.internal_payment_transfer))) {
                    intent2 = new Intent(f.requireContext(), RTToRTTransfer.class);
                } else {
                    // Unknown text returns with nothing started.
                    return;
                }
                f.startActivity(intent2);
                break;
        }
    }
}
