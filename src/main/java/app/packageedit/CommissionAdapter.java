/*
 * Fills the list rows of an EditPackageDetails screen, one CommissionDetail per row: operator name
 * and image, a status badge, the commission or surcharge label and value, and the given commission
 * or surcharge label and value. String codes on each entry choose the label texts and whether a
 * value shows as a percentage or as a rupee amount. Each row's edit button gets a click handler
 * built from this adapter and that row's entry.
 */
package app.packageedit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.paybillnew.R;
import com.fennotro.other_services.create_package.EditPackageDetails;

import java.util.ArrayList;

import app.util2.ErrorCodes;
import app.util2.ResultCodes;
import app.util2.StateConstants;
import app.util2.AppUtils;
import app.util2.CommissionDetail;

import compat.ColorCompat;
import app.errors.ViewUtils;

public final class CommissionAdapter extends ArrayAdapter {
    public final ArrayList commissions;
    public final Context context;
    public final EditPackageDetails activity;
    public final int layoutResId;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on every call and convertView is not reused; the null parent
        // means the layout root's own layout parameters are not applied.
        View view = inflater.inflate(this.layoutResId, null);
        TextView operatorTextView = view.findViewById(R.id.tvOperator);
        TextView commissionTextView = view.findViewById(R.id.tvCommission);
        TextView commissionLabelTextView = view.findViewById(R.id.tvCommissionLabel);
        TextView surchargeTextView = view.findViewById(R.id.tvGivenCommission);
        TextView surchargeLabelTextView = view.findViewById(R.id.tvGivenCommissionLabel);
        ImageView operatorImageView = view.findViewById(R.id.imageView);
        Button actionButton = view.findViewById(R.id.btnEdit);
        TextView statusTextView = view.findViewById(R.id.tvStatus);

        CommissionDetail commission = (CommissionDetail) this.commissions.get(position);
        operatorTextView.setText(commission.operatorName);
        AppUtils.loadImageWithBase(context, operatorImageView, commission.image);

        // A status code matching neither value leaves the badge with the layout's default text and
        // colours, since the row is always freshly inflated.
        if (commission.status.equals(ErrorCodes.VALUE_ONE.toString())) {
            statusTextView.setText(R.string.active);
            statusTextView.setTextColor(ColorCompat.getColor(context, R.color.green));
            statusTextView.setBackgroundColor(ColorCompat.getColor(context, R.color.green_background));
        } else if (commission.status.equals(ErrorCodes.VALUE_TWO.toString())) {
            statusTextView.setText(R.string.deactive);
            statusTextView.setTextColor(ColorCompat.getColor(context, android.R.color.holo_red_dark));
            statusTextView.setBackgroundColor(ColorCompat.getColor(context, R.color.red_background));
        }

        // commissionType chooses between the commission and surcharge labels; an unknown code
        // keeps the layout's default label.
        if (commission.commissionType.equals(ResultCodes.VALUE_ONE.toString())) {
            commissionLabelTextView.setText(R.string.commission);
        } else if (commission.commissionType.equals(ResultCodes.VALUE_TWO.toString())) {
            commissionLabelTextView.setText(R.string.surcharge);
        }

        // Stays empty when the flat/percent code matches neither value; e.g. FIRST with a value of
        // 2.5 shows "2.5 %", while SECOND shows the rupee string, a space, then 2.5.
        String commissionText = "";
        if (commission.commissionIsFlatPercent.equals(StateConstants.FIRST.toString())) {
            commissionText = commission.commissionValue + " %";
        } else if (commission.commissionIsFlatPercent.equals(StateConstants.SECOND.toString())) {
            commissionText = activity.getResources().getString(R.string.rupee) + " " + commission.commissionValue;
        }
        commissionTextView.setText(commissionText);

        // This side reads the separate type, isFlatPercent and commissionSurcharge fields, not the
        // commission fields used above.
        if (commission.type.equals(ResultCodes.VALUE_ONE.toString())) {
            surchargeLabelTextView.setText(R.string.given_commission);
        } else if (commission.type.equals(ResultCodes.VALUE_TWO.toString())) {
            surchargeLabelTextView.setText(R.string.given_surcharge);
        }

        String surchargeText = "";
        if (commission.isFlatPercent.equals(StateConstants.FIRST.toString())) {
            surchargeText = commission.commissionSurcharge + " %";
        } else if (commission.isFlatPercent.equals(StateConstants.SECOND.toString())) {
            surchargeText = activity.getResources().getString(R.string.rupee) + " " + commission.commissionSurcharge;
        }
        surchargeTextView.setText(surchargeText);

        // The click handler is built from code 19, this adapter and the row's CommissionDetail.
        actionButton.setOnClickListener(new androidx.appcompat.widget.c_2(19, this, commission));

        ViewUtils.setup(actionButton);
        return view;
    }

    /**
     * The same layout id goes to ArrayAdapter and into layoutResId, and the same list object backs
     * both the superclass and getView.
     */
    public CommissionAdapter(EditPackageDetails activity, Context context, ArrayList commissions) {
        super(context, R.layout.commission_view, commissions);
        this.activity = activity;
        this.context = context;
        this.layoutResId = R.layout.commission_view;
        this.commissions = commissions;
    }
}
