/*
 * Finds the views of one wrong-recharge complaint row once, when the holder is built, so later
 * binding needs no lookups.
 */
package app.dth;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.paybillnew.R;

import app.adapter.RecyclerHolder;

/**
 * The views of a wrong-recharge complaint row.
 */
public final class DthRechargeHolder extends RecyclerHolder {
    public final ImageView imageView;
    public final TextView titleView, firstView, detailOneView, detailTwoView, detailThreeView, dateView, statusView;

    public DthRechargeHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivOperator);
        // Names follow DthRechargeItem: title is the incorrect number, first the correct number,
        // and the three details are the reference number, description and admin remark.
        titleView = itemView.findViewById(R.id.tvIncorrectNumber);
        firstView = itemView.findViewById(R.id.tvCorrectNumber);
        detailOneView = itemView.findViewById(R.id.tvRefNo);
        detailTwoView = itemView.findViewById(R.id.tvDescription);
        detailThreeView = itemView.findViewById(R.id.tvAdminRemark);
        dateView = itemView.findViewById(R.id.tvDate);
        statusView = itemView.findViewById(R.id.tvStatus);
    }
}
