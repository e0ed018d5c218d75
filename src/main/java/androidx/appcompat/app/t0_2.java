package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.recharge.MobileToDTHID;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOTTPlan;
import com.fennotro.services.SelectSetTopBox;
import com.fennotro.services.SelectVIPNumber;
import com.fennotro.services.Service1;

import org.json.JSONArray;
import org.json.JSONObject;

import app.auth.MultiActionHandler;
import app.callbacks.ActionCallback;
import app.failures.PopupMenuItemListener;
import app.failures.ServiceParameter;
import app.handlers.AppConfig;
import app.handlers.RecordListAdapter;
import app.util2.DocumentItem;
import app.util2.MultiModeHelper;
import app.util2.RequestHandler;

/**
 * A click that needs up to four things besides its screen. kind picks the action: 1 expands or
 * folds a help entry, 2 verifies the KYC OTP on Profile1, 3 hands a recharge plan back, 5
 * proceeds with the DTH customer id chosen in MobileToDTHID, 7 opens the picker or the options of a
 * "select" field on Service1.
 */
public final class t0_2 implements View.OnClickListener {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public t0_2(Object owner, Object first, Object second, Object third, int kind) {
        this.a = kind;
        this.e = owner;
        this.b = first;
        this.c = second;
        this.d = third;
    }

    /**
     * A select field of the service form: the parameter, its text field and the row that holds
     * both.
     */
    public t0_2(Object owner, Object parameter, TextView field, View row, int kind) {
        this.a = kind;
        this.e = owner;
        this.c = parameter;
        this.d = field;
        this.b = row;
    }

    @Override
    public void onClick(View view) {
        switch (a) {
            case 1: {
                // b the answer lines, c the arrow, d the divider.
                View answers = (View) b;
                boolean open = answers.getVisibility() != View.VISIBLE;
                answers.setVisibility(open ? View.VISIBLE : View.GONE);
                ((View) d).setVisibility(open ? View.VISIBLE : View.GONE);
                ((View) c).setRotation(open ? 180f : 0f);
                break;
            }
            case 2: {
                // The IP address is looked up first; ActionCallback kind 22 then sends the OTP
                // with it (VERIFY_OTP_URL) and MultiActionHandler type 16 reports a failed lookup.
                Context context = ((Activity) e).getApplicationContext();
                StringRequest request = new StringRequest(0, AppConfig.IP_LOOKUP_URL,
                        new ActionCallback(this, 22), new MultiActionHandler(this, 16));
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
                MultiModeHelper.getInstance(context).getOrCreateProvider().add(request);
                break;
            }
            case 3: {
                // b the description, c the validity, d the amount of the chosen plan.
                Activity host = (Activity) ((RecordListAdapter) e).host;
                Intent result = new Intent(host, Service1.class);
                result.putExtra("Amount", ((TextView) d).getText().toString().trim());
                result.putExtra("Description", ((TextView) b).getText().toString().trim());
                host.setResult(Activity.RESULT_OK, result);
                host.finish();
                break;
            }
            case 5: {
                // b the dialog, c the customer ids (each radio's id is its index), d the operator.
                MobileToDTHID host = (MobileToDTHID) e;
                RadioGroup customers = (RadioGroup) c;
                DocumentItem operator = (DocumentItem) d;
                ((AlertDialog) b).dismiss();
                TextView chosen = customers.findViewById(customers.getCheckedRadioButtonId());
                Intent result = new Intent(host, Service1.class);
                result.putExtra("OperatorID", operator.id);
                result.putExtra("OperatorName", operator.name);
                result.putExtra("CustomerNumber", chosen.getText().toString().trim());
                host.setResult(Activity.RESULT_OK, result);
                host.finish();
                break;
            }
            default: {
                // A field's extra_parameter names its picker, whose choice Service1's
                // onActivityResult writes into the field with that extra_parameter: 1 circle
                // (the circle list first), 2 billing unit, 3 VIP number, 4 set-top box, 5 the box's
                // package, 6 OTT plan.
                Service1 service = (Service1) e;
                String operatorId = service.operatorIdView.getText().toString().trim();
                switch (((ServiceParameter) c).extraParameter) {
                    case "1":
                        new RequestHandler(service, service, service, 1).execute();
                        return;
                    case "2":
                        service.startActivityForResult(new Intent(service, SelectBillingUnit.class), 9999);
                        return;
                    case "3":
                        service.startActivityForResult(new Intent(service, SelectVIPNumber.class), 8888);
                        return;
                    case "4":
                        service.startActivityForResult(new Intent(service, SelectSetTopBox.class).putExtra("OperatorID", operatorId), 7777);
                        return;
                    case "5":
                        service.startActivityForResult(new Intent(service, SelectDTHBoxPackage.class).putExtra("PackageList", service.packages), 5555);
                        return;
                    case "6":
                        service.startActivityForResult(new Intent(service, SelectOTTPlan.class).putExtra("OperatorID", operatorId), 1111);
                        return;
                    default:
                        break;
                }
                // The options are a JSON array of {name, value}; the menu lists the values, and
                // PopupMenuItemListener action 0 writes the chosen one into the field.
                try {
                    JSONArray options = new JSONArray(((ServiceParameter) c).options);
                    PopupMenu menu = new PopupMenu((Service1) e, (View) d);
                    for (int i = 0; i < options.length(); i++) {
                        JSONObject option = options.getJSONObject(i);
                        menu.getMenu().add(i, i, i, option.getString("value"));
                    }
                    menu.setOnMenuItemClickListener(new PopupMenuItemListener(0, this));
                    menu.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
