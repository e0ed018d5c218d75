/*
 * Handles item clicks for the lists and dropdowns of sixteen screens with one listener class: type
 * picks a branch, and that branch casts target to the activity it expects and reads the clicked
 * element from that screen's own adapter at position. Depending on the branch, the element's
 * values go into input fields, layouts are shown or hidden, a details screen is started with the
 * element's fields as extras, or a package list request is sent through u4_2. No state is kept
 * between clicks. The type passed in must match the target's class, because each branch casts
 * without checking and a mismatch throws ClassCastException.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSAddBeneficiary;
import com.fennotro.money_transfer.aeps.instant_pay.AEPSSettlement;
import com.fennotro.money_transfer.aeps.teldevik.TeldevikAEPSAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayAddBeneficiary;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikAddBeneficiary;
import com.fennotro.other_services.AddBank;
import com.fennotro.other_services.FundTransfer;
import com.fennotro.other_services.FundTransferRequest;
import com.fennotro.other_services.MemberRegistration;
import com.fennotro.other_services.MemberRegistrationNew;
import com.fennotro.reports.FundRequestDetails;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.MyEarningDetails;
import com.fennotro.settings.Help;
import com.fennotro.settings.HelpBillPayment;
import com.fennotro.settings.HelpRecharge;
import com.fennotro.wallet.WalletSummary;
import com.fennotro.wallet.WalletSummaryDetails;

import app.models.EarningItem;
import app.fundrequest.FundRequestItem;

import app.ui2.MemberItem;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import app.util2.Option;
import app.util2.WalletItem;
import app.errors.ViewUtils;

import moneytransfer.ui.AccountItem;

import teldevik.BankItem;

import java.util.HashMap;

// Item click handling for the lists and dropdowns of several screens; type selects the screen.
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final AppCompatActivity target;
    public final int type;

    public ItemClickDispatcher(AppCompatActivity target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (type) {
            case 0: {
                AEPSAddBeneficiary beneficiary = (AEPSAddBeneficiary) target;
                // The item comes from bankNameInput's adapter rather than from parent, so that
                // adapter must be the one backing the clicked dropdown, or position points at the
                // wrong element.
                Option selectedItem = (Option) beneficiary.bankNameInput.getAdapter().getItem(position);
                // An Option with code "12" sets the bank id view to "12", and its val goes into
                // the IFSC field.
                beneficiary.bankIdView.setText(selectedItem.code);
                beneficiary.ifscCodeInput.setText(selectedItem.val);
                break;
            }
            case 1: {
                AEPSSettlement settlement = (AEPSSettlement) target;
                // Exact, case-sensitive match of the item text against the localized UPI string:
                // UPI shows the UPI id field and hides the bank fields, and every other mode does
                // the reverse.
                if (settlement.transactionModeInput.getAdapter().getItem(position).toString().equals(settlement.getResources().getString(R.string.upi))) {
                    settlement.bankLayout.setVisibility(View.GONE);
                    settlement.upiIdLayout.setVisibility(View.VISIBLE);
                } else {
                    settlement.bankLayout.setVisibility(View.VISIBLE);
                    settlement.upiIdLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 2: {
                TeldevikAEPSAddBeneficiary beneficiary = (TeldevikAEPSAddBeneficiary) target;
                BankItem selectedItem = (BankItem) beneficiary.bankInput.getAdapter().getItem(position);
                // Only the bank id is filled here; unlike type 0, no IFSC code is taken from the
                // selection.
                beneficiary.bankIdText.setText(selectedItem.id);
                break;
            }
            case 3: {
                INSTPayAddBeneficiary beneficiary = (INSTPayAddBeneficiary) target;
                AccountItem selectedItem = (AccountItem) beneficiary.beneficiaryBank.getAdapter().getItem(position);
                beneficiary.ifscCode.setText(selectedItem.ifsc);
                // The IFSC comes from the chosen bank, and any bank id left from an earlier choice
                // is cleared.
                beneficiary.bankIdText.setText("");
                break;
            }
            case 4: {
                INSTPayMoneyTransfer transfer = (INSTPayMoneyTransfer) target;
                // Charges are cleared on every mode selection, even when the same mode is picked
                // again, so figures shown for the old mode never survive a switch.
                INSTPayMoneyTransfer.clearChargesView(transfer);
                if (transfer.modeInput.getAdapter().getItem(position).toString().equals(transfer.getResources().getString(R.string.upi))) {
                    transfer.bankLayout.setVisibility(View.GONE);
                    transfer.upiIdInputLayout.setVisibility(View.VISIBLE);
                } else {
                    transfer.bankLayout.setVisibility(View.VISIBLE);
                    transfer.upiIdInputLayout.setVisibility(View.GONE);
                }
                break;
            }
            case 5: {
                TeldevikAddBeneficiary beneficiary = (TeldevikAddBeneficiary) target;
                BankItem selectedItem = (BankItem) beneficiary.bankInput.getAdapter().getItem(position);
                beneficiary.bankIdView.setText(selectedItem.id);
                break;
            }
            case 6: {
                AddBank bank = (AddBank) target;
                Option selectedItem = (Option) bank.bankNameInput.getAdapter().getItem(position);
                bank.bankIdView.setText(selectedItem.code);
                break;
            }
            case 7: {
                FundTransfer transfer = (FundTransfer) target;
                // The item comes from memberList's adapter, and each extra copies one field of the
                // chosen member.
                MemberItem selectedItem = (MemberItem) transfer.memberList.getAdapter().getItem(position);

                Intent intent = new Intent(transfer, FundTransferRequest.class);
                intent.putExtra("ID", selectedItem.id);
                intent.putExtra("FirstName", selectedItem.firstName);
                intent.putExtra("LastName", selectedItem.lastName);
                intent.putExtra("Balance", selectedItem.balance);
                intent.putExtra("DisplayID", selectedItem.displayId);
                // The three flags come from the transfer screen rather than the member, so the
                // request screen inherits the current credit, debit and DMT wallet setting.
                intent.putExtra("is_credit", transfer.isCredit);
                intent.putExtra("is_debit", transfer.isDebit);
                intent.putExtra("is_dmt_wallet", transfer.isDmtWallet);
                intent.putExtra("BusinessName", selectedItem.businessName);
                intent.putExtra("commission_type", selectedItem.commissionType);
                intent.putExtra("commission", selectedItem.commission);
                intent.putExtra("is_percent", selectedItem.isPercent);

                // The transfer screen gets 555 back as requestCode when FundTransferRequest
                // finishes.
                transfer.startActivityForResult(intent, 555);
                break;
            }
            case 8: {
                // The commission card stays hidden unless "add funding" is chosen and
                // commissionType is neither empty nor "1": "2" shows it, while "" or "1" hides it.
                int visibility = View.GONE;
                FundTransferRequest request = (FundTransferRequest) target;
                if (request.fundingSpinner.getAdapter().getItem(position).toString().equals(request.getResources().getString(R.string.add_funding))) {
                    request.advanceCheckBox.setVisibility(View.VISIBLE);
                    if (!request.commissionType.equals("") && !request.commissionType.equals("1")) {
                        visibility = View.VISIBLE;
                    }
                } else {
                    // The advance box is unchecked before it is hidden, so a hidden box can never
                    // stay checked.
                    request.advanceCheckBox.setChecked(false);
                    request.advanceCheckBox.setVisibility(View.GONE);
                }
                request.commissionCard.setVisibility(visibility);
                break;
            }
            case 9: {
                MemberRegistration registration = (MemberRegistration) target;
                // When requiresPackage is anything but "1", the click does nothing at all.
                if (registration.requiresPackage.equals("1")) {
                    if (!registration.accountType.getText().toString().trim().equals("")) {
                        // currentRequest is set to the package request before the call, while the
                        // screen is passed to u4_2 as its listener.
                        registration.currentRequest = registration.requestPackages;

                        HashMap<String, String> params = new HashMap<>();
                        String accountType = ViewUtils.getTrimmedText(registration.accountType);
                        // Maps the localized account type to an id: customer 6, retailer 5,
                        // distributor 4. Any other text leaves the id empty, and that empty value
                        // is still sent.
                        String accountTypeId = "";
                        if (accountType.equals(registration.getResources().getString(R.string.customer))) {
                            accountTypeId = String.valueOf(6);
                        } else if (accountType.equals(registration.getResources().getString(R.string.retailer))) {
                            accountTypeId = String.valueOf(5);
                        } else if (accountType.equals(registration.getResources().getString(R.string.distributor))) {
                            accountTypeId = String.valueOf(4);
                        }
                        params.put("type", AppUtils.encrypt(accountTypeId));
                        new u4_2(registration, registration, ApiUrls.GET_PACKAGES, params, registration, true).b();
                    } else {
                        AppUtils.showToast(registration, MessageType.ERROR, registration.getResources().getString(R.string.please_select_account_type));
                    }
                    // The package id goes back to "0" and the chosen package is cleared even when
                    // no account type was selected and only the toast was shown, so a package from
                    // an earlier type never carries over.
                    registration.packageIdView.setText("0");
                    registration.selectPackage.setText("");
                }
                break;
            }
            case 10: {
                MemberRegistrationNew registration = (MemberRegistrationNew) target;
                // Same flow as type 9, but with no requiresPackage check, so every click on this
                // screen triggers it.
                if (!registration.accountTypeField.getText().toString().trim().equals("")) {
                    registration.requestState = registration.packageListCode;

                    HashMap<String, String> params = new HashMap<>();
                    String accountType = ViewUtils.getTrimmedText(registration.accountTypeField);
                    String accountTypeId = "";
                    if (accountType.equals(registration.getResources().getString(R.string.customer))) {
                        accountTypeId = String.valueOf(6);
                    } else if (accountType.equals(registration.getResources().getString(R.string.retailer))) {
                        accountTypeId = String.valueOf(5);
                    } else if (accountType.equals(registration.getResources().getString(R.string.distributor))) {
                        accountTypeId = String.valueOf(4);
                    }
                    params.put("type", AppUtils.encrypt(accountTypeId));
                    new u4_2(registration, registration, ApiUrls.GET_PACKAGES, params, registration, true).b();
                } else {
                    AppUtils.showToast(registration, MessageType.ERROR, registration.getResources().getString(R.string.please_select_account_type));
                }
                // The reset runs after both branches, so an older package selection is dropped
                // whether or not a request was sent.
                registration.packageIdText.setText("0");
                registration.packageField.setText("");
                break;
            }
            case 11: {
                FundRequestSummary summary = (FundRequestSummary) target;
                Intent intent = new Intent(summary, FundRequestDetails.class);
                // Each extra copies one field of the chosen fund request; the details screen is
                // started without expecting a result.
                FundRequestItem fundRequest = (FundRequestItem) summary.requestList.getAdapter().getItem(position);
                intent.putExtra("TransactionNumber", fundRequest.transactionNumber);
                intent.putExtra("Amount", fundRequest.amount);
                intent.putExtra("FromBank", fundRequest.fromBank);
                intent.putExtra("ToBank", fundRequest.toBank);
                intent.putExtra("Status", fundRequest.status);
                intent.putExtra("RequestDate", fundRequest.requestDate);
                intent.putExtra("PaymentMode", fundRequest.paymentMode);
                intent.putExtra("ProcessDate", fundRequest.processDate);
                intent.putExtra("Remark", fundRequest.remark);
                intent.putExtra("PaymentDate", fundRequest.paymentDate);
                summary.startActivity(intent);
                break;
            }
            case 12: {
                MemberProfitReport report = (MemberProfitReport) target;
                Intent intent = new Intent(report, MyEarningDetails.class);
                // Types 12 and 13 send the same ten extras to MyEarningDetails and differ only in
                // the source screen and list.
                EarningItem item = (EarningItem) report.reportList.getAdapter().getItem(position);

                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);

                report.startActivity(intent);
                break;
            }
            case 13: {
                MyEarning earning = (MyEarning) target;
                Intent intent = new Intent(earning, MyEarningDetails.class);
                EarningItem item = (EarningItem) earning.lvEarning.getAdapter().getItem(position);

                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);

                earning.startActivity(intent);
                break;
            }
            case 14:
                // Position 0 opens recharge help and 1 opens bill payment help; any other position
                // does nothing.
                switch (position) {
                    case 0:
                        ((Help) target).startActivity(new Intent((Help) target, HelpRecharge.class));
                        break;
                    case 1:
                        ((Help) target).startActivity(new Intent((Help) target, HelpBillPayment.class));
                        break;
                }
                break;
            // Every type outside 0 to 14 ends here, so an unknown type is treated as the wallet
            // summary screen and its target is cast to WalletSummary.
            default: {
                WalletSummary walletSummary = (WalletSummary) target;
                Intent intent = new Intent(walletSummary, WalletSummaryDetails.class);
                // The whole WalletItem is passed as one extra; this putExtra call compiles only
                // because WalletItem is Parcelable or Serializable, and the cast selects that
                // overload.
                intent.putExtra("Wallet", (WalletItem) walletSummary.walletList.getAdapter().getItem(position));
                walletSummary.startActivity(intent);
                break;
            }
        }
    }

}
