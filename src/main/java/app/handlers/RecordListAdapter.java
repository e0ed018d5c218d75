/*
 * Renders rows for many list and report screens through one ArrayAdapter, with the integer
 * viewType fixed at construction choosing which binding branch getView runs for every row. Each
 * branch casts the row object to one model type (a bean, a HashMap of strings or a JSONObject),
 * and many also cast host to one screen class to read resources or flags, so viewType, layoutId,
 * the item type and the host type must all match or the row fails with a ClassCastException. Click
 * listeners built per row receive this adapter plus row data, and since the adapter implements
 * SelectionListener those listeners can report results back through onItemSelected. onItemSelected
 * then branches on the same viewType to show a toast and, on success, asks the host to reload its
 * list.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.c_2;

import com.paybillnew.R;
import com.fennotro.money_transfer.aeps.AEPSBeneficiaries;
import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.aeps.instant_pay.ViewStatement;
import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.dmt.teldevik.TeldevikBeneficiaries;
import com.fennotro.money_transfer.matm.MATMTransactionHistory;
import com.fennotro.other_services.BankDetails;
import com.fennotro.other_services.DisputeSummary;
import com.fennotro.other_services.create_package.EditPackage;
import com.fennotro.other_services.create_package.Packages;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.WalletTopup;
import com.fennotro.services.SelectOTTPlan;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import app.util2.AccountDetails;
import app.util2.ActionClickListener;
import app.util2.AepsBeneficiary;
import app.util2.AmountItem;
import app.util2.AppUtils;
import app.util2.CircleItem;
import app.util2.FilterConstants;
import app.util2.FlagEntry;
import app.util2.FundRequestStatus;
import app.util2.HtmlImageGetter;
import app.util2.MessageType;
import app.util2.NameValue;
import app.util2.OttPlan;
import app.util2.PackageItem;
import app.util2.PlanItem;
import app.util2.ReportTypeCodes;
import app.util2.SelectionListener;
import app.util2.TextHolder;
import app.util2.ToggleCodes;
import app.util2.TransactionHistoryItem;
import app.util2.TransactionStatus;
import app.util2.TransactionType;
import app.errors.ViewUtils;
import app.packageedit.OperatorCommissions;
import app.packageedit.PackageActionListener;
import app.fundrequest.FundRequestItem;
import app.failures.BillingUnitItem;
import app.failures.DialogClickListener;
import app.failures.NameDescItem;
import app.text.HtmlParser;
import app.listeners.BeneficiaryClickListener;
import app.capture.AepsBankItem;
import app.capture.NamedList;
import app.capture.StatementEntry;
import app.aeps.listeners.AepsBeneficiaryItemClickListener;
import app.aeps.models.Beneficiary;
import app.aeps.models.CircleOption;
import app.payout.PayoutBeneficiaryListener;
import app.payoutmodel.PayoutBeneficiary;
import compat.ColorCompat;
import app.ui2.BankAccountDetails;
import app.ui2.DisputeItem;
import app.errors.ClickEffects;

import org.json.JSONObject;

/**
 * One adapter serves every list type below; ArrayAdapter supplies getCount and getItem from the
 * same list kept in items, and every binding method reads rows only through items.get(position).
 */
public final class RecordListAdapter extends ArrayAdapter implements SelectionListener {

    /**
     * Selects the getView branch (0 to 28, with any other value falling to bindNameDescItem) and
     * the result handling in onItemSelected, where only 3 and 4 have their own cases. It is final,
     * so one adapter instance never switches row type.
     */
    public final int viewType;

    /**
     * Used for every inflation and for most colour and string lookups; some branches instead read
     * resources from host after casting it.
     */
    public final Context context;
    /**
     * Inflated for every top-level row; only the mini-statement branch inflates a second, fixed
     * layout for its nested entries.
     */
    public final int layoutId;
    /**
     * The same list handed to ArrayAdapter, so changes made through the adapter's add or remove
     * are seen here and in getView.
     */
    public final ArrayList items;
    /**
     * Untyped owner object. Each branch that uses it casts it to a specific screen class, e.g.
     * EditPackage for type 16 or FundRequestSummary for type 21, so a wrong host shows up only
     * when such a row is bound.
     */
    public final Object host;

    /**
     * Shortcut for transaction-history rows: it fixes viewType 2 and the transaction layout. The
     * Boolean is stored as host, but branch 2 of getView never reads host, so its value does not
     * change what the rows show.
     */
    public RecordListAdapter(Context context, ArrayList items, Boolean flag) {
        super(context, R.layout.list_item_transaction, items);
        viewType = 2;
        this.context = context;
        layoutId = R.layout.list_item_transaction;
        this.items = items;
        host = flag;
    }

