/*
 * Backs a grid of operators from which one is picked. Each row shows the operator's name, its
 * image and a radio button that is checked only when the row's position equals selectedPosition. A
 * tap on the row or on its radio stores that position and redraws the grid, so the earlier pick
 * loses its check. The three-argument constructor starts with the row whose id matches already
 * selected.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.paybillnew.R;

import java.util.ArrayList;

import app.util2.AppUtils;
import app.util2.DocumentItem;

/**
 * Operators of a grid, one of which the user picks: a tap on a row selects it. selectedPosition is
 * the picked row, -1 while none is picked.
 */
public class OperatorSelectAdapter extends BaseAdapter {
    public final Activity activity;
    public final ArrayList<DocumentItem> operators;
    /**
     * -1 matches no position, so no radio is checked until a tap or the id constructor sets a row.
     */
    public int selectedPosition = -1;

    public OperatorSelectAdapter(Activity activity, ArrayList<DocumentItem> operators) {
        this.activity = activity;
        this.operators = operators;
    }

    /**
     * The operator with the given id starts selected; an id not in the list selects none.
     */
    public OperatorSelectAdapter(Activity activity, ArrayList<DocumentItem> operators, String selectedOperatorId) {
        this(activity, operators);
        for (int i = 0; i < operators.size(); i++) {
            // The first matching row wins; for ids "5", "9" and a wanted "9" the selection becomes
            // 1.
            if (operators.get(i).id.equals(selectedOperatorId)) {
                selectedPosition = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return operators.size();
    }

    @Override
    public Object getItem(int position) {
        return operators.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same operator only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused: each call inflates a fresh row, so its text, check state and
        // listeners are all set anew.
        View view = LayoutInflater.from(activity).inflate(R.layout.operator_select_view, parent, false);
        ImageView ivOperator = view.findViewById(R.id.ivOperator);
        TextView tvOperator = view.findViewById(R.id.tvOperator);
        RadioButton rbOperator = view.findViewById(R.id.rbOperator);
        DocumentItem operator = operators.get(position);
        tvOperator.setText(operator.name);
        AppUtils.loadImageWithBase(activity, ivOperator, operator.url);
        rbOperator.setChecked(position == selectedPosition);
        // The listener keeps this row's position, and notifyDataSetChanged reruns getView so only
        // the new pick shows checked.
        View.OnClickListener select = v -> {
            selectedPosition = position;
            notifyDataSetChanged();
        };
        view.setOnClickListener(select);
        // The radio button handles its own taps, so it gets the same listener, or else tapping it
        // would not update selectedPosition.
        rbOperator.setOnClickListener(select);
        return view;
    }
}
