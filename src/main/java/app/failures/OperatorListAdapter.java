/*
 * Binds rows from a list of DocumentItem entries, inflating a new row from the given layout on
 * every getView call. Each row's name and image come from the item, and its click listener
 * receives this adapter, the bound item and an action code that depends on mode. The list must
 * hold only DocumentItem, or the cast in getView throws.
 */
package app.failures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.paybillnew.R;
import com.fennotro.services.SelectOperatorNew1;

import java.math.BigDecimal;
import java.util.ArrayList;

import app.util2.AppUtils;
import app.util2.DocumentItem;
import app.errors.ViewUtils;

// Operator List Adapter
// In mode 0 each row also shows the order amount;
// any other mode shows only the operator name and image.
public final class OperatorListAdapter extends ArrayAdapter {

    public final Context context;
    public final int layoutResId;
    public final ArrayList items;
    /**
     * Only 0 is handled specially; every other value takes the default branch.
     */
    public final int mode;
    public final SelectOperatorNew1 selectOperator;

    /**
     * The activity argument is kept in selectOperator, while the second context is the one rows
     * are inflated with and images are loaded through.
     */
    public OperatorListAdapter(SelectOperatorNew1 context, Context applicationContext, int resource, ArrayList objects, int mode) {
        super(applicationContext, resource, objects);
        this.mode = mode;
        this.selectOperator = context;
        this.context = applicationContext;
        layoutResId = resource;
        items = objects;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        ImageView ivOperator;
        TextView tvOperator;
        DocumentItem item;
        TextView tv;
        switch (mode) {
            case 0:
                rowView = LayoutInflater.from(context).inflate(layoutResId, null);
                ivOperator = rowView.findViewById(R.id.operator_image);
                tvOperator = rowView.findViewById(R.id.tvOperator);
                tv = rowView.findViewById(R.id.tvOrderAmount);
                item = (DocumentItem) items.get(position);
                tvOperator.setText(item.name);


                BigDecimal bigDecimal;

                // A null or non-numeric caption shows as "0". "250.00" becomes "250", because
                // toPlainString avoids the 2.5E+2 form that stripTrailingZeros yields.
                try {
                     bigDecimal = new BigDecimal(item.caption);
                } catch (Exception e) {
                     bigDecimal = BigDecimal.ZERO;
                }

                tv.setText(bigDecimal.stripTrailingZeros().toPlainString());


                AppUtils.loadImageWithBase(context, ivOperator, item.url);

                // Mode 0 rows pass action code 29; other rows pass 28, along with this adapter and
                // the bound item.
                rowView.setOnClickListener(new androidx.appcompat.widget.c_2(29, this, item));

                ViewUtils.applyClickStyle(rowView);
                // Return the individual item view with event listener
                return rowView;

            default:
                rowView = LayoutInflater.from(context).inflate(layoutResId, null);
                ivOperator = rowView.findViewById(R.id.operator_image);
                tvOperator = rowView.findViewById(R.id.tvOperator);
                item = (DocumentItem) items.get(position);
                tvOperator.setText(item.name);

                AppUtils.loadImageWithBase(context, ivOperator, item.url);

                rowView.setOnClickListener(new androidx.appcompat.widget.c_2(28, this, item));

                ViewUtils.applyClickStyle(rowView);

                return rowView;
        }






    }

}