    /**
     * General constructor. The caller must pair viewType with a layout containing the view ids
     * that branch looks up and with a host of the class that branch casts to; nothing here checks
     * the combination.
     */
    public RecordListAdapter(
            Object host, Context context, int layoutId, ArrayList items, int viewType) {
        super(context, layoutId, items);
        this.viewType = viewType;
        this.host = host;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * Binds one OperatorCommissions row for the package editor: the operator key is the label, the
     * operator value picks an icon, and a marker shows whether the host has recorded changes for
     * this row. The host must be an EditPackage.
     */
    private View bindServiceItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView serviceName = view.findViewById(R.id.textView);
        ImageView ivChanges = view.findViewById(R.id.ivChanges);

        OperatorCommissions item = (OperatorCommissions) items.get(position);
        FlagEntry operator = item.operator;
        serviceName.setText(operator.key);

        // The int position is boxed to an Integer, so contains matches rows whose index was added
        // to modifiedServiceIds, not their operator ids. Both visibilities are set explicitly so
        // the marker state depends only on that set.
        EditPackage editPackage = (EditPackage) host;
        if (editPackage.modifiedServiceIds.contains(position)) {
            ivChanges.setVisibility(View.VISIBLE);
        } else {
            ivChanges.setVisibility(View.GONE);
        }

        // Starts at 0 so that a null or non-numeric operator value, caught below, selects no case
        // and the icon keeps whatever drawable the layout declares.
        int serviceId = 0;
        try {
            serviceId = Integer.parseInt(item.operator.value);
        } catch (Exception ignored) {

        }
        // Maps service ids 1 to 30 to fixed drawables. Ids 9 and 27 share one icon and ids 16 and
        // 29 share another; 0, negatives and anything above 30 leave the image unchanged.
        switch (serviceId) {
            case 1:
                imageView.setImageResource(R.drawable.ic_baseline_phone_iphone_24);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_postpaid);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_datacard);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_dth);
                break;
            case 5:
                imageView.setImageResource(R.drawable.ic_landline);
                break;
            case 6:
                imageView.setImageResource(R.drawable.ic_electricity);
                break;
            case 7:
                imageView.setImageResource(R.drawable.gas);
                break;
            case 8:
                imageView.setImageResource(R.drawable.insurance);
                break;
            case 9:
                imageView.setImageResource(R.drawable.ic_money_transfer);
                break;
            case 10:
                imageView.setImageResource(R.drawable.brodband);
                break;
            case 11:
                imageView.setImageResource(R.drawable.ic_baseline_credit_card_40);
                break;
            case 12:
                imageView.setImageResource(R.drawable.ic_loan);
                break;
            case 13:
                imageView.setImageResource(R.drawable.tv);
                break;
            case 14:
                imageView.setImageResource(R.drawable.water);
                break;
            case 15:
                imageView.setImageResource(R.drawable.sample_pan_card);
                break;
            case 16:
                imageView.setImageResource(R.drawable.aeps);
                break;
            case 17:
                imageView.setImageResource(R.drawable.ic_transaction_history);
                break;
            case 18:
                imageView.setImageResource(R.drawable.ic_google_play_store);
                break;
            case 19:
                imageView.setImageResource(R.drawable.ic_fastag_1);
                break;
            case 20:
                imageView.setImageResource(R.drawable.ic_utilities_payments);
                break;
            case 21:
                imageView.setImageResource(R.drawable.ic_baseline_card_giftcard_24);
                break;
            case 22:
                imageView.setImageResource(R.drawable.ic_baseline_train_24);
                break;
            case 23:
                imageView.setImageResource(R.drawable.ic_vip_number);
                break;
            case 24:
                imageView.setImageResource(R.drawable.ic_baseline_traffic_24);
                break;
            case 25:
                imageView.setImageResource(R.drawable.ic_baseline_account_balance_wallet_24);
                break;
            case 26:
                imageView.setImageResource(R.drawable.ic_dth_connection);
                break;
            case 27:
                imageView.setImageResource(R.drawable.ic_money_transfer);
                break;
            case 28:
                imageView.setImageResource(R.drawable.micro_atm_icon);
                break;
            case 29:
                imageView.setImageResource(R.drawable.aeps);
                break;
            case 30:
                imageView.setImageResource(R.drawable.ic_baseline_fingerprint_24);
                break;
        }
        // The click hands the operator entry and the whole row item to ActionClickListener with
        // action code 3; the click effect is applied after the listener is set, on the same row
        // view.
        view.setOnClickListener(new ActionClickListener(this, operator, item, 3));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Binds a NameValue row where name fills the amount view and value fills the description view.
     * The click listener is given the two TextViews with code 5 rather than the NameValue itself.
     */
    private View bindPlanItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvPlanAmount = view.findViewById(R.id.tvPlanAmount);
        TextView tvDescription = view.findViewById(R.id.tvDescription);

        NameValue item = (NameValue) items.get(position);
        tvDescription.setText(item.value);
        tvPlanAmount.setText(item.name);

        view.setOnClickListener(new ActionClickListener(this, tvPlanAmount, tvDescription, 5));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Binds a CircleItem row by its name only; the row click passes this adapter and the
     * CircleItem to the listener with code 20.
     */
    private View bindCircleItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView textView = view.findViewById(R.id.tvCircle);
        RelativeLayout backgroundLayout = view.findViewById(R.id.background_layout);

        CircleItem item = (CircleItem) items.get(position);
        textView.setText(item.name);

        view.setOnClickListener(new c_2(20, this, item));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Binds a FundRequestItem: amount prefixed with the rupee sign as given, transaction number
     * with a "Tx. No. " prefix, banks and date as plain text. The host must be a
     * FundRequestSummary because the status colours come from its resources.
     */
    private View bindFundRequestItem(int position){
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = view.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = view.findViewById(R.id.tvFromBank);
        TextView tvToBank = view.findViewById(R.id.tvToBank);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvRequestDate = view.findViewById(R.id.tvRequestDate);

        FundRequestItem item = (FundRequestItem) items.get(position);
        tvAmount.setText("₹ " + item.amount);
        tvTransactionNumber.setText("Tx. No. " + item.transactionNumber);
        tvFromBank.setText(item.fromBank);
        tvToBank.setText(item.toBank);
        tvRequestDate.setText(item.requestDate);

        // Status is matched by exact string against the FundRequestStatus names. Rejected and
        // failed share the red colour; an unmatched status leaves the status view with its layout
        // text and colour, and a null status throws before any branch.
        if (item.status.equals(FundRequestStatus.APPROVED.toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources()
                    .getColor(R.color.green));
            tvStatus.setText(R.string.approved);
        } else if (item.status.equals(FundRequestStatus.REJECTED.toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources()
                    .getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.rejected);
        } else if (item.status.equals(FundRequestStatus.PROCESSING.toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources()
                    .getColor(R.color.yellow));
            tvStatus.setText(R.string.processing);
        } else if (item.status.equals(FundRequestStatus.FAILED.toString())) {
            tvStatus.setTextColor(((FundRequestSummary) host).getResources()
                    .getColor(android.R.color.holo_red_dark));
            tvStatus.setText(R.string.failed);
        }
        return view;
    }

    /**
     * Binds a HashMap row of member credits and debits. The host must be a MemberCreditDebit,
     * whose isSelfReport flag decides both the amount colour and whether the row is clickable.
     */
    private View bindMemberCreditItem(int position) {
        Context context=this.context;
        View view = LayoutInflater.from(context).inflate(layoutId, null);

        TextView memberNameView = view.findViewById(R.id.tvMemberName);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView statusView = view.findViewById(R.id.tvStatus);
        MemberCreditDebit activity = (MemberCreditDebit) host;
        // In a self report the amount text gets a fixed ARGB colour constant instead of the
        // layout's colour.
        if (activity.isSelfReport) {
            tvAmount.setTextColor(-16777216);
        }
        Object obj = items.get(position);
        HashMap item = (HashMap) obj;
        memberNameView.setText((CharSequence)item.get("member_name"));
        tvDate.setText((CharSequence)item.get("date"));
        // The rupee string from host resources prefixes the raw amount. Status "1" gives the
        // credit label in green; any other value gives debit in red; a missing status key yields
        // null and the equals call throws.
        tvAmount.setText(activity.getResources().getString(R.string.rupee)
                +" "+(String)item.get("amount"));
        (statusView).setText(((String) item.get("status")).equals("1") ? R.string.credit : R.string.debit);
        (statusView).setTextColor(ColorCompat.getColor(context, ((String) item.get("status"))
                .equals("1") ? R.color.green : android.R.color.holo_red_dark));

        // Only rows in another member's report are clickable; the listener gets the whole map with
        // code 21.
        if (!activity.isSelfReport) {
            view.setOnClickListener(new c_2(21, this, item));
            ClickEffects.applyClickEffect(view);
        }
        return view;
    }

    /**
     * Binds one wallet ledger row from a HashMap of strings. transaction_type picks one of many
     * branches, and each branch sets the label, icon, status text, coloured background, shown
     * amount, and the opening and closing balances derived from wallet_balance. Recharge rows also
     * fold in commission or surcharge. A missing transaction_type or status key throws on equals;
     * missing numeric keys only leave that amount at zero.
     */
    private View bindWalletTransactionItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvRechargeAmount = view.findViewById(R.id.tvRechargeAmount);
        TextView tvReferenceNo = view.findViewById(R.id.tvReferenceNo);
        TextView tvApiMessage = view.findViewById(R.id.tvApiMessage);
        ImageView ivOperator = view.findViewById(R.id.ivOperator);
        TextView tvOperator = view.findViewById(R.id.tvOperator);
        TextView tvNumber = view.findViewById(R.id.tvNumber);
        TextView opBalance = view.findViewById(R.id.tvOpeningBalance);
        TextView commissionType = view.findViewById(R.id.tvCommissionLabel);
        TextView commission = view.findViewById(R.id.tvCashback);
        TextView closingBalance = view.findViewById(R.id.tvClosingBalance);
        LinearLayout layout = view.findViewById(R.id.layout);
        TextView tvCopy = view.findViewById(R.id.tvCopy);

        // The copy action stays hidden, but its listener is still bound with the reference-number
        // view, so showing tvCopy is enough to enable it.
        tvCopy.setVisibility(View.GONE);
        tvCopy.setOnClickListener(new c_2(24, this, tvReferenceNo));

        Object obj = items.get(position);
        HashMap item = (HashMap) obj;
        // Every field is read up front; an absent key gives null. Null numeric strings are
        // harmless because each BigDecimal parse catches Exception, but null strings compared with
        // equals, such as transaction_type or the status fields, throw.
        String walletId = (String) item.get("wallet_id");
        String creditAmount = (String) item.get("credit_amount");
        String debitAmount = (String) item.get("debit_amount");
        String walletBalance = (String) item.get("wallet_balance");
        String transactionType = (String) item.get("transaction_type");
        String requestID = (String) item.get("fund_request_id");
        String transferID = (String) item.get("fund_transfer_id");
        String rechargeID = (String) item.get("recharge_id");
        String commissionAmount = (String) item.get("commission");
        String surchargeAmount = (String) item.get("surcharge");
        String operatorID = (String) item.get("operator_id");
        String number = (String) item.get("number");
        String rechargeAmount = (String) item.get("recharge_amount");
        String rechargeDate = (String) item.get("recharge_date");
        String operatorName = (String) item.get("operator_name");
        String rechargeStatus = (String) item.get("recharge_status");
        String apiMessage = (String) item.get("api_message");
        String operatorReference = (String) item.get("operator_reference");
        String requestDate = (String) item.get("request_date");
        String requestAmount = (String) item.get("request_amount");
        String utrNumber = (String) item.get("utr_number");
        String requestStatus = (String) item.get("request_status");
        String transferDate = (String) item.get("transfer_date");
        String transferAmount = (String) item.get("transfer_amount");
        String transferStatus = (String) item.get("transfer_status");
        String downlineID = (String) item.get("downline_id");
        String memberName = (String) item.get("member_name");
        String operatorImage = (String) item.get("operator_image");
        String createdAt = (String) item.get("created_at");

        // Every amount starts at ZERO, so a field that is empty, null or not numeric simply counts
        // as 0 in the balance arithmetic below; for example an empty surcharge leaves surchargeBD
        // at 0.
        BigDecimal creditBD = BigDecimal.ZERO, debitBD = BigDecimal.ZERO, walletBD = BigDecimal.ZERO,
                commissionBD = BigDecimal.ZERO, surchargeBD = BigDecimal.ZERO, closingBD = BigDecimal.ZERO,
                openingBD = BigDecimal.ZERO, finalAmountBD = BigDecimal.ZERO;
        String referenceNo = "";
        try {
            // walletBD is the base for both balance lines in every branch; if it fails to parse,
            // both are computed from 0.
            walletBD = new BigDecimal(walletBalance);
        } catch (Exception ignored) {

        }
        // The default tint is applied before branching so the fixed vector icons set in the
        // non-recharge branches are drawn in color_1; the recharge branch clears it because it
        // loads the operator's own image.
        int color = ColorCompat.getColor(context, R.color.color_1);
        ivOperator.setColorFilter(color);

        // Recharge and recharge-refund rows share this branch; the type string then flips the sign
        // of the commission or surcharge effect on the closing balance.
        if (transactionType.equals(TransactionType.RECHARGE.toString())
                || transactionType.equals(TransactionType.RECHARGE_REFUND.toString())) {
            ivOperator.setColorFilter(null);
            try {
                debitBD = new BigDecimal(rechargeAmount);
            } catch (Exception ignored) {

            }
            // Falls back to the current time when the date string does not match the server
            // pattern; a null date is not a ParseException and is not caught. The output uses a
            // 12-hour clock with an AM/PM marker.
            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rechargeDate);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
            AppUtils.loadImageWithBase(context, ivOperator, operatorImage);
            tvNumber.setText(number);
            tvOperator.setText(operatorName);
            tvApiMessage.setText(apiMessage);
            try {
                commissionBD = new BigDecimal(commissionAmount);
            } catch (Exception ignored) {

            }
            try {
                surchargeBD = new BigDecimal(surchargeAmount);
            } catch (Exception ignored) {

            }
            // A positive surcharge takes precedence; otherwise the commission path runs even when
            // commission is zero, so the label reads commission for rows with neither.
            if (surchargeBD.compareTo(BigDecimal.ZERO) == 1) {
                commissionType.setText(R.string.surcharge);
                ViewUtils.setScaledText(surchargeBD, 2, RoundingMode.HALF_UP, commission);
                // Surcharge path: the net amount is the recharge plus the surcharge, and the
                // closing balance is the wallet balance minus the surcharge for a recharge or plus
                // it for a refund.
                finalAmountBD = debitBD.add(surchargeBD);
                if (transactionType.equals(TransactionType.RECHARGE.toString())) {
                    closingBD = walletBD.subtract(surchargeBD);
                } else if (transactionType.equals(TransactionType.RECHARGE_REFUND.toString())) {
                    closingBD = walletBD.add(surchargeBD);
                }
            } else {
                commissionType.setText(R.string.commission);
                ViewUtils.setScaledText(commissionBD, 2, RoundingMode.HALF_UP, commission);
                // Commission path: the net amount is the recharge minus the commission, and the
                // closing balance is the wallet balance plus the commission for a recharge or
                // minus it for a refund.
                finalAmountBD = debitBD.subtract(commissionBD);
                if (transactionType.equals(TransactionType.RECHARGE.toString())) {
                    closingBD = walletBD.add(commissionBD);
                } else if (transactionType.equals(TransactionType.RECHARGE_REFUND.toString())) {
                    closingBD = walletBD.subtract(commissionBD);
                }
            }

            // Status sets openingBD, the change subtracted from closing to get opening. Success
            // and pending always use minus the net amount; failed and refund use minus it for a
            // recharge but plus it for a refund.
            if (rechargeStatus.equals(TransactionStatus.SUCCESS.toString())) {
                tvStatus.setText(R.string.success);
                openingBD = finalAmountBD.multiply(new BigDecimal(-1));
                layout.setBackgroundResource(R.drawable.arc_view_green);
            } else if (rechargeStatus.equals(TransactionStatus.FAILED.toString())) {
                tvStatus.setText(R.string.failed);
                if (transactionType.equals(TransactionType.RECHARGE.toString())) {
                    openingBD = finalAmountBD.multiply(new BigDecimal(-1));
                } else if (transactionType.equals(TransactionType.RECHARGE_REFUND.toString())) {
                    openingBD = finalAmountBD;
                }
                layout.setBackgroundResource(R.drawable.arc_view_red);
            } else if (rechargeStatus.equals(TransactionStatus.PENDING.toString())) {
                tvStatus.setText(R.string.pending);
                openingBD = finalAmountBD.multiply(new BigDecimal(-1));
                layout.setBackgroundResource(R.drawable.arc_view_yellow);
            } else if (rechargeStatus.equals(TransactionStatus.REFUND.toString())) {
                tvStatus.setText(R.string.refund);
                if (transactionType.equals(TransactionType.RECHARGE.toString())) {
                    openingBD = finalAmountBD.multiply(new BigDecimal(-1));
                } else if (transactionType.equals(TransactionType.RECHARGE_REFUND.toString())) {
                    openingBD = finalAmountBD;
                }
                layout.setBackgroundResource(R.drawable.arc_view_blue);
            } else if (rechargeStatus.equals(TransactionStatus.REQUEST.toString())) {
                tvStatus.setText(R.string.request);
                layout.setBackgroundResource(R.drawable.arc_view_gray);
            }

            // The opening line is closing minus openingBD. For example, a successful RECHARGE with
            // wallet 500, amount 100, commission 2 and surcharge 0 gives net 98, closing 502,
            // openingBD -98, opening 600.00 and closing 502.00.
            ViewUtils.setScaledText(closingBD.subtract(openingBD), 2, RoundingMode.HALF_UP, opBalance);
            ViewUtils.setScaledText(closingBD, 2, RoundingMode.HALF_UP, closingBalance);
            // the amount shown is the recharge amount itself, not the net amount
            finalAmountBD = debitBD;

            // Only this branch and the fund-request branch set a reference; every other type shows
            // an empty reference number.
            referenceNo = operatorReference;
        } else if (transactionType.equals(TransactionType.FUND_REQUEST.toString())) {
            tvOperator.setText(R.string.fund_request);
            ivOperator.setImageResource(R.drawable.ic_baseline_add_circle_24);
            try {
                finalAmountBD = new BigDecimal(requestAmount);
            } catch (Exception ignored) {

            }
            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestDate);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
            if (requestStatus.equals(FundRequestStatus.APPROVED.toString())) {
                tvStatus.setText(R.string.approved);
                layout.setBackgroundResource(R.drawable.arc_view_green);
                closingBD = finalAmountBD;
            } else if (requestStatus.equals(FundRequestStatus.REJECTED.toString())) {
                tvStatus.setText(R.string.rejected);
                layout.setBackgroundResource(R.drawable.arc_view_red);
            } else if (requestStatus.equals(FundRequestStatus.PROCESSING.toString())) {
                tvStatus.setText(R.string.processing);
                layout.setBackgroundResource(R.drawable.arc_view_yellow);
            } else if (requestStatus.equals(FundRequestStatus.FAILED.toString())) {
                tvStatus.setText(R.string.failed);
                layout.setBackgroundResource(R.drawable.arc_view_red);
            }
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            ViewUtils.setScaledText(walletBD, 2, RoundingMode.HALF_UP, closingBalance);
            referenceNo = utrNumber;
        } else if (transactionType.equals(TransactionType.FUND_TRANSFER.toString())) {
            tvOperator.setText(R.string.fund_transfer);
            ivOperator.setImageResource(R.drawable.ic_baseline_swap_horizontal_circle_24);
            try {
                finalAmountBD = new BigDecimal(transferAmount);
            } catch (Exception ignored) {

            }
            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transferDate);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
            // For transfers the number field shows the member name, since there is no phone or
            // account number.
            tvNumber.setText(memberName);
            // A transfer_status that is neither toggle value leaves closingBD at zero, so opening
            // equals the wallet balance, with no status text or background.
            if (transferStatus.equals(ToggleCodes.ENABLED.toString())) {
                tvStatus.setText(R.string.credit);
                if (downlineID.equals(AppUtils.userName)) {
                    closingBD = finalAmountBD;
                } else {
                    closingBD = finalAmountBD.multiply(new BigDecimal(-1));
                }
                layout.setBackgroundResource(R.drawable.arc_view_green);
            } else if (transferStatus.equals(ToggleCodes.DISABLED.toString())) {
                tvStatus.setText(R.string.debit);
                if (downlineID.equals(AppUtils.userName)) {
                    closingBD = finalAmountBD.multiply(new BigDecimal(-1));
                } else {
                    closingBD = finalAmountBD;
                }
                layout.setBackgroundResource(R.drawable.arc_view_red);
            }
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            ViewUtils.setScaledText(walletBD, 2, RoundingMode.HALF_UP, closingBalance);
        } else if (transactionType.equals(TransactionType.MANUAL.toString())) {
            tvOperator.setText(R.string.manual);
            ivOperator.setImageResource(R.drawable.ic_baseline_supervised_user_circle_24);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            if (creditBD.compareTo(BigDecimal.ZERO) == 1) {
                tvStatus.setText(context.getResources().getString(R.string.credit));
                finalAmountBD = creditBD;
                closingBD = creditBD;
                layout.setBackgroundResource(R.drawable.arc_view_green);
            } else {
                tvStatus.setText(context.getResources().getString(R.string.debit));
                finalAmountBD = debitBD;
                closingBD = debitBD.multiply(new BigDecimal(-1));
                layout.setBackgroundResource(R.drawable.arc_view_red);
            }
            // Here the closing balance is formatted directly to two places, e.g. 700 becomes
            // "700.00", while the opening line still goes through ViewUtils.setScaledText.
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.CASHBACK.toString())) {
            tvOperator.setText(R.string.cashback);
            ivOperator.setImageResource(R.drawable.ic_gift);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            closingBD = creditBD;
            tvStatus.setText(R.string.credit);
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.ACCOUNT_ACTIVATION.toString())) {
            tvOperator.setText(R.string.account_activation);
            ivOperator.setImageResource(R.drawable.ic_baseline_how_to_reg_24);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.COMMISSION.toString())) {
            tvOperator.setText(R.string.commission);
            ivOperator.setImageResource(R.drawable.ic_discount);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            closingBD = creditBD;
            tvStatus.setText(R.string.credit);
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.SURCHARGE.toString())) {
            tvOperator.setText(R.string.surcharge);
            ivOperator.setImageResource(R.drawable.ic_surcharge);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.REFUND_COMMISSION.toString())) {
            tvOperator.setText(R.string.refund_commission);
            ivOperator.setImageResource(R.drawable.ic_baseline_assignment_return_24);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.REFUND_SURCHARGE.toString())) {
            tvOperator.setText(R.string.refund_surcharge);
            ivOperator.setImageResource(R.drawable.ic_baseline_assignment_returned_24);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            tvStatus.setText(R.string.credit);
            closingBD = finalAmountBD;
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.AEPS_CREDIT.toString())) {
            tvOperator.setText(R.string.aeps_credit);
            ivOperator.setImageResource(R.drawable.ic_baseline_add_box_24);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            tvStatus.setText(R.string.credit);
            closingBD = finalAmountBD;
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.ONLINE_PAYMENT.toString())) {
            tvOperator.setText(R.string.online_payment);
            ivOperator.setImageResource(R.drawable.ic_baseline_credit_card_40);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            tvStatus.setText(R.string.credit);
            closingBD = finalAmountBD;
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.SHOPPING_PAYMENT.toString())) {
            tvOperator.setText(R.string.shopping_payment);
            ivOperator.setImageResource(R.drawable.ic_outline_shopping_cart_24);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
            tvOperator.setText(R.string.internal_payment_transfer_charges);
            ivOperator.setImageResource(R.drawable.ic_charges);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.INTERNAL_PAYMENT_TRANSFER.toString())) {
            tvOperator.setText(R.string.internal_payment_transfer);
            ivOperator.setImageResource(R.drawable.ic_internal_payment_transfer);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            if (creditBD.compareTo(debitBD) == 1) {
                tvStatus.setText(R.string.credit);
                finalAmountBD = creditBD;
                closingBD = creditBD;
                layout.setBackgroundResource(R.drawable.arc_view_green);
            } else {
                tvStatus.setText(R.string.debit);
                finalAmountBD = debitBD;
                closingBD = debitBD.multiply(new BigDecimal(-1));
                layout.setBackgroundResource(R.drawable.arc_view_red);
            }
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.PAN_APPLICATION.toString())) {
            tvOperator.setText(R.string.pan_application);
            ivOperator.setImageResource(R.drawable.ic_card);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.REFUND_RECHARGE_PAYMENT.toString())) {
            tvOperator.setText(R.string.refund_recharge_payment);
            ivOperator.setImageResource(R.drawable.ic_baseline_directions_24);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            tvStatus.setText(R.string.credit);
            closingBD = finalAmountBD;
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.FORM_CHARGES_REFUND.toString())) {
            tvOperator.setText(R.string.form_charges_refund);
            ivOperator.setImageResource(R.drawable.ic_rupees_charge_back);
            try {
                creditBD = new BigDecimal(creditAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = creditBD;
            tvStatus.setText(R.string.credit);
            closingBD = finalAmountBD;
            layout.setBackgroundResource(R.drawable.arc_view_green);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.FORM_CHARGES.toString())) {
            tvOperator.setText(R.string.form_charges);
            ivOperator.setImageResource(R.drawable.ic_rupee);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        } else if (transactionType.equals(TransactionType.PAYMENT_GATEWAY_CHARGES.toString())) {
            tvOperator.setText(R.string.payment_gateway_charges);
            ivOperator.setImageResource(R.drawable.ic_charges);
            try {
                debitBD = new BigDecimal(debitAmount);
            } catch (Exception ignored) {

            }
            finalAmountBD = debitBD;
            tvStatus.setText(R.string.debit);
            closingBD = finalAmountBD.multiply(new BigDecimal(-1));
            layout.setBackgroundResource(R.drawable.arc_view_red);
            ViewUtils.setScaledText(walletBD.subtract(closingBD), 2, RoundingMode.HALF_UP, opBalance);
            closingBalance.setText(walletBD.setScale(2, RoundingMode.HALF_UP).toPlainString());

            Date date2 = new Date();
            try {
                date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            SimpleDateFormat sdFormat2 = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            tvDate.setText(sdFormat2.format(date2));
        }
        // referenceNo is still empty here unless the recharge or fund-request branch set it.
        tvReferenceNo.setText(referenceNo);
        // Trailing zeros are stripped and toPlainString avoids exponent form, so 100.50 shows as
        // "100.5" and 100.00 as "100" rather than "1E+2".
        tvRechargeAmount.setText(finalAmountBD.stripTrailingZeros().toPlainString());

        return view;
    }

    /**
     * Binds a wallet top-up row from a JSONObject. Fund requests show the bank route and an
     * approved status; fund transfers hide the destination block and show who credited or debited
     * the wallet. The host must be a WalletTopup for the status colours.
     */
    private View bindWalletTopupItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = view.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = view.findViewById(R.id.tvFromBank);
        TextView tvToBank = view.findViewById(R.id.tvToBank);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvRequestDate = view.findViewById(R.id.tvRequestDate);
        RelativeLayout toLayout = view.findViewById(R.id.toLayout);
        TextView tv1 = view.findViewById(R.id.tv1);

        // The visible fields are blanked first, so if any key read below throws, the row still
        // renders, just empty.
        tvAmount.setText("");
        tvTransactionNumber.setText("");
        tvFromBank.setText("");
        tvToBank.setText("");
        tvStatus.setText("");
        tvRequestDate.setText("");

        JSONObject item = (JSONObject) items.get(position);
        try {
            JSONObject object = item;
            // org.json getString throws when a key is absent, so every key read here is required,
            // including the ones whose values are discarded; one missing key jumps straight to the
            // catch and leaves the row blank.
            String creditAmount = object.getString("credit_amount");
            String debitAmount  = object.getString("debit_amount");
            String transactionType = object.getString("transaction_type");
            object.getString("remark");
            String createdAt          = object.getString("created_at");
            object.getString("fund_transfer_id");
            object.getString("fund_request_id");
            object.getString("downline_id");
            object.getString("downline_customer");
            String transfererId       = object.getString("transferer_id");
            String transferer         = object.getString("transferer");
            object.getString("payment_mode");
            String utrNumber          = object.getString("utr_number");
            object.getString("upi_txn_id");
            object.getString("upi_app_name");
            object.getString("from_bank_id");
            String fromBank           = object.getString("from_bank");
            String toBank             = object.getString("to_bank");

            BigDecimal credit = BigDecimal.ZERO, debit = BigDecimal.ZERO;
            try {
                credit = new BigDecimal(creditAmount);
            } catch (Exception ex) { }
            try {
                debit = new BigDecimal(debitAmount);
            } catch (Exception ex) { }
            // Shows the credit if it is positive, otherwise the debit, with trailing zeros
            // stripped: credit "0" and debit "150.50" give "₹ 150.5".
            tvAmount.setText("₹ " + ((credit.compareTo(BigDecimal.ZERO) == 1) ? credit.stripTrailingZeros().toPlainString() : debit.stripTrailingZeros().toPlainString()));
            try {
                // Unlike the ledger rows, an unparsable date here shows as an empty string rather
                // than the current time, because any exception resets createdAt.
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
                createdAt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            } catch (Exception e) {
                e.printStackTrace();
                createdAt = "";
            }
            tvRequestDate.setText(createdAt);
            boolean isTransaction = false;
            // Every fund-request entry in this list is shown as approved in green; the status is
            // not read from the data.
            if (transactionType.equals(TransactionType.FUND_REQUEST.toString())) {
                isTransaction = true;
            }
            if (isTransaction) {
                tvTransactionNumber.setText("Tx. No. " + utrNumber);
                tvFromBank.setText(fromBank);
                tvToBank.setText(toBank);
                tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(R.color.green));
                tvStatus.setText(R.string.approved);
            } else if (transactionType.equals(TransactionType.FUND_TRANSFER.toString())) {
                tvTransactionNumber.setText("FUND TRANSFER");
                toLayout.setVisibility(View.GONE);
                if (credit.compareTo(BigDecimal.ZERO) == 1) {
                    tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.credit);
                } else {
                    tvStatus.setTextColor(((WalletTopup) host).getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.debit);
                }
                tv1.setText((credit.compareTo(BigDecimal.ZERO) == 1) ? "Credited by:" : "Debited by:");
                // Transferer id "1" is shown as ADMIN instead of the transferer name.
                if (transfererId.equals("1")) {
                    tvFromBank.setText("ADMIN");
                } else {
                    tvFromBank.setText(transferer);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }

    /**
     * Binds a BillingUnitItem as a title and subtitle pair; the click passes the item to the
     * listener with code 25.
     */
    private View bindTextPairItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView txt1 = view.findViewById(R.id.txt1);
        TextView txt2 = view.findViewById(R.id.txt2);

        BillingUnitItem addressItem = (BillingUnitItem) items.get(position);
        txt1.setText(addressItem.title);
        txt2.setText(addressItem.subtitle);

        view.setOnClickListener(new c_2(25, this, addressItem));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Binds an AmountItem with name, description and amount as given text; the click passes the
     * item with code 26.
     */
    private View bindAmountItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView txt1 = view.findViewById(R.id.tvName);
        TextView txt2 = view.findViewById(R.id.tvDescription);
        TextView tvAmount = view.findViewById(R.id.tvAmount);

        AmountItem amountItem = (AmountItem) items.get(position);
        txt1.setText(amountItem.name);
        txt2.setText(amountItem.description);
        tvAmount.setText(amountItem.amount);

        view.setOnClickListener(new c_2(26, this, amountItem));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Binds an OttPlan row. The duration line appends the day count and the localised "days"
     * string from the SelectOTTPlan host, e.g. duration "1 Month" and days "30" give "1 Month [30
     * days]".
     */
    private View bindOttPlanItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvPlanCode = view.findViewById(R.id.tvPlanCode);
        TextView tvDuration = view.findViewById(R.id.tvDuration);
        TextView tvAmount = view.findViewById(R.id.tvAmount);

        OttPlan item = (OttPlan) items.get(position);
        tvPlanCode.setText(item.planCode);
        tvDuration.setText(item.duration + " [" + item.days + " "
                + ((SelectOTTPlan) host).getResources().getString(R.string.days) + "]");
        tvAmount.setText(item.amount);

        view.setOnClickListener(new c_2(27, this, item));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * Used for every viewType without its own case; the row passes its NameDescItem to
     * DialogClickListener with code 0.
     */
    private View bindNameDescItem(int position) {
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvDescription = view.findViewById(R.id.tvDescription);

        NameDescItem item = (NameDescItem) items.get(position);
        tvName.setText(item.name);
        tvDescription.setText(item.description);

        view.setOnClickListener(new DialogClickListener(0, this, item));
        ClickEffects.applyClickEffect(view);
        return view;
    }

    /**
     * convertView and parent are ignored: each call inflates a fresh row with no parent, so
     * visibility and listener state set in one row can never carry into another, at the cost of a
     * new inflation per row.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (viewType) {
            case 0: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBankName = view.findViewById(R.id.tvBankName);

                // Rows of this type must be TextPair items (bank name, link); only the bank name is
                // shown.
                TextPair backendHost = (TextPair) items.get(position);
                tvBankName.setText(backendHost.first);

                // The click passes the whole pair with code 2, even though only the first part is
                // displayed.
                view.setOnClickListener(new c_2(2, this, backendHost));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // News rows render HTML with inline images. API 24 and above go through HtmlParser;
            // older versions use Html.fromHtml with the image getter and no tag handler. Any
            // exception is printed and the text is left empty.
            case 1: {
                Context context = this.context;
                View reviewView = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvNews = reviewView.findViewById(R.id.tvNews);
                View view = reviewView.findViewById(R.id.view);
                try {
                    HtmlImageGetter getter = new HtmlImageGetter(context, tvNews);
                    if (Build.VERSION.SDK_INT >= 24) {
                        tvNews.setText(HtmlParser.fromHtml(((TextHolder)items.get(position)).text, getter));
                    }
                    else {
                        tvNews.setText(Html.fromHtml(((TextHolder)items.get(position)).text, getter, null));
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                // A fresh random opaque colour is picked on every getView, so the accent strip
                // changes each time the row is rebuilt, for example after scrolling.
                Random rand = new Random();
                view.setBackgroundColor(
                        Color.argb(255, rand.nextInt(256 ), rand.nextInt(256 ), rand.nextInt(256 )));
                return reviewView;
            }
            // Transaction-history rows. Text fields are shown as given, and the operator image is
            // loaded through AppUtils using the context rather than host.
            case 2: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                ImageView ivOperator = view.findViewById(R.id.ivOperator);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                TextView tvNumber = view.findViewById(R.id.tvNumber);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvOperator = view.findViewById(R.id.tvOperator);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TransactionHistoryItem item = (TransactionHistoryItem) items.get(position);
                tvNumber.setText(item.number);
                tvAmount.setText(item.amount);
                tvTransactionID.setText("Tx. ID " + item.transactionId);
                tvDate.setText(item.date);
                tvOperator.setText(item.operator);
                AppUtils.loadImageWithBase(context, ivOperator, item.operatorImage);

                // Each known status sets a matching text colour, pill background and
                // transaction-id colour; an unknown status leaves all three at layout defaults.
                if (item.status.equals(TransactionStatus.SUCCESS.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.success);
                    tvStatus.setBackground(context.getDrawable(R.drawable.green_background));
                    tvTransactionID.setTextColor(context.getResources().getColor(R.color.green));
                } else if (item.status.equals(TransactionStatus.FAILED.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                    tvStatus.setBackground(context.getDrawable(R.drawable.red_background));
                    tvTransactionID.setTextColor(
                            context.getResources().getColor(android.R.color.holo_red_dark));
                } else if (item.status.equals(TransactionStatus.PENDING.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                    tvStatus.setText(R.string.pending);
                    tvStatus.setBackground(context.getDrawable(R.drawable.yellow_background));
                    tvTransactionID.setTextColor(context.getResources().getColor(R.color.yellow));
                } else if (item.status.equals(TransactionStatus.REFUND.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.blue));
                    tvStatus.setText(R.string.refund);
                    tvStatus.setBackground(context.getDrawable(R.drawable.blue_background));
                    tvTransactionID.setTextColor(context.getResources().getColor(R.color.blue));
                } else if (item.status.equals(TransactionStatus.REQUEST.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.gray));
                    tvStatus.setText(R.string.request);
                    tvStatus.setBackground(context.getDrawable(R.drawable.gray_background));
                    tvTransactionID.setTextColor(context.getResources().getColor(R.color.gray));
                }

                view.setOnClickListener(new c_2(6, this, item));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // Beneficiary rows with transfer, edit and delete actions. Defaults are set first
            // (support hint hidden, edit shown, delete hidden) before the status and bank checks
            // adjust them.
            case 3: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBeneficiaryName = view.findViewById(R.id.tvBeneficiaryName);
                TextView tvBank = view.findViewById(R.id.tvBank);
                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                Button btnTransfer = view.findViewById(R.id.btnTransfer);
                ImageView ivEdit = view.findViewById(R.id.btnEdit);
                ImageView ivDelete = view.findViewById(R.id.btnDelete);
                LinearLayout bankLayout = view.findViewById(R.id.bankLayout);
                TextView tvContactSupport = view.findViewById(R.id.tvContactSupport);
                LinearLayout ifscLayout = view.findViewById(R.id.ifscLayout);
                TextView accountNumberLabel = view.findViewById(R.id.accountNumberLabel);

                tvContactSupport.setVisibility(View.GONE);
                ivEdit.setVisibility(View.VISIBLE);
                ivDelete.setVisibility(View.GONE);

                AepsBeneficiary beneficiary = (AepsBeneficiary) items.get(position);
                tvBeneficiaryName.setText(beneficiary.name);
                tvBank.setText(beneficiary.bank);
                tvAccountNumber.setText(beneficiary.accountNumber);
                tvIFSCCode.setText(beneficiary.ifsc);

                // Status "3" locks the transfer button into a yellow pending state and reveals the
                // support hint; every other status gets an enabled transfer button.
                if (beneficiary.status.equals("3")) {
                    btnTransfer.setEnabled(false);
                    btnTransfer.setBackgroundColor(ColorCompat.getColor(context, R.color.yellow));
                    btnTransfer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_access_time_yellow_24,
                            0, 0,0);
                    btnTransfer.setText(R.string.pending);
                    tvContactSupport.setVisibility(View.VISIBLE);
                } else {
                    btnTransfer.setEnabled(true);
                    btnTransfer.setBackgroundColor(ColorCompat.getColor(context, R.color.color_1));
                    btnTransfer.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_baseline_forward_24, 0,0, 0);
                    btnTransfer.setText(R.string.transfer);
                }

                // An empty bank, or the literal text "null", marks a UPI beneficiary: the bank and
                // IFSC blocks are hidden and the account number label reads UPI.
                if (beneficiary.bank.equals("null") || beneficiary.bank.equals("")) {
                    bankLayout.setVisibility(View.GONE);
                    ifscLayout.setVisibility(View.GONE);
                    accountNumberLabel.setText(R.string.upi);
                }

                // Action codes 0, 1 and 2 distinguish transfer, edit and delete. The delete
                // listener is bound even though its button was hidden above.
                btnTransfer.setOnClickListener(new BeneficiaryClickListener(this, beneficiary, 0));
                ivEdit.setOnClickListener(new BeneficiaryClickListener(this, beneficiary, 1));
                ivDelete.setOnClickListener(new BeneficiaryClickListener(this, beneficiary, 2));
                ClickEffects.applyClickEffect(btnTransfer, ivEdit, ivDelete);
                return view;
            }
            // AEPS transaction rows from a HashMap. The host must be an AEPSTransactionHistory for
            // the rupee label; status colours come from the context.
            case 4: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBankName = view.findViewById(R.id.tvBankName);
                TextView tvOperator = view.findViewById(R.id.tvOperator);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TextView tvDate = view.findViewById(R.id.tvDate);
                Button btnCheckStatus = view.findViewById(R.id.btnCheckStatus);
                LinearLayout otherLayout = view.findViewById(R.id.otherLayout);
                TextView tvAadhaarNumber = view.findViewById(R.id.tvAadhaarNumber);
                TextView tvBank = view.findViewById(R.id.tvBank);
                TextView tvDescription = view.findViewById(R.id.tvDescription);
                otherLayout.setVisibility(View.VISIBLE);
                btnCheckStatus.setVisibility(View.GONE);

                Object obj = items.get(position);
                HashMap item = (HashMap) obj;
                String bankName          = (String) item.get("bank_name");
                String operatorName      = (String) item.get("operator_name");
                String status            = (String) item.get("status");
                String amount            = (String) item.get("amount");
                String transactionID     = (String) item.get("txn_id");
                String transactionDate   = (String) item.get("txn_date");
                String id                = (String) item.get("id");
                String description       = (String) item.get("description");

                tvAmount.setText(((AEPSTransactionHistory)host).getResources()
                        .getString(R.string.rupee) + " " + amount);
                // Only a pending row reveals the check-status button; success, failed and unknown
                // statuses keep it hidden.
                if (status.equals(TransactionStatus.SUCCESS.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.success);
                }
                else if (status.equals(TransactionStatus.FAILED.toString())) {
                    tvStatus.setTextColor(context.getResources()
                            .getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                }
                else if (status.equals(TransactionStatus.PENDING.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                    tvStatus.setText(R.string.pending);
                    btnCheckStatus.setVisibility(View.VISIBLE);
                }
                // Rows carrying an account_number key show it with an "A/c No. " prefix in place
                // of the bank name; the bank name is still shown separately below.
                if (item.containsKey("account_number")) {
                    tvBankName.setText("A/c No. " + (String) item.get("account_number"));
                }
                else {
                    tvBankName.setText(bankName);
                }
                tvOperator.setText(operatorName);
                tvTransactionID.setText("Tx. ID " + transactionID);
                tvDescription.setText(description);
                // Falls back to the current time if the date does not match; a missing txn_date is
                // null and is not caught.
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDate);
                }
                catch (ParseException pe) {
                    pe.printStackTrace();
                }
                SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvDate.setText(sdFormat.format(date));
                tvBank.setText(bankName);
                // Each word character that has at least four more word characters directly after
                // it becomes X, so "123456789012" shows as "XXXXXXXX9012"; a space or dash breaks
                // the run, so groups of four or fewer are left as they are.
                if (item.containsKey("aadhaar_number")) {
                    tvAadhaarNumber.setText(((String) item.get("aadhaar_number"))
                            .replaceAll("\\w(?=\\w{4})","X"));
                }
                (btnCheckStatus).setOnClickListener(new c_2(7, this, id));
                // The row click gets the whole map with code 8, while the status button gets only
                // the id with code 7.
                view.setOnClickListener(new c_2(8, this, item));
                ClickEffects.applyClickEffect(view, btnCheckStatus);
                return view;
            }
            // Bank picker rows show only the name; the click passes the AepsBankItem with code 9.
            case 5: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView textView = view.findViewById(R.id.tvCircle);

                AepsBankItem item = (AepsBankItem) items.get(position);
                textView.setText(item.name);

                view.setOnClickListener(new c_2(9, this, item));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // Mini-statement rows: one date header per NamedList, with one nested entry view
            // inflated and appended for each StatementEntry. Because the row itself is freshly
            // inflated, entries never pile up across rebinds.
            case 6: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvDate = view.findViewById(R.id.tvDate);
                LinearLayout detailsLayout = view.findViewById(R.id.detailsLayout);

                NamedList item = (NamedList) items.get(position);
                String dateName = "";
                try {
                    // The "dd/MM" key is reformatted to day and short month name, e.g. "05/03" to
                    // "05 Mar" in the default locale; on a parse failure the header stays empty.
                    Date date = new SimpleDateFormat("dd/MM").parse(item.name);
                    dateName = new SimpleDateFormat("dd MMM").format(date);
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                tvDate.setText(dateName);

                ArrayList details = item.items;
                for (int i = 0; i < details.size(); i++) {
                    StatementEntry detail = (StatementEntry) details.get(i);
                    View detailsView = LayoutInflater.from(context)
                            .inflate(R.layout.mini_statement_details_view, null);
                    TextView tvAmount = detailsView.findViewById(R.id.tvAmount);
                    TextView tvNarration = detailsView.findViewById(R.id.tvNarration);
                    tvAmount.setText(
                            ((ViewStatement)host).getResources().getString(R.string.rupee)
                            + " " + detail.amount + " " + detail.type
                    );
                    tvNarration.setText(detail.narration);
                    // Only a type exactly equal to "CR" is green; every other value, including
                    // lowercase "cr", is red.
                    tvAmount.setTextColor(ColorCompat.getColor(context,
                            ((!detail.type.equals("CR")))
                            ? android.R.color.holo_red_dark
                            : R.color.green)
                    );
                    detailsLayout.addView(detailsView);
                }
                return view;
            }
            // Beneficiary selection rows; status "1" hides the document upload button, and any
            // other status shows it. Codes 0 and 1 select or upload.
            case 7: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBeneficiaryName = view.findViewById(R.id.tvBeneficiaryName);
                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                TextView tvBank = view.findViewById(R.id.tvBank);
                Button btnSelect = view.findViewById(R.id.btnSelect);
                Button btnUploadDocuments = view.findViewById(R.id.btnUploadDocuments);

                Beneficiary beneficiary = (Beneficiary) items.get(position);
                tvBeneficiaryName.setText(beneficiary.name);
                tvAccountNumber.setText(beneficiary.accountNumber);
                tvIFSCCode.setText(beneficiary.ifscCode);
                tvBank.setText(beneficiary.bankName);
                if (beneficiary.status.equals("1")) {
                    btnUploadDocuments.setVisibility(View.GONE);
                } else {
                    btnUploadDocuments.setVisibility(View.VISIBLE);
                }
                btnSelect.setOnClickListener(new AepsBeneficiaryItemClickListener(this, beneficiary, 0));
                btnUploadDocuments.setOnClickListener(new AepsBeneficiaryItemClickListener(this, beneficiary, 1));
                ClickEffects.applyClickEffect(btnSelect, btnUploadDocuments);
                return view;
            }
            // Circle option rows show the name; the click passes the CircleOption with code 10.
            case 8: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvCircle = view.findViewById(R.id.tvCircle);

                CircleOption item = (CircleOption) items.get(position);
                tvCircle.setText(item.name);

                view.setOnClickListener(new c_2(10, this, item));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // Earnings rows. The amount comes from the DMTMyEarning host's rupee label; the
            // commission is credit_amount rounded to two places.
            case 9: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvDisplayID = view.findViewById(R.id.tvDisplayID);
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvCommission = view.findViewById(R.id.tvCommission);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TextView tvDate = view.findViewById(R.id.tvDate);

                Object obj = items.get(position);
                HashMap item = (HashMap) obj;
                String creditAmount  = (String) item.get("credit_amount");
                String amount        = (String) item.get("amount");
                String transactionId = (String) item.get("txn_id");
                String displayID     = (String) item.get("customer_display_id");
                String firstName     = (String) item.get("first_name");
                String lastname      = (String) item.get("last_name");
                String createdAt     = (String) item.get("created_at");

                tvAmount.setText(((DMTMyEarning)host).getResources()
                        .getString(R.string.rupee) + " " + amount);
                tvTransactionID.setText("Tx. ID " + transactionId);
                tvDisplayID.setText(displayID);
                tvName.setText(firstName + " " + lastname);
                BigDecimal creditBD = BigDecimal.ZERO;
                try {
                    creditBD = new BigDecimal(creditAmount);
                } catch (Exception ignored) {

                }
                // HALF_UP to two places, so "1.005" shows "1.01", and an unparsable credit shows
                // "0.00".
                tvCommission.setText(creditBD.setScale(2, RoundingMode.HALF_UP).toPlainString());
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvDate.setText(sdFormat.format(date));
                return view;
            }
            // Money-transfer history rows. The REQUEST colour is read through the
            // DMTTransactionHistory host and the other colours through the context, so this type
            // needs that host.
            case 10: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                TextView tvSender = view.findViewById(R.id.tvSender);
                TextView tvReceiver = view.findViewById(R.id.tvReceiver);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvOperator = view.findViewById(R.id.tvOperator);

                Object obj = items.get(position);
                HashMap item = (HashMap) obj;
                String amount        = (String) item.get("amount");
                String status        = (String) item.get("status");
                String sender        = (String) item.get("sender");
                String bankingName   = (String) item.get("banking_name");
                String transactionId = (String) item.get("txn_id");
                String createdAt     = (String) item.get("created_at");
                String operatorName  = (String) item.get("operator_name");

                tvAmount.setText(amount);
                tvOperator.setText(operatorName);
                if (status.equals(TransactionStatus.SUCCESS.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.success);
                } else if (status.equals(TransactionStatus.FAILED.toString())) {
                    tvStatus.setTextColor(
                            context.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                } else if (status.equals(TransactionStatus.PENDING.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                    tvStatus.setText(R.string.pending);
                } else if (status.equals(TransactionStatus.REFUND.toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.blue));
                    tvStatus.setText(R.string.refund);
                } else if (status.equals(TransactionStatus.REQUEST.toString())) {
                    tvStatus.setTextColor(((DMTTransactionHistory)host).getResources()
                            .getColor(R.color.gray));
                    tvStatus.setText(R.string.request);
                }
                tvSender.setText(sender);
                tvReceiver.setText(bankingName);
                tvTransactionID.setText("Tx. ID " + transactionId);
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvDate.setText(sdFormat.format(date));

                view.setOnClickListener(new c_2(11, this, item));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // Payout beneficiary rows. Status "1" hides the verify button; select and verify use
            // codes 0 and 1.
            case 11: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBeneficiaryName = view.findViewById(R.id.tvBeneficiaryName);
                TextView tvBeneficiaryID = view.findViewById(R.id.tvBeneficiaryID);
                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                TextView tvBank = view.findViewById(R.id.tvBank);
                Button btnSelect = view.findViewById(R.id.btnSelect);
                Button btnDelete = view.findViewById(R.id.btnDelete);
                Button btnVerify = view.findViewById(R.id.btnVerify);

                PayoutBeneficiary beneficiary = (PayoutBeneficiary) items.get(position);
                tvBeneficiaryName.setText(beneficiary.name);
                tvBeneficiaryID.setText(beneficiary.id);
                tvAccountNumber.setText(beneficiary.accountNumber);
                tvIFSCCode.setText(beneficiary.ifsc);
                tvBank.setText(beneficiary.bank);
                if (beneficiary.status.equals("1")) {
                    btnVerify.setVisibility(View.GONE);
                } else {
                    btnVerify.setVisibility(View.VISIBLE);
                }
                btnSelect.setOnClickListener(new PayoutBeneficiaryListener(this, beneficiary, 0));
                // Delete is handed the TextView that shows the beneficiary id, with code 14,
                // rather than the beneficiary object.
                btnDelete.setOnClickListener(new c_2(14, this, tvBeneficiaryID));
                btnVerify.setOnClickListener(new PayoutBeneficiaryListener(this, beneficiary, 1));
                ClickEffects.applyClickEffect(btnSelect, btnDelete, btnVerify);
                return view;
            }
            // Micro ATM history rows. Status "1" is success; every other value, including an empty
            // one, shows as failed.
            case 12: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvCardNumber   = view.findViewById(R.id.tvCardNumber);
                TextView tvOperator     = view.findViewById(R.id.tvOperator);
                TextView tvStatus       = view.findViewById(R.id.tvStatus);
                TextView tvAmount       = view.findViewById(R.id.tvAmount);
                TextView tvTransactionID     = view.findViewById(R.id.tvTransactionID);
                TextView tvDate         = view.findViewById(R.id.tvDate);

                Object obj = items.get(position);
                HashMap item = (HashMap) obj;
                String transactionId  = (String) item.get("txn_id");
                String amount         = (String) item.get("amount");
                String cardNumber     = (String) item.get("card_number");
                String status         = (String) item.get("status");
                String createdAt      = (String) item.get("created_at");
                String operatorName   = (String) item.get("operator_name");

                tvCardNumber.setText(cardNumber);
                tvOperator.setText(operatorName);
                tvTransactionID.setText(transactionId);
                if (status.equals("1")) {
                    tvStatus.setText(R.string.success);
                    tvStatus.setTextColor(ColorCompat.getColor(context, R.color.green));
                } else {
                    tvStatus.setText(R.string.failed);
                    tvStatus.setTextColor(
                            ColorCompat.getColor(context, android.R.color.holo_red_dark));
                }
                BigDecimal amountBD = BigDecimal.ZERO;
                try {
                    amountBD = new BigDecimal(amount);
                } catch (Exception ignored) {

                }
                // Amounts are shown to two places with the rupee label from the
                // MATMTransactionHistory host: "12.5" gives "12.50", and an unparsable amount
                // gives "0.00".
                tvAmount.setText(
                        ((MATMTransactionHistory)host).getResources().getString(R.string.rupee)
                        + " " + amountBD.setScale(2, RoundingMode.HALF_UP).toPlainString());
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);

                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
                SimpleDateFormat sdFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                tvDate.setText(sdFormat.format(date));

                view.setOnClickListener(new c_2(16, this, item));
                ClickEffects.applyClickEffect(view);
                return view;
            }
            // Bank detail cards for a BankDetails host, whose resources supply the two field
            // labels with a colon appended.
            case 13: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvBankName = view.findViewById(R.id.tvBankName);
                TextView tvAccNo = view.findViewById(R.id.tvAccNo);
                TextView tvAccHolder = view.findViewById(R.id.tvAccHolder);
                TextView tvAccTypeLabel = view.findViewById(R.id.tvAccTypeLabel);
                TextView tvAccType = view.findViewById(R.id.tvAccType);
                TextView tvBranchLabel = view.findViewById(R.id.tvBranchLabel);
                TextView tvBranch = view.findViewById(R.id.tvBranch);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                ImageButton imgBtnShare = view.findViewById(R.id.imgBtnShare);
                ImageView ivLogo = view.findViewById(R.id.ivLogo);

                tvAccTypeLabel.setText(((BankDetails)host).getResources().getString(R.string.account_type) + ":");
                tvBranchLabel.setText(((BankDetails)host).getResources().getString(R.string.branch) + ":");

                BankAccountDetails bankAccountDetails = (BankAccountDetails) items.get(position);
                tvBankName.setText(bankAccountDetails.bankName);
                tvAccNo.setText(bankAccountDetails.accountNumber);
                tvAccHolder.setText(bankAccountDetails.holder);

                // Only the two FilterConstants names are translated; any other type leaves the
                // layout's text in place, whereas the account-details branch clears it.
                if (bankAccountDetails.type.equals(FilterConstants.SAVING.toString())) {
                    tvAccType.setText(R.string.saving);
                } else if (bankAccountDetails.type.equals(FilterConstants.CURRENT.toString())) {
                    tvAccType.setText(R.string.current);
                }

                tvBranch.setText(bankAccountDetails.branch);
                tvIFSCCode.setText(bankAccountDetails.ifsc);

                // Share receives the details and the account-type view with action code 2.
                imgBtnShare.setOnClickListener(new ActionClickListener(this, bankAccountDetails, tvAccType, 2));
                ClickEffects.applyClickEffect(imgBtnShare);
                // One bank name, compared after trimming and ignoring case, swaps the text name
                // for a logo; every other bank shows the name and hides the logo view.
                if (bankAccountDetails.bankName.trim().equalsIgnoreCase("ICICI Bank")) {
                    ivLogo.setImageResource(R.drawable.ic_icici);
                } else {
                    tvBankName.setVisibility(View.VISIBLE);
                    ivLogo.setVisibility(View.GONE);
                }
                return view;
            }
            // Account detail cards with an edit button; the click passes the AccountDetails with
            // code 17.
            case 14: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
                TextView tvBank = view.findViewById(R.id.tvBank);
                TextView tvAccountType = view.findViewById(R.id.tvAccountType);
                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                TextView tvBranch = view.findViewById(R.id.tvBranch);
                TextView tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
                Button btnEdit = view.findViewById(R.id.btnEdit);

                AccountDetails accountDetails = (AccountDetails) items.get(position);
                tvAccountHolderName.setText(accountDetails.holder);
                tvBank.setText(accountDetails.bank);
                if (accountDetails.type.equals(FilterConstants.SAVING.toString())) {
                    tvAccountType.setText(R.string.saving);
                } else if (accountDetails.type.equals(FilterConstants.CURRENT.toString())) {
                    tvAccountType.setText(R.string.current);
                } else {
                    tvAccountType.setText("");
                }
                tvAccountNumber.setText(accountDetails.number);
                tvIFSCCode.setText(accountDetails.ifsc);
                tvBranch.setText(accountDetails.branch);
                tvMobileNumber.setText(accountDetails.mobile);
                btnEdit.setOnClickListener(new c_2(17, this, accountDetails));
                ClickEffects.applyClickEffect(btnEdit);
                return view;
            }
            // Dispute rows for a DisputeSummary host, whose resources supply the remark label and
            // the status colours.
            case 15: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TextView tvStatus = view.findViewById(R.id.tvStatus);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvMessage = view.findViewById(R.id.tvMessage);
                TextView tvAdminRemark = view.findViewById(R.id.tvAdminRemark);

                DisputeItem item = (DisputeItem) items.get(position);
                tvTransactionID.setText(item.txnId);
                tvDate.setText(item.date);
                tvMessage.setText(item.message);
                tvAdminRemark.setText(
                        ((DisputeSummary)host).getResources().getString(R.string.admin_remark)
                        + ": " + item.remark);
                // Statuses are compared ignoring case. Processing and pending share the yellow
                // colour, and an unknown status keeps the layout's text and colour.
                if (item.status.equalsIgnoreCase(ReportTypeCodes.PROCESSED.toString())) {
                    tvStatus.setTextColor(((DisputeSummary)host).getResources()
                            .getColor(R.color.green));
                    tvStatus.setText(R.string.processed);
                } else if (item.status.equalsIgnoreCase(ReportTypeCodes.PROCESSING.toString())) {
                    tvStatus.setTextColor(((DisputeSummary)host).getResources()
                            .getColor(R.color.yellow));
                    tvStatus.setText(R.string.processing);
                } else if (item.status.equalsIgnoreCase(ReportTypeCodes.PENDING.toString())) {
                    tvStatus.setTextColor(((DisputeSummary)host).getResources()
                            .getColor(R.color.yellow));
                    tvStatus.setText(R.string.pending);
                }
                return view;
            }
            case 16: {
                return bindServiceItem(position);
            }
            // Package rows. When the Packages host is not in edit mode, both buttons are hidden,
            // though their listeners (codes 0 and 1) are still bound.
            case 17: {
                Context context = this.context;
                View view = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvPackageName = view.findViewById(R.id.tvPackageName);
                Button btnEdit = view.findViewById(R.id.btnEdit);
                Button btnRename = view.findViewById(R.id.btnRename);

                if (!((Packages)host).isEditPackage) {
                    btnEdit.setVisibility(View.GONE);
                    btnRename.setVisibility(View.GONE);
                }
                PackageItem item = (PackageItem) items.get(position);
                tvPackageName.setText(item.name);

                btnEdit.setOnClickListener(new PackageActionListener(this, item, 0));
                btnRename.setOnClickListener(new PackageActionListener(this, item, 1));
                ClickEffects.applyClickEffect(btnEdit, btnRename);
                return view;
            }
            // Plan rows showing amount, description and a "Validity: " line; the click listener is
            // built from this adapter, the three text views and code 3.
            case 18: {
                Context context = this.context;
                View reviewView = LayoutInflater.from(context).inflate(layoutId, null);
                TextView tvPlanAmount = reviewView.findViewById(R.id.tvPlanAmount);
                TextView tvDescription = reviewView.findViewById(R.id.tvDescription);
                TextView tvValidity = reviewView.findViewById(R.id.tvValidity);

                PlanItem item = (PlanItem) items.get(position);
                tvDescription.setText(item.description);
                tvPlanAmount.setText(item.amount);
                tvValidity.setText("Validity: " + item.validity);

                reviewView.setOnClickListener(
                        new androidx.appcompat.app.t0_2((Object) this, (KeyEvent.Callback) tvDescription,
                                (Object) tvValidity, (Object) tvPlanAmount, 3));
                ClickEffects.applyClickEffect(reviewView);
                return reviewView;
            }
            // Types 19 to 28 delegate to the bind helpers above; each keeps the same rule of
            // casting items, and sometimes host, to one fixed class.
            case 19: {
                return bindPlanItem(position);
            }
            case 20: {
                return bindCircleItem(position);
            }
            case 21: {
                return bindFundRequestItem(position);
            }
            case 22: {
                return bindReportItem(position);
            }
            case 23: {
                return bindMemberCreditItem(position);
            }
            case 24: {
                return bindWalletTransactionItem(position);
            }
            case 25: {
                return bindWalletTopupItem(position);
            }
            case 26: {
                return bindTextPairItem(position);
            }
            case 27: {
                return bindAmountItem(position);
            }
            case 28: {
                return bindOttPlanItem(position);
            }
            // Any viewType not listed, including negative values, renders a NameDescItem row.
            default: {
                return bindNameDescItem(position);
            }
        }
    }

    /**
     * Handles the result returned after a row action. A call with isError true is always
     * ignored, and what response means depends on viewType.
     */
    @Override
    public final void onItemSelected(String response, boolean isError) {
        // Only the outcome of a successful call is handled; viewType decides whether response is a
        // plain code or a JSON body.
        switch (viewType) {
            // Beneficiary deletion: "1" shows a success toast and reloads the host's list, "2"
            // shows a failure toast, and any other response is ignored. The host must be an
            // AEPSBeneficiaries.
            case 3:
                if (isError == false) {
                    if (response.equals("1")) {
                        Integer success = MessageType.SUCCESS;
                        AEPSBeneficiaries beneficiaries = (AEPSBeneficiaries) this.host;
                        AppUtils.showToast(this.context, success, beneficiaries.getResources().getString(R.string.beneficiary_deleted_successfully));
                        beneficiaries.loadBeneficiaries();
                    }
                    else if (response.equals("2")) {
                        AppUtils.showToast(this.context, MessageType.ERROR, ((AEPSBeneficiaries)this.host).getResources().getString(R.string.failed_to_delete_beneficiary));
                    }
                }
                break;
            // response must be JSON with both status and message. status is read only so that a
            // missing key throws and skips the toast and reload; its value does not change the
            // result.
            case 4:
                if (!isError) {
                    try {
                        final JSONObject jsonObject = new JSONObject(response);
                        jsonObject.getString("status");
                        AppUtils.showToast(this.context, MessageType.INFO, jsonObject.getString("message"));
                        ((AEPSTransactionHistory) this.host).loadTransactions();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
            // Every viewType other than 3 and 4 lands here, and the host is cast to the
            // beneficiaries screen class. Status "1" toasts success and reloads; any other status
            // toasts the message as an error. Malformed JSON is printed and nothing is shown.
            default:
                if (!isError) {
                    try {
                        final JSONObject jsonObject2 = new JSONObject(response);
                        final String string = jsonObject2.getString("status");
                        final String string2 = jsonObject2.getString("message");
                        if (string.equals("1")) {
                            AppUtils.showToast(this.context, MessageType.SUCCESS, string2);
                            ((TeldevikBeneficiaries)this.host).loadBeneficiaries();
                        }
                        else {
                            AppUtils.showToast(this.context, MessageType.ERROR, string2);
                        }
                    }
                    catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                    break;
                }
                break;
        }
    }

    /**
     * Binds an internal payment transfer row from a JSONObject for an
     * InternalPaymentTransferReport host. It shows the amount, the date, an optional transaction
     * number, credit or debit status, and a counterparty label that depends on whether the current
     * user sent or received the transfer.
     */
    private View bindReportItem(int position) {
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        TextView tvAmount = view.findViewById(R.id.tvAmount);
        TextView tvTransactionNumber = view.findViewById(R.id.tvTransactionNumber);
        TextView tvFromBank = view.findViewById(R.id.tvFromBank);
        TextView tvToBank = view.findViewById(R.id.tvToBank);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvRequestDate = view.findViewById(R.id.tvRequestDate);
        RelativeLayout toLayout = view.findViewById(R.id.toLayout);
        TextView tv1 = view.findViewById(R.id.tv1);

        // Fields are blanked first, so a missing required key, which makes getString throw, leaves
        // an empty row rather than the layout's sample text.
        tvAmount.setText("");
        tvTransactionNumber.setText("");
        tvFromBank.setText("");
        tvToBank.setText("");
        tvStatus.setText("");
        tvRequestDate.setText("");

        JSONObject item = (JSONObject) items.get(position);
        try {
            JSONObject object = item;
            // amount, status, transferer, downline_id, transfer_date, transferer_id and receiver
            // are required; only txn_id is optional and is checked with has before reading.
            String amount             = object.getString("amount");
            String status             = object.getString("status");
            String transferer         = object.getString("transferer");
            String downlineId         = object.getString("downline_id");
            String transferDate       = object.getString("transfer_date");
            String transfererId       = object.getString("transferer_id");
            String transactionId         = "";
            if (object.has("txn_id")) {
                transactionId         = object.getString("txn_id");
            }
            String receiver           = object.getString("receiver");

            BigDecimal amountBD = BigDecimal.ZERO;
            try {
                amountBD = new BigDecimal(amount);
            } catch (Exception ignored) {

            }
            // Trailing zeros are stripped, so "250.00" shows as "₹ 250"; an unparsable amount
            // shows "₹ 0".
            tvAmount.setText("₹ " + amountBD.stripTrailingZeros().toPlainString());
            String requestDate = transferDate;
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(requestDate);
                requestDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
            } catch (Exception e) {
                e.printStackTrace();
                // An unparsable transfer date is shown as an empty string.
                requestDate = "";
            }
            tvRequestDate.setText(requestDate);
            // The transaction number line stays blank when txn_id is absent or empty.
            if (!transactionId.equals("")) {
                tvTransactionNumber.setText("Tx. No. ".concat(transactionId));
            }
            toLayout.setVisibility(View.GONE);
            // Status "1" is a credit in green; any other value is a debit in red.
            if (status.equals("1")) {
                tvStatus.setTextColor(((InternalPaymentTransferReport)host)
                        .getResources().getColor(R.color.green));
                tvStatus.setText(R.string.credit);
            } else {
                tvStatus.setTextColor(((InternalPaymentTransferReport)host)
                        .getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
            }
            // If someone else made the transfer, they are named with a "by" label, and transferer
            // id "1" is named ADMIN. If the user made it to someone else, the receiver is named
            // with "to" or "from". If the user is both transferer and downline, the label and name
            // are left unchanged.
            if (!transfererId.equals(AppUtils.userName)) {
                tv1.setText((status.equals("1") ? "Credited by:" : "Debited by:"));
                if (transfererId.equals("1")) {
                    receiver = "ADMIN";
                } else {
                    receiver = transferer;
                }
                tvFromBank.setText(receiver);
            }
            else {
                if (!downlineId.equals(AppUtils.userName)) {
                    tv1.setText((status.equals("1") ? "Credited to:" : "Debited from:"));
                    tvFromBank.setText(receiver);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return view;
    }
}
