/*
 * Lists promocodes held as string maps and, on a tap, checks each one against the recharge amount
 * and operator id that SelectPromocode holds. The amount test runs first, then the operator test.
 * A failed test shows a warning toast and leaves the list open. A code that passes both is
 * returned with RESULT_OK, carrying its id, code and description, and the screen finishes.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fennotro.recharge.SelectPromocode;
import com.fennotro.services.ServiceConfirm;
import com.paybillnew.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.errors.ViewUtils;
import app.util2.AppUtils;
import app.util2.MessageType;

/**
 * Promocode rows (code, description, minimum amount, cashback). A tap applies the code when the
 * recharge amount reaches its minimum and the operator is among its operators (an empty list
 * means every operator): the code goes back to the confirm screen.
 */
public final class PromocodeAdapter extends ArrayAdapter<HashMap<String, String>> {
    public final SelectPromocode activity;
    public final Context context;
    public final ArrayList<HashMap<String, String>> promocodes;

    public PromocodeAdapter(SelectPromocode activity, Context context, ArrayList<HashMap<String, String>> promocodes) {
        super(context, R.layout.promocode_view, promocodes);
        this.activity = activity;
        this.context = context;
        this.promocodes = promocodes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every position gets a freshly inflated row and convertView is never reused, so each
        // row's click listener captures its own map.
        View view = LayoutInflater.from(context).inflate(R.layout.promocode_view, parent, false);
        TextView tvPromocode = view.findViewById(R.id.tvPromocode);
        TextView tvDescription = view.findViewById(R.id.tvDescription);
        TextView tvMinAmount = view.findViewById(R.id.tvMinAmount);
        TextView tvCashback = view.findViewById(R.id.tvCashback);
        HashMap<String, String> promocode = promocodes.get(position);
        tvPromocode.setText(promocode.get("promocode"));
        tvDescription.setText(promocode.get("description"));
        tvMinAmount.setText(context.getString(R.string.minimum_amount) + ": " + context.getString(R.string.rupee) + promocode.get("min_amount"));
        tvCashback.setText(context.getString(R.string.cashback) + ": " + promocode.get("cashback"));
        view.setOnClickListener(v -> apply(promocode));
        ViewUtils.applyClickEffect(view);
        return view;
    }

    public void apply(HashMap<String, String> promocode) {
        // Missing or unparseable values count as zero. A blank recharge amount against a
        // min_amount of 50 fails, while a code with no min_amount passes any amount that is not
        // negative.
        BigDecimal amount, minimum;
        try {
            amount = new BigDecimal(activity.rechargeAmount);
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        try {
            minimum = new BigDecimal(promocode.get("min_amount"));
        } catch (Exception e) {
            minimum = BigDecimal.ZERO;
        }
        // compareTo ignores scale, so 100 and 100.00 count as equal and reach the minimum.
        if (amount.compareTo(minimum) < 0) {
            AppUtils.showToast(context, MessageType.WARNING, context.getString(R.string.promocode_minimum_amount_not_reached));
            return;
        }
        // Starts true, so an empty operators array, or a field that cannot be parsed as JSON,
        // allows the code. An object entry without operator_id throws after the flag was set to
        // false, which leaves the code blocked.
        boolean forOperator = true;
        try {
            JSONArray operators = new JSONArray(promocode.get("operators"));
            if (operators.length() > 0) {
                forOperator = false;
                for (int i = 0; i < operators.length(); i++) {
                    Object operator = operators.get(i);
                    // Entries may be objects with operator_id or bare values, and the id is
                    // compared as a string either way. So [12] and [{"operator_id":"12"}] both
                    // match an operatorId of "12".
                    String id = operator instanceof JSONObject ? ((JSONObject) operator).getString("operator_id") : String.valueOf(operator);
                    if (id.equals(activity.operatorId)) {
                        forOperator = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!forOperator) {
            AppUtils.showToast(context, MessageType.WARNING, context.getString(R.string.promocode_not_for_this_operator));
            return;
        }
        Intent intent = new Intent(activity, ServiceConfirm.class);
        intent.putExtra("promocode_id", promocode.get("promocode_id"));
        intent.putExtra("promocode", promocode.get("promocode"));
        intent.putExtra("description", promocode.get("description"));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
