/*
 * Builds one row per customer-care entry, where each entry is a HashMap holding the operator name,
 * operator image and care number, and lets the user call that number. A row tap goes to a separate
 * listener along with the TextView that shows the number. When the call permission result arrives,
 * the callback either dials selectedNumber with a CALL intent or shows a warning toast.
 * selectedNumber is the state shared between the tap and that callback, so it has to hold the
 * number before the result comes back.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paybillnew.R;
import com.fennotro.other_services.DTHCustomerCare;

import java.util.ArrayList;
import java.util.HashMap;

import app.util2.AppUtils;
import app.util2.MessageType;
import androidx.core.app.ActivityCompat;
import app.errors.ViewUtils;

public final class CustomerCareAdapter extends ArrayAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
    public final DTHCustomerCare activity;
    public final Context context;
    public final int layoutId;
    public final ArrayList items;
    /**
     * Number to dial once the call permission is granted; it stays null until something assigns
     * it.
     */
    public String selectedNumber;

    public CustomerCareAdapter(DTHCustomerCare activity_, Context context_, ArrayList items2) {
        super(context_, R.layout.customer_care_view, items2);
        this.activity = activity_;
        this.context = context_;
        this.layoutId = R.layout.customer_care_view;
        this.items = items2;
    }

    /**
     * Starts the call straight away through the activity; on Android a CALL intent needs the
     * CALL_PHONE permission to be granted first.
     */
    public final void dialNumber(String str) {
        Intent intent = new Intent("android.intent.action.CALL");
        intent.setData(Uri.parse("tel:" + str));
        this.activity.startActivity(intent);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on every call and does not reuse the recycled view; with a null
        // parent the root's layout params are not applied.
        View view2 = LayoutInflater.from(this.context).inflate(this.layoutId, null);
        ImageView iv_Operator_Image = (ImageView) view2.findViewById(R.id.ivOperator);
        ImageView iv_Call = (ImageView) view2.findViewById(R.id.ivCall);
        TextView tv_Operator_Name = (TextView) view2.findViewById(R.id.tvOperatorName);
        TextView tv_Customer_Care = (TextView) view2.findViewById(R.id.tvCustomerCare);

        HashMap item = (HashMap) this.items.get(i);
        String operator_ID = (String) item.get("operator_id");
        String operator_Name = (String) item.get("operator_name");
        String customer_Care_Number = (String) item.get("care_number");
        String operator_Image = (String) item.get("operator_image");

        AppUtils.loadImageWithBase(this.context, iv_Operator_Image, operator_Image);
        tv_Operator_Name.setText(operator_Name);
        tv_Customer_Care.setText(customer_Care_Number);

        view2.setOnClickListener(new androidx.appcompat.widget.c_2(18, this, tv_Customer_Care));
        ViewUtils.styleViews(view2);
        return view2;
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        switch (i) {
            // Only request code 6479 is handled; the results of any other request are ignored.
            case 6479:
                // Grant results use 0 for granted; an empty array (an interrupted request) and a
                // refusal both lead to the warning toast.
                if (iArr.length <= 0 || iArr[0] != 0) {
                    AppUtils.showToast(this.context, MessageType.WARNING, this.activity.getResources().getString(R.string.permission_denied));
                    return;
                } else {
                    dialNumber(this.selectedNumber);
                    return;
                }
            default:
                return;
        }
    }
}
