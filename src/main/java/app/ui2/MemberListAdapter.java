/*
 * Adapter shared by two screens and switched by mode: mode 0 builds member rows for FundTransfer
 * from MemberItem objects, and any other mode builds member report rows from HashMaps. The
 * activity is cast to the screen for its mode, so mode 0 needs a FundTransfer and the others a
 * MemberReport. The CursorFilter is created once and cached in the public filter field, which
 * SearchQueryListener can also fill, so both paths share one filter. The permission callback calls
 * selectedNumber after the call permission result, so that number must be set before the result
 * arrives.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paybillnew.R;
import com.fennotro.other_services.FundTransfer;
import com.fennotro.reports.MemberReport;

import java.util.ArrayList;
import java.util.HashMap;

import app.errors.ActionClickListener;
import app.util2.AppUtils;
import app.util2.MessageType;
import cursoradapter.CursorFilter;
import androidx.core.app.ActivityCompat;
import app.errors.ViewUtils;

public final class MemberListAdapter extends ArrayAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    public final androidx.appcompat.app.AppCompatActivity activity;
    public final Context context;
    /**
     * Created lazily either here or by SearchQueryListener; for a given mode both build the same
     * form, so whichever runs first, the filter kept is the same kind.
     */
    public CursorFilter filter;
    /**
     * Layout inflated for every row; mode 0 looks up txtID, txtName and related views, other modes
     * look up tvMemberName and related views, so the layout must suit the mode.
     */
    public final int layoutId;
    /**
     * Holds MemberItem objects in mode 0 and HashMaps keyed member_name, mobile_number and balance
     * in other modes; any other element type throws ClassCastException in getView.
     */
    public final ArrayList items;
    public final int mode;
    public String selectedNumber;

    public MemberListAdapter(androidx.appcompat.app.AppCompatActivity activity2, Context context2, int i, ArrayList arrayList, int i2) {
        super(context2, i, arrayList);
        this.mode = i2;
        this.activity = activity2;
        this.context = context2;
        this.layoutId = i;
        this.items = arrayList;
    }

    /**
     * The +91 prefix is always added, so str must be the bare number: "9876543210" becomes
     * tel:+919876543210, and a number already starting with +91 would get the prefix twice.
     */
    public final void dialNumber(String str) {
        switch (this.mode) {
            case 0:
                Intent intent = new Intent("android.intent.action.CALL");
                intent.setData(Uri.parse("tel:+91" + str));
                ((FundTransfer) this.activity).startActivity(intent);
                return;
            default:
                Intent intent2 = new Intent("android.intent.action.CALL");
                intent2.setData(Uri.parse("tel:+91" + str));
                ((MemberReport) this.activity).startActivity(intent2);
                return;
        }
    }

    @Override
    public final Filter getFilter() {
        switch (this.mode) {
            case 0:
                // Made once and then reused, so later searches run through the same filter.
                if (this.filter == null) {
                    this.filter = new CursorFilter(this);
                }
                return this.filter;
            default:
                if (this.filter == null) {
                    this.filter = new CursorFilter(this, 0);
                }
                return this.filter;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                // Inflates a new row every time instead of reusing the view passed in.
                View inflate = LayoutInflater.from(this.context).inflate(this.layoutId, null);
                TextView tvRowID = (TextView) inflate.findViewById(R.id.txtID);
                TextView tvName = (TextView) inflate.findViewById(R.id.txtName);
                TextView tvBalance = (TextView) inflate.findViewById(R.id.txtBalance);
                TextView tvBalLabel = (TextView) inflate.findViewById(R.id.tvBalance);
                TextView tvBusinessName = (TextView) inflate.findViewById(R.id.txtBusinessName);
                TextView tvMobileNumber = (TextView) inflate.findViewById(R.id.tvMobileNumber);
                TextView callButton = (TextView) inflate.findViewById(R.id.btnCall);
                // The business name is filled in below but stays hidden, as do the mobile number
                // and call button, so only ID, name and balance show in this mode.
                tvBusinessName.setVisibility(View.GONE);
                // The label is the localized balance string followed by a colon.
                tvBalLabel.setText(((FundTransfer) this.activity).getResources().getString(R.string.balance) + ":");
                MemberItem selectedMemberItem = (MemberItem) this.items.get(i);

                String rowID = selectedMemberItem.displayId;
                String firstName = selectedMemberItem.firstName;
                String lastName = selectedMemberItem.lastName;
                String balance = selectedMemberItem.balance;
                String businessName = selectedMemberItem.businessName;
                String mobileNumber = selectedMemberItem.mobileNumber;

                tvRowID.setText(rowID);
                // First and last name are joined by one space; a null part shows up as the text
                // "null".
                tvName.setText(firstName + " " + lastName);
                // The balance is shown as stored, with no number formatting, after the fixed
                // prefix symbol and a space.
                tvBalance.setText("\u20B9 " + balance);
                tvBusinessName.setText(businessName);
                tvMobileNumber.setText(mobileNumber);

                tvMobileNumber.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);

                return inflate;

            default:
                View inflate2 = LayoutInflater.from(this.context).inflate(this.layoutId, null);
                TextView tvMemberName = (TextView) inflate2.findViewById(R.id.tvMemberName);
                TextView tvMobNumber = (TextView) inflate2.findViewById(R.id.tvMobileNumber);
                TextView member_balance = (TextView) inflate2.findViewById(R.id.tvBalance);
                ImageView iv_Call = (ImageView) inflate2.findViewById(R.id.ivCall);
                LinearLayout detailsLayout = (LinearLayout) inflate2.findViewById(R.id.detailsLayout);
                TextView tv_displayID = (TextView) inflate2.findViewById(R.id.tvDisplayID);
                TextView tv_businessName = (TextView) inflate2.findViewById(R.id.tvBusinessName);
                TextView tv_package = (TextView) inflate2.findViewById(R.id.tvPackage);
                Button btnPay = (Button) inflate2.findViewById(R.id.btnPay);

                HashMap hashMap = (HashMap) this.items.get(i);
                // Each value is cast to CharSequence, so it must be a string, another CharSequence
                // or null; any other type throws ClassCastException.
                tvMemberName.setText((CharSequence) hashMap.get("member_name"));
                tvMobNumber.setText((CharSequence) hashMap.get("mobile_number"));
                member_balance.setText((CharSequence) hashMap.get("balance"));

                // The details area and the Pay button start hidden, but the Pay button still gets
                // its listener below.
                detailsLayout.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);

                inflate2.setOnClickListener(new androidx.appcompat.widget.c_2(22, this, tvMobNumber));
                // ActionClickListener gets the row map and the row's views, including tv_displayID
                // and tv_businessName, which sit inside the hidden detailsLayout.
                btnPay.setOnClickListener(new ActionClickListener(this, hashMap, tvMemberName, member_balance, tv_displayID, tv_businessName));
                ViewUtils.styleViews(inflate2, btnPay);
                return inflate2;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        switch (this.mode) {
            case 0:
                // Only request code 6479 is answered; an empty result array or a first result
                // other than 0 counts as refused.
                if (i == 6479) {
                    if (iArr.length <= 0 || iArr[0] != 0) {
                        // In mode 0 the activity must be a FundTransfer; any other type throws
                        // ClassCastException here.
                        androidx.appcompat.app.AppCompatActivity activity2 = (FundTransfer) this.activity;
                        AppUtils.showToast(activity2, MessageType.WARNING, activity2.getResources().getString(R.string.permission_denied));
                        return;
                    }
                    dialNumber(this.selectedNumber);
                    return;
                }
                return;
            default:
                if (i == 6479) {
                    if (iArr.length <= 0 || iArr[0] != 0) {
                        // The report screen is handled the same way, but the toast is raised on
                        // the MemberReport.
                        androidx.appcompat.app.AppCompatActivity activity3 = (MemberReport) this.activity;
                        AppUtils.showToast(activity3, MessageType.WARNING, activity3.getResources().getString(R.string.permission_denied));
                        return;
                    }
                    dialNumber(this.selectedNumber);
                    return;
                }
                return;
        }
    }
}
