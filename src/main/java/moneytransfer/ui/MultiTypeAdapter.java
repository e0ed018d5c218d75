/*
 * Backs three list screens with one ArrayAdapter, chosen by kind. Kind 0 renders
 * InstPayBeneficiary rows for INSTPayBeneficiaries, kind 1 renders CommissionItem rows for
 * MyCommission, and any other kind renders MemberDetails rows for MemberTransactionHistory. host
 * must be the screen type for the kind and items must hold the matching row type, or getView
 * throws ClassCastException. getFilter creates a CursorFilter for kinds 1 and 2 on first use and
 * caches it. As a SelectionListener, the adapter reports the outcome of a beneficiary delete and
 * then reloads the list.
 */
package moneytransfer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;

import beneficiary.InstPayBeneficiary;

import com.paybillnew.R;
import com.fennotro.money_transfer.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.other_services.MyCommission;
import com.fennotro.reports.MemberTransactionHistory;

import app.ui2.CommissionItem;

import cursoradapter.CursorFilter;

import java.util.ArrayList;

import strings.HashCodes;

import app.util2.AppUtils;
import app.util2.MemberDetails;
import app.util2.MessageType;
import app.util2.ResultCodes;
import app.util2.SelectionListener;
import app.util2.StateConstants;

import app.errors.ViewUtils;

public final class MultiTypeAdapter extends ArrayAdapter implements SelectionListener {
    /**
     * Fixed for the adapter's life; it selects the row layout logic, the host cast and the filter
     * used by every call.
     */
    public final int kind;
    public final AppCompatActivity host;
    public final Context context;
    public final int layoutId;
    /**
     * The same list given to ArrayAdapter; getView reads rows from it by position.
     */
    public final ArrayList items;
    /**
     * Holds the CursorFilter once getFilter creates it. The beneficiary constructor sets it to an
     * empty string, which is never cast, because kind 0 takes the default filter.
     */
    public Object cachedFilter;

    /**
     * The row layout i is inflated for each row in getView, and kind decides how that row is
     * filled.
     */
    public MultiTypeAdapter(AppCompatActivity host, Context context, int i, ArrayList items, int kind) {
        super(context, i, items);
        this.kind = kind;
        this.host = host;
        this.context = context;
        this.layoutId = i;
        this.items = items;
    }

