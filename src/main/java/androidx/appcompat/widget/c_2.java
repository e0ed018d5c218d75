/*
 * Turns a tap on a row of one of the app's lists or grids into its action: opening a detail or web
 * screen, handing a pick back to the screen that asked for it, asking before a delete, dialling,
 * copying or checking a transaction's status. A row builds one listener with a kind number, its
 * owner and its item, and onClick switches on that kind and casts the owner and the item to the
 * types that kind expects. startWithExtra and returnResult hold the two commonest endings, and
 * confirmDelete shows the shared delete dialog.
 */
package androidx.appcompat.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.paybillnew.R;
import com.fennotro.NotificationDetailsActivity;
import com.fennotro.WebViewActivity;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistoryDetails;
import com.fennotro.money_transfer.dmt.DMTTransactionHistoryDetails;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.money_transfer.matm.teldevik.MATMTransactionHistoryDetails;
import com.fennotro.other_services.AddBank;
import com.fennotro.other_services.create_package.EditCommission;
import com.fennotro.other_services.EditMember;
import com.fennotro.recharge.SelectCircle;
import com.fennotro.reports.MemberCreditDebitDetails;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.QRCollectionReportDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.Service1;
import com.fennotro.wallet.TransactionHistoryDetails;

import java.util.HashMap;

import app.callbacks.ActionCallback;
import app.failures.BillingUnitItem;
import app.failures.OperatorListAdapter;
import app.handlers.RecordListAdapter;
import app.handlers.TextPair;
import app.packageedit.CommissionAdapter;
import app.ui2.CustomerCareAdapter;
import app.ui2.MemberListAdapter;
import app.util2.AmountItem;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.CallbackAdapter;
import app.util2.CircleItem;
import app.util2.DocumentItem;
import app.util2.MessageType;
import app.util2.OttPlan;
import buttons.DialogButton;
import dialogs.ConfirmDialog;
import moneytransfer.ui.MultiTypeAdapter;

/**
 * Row click of the shared lists. a picks what the tap does; c is the adapter (or screen) that
 * built the row and b the row's item or view.
 */
public final class c_2 implements View.OnClickListener {
    /**
     * Chooses the branch of onClick; any value with no case of its own, including 15, falls into
     * the default branch and is treated as an operator tap.
     */
    public final int a;
    /**
     * The row's item or view, cast per kind: a Serializable record, a TextPair, a CircleItem, a
     * TextView, a String id and so on.
     */
    public final Object b;
    /**
     * The adapter or screen that built the row; kinds 3 and 4 take an Activity and an ArrayAdapter
     * here instead of an adapter with a host.
     */
    public final Object c;

    /**
     * The arguments come as kind, owner, item, but the owner goes to c and the item to b, so
     * callers must keep that order.
     */
    public c_2(int kind, Object owner, Object item) {
        this.a = kind;
        this.c = owner;
        this.b = item;
    }

