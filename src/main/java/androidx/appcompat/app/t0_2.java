package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennotro.recharge.MobileToDTHID;
import com.fennotro.services.SelectBillingUnit;
import com.fennotro.services.SelectDTHBoxPackage;
import com.fennotro.services.SelectOTTPlan;
import com.fennotro.services.SelectSetTopBox;
import com.fennotro.services.SelectVIPNumber;
import com.fennotro.services.Service1;

import org.json.JSONArray;

import app.failures.PopupMenuItemListener;
import app.failures.ServiceParameter;
import app.handlers.RecordListAdapter;
import app.util2.DocumentItem;
import app.util2.RequestHandler;

/**
 * Click listener whose mode picks what a click does with the four objects it holds (e, the screen
 * or adapter, then b, c and d).
 * 3: a plan row: hands the row's amount (d) and description (b) back to the plans screen.
 * 5: Proceed on the several-ids dialog of MobileToDTHID (b the dialog, c the radio group, d the
 * operator): hands the checked customer id back with the operator.
 * 7: a select field of the service form (b its row, c its parameter, d its field): opens the picker
 * its extraParameter names, or a menu of its options.
 */
public final class t0_2 implements View.OnClickListener {
    public final int mode;
    public final Object b, c, d, e;

    public t0_2(Object e, Object b, Object c, Object d, int mode) {
        this.e = e;
        this.b = b;
        this.c = c;
        this.d = d;
        this.mode = mode;
    }

    /**
     * The service form's select field: the parameter, its field and its row.
     */
    public t0_2(Service1 service, ServiceParameter parameter, EditText field, View row, int mode) {
        this((Object) service, (Object) row, (Object) parameter, (Object) field, mode);
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 3: {
                RecordListAdapter adapter = (RecordListAdapter) this.e;
                Activity activity = (Activity) adapter.host;
                Intent intent = new Intent(activity, Service1.class);
                intent.putExtra("Amount", ((TextView) this.d).getText().toString().trim());
                intent.putExtra("Description", ((TextView) this.b).getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            case 5: {
                MobileToDTHID activity = (MobileToDTHID) this.e;
                RadioGroup radioGroup = (RadioGroup) this.c;
                DocumentItem operator = (DocumentItem) this.d;
                RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checked == null) return;
                ((AlertDialog) this.b).dismiss();
                Intent intent = new Intent(activity, Service1.class);
                intent.putExtra("OperatorID", operator.id);
                intent.putExtra("OperatorName", operator.name);
                intent.putExtra("CustomerNumber", checked.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return;
            }
            case 7: {
                Service1 service = (Service1) this.e;
                ServiceParameter parameter = (ServiceParameter) this.c;
                String operatorId = service.tvNumber.getText().toString().trim();
                Intent intent;
                switch (parameter.extraParameter) {
                    case "1":
                        // The circles are fetched first; the reply opens SelectCircle (1654).
                        new RequestHandler(service, service, service, 1).execute();
                        return;
                    case "2":
                        service.startActivityForResult(new Intent(service, SelectBillingUnit.class), 9999);
                        return;
                    case "3":
                        service.startActivityForResult(new Intent(service, SelectVIPNumber.class), 8888);
                        return;
                    case "4":
                        intent = new Intent(service, SelectSetTopBox.class);
                        intent.putExtra("OperatorID", operatorId);
                        service.startActivityForResult(intent, 7777);
                        return;
                    case "5":
                        intent = new Intent(service, SelectDTHBoxPackage.class);
                        intent.putExtra("PackageList", service.packages);
                        service.startActivityForResult(intent, 5555);
                        return;
                    case "6":
                        intent = new Intent(service, SelectOTTPlan.class);
                        intent.putExtra("OperatorID", operatorId);
                        service.startActivityForResult(intent, 1111);
                        return;
                    default:
                        // Any other select offers the options in its data; a pick is written by
                        // PopupMenuItemListener.
                        try {
                            JSONArray options = new JSONArray(parameter.options);
                            if (options.length() == 0) return;
                            PopupMenu menu = new PopupMenu(service, (View) this.d);
                            for (int i = 0; i < options.length(); i++) {
                                menu.getMenu().add(i, i, i, options.getJSONObject(i).getString("value"));
                            }
                            menu.setOnMenuItemClickListener(new PopupMenuItemListener(0, this));
                            menu.show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return;
                }
            }
            default:
                return;
        }
    }
}