    /**
     * Kinds 1 and 2 build a CursorFilter with different constructor arguments. Every other kind uses
     * the stock ArrayAdapter filter.
     */
    public final Filter getFilter() {
        switch (kind) {
            case 1:
                // Created on the first call and reused afterwards, so all filtering goes through
                // one filter object.
                if (((CursorFilter) this.cachedFilter) == null) {
                    this.cachedFilter = new CursorFilter(this);
                }
                return (CursorFilter) this.cachedFilter;
            case 2:
                if (((CursorFilter) this.cachedFilter) == null) {
                    this.cachedFilter = new CursorFilter(this, 0);
                }
                return (CursorFilter) this.cachedFilter;
            default:
                return super.getFilter();
        }
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.kind) {
            case 0:
                // Each call inflates a fresh row and ignores the recycled view. With a null
                // parent, the row's root layout params are not taken from the list.
                View inflate = LayoutInflater.from(this.context).inflate(this.layoutId, (ViewGroup) null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvBeneficiaryName);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvBeneficiaryCode);
                TextView textView3 = (TextView) inflate.findViewById(R.id.tvAccountNumber);
                TextView textView4 = (TextView) inflate.findViewById(R.id.tvIFSCCode);
                TextView textView5 = (TextView) inflate.findViewById(R.id.tvBank);
                Button button = (Button) inflate.findViewById(R.id.btnSelect);
                Button button2 = (Button) inflate.findViewById(R.id.btnDelete);
                TextView textView6 = (TextView) inflate.findViewById(R.id.tvBeneficiaryMobile);
                LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.bankLayout);
                LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.ifscLayout);
                TextView textView7 = (TextView) inflate.findViewById(R.id.accountNumberLabel);
                TextView textView8 = (TextView) inflate.findViewById(R.id.tvUPIMsg);
                InstPayBeneficiary instPayBeneficiary = (InstPayBeneficiary) this.items.get(i);
                // The UPI notice starts hidden; only an unverified UPI row shows it below.
                textView8.setVisibility(8);
                // A bank that is empty or the literal text "null" marks a UPI beneficiary: the
                // bank and IFSC rows are hidden, and the account label shows the UPI string.
                if (instPayBeneficiary.bank.equals("null") || instPayBeneficiary.bank.equals("")) {
                    linearLayout.setVisibility(8);
                    linearLayout2.setVisibility(8);
                    textView7.setText(R.string.upi);
                    // On UPI rows the select button appears only when the screen's verified flag
                    // is set; otherwise the notice takes its place. Bank rows keep the button as
                    // the layout defines it.
                    if (((INSTPayBeneficiaries) this.host).verified) {
                        textView8.setVisibility(8);
                        button.setVisibility(0);
                    } else {
                        textView8.setVisibility(0);
                        button.setVisibility(8);
                    }
                }
                textView.setText(instPayBeneficiary.name);
                textView2.setText(instPayBeneficiary.beneficiaryCode);
                textView3.setText(instPayBeneficiary.accountNumber);
                textView4.setText(instPayBeneficiary.ifscCode);
                textView5.setText(instPayBeneficiary.bank);
                textView6.setText(instPayBeneficiary.mobile);
                // Listeners are built for each row: select captures the row's beneficiary, and
                // delete captures the view holding its beneficiary code.
                button.setOnClickListener(new c_2(12, this, instPayBeneficiary));
                button2.setOnClickListener(new c_2(13, this, textView2));
                ViewUtils.styleClickables(button2, button);
                return inflate;
            case 1:
                View inflate2 = LayoutInflater.from(this.context).inflate(this.layoutId, (ViewGroup) null);
                TextView textView9 = (TextView) inflate2.findViewById(R.id.tvOperator);
                TextView textView10 = (TextView) inflate2.findViewById(R.id.tvCommission);
                TextView textView11 = (TextView) inflate2.findViewById(R.id.tvServiceType);
                ImageView imageView = (ImageView) inflate2.findViewById(R.id.imageView);
                CommissionItem commissionItem = (CommissionItem) this.items.get(i);
                textView9.setText(commissionItem.operatorName);
                textView11.setText(commissionItem.serviceType);
                AppUtils.loadImageWithBase(this.context, imageView, commissionItem.image);
                // Four commissionType/amountType pairs choose the text. VALUE_TWO with FIRST gives
                // a percent plus the surcharge string, VALUE_ONE with SECOND gives rupee, amount
                // and the flat string, VALUE_ONE with FIRST gives a plain percent, and VALUE_TWO
                // with SECOND gives rupee, amount and the surcharge string. Any other pair leaves
                // the text empty.
                if (commissionItem.commissionType.equals(ResultCodes.VALUE_TWO.toString()) && commissionItem.amountType.equals(StateConstants.FIRST.toString())) {
                    textView10.setText(HashCodes.builderOf(commissionItem.commission) + " % " + ((MyCommission) this.host).getResources().getString(R.string.surcharge));
                } else if (commissionItem.commissionType.equals(ResultCodes.VALUE_ONE.toString()) && commissionItem.amountType.equals(StateConstants.SECOND.toString())) {
                    // Rupee branches use the commission as it is, so 2 shows as the rupee string,
                    // then 2, then the flat string, separated by spaces; the percent branches pass
                    // it through HashCodes.builderOf first.
                    textView10.setText(((MyCommission) this.host).getResources().getString(R.string.rupee) + " " + commissionItem.commission + " " + ((MyCommission) this.host).getResources().getString(R.string.flat));
                } else if (commissionItem.commissionType.equals(ResultCodes.VALUE_ONE.toString()) && commissionItem.amountType.equals(StateConstants.FIRST.toString())) {
                    textView10.setText(((Object) HashCodes.builderOf(commissionItem.commission)) + " %");
                } else if (commissionItem.commissionType.equals(ResultCodes.VALUE_TWO.toString()) && commissionItem.amountType.equals(StateConstants.SECOND.toString())) {
                    textView10.setText(((MyCommission) this.host).getResources().getString(R.string.rupee) + " " + commissionItem.commission + " " + ((MyCommission) this.host).getResources().getString(R.string.surcharge));
                } else {
                    textView10.setText("");
                }
                return inflate2;
            default:
                View inflate3 = LayoutInflater.from(this.context).inflate(this.layoutId, (ViewGroup) null);
                TextView textView12 = (TextView) inflate3.findViewById(R.id.tvMemberName);
                TextView textView13 = (TextView) inflate3.findViewById(R.id.tvDisplayID);
                ImageView imageView2 = (ImageView) inflate3.findViewById(R.id.ivCall);
                MemberDetails memberDetails = (MemberDetails) this.items.get(i);
                textView12.setText(memberDetails.firstName + " " + memberDetails.lastName);
                textView13.setText(memberDetails.displayId);
                // On the downline report the call icon is hidden; otherwise it keeps its layout
                // visibility.
                if (((MemberTransactionHistory) this.host).isMyDownlineReport) {
                    imageView2.setVisibility(8);
                }
                // The whole row is clickable, and its listener captures the row's member.
                inflate3.setOnClickListener(new c_2(23, this, memberDetails));
                ViewUtils.styleClickables(inflate3);
                return inflate3;
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        if (!isError) {
            boolean equals = response.equals("1");
            Context context = this.context;
            // host is cast to INSTPayBeneficiaries here, so this callback works only for a kind 0
            // adapter.
            AppCompatActivity activity = this.host;
            if (equals) {
                // After a successful delete, fetchBeneficiaries is called on the screen so the
                // list is loaded again.
                AppUtils.showToast(context, MessageType.SUCCESS, ((INSTPayBeneficiaries) activity).getResources().getString(R.string.beneficiary_deleted_successfully));
                int vpa = INSTPayBeneficiaries.DEFAULT_VALUE;
                ((INSTPayBeneficiaries) activity).fetchBeneficiaries();
            } else if (response.equals("2")) {
                AppUtils.showToast(context, MessageType.ERROR, ((INSTPayBeneficiaries) activity).getResources().getString(R.string.failed_to_delete_beneficiary));
            }
        }
    }

    /**
     * Builds the beneficiary-list adapter: kind 0 with the inst_pay_beneficiary_view row layout,
     * used both for ArrayAdapter and for inflation in getView.
     */
    public MultiTypeAdapter(INSTPayBeneficiaries instPayBeneficiaries, Context context, ArrayList arrayList) {
        super(context, R.layout.inst_pay_beneficiary_view, arrayList);
        this.kind = 0;
        this.host = instPayBeneficiaries;
        this.cachedFilter = "";
        this.context = context;
        this.layoutId = R.layout.inst_pay_beneficiary_view;
        this.items = arrayList;
    }
}