    @Override
    public void onClick(View view) {
        // Each case casts c and b to the types its kind was built with; a row built with the wrong
        // pair fails with a ClassCastException only when tapped.
        switch (a) {
            case 2: {
                // Bank account opening: the bank's own page, inside the app.
                RecordListAdapter adapter = (RecordListAdapter) c;
                TextPair bank = (TextPair) b;
                Activity host = (Activity) adapter.host;
                Intent intent = new Intent(host, WebViewActivity.class);
                // The pair's first value is the page title and its second the address
                // WebViewActivity loads.
                intent.putExtra("Title", bank.first);
                intent.putExtra("Url", bank.second);
                host.startActivity(intent);
                break;
            }
            case 3: {
                // A service tile found by the search opens its operator list, as a home tile does.
                Activity host = (Activity) c;
                Intent intent = new Intent(host, SelectOperatorNew1.class);
                intent.putExtra("ServiceStatus", (java.io.Serializable) b);
                host.startActivity(intent);
                break;
            }
            case 4: {
                // The list is a plain ArrayAdapter, so its own context starts the details screen.
                Context context = ((android.widget.ArrayAdapter) c).getContext();
                Intent intent = new Intent(context, NotificationDetailsActivity.class);
                intent.putExtra("Notification", (java.io.Serializable) b);
                context.startActivity(intent);
                break;
            }
            case 5: {
                // The tapped view supplies the context, so c plays no part in this kind.
                Context context = view.getContext();
                Intent intent = new Intent(context, QRCollectionReportDetails.class);
                intent.putExtra("QRCollection", (java.io.Serializable) b);
                context.startActivity(intent);
                break;
            }
            case 6: {
                // The three-argument RecordListAdapter keeps the report-view flag as its host.
                RecordListAdapter adapter = (RecordListAdapter) c;
                // The adapter's context starts the screen because the host here is a Boolean, not
                // an Activity.
                Intent intent = new Intent(adapter.context, TransactionHistoryDetails.class);
                intent.putExtra("Transaction", (java.io.Serializable) b);
                intent.putExtra("isReportView", (Boolean) adapter.host);
                adapter.context.startActivity(intent);
                break;
            }
            case 7: {
                // Asks the server for the current status of a pending AePS transaction; the
                // adapter (view type 4) shows the reply and reloads the list.
                RecordListAdapter adapter = (RecordListAdapter) c;
                AEPSTransactionHistory host = (AEPSTransactionHistory) adapter.host;
                HashMap<String, String> params = new HashMap<>();
                // b is the transaction's id; it is encrypted here because u4_2 sends its params as
                // given.
                params.put("id", AppUtils.encrypt((String) b));
                // The host serves as both the context and the activity of the request, the adapter
                // is the listener for the reply, and TRUE shows a loader while it runs.
                new u4_2(host, host, ApiUrls.AEPS_TRANSACTION_STATUS, params, adapter, Boolean.TRUE).b();
                break;
            }
            case 8:
                startWithExtra(AEPSTransactionHistoryDetails.class, "Transaction");
                break;
            case 9:
            // Both kinds end alike, so 9 falls through to 10's result.
            case 10:
                // Bank pickers hand the chosen bank back under "Bank".
                returnResult(new Intent().putExtra("Bank", (java.io.Serializable) b));
                break;
            case 11:
                startWithExtra(DMTTransactionHistoryDetails.class, "Transaction");
                break;
            case 12: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) c;
                INSTPayBeneficiaries host = (INSTPayBeneficiaries) adapter.host;
                Intent intent = new Intent(host, INSTPayMoneyTransfer.class);
                intent.putExtra("Beneficiary", (java.io.Serializable) b);
                // The remitter's mobile number is read from the host's field at tap time and
                // trimmed, so the transfer screen gets what the field shows now.
                intent.putExtra("MobileNumber", host.mobileNumber.getText().toString().trim());
                // Request code 1234 brings the transfer screen's outcome back to the beneficiary
                // list's onActivityResult.
                host.startActivityForResult(intent, 1234);
                break;
            }
            case 13: {
                // Delete an InstantPay beneficiary after confirmation (ActionCallback kind 13).
                Activity host = ((MultiTypeAdapter) c).host;
                // Both callbacks keep this listener, so whichever button runs can still reach its
                // adapter and item.
                confirmDelete(host, new ActionCallback(this, 13), new ActionCallback(this, 10));
                break;
            }
            case 14: {
                // Delete a payout beneficiary after confirmation (CallbackAdapter type 12).
                Activity host = (Activity) ((RecordListAdapter) c).host;
                confirmDelete(host, new CallbackAdapter(this, 12), new CallbackAdapter(this, 14));
                break;
            }
            case 16:
                startWithExtra(MATMTransactionHistoryDetails.class, "Transaction");
                break;
            case 17: {
                RecordListAdapter adapter = (RecordListAdapter) c;
                Activity host = (Activity) adapter.host;
                Intent intent = new Intent(host, AddBank.class);
                intent.putExtra("Bank", (java.io.Serializable) b);
                // isEdit opens AddBank on the given bank instead of a blank form; request 1111
                // returns the result to the host.
                intent.putExtra("isEdit", true);
                host.startActivityForResult(intent, 1111);
                break;
            }
            case 18: {
                // The number is kept on the adapter; without the call permission it is asked for
                // under 6479 and the adapter dials once it is granted.
                CustomerCareAdapter adapter = (CustomerCareAdapter) c;
                // The number is stored before the permission check so that it is still there when
                // the grant arrives later.
                adapter.selectedNumber = ((TextView) b).getText().toString().trim();
                if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    adapter.dialNumber(adapter.selectedNumber);
                } else {
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                }
                break;
            }
            case 19: {
                // Edit one commission line; EditPackageDetails takes the edited line back under
                // request 1111.
                CommissionAdapter adapter = (CommissionAdapter) c;
                // The adapter's activity both starts the edit screen and receives its result.
                Intent intent = new Intent(adapter.activity, EditCommission.class);
                intent.putExtra("PackageDetails", (java.io.Serializable) b);
                adapter.activity.startActivityForResult(intent, 1111);
                break;
            }
            case 20: {
                RecordListAdapter adapter = (RecordListAdapter) c;
                SelectCircle host = (SelectCircle) adapter.host;
                CircleItem circle = (CircleItem) b;
                // The host's isStateView flag decides whether a tapped circle is a state to drill
                // into or a circle to hand back.
                if (host.isStateView) {
                    // A state picks the operators of that state; a change of operator comes back
                    // under request 8888.
                    Intent intent = new Intent(host, SelectOperatorNew1.class);
                    intent.putExtra("StateID", circle.id);
                    intent.putExtra("isStateView", true);
                    intent.putExtra("changeOperator", host.changeOperator);
                    if (host.changeOperator) {
                        host.startActivityForResult(intent, 8888);
                    } else {
                        host.startActivity(intent);
                    }
                } else {
                    Intent result = new Intent(host, Service1.class);
                    result.putExtra("CircleID", circle.id);
                    result.putExtra("CircleName", circle.name);
                    // setResult only delivers this intent to the screen that started the picker;
                    // the Service1 class named in it starts nothing.
                    host.setResult(Activity.RESULT_OK, result);
                    host.finish();
                }
                break;
            }
            case 21:
                startWithExtra(MemberCreditDebitDetails.class, "Details");
                break;
            case 22: {
                MemberListAdapter adapter = (MemberListAdapter) c;
                // Same flow as kind 18, for the member list: store the number, then dial or ask
                // for the call permission under 6479.
                adapter.selectedNumber = ((TextView) b).getText().toString().trim();
                if (ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    adapter.dialNumber(adapter.selectedNumber);
                } else {
                    ActivityCompat.requestPermissions(adapter.activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                }
                break;
            }
            case 23: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) c;
                MemberTransactionHistory host = (MemberTransactionHistory) adapter.host;
                app.util2.MemberDetails member = (app.util2.MemberDetails) b;
                Intent intent;
                // The flags are tried in this order and the first true one wins; for example, with
                // both isProfitReport and isEditMember set, MemberProfitReport opens. With none
                // set, the transaction details open.
                if (host.isProfitReport) {
                    intent = new Intent(host, MemberProfitReport.class);
                } else if (host.isEditMember) {
                    intent = new Intent(host, EditMember.class);
                } else if (host.isWalletTopupReport) {
                    intent = new Intent(host, WalletTopup.class);
                } else if (host.isMyDownlineReport) {
                    intent = new Intent(host, com.fennotro.reports.MemberDetails.class);
                    // Only the downline report also gets the member's id as customer_id; every
                    // branch gets the member under Details.
                    intent.putExtra("customer_id", member.id);
                } else {
                    intent = new Intent(host, MemberTransactionHistoryDetails.class);
                }
                intent.putExtra("Details", member);
                host.startActivity(intent);
                break;
            }
            case 24: {
                Context context = view.getContext();
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The TextView's full text goes on the clipboard under the label reference, and a
                // success toast confirms the copy.
                clipboard.setPrimaryClip(ClipData.newPlainText("reference", ((TextView) b).getText().toString()));
                AppUtils.showToast(context, MessageType.SUCCESS, context.getResources().getString(R.string.copied_to_clipboard));
                break;
            }
            case 25:
                // Only the unit's code is handed back, not the whole item.
                returnResult(new Intent().putExtra("UnitID", ((BillingUnitItem) b).code));
                break;
            case 26: {
                AmountItem item = (AmountItem) b;
                Intent result = new Intent();
                result.putExtra("Name", item.name);
                // Name, amount, key and description travel as four separate extras rather than as
                // one object.
                result.putExtra("Amount", item.amount);
                result.putExtra("Key", item.key);
                result.putExtra("Description", item.description);
                returnResult(result);
                break;
            }
            case 27:
                returnResult(new Intent().putExtra("Plan", (OttPlan) b));
                break;
            default: {
                // 28 and 29, the operator grid and list: a given list (a change of operator) or a
                // state's operators hand the choice back; otherwise the service form opens.
                OperatorListAdapter adapter = (OperatorListAdapter) c;
                SelectOperatorNew1 host = adapter.selectOperator;
                DocumentItem operator = (DocumentItem) b;
                // With no service status (the screen was given a list to choose from) or a change
                // of operator, the pick goes back to the caller. Otherwise Service1 opens with the
                // status passed on; for example, a null status with changeOperator false still
                // returns the pick, because either condition suffices.
                if (host.serviceStatus == null || host.changeOperator) {
                    Intent result = new Intent(host, Service1.class);
                    result.putExtra("OperatorID", operator.id);
                    result.putExtra("OperatorName", operator.name);
                    host.setResult(Activity.RESULT_OK, result);
                    host.finish();
                } else {
                    Intent intent = new Intent(host, Service1.class);
                    // The service form receives the status the operator screen was opened with,
                    // along with the chosen operator's id and name.
                    intent.putExtra("ServiceStatus", host.serviceStatus);
                    intent.putExtra("OperatorID", operator.id);
                    intent.putExtra("OperatorName", operator.name);
                    host.startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Opens screen with the row's item under key, from the RecordListAdapter's screen.
     */
    private void startWithExtra(Class<?> screen, String key) {
        // Serves kinds 8, 11, 16 and 21; c must be a RecordListAdapter whose host is an Activity,
        // and b must be Serializable.
        RecordListAdapter adapter = (RecordListAdapter) c;
        Activity host = (Activity) adapter.host;
        Intent intent = new Intent(host, screen);
        intent.putExtra(key, (java.io.Serializable) b);
        host.startActivity(intent);
    }

    /**
     * A picker screen hands its choice back with RESULT_OK and closes.
     */
    private void returnResult(Intent result) {
        Activity host = (Activity) ((RecordListAdapter) c).host;
        // The result is set before finish so that the calling screen receives it in
        // onActivityResult; kinds 9, 10, 25, 26 and 27 end here.
        host.setResult(Activity.RESULT_OK, result);
        host.finish();
    }

    private static void confirmDelete(Activity host, app.actions.ActionCallback yes, app.actions.ActionCallback no) {
        // yes is run by the Delete button and no by the Cancel button, and both buttons take style
        // 2. The dialog shows at once, so the delete itself happens only in the yes callback.
        new ConfirmDialog(host,
                host.getResources().getString(R.string.confirmation),
                host.getResources().getString(R.string.are_you_sure_you_want_to_delete),
                false,
                new DialogButton(host.getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, yes, 2),
                new DialogButton(host.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, no, 2)).show();
    }
}
