package androidx.appcompat.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.NotificationDetailsActivity;
import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.Service1;

import app.failures.BillingUnitItem;
import app.failures.OperatorListAdapter;
import app.handlers.RecordListAdapter;
import app.ui2.CustomerCareAdapter;
import app.util2.AmountItem;
import app.util2.CircleItem;
import app.util2.DocumentItem;
import app.util2.FlagEntry;
import app.util2.NotificationItem;
import app.util2.NotificationListAdapter;
import app.util2.OttPlan;

/**
 * Row click listener; the mode picks the list the row belongs to (adapter is that list's adapter,
 * item the row's item or view).
 * 3: a service tile of the service search opens the operators of that service.
 * 4: a notification row opens that notification in full.
 * 18: a customer care row places a call to its number (asking for the call permission first).
 * 20: a circle row hands the circle back to the service screen; on the state list a row opens the
 * operators of that state.
 * 25, 26, 27: a billing unit, DTH box package or OTT plan row hands its values back.
 * 28, 29: an operator row hands the operator back to the screen that asked for one, or opens the
 * service form for it.
 */
public final class c_2 implements View.OnClickListener {
    public final int mode;
    public final Object adapter;
    public final Object item;

    public c_2(int mode, Object adapter, Object item) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 3: {
                Activity activity = (Activity) this.adapter;
                Intent intent = new Intent(activity, SelectOperatorNew1.class);
                intent.putExtra("ServiceStatus", (FlagEntry) this.item);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                NotificationListAdapter notifications = (NotificationListAdapter) this.adapter;
                Intent intent = new Intent(notifications.context, NotificationDetailsActivity.class);
                intent.putExtra("Notification", (NotificationItem) this.item);
                notifications.context.startActivity(intent);
                return;
            }
            case 18: {
                CustomerCareAdapter careAdapter = (CustomerCareAdapter) this.adapter;
                careAdapter.selectedNumber = ((TextView) this.item).getText().toString().trim();
                // Without the call permission it is asked for under 6479; the number is kept for
                // the permission result.
                if (ContextCompat.checkSelfPermission(careAdapter.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(careAdapter.activity, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                } else {
                    careAdapter.dialNumber(careAdapter.selectedNumber);
                }
                return;
            }
            case 20: {
                SelectCircle selectCircle = (SelectCircle) ((RecordListAdapter) this.adapter).host;
                CircleItem circle = (CircleItem) this.item;
                if (selectCircle.isStateView) {
                    Intent intent = new Intent(selectCircle, SelectOperatorNew1.class);
                    if (selectCircle.getIntent().hasExtra("ServiceStatus")) {
                        intent.putExtra("ServiceStatus", selectCircle.getIntent().getSerializableExtra("ServiceStatus"));
                    }
                    intent.putExtra("StateID", circle.id);
                    intent.putExtra("isStateView", true);
                    intent.putExtra("changeOperator", selectCircle.changeOperator);
                    // A change of operator comes back under 8888, which SelectCircle passes on.
                    if (selectCircle.changeOperator) {
                        selectCircle.startActivityForResult(intent, 8888);
                    } else {
                        selectCircle.startActivity(intent);
                    }
                    return;
                }
                Intent result = new Intent(selectCircle, Service1.class);
                result.putExtra("CircleID", circle.id);
                result.putExtra("CircleName", circle.name);
                selectCircle.setResult(Activity.RESULT_OK, result);
                selectCircle.finish();
                return;
            }
            case 25: {
                Activity activity = (Activity) ((RecordListAdapter) this.adapter).host;
                Intent result = new Intent(activity, Service1.class);
                result.putExtra("UnitID", ((BillingUnitItem) this.item).code);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            case 26: {
                Activity activity = (Activity) ((RecordListAdapter) this.adapter).host;
                AmountItem box = (AmountItem) this.item;
                Intent result = new Intent(activity, Service1.class);
                result.putExtra("Name", box.name);
                result.putExtra("Amount", box.amount);
                result.putExtra("Key", box.key);
                result.putExtra("Description", box.description);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            case 27: {
                Activity activity = (Activity) ((RecordListAdapter) this.adapter).host;
                Intent result = new Intent(activity, Service1.class);
                result.putExtra("Plan", (OttPlan) this.item);
                activity.setResult(Activity.RESULT_OK, result);
                activity.finish();
                return;
            }
            case 28:
            case 29:
                chooseOperator(((OperatorListAdapter) this.adapter).selectOperator, (DocumentItem) this.item);
                return;
            default:
                return;
        }
    }

    /**
     * A list handed in by a caller (no service status) or a change of operator returns the operator
     * as the result; otherwise the service form opens for it, carrying on any Number and Amount the
     * operator screen was given.
     */
    private static void chooseOperator(SelectOperatorNew1 activity, DocumentItem operator) {
        Intent intent = new Intent(activity, Service1.class);
        intent.putExtra("OperatorID", operator.id);
        intent.putExtra("OperatorName", operator.name);
        if (activity.serviceStatus == null || activity.changeOperator) {
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return;
        }
        intent.putExtra("ServiceStatus", activity.serviceStatus);
        Intent received = activity.getIntent();
        if (received.hasExtra("Number") && received.hasExtra("Amount")) {
            intent.putExtra("Number", received.getStringExtra("Number"));
            intent.putExtra("Amount", received.getStringExtra("Amount"));
        }
        activity.startActivity(intent);
    }
}
