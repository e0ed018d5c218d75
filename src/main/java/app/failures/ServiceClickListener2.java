/*
 * Click handler for the buttons of the Service1 screen; the action code is chosen at construction.
 * Most branches read the operator and parameter views, validate what the user entered, and then
 * open a plans, operator, DTH id or refresh screen. One branch opens a date picker on the date
 * parameter, and another sends a bill-fetch request built from every parameter value. Parameter
 * rows are found by index in service.parametersLayout, so these branches rely on the layout's
 * children being in the same order as the parameter list that was searched.
 */
package app.failures;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.u4_2;

import com.paybillnew.R;
import com.fennotro.recharge.DTHPlanImage;
import com.fennotro.recharge.HeavyRefresh;
import com.fennotro.recharge.MobilePlansActivity;
import com.fennotro.recharge.MobileToDTHID;
import com.fennotro.recharge.PlansActivity;
import com.fennotro.services.SelectOperatorNew1;
import com.fennotro.services.Service1;

import app.errors.ViewUtils;
import app.handlers.SharedHelpers;
import app.util.UtilsKt;
import app.util2.ApiUrls;
import app.util2.AppUtils;
import app.util2.MessageType;
import validation.ValidationUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class ServiceClickListener2 implements android.view.View.OnClickListener {
    /**
     * Action codes: 0 DTH id lookup, 1 plan image, 2 operator picker, 3 date picker, 4 and 5 plan
     * screens, 6 bill fetch, and anything else the refresh screen.
     */
    public final int action;
    public final Service1 service;

    public ServiceClickListener2(Service1 service, int action) {
        this.action = action;
        this.service = service;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The result comes back to Service1's onActivityResult with request code 6666.
                Intent dthIdIntent = new Intent(this.service, MobileToDTHID.class);
                dthIdIntent.putExtra("service_id", this.service.serviceStatus.value);
                this.service.startActivityForResult(dthIdIntent, 6666);
                break;
            case 1:
                Intent planImageIntent = new Intent(this.service, DTHPlanImage.class);
                // The plan image URL goes as the PlanImage extra, and no result is requested.
                planImageIntent.putExtra("PlanImage", this.service.serviceParameters.planImageUrl);
                this.service.startActivity(planImageIntent);
                break;
            case 2:
                // When serviceStatus.value is "36", the click does nothing.
                if (!this.service.serviceStatus.value.equals(String.valueOf(36))) {
                    // Parameter values are cached before SelectOperatorNew1 starts; its choice
                    // returns with request code 9876.
                    this.service.cacheParameterValues();
                    Intent operatorIntent = new Intent(this.service, SelectOperatorNew1.class);
                    operatorIntent.putExtra("OperatorList", this.service.operators);
                    this.service.startActivityForResult(operatorIntent, 9876);
                }
                break;
            case 3:
                EditText dateInput = null;
                ArrayList parameters = this.service.serviceParameters.parameters;
                int index = 0;

                // Position of the first parameter of type "date", or -1
                int dateIndex;
                // Linear search for the first "date" parameter. For example, types [number, date,
                // date] give dateIndex 1, while a list with no date parameter gives -1, which
                // leaves dateInput null and ignores the click.
                while (true) {
                    if (index < parameters.size()) {
                        if (!((ServiceParameter) parameters.get(index)).type.equals("date")) {
                            ++index;
                            continue;
                        }

                        dateIndex = index;
                        break;
                    }

                    dateIndex = -1;
                    break;
                }

                if (dateIndex > -1) {
                    // The same index is used in the layout as in the parameter list.
                    dateInput = (EditText) this.service.parametersLayout.getChildAt(dateIndex).findViewById(R.id.txtParameter);
                }

                if (dateInput != null) {
                    Calendar calendar = Calendar.getInstance();
                    // An empty field leaves the calendar at the current time. Otherwise the
                    // field's trimmed text is parsed with the same dd/MM/yyyy pattern that
                    // DateSetListener writes.
                    if (!ViewUtils.textEquals(dateInput, "")) {
                        Date date;
                        try {
                            date = (new SimpleDateFormat("dd/MM/yyyy")).parse(dateInput.getText().toString().trim());
                        } catch (ParseException e) {
                            // Unparseable text falls back to ValidationUtils.defaultDate instead
                            // of aborting the click.
                            date = ValidationUtils.defaultDate(e);
                        }

                        calendar.setTime(date);
                    }

                    // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is
                    // zero-based, which is the form DatePickerDialog expects.
                    int year = calendar.get(1);
                    int month = calendar.get(2);
                    int day = calendar.get(5);
                    // DateSetListener writes the picked date back into the same field it was read
                    // from.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(this.service, new DateSetListener(dateInput), year, month, day);
                    ValidationUtils.styleDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                }
                break;
            case 4:
                EditText numberInput = null;
                // When no "number" parameter is found, the index is -1 and numberInput stays null.
                int numberIndex = this.service.findParameterIndex("number");
                if (numberIndex > -1) {
                    numberInput = (EditText) this.service.parametersLayout.getChildAt(numberIndex).findViewById(R.id.txtParameter);
                }

                // If no parameter is found by key "1", circleId stays "13" and circleName stays
                // empty, so the circle check further down passes with those defaults.
                int circleIndex = this.service.findParameterIndexByKey("1");
                String circleName = "";
                String circleId = "13";
                if (circleIndex > -1) {
                    View circleRow = this.service.parametersLayout.getChildAt(circleIndex);
                    TextView circleIdView = (TextView) circleRow.findViewById(R.id.tvParameterID);
                    EditText circleInput = (EditText) circleRow.findViewById(R.id.txtParameter);
                    // The circle id is read from the row's tvParameterID view and the circle name
                    // from its txtParameter field.
                    circleId = circleIdView.getText().toString().trim();
                    circleName = SharedHelpers.getTrimmedText(circleInput);
                }

                // The plans screen is reached only when both textNotEquals calls on operatorIdView
                // return false. Otherwise the please-select-operator toast is shown.
                if (!ValidationUtils.textNotEquals(this.service.operatorIdView, "") && !ValidationUtils.textNotEquals(this.service.operatorIdView, "0")) {
                    if (numberInput == null) {
                        // Without a number parameter, the click ends with no message.
                        break;
                    }

                    if (ViewUtils.textEquals(numberInput, "")) {
                        // Service type "1" gets the mobile-number message. Other types reuse the
                        // field's hint as the error text.
                        if (!this.service.serviceParameters.serviceType.equals(String.valueOf(1))) {
                            numberInput.setError(numberInput.getHint().toString());
                        } else {
                            numberInput.setError(this.service.getResources().getString(R.string.please_enter_mobile_number));
                        }

                        numberInput.requestFocus();
                        break;
                    }

                    // For service type "1" the trimmed number must be exactly 10 characters long
                    // and pass AppUtils.isValidMobileNumber. A 9-digit entry, for example, gets
                    // the valid-number error and keeps focus.
                    if (this.service.serviceParameters.serviceType.equals(String.valueOf(1)) && (numberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobileNumber(numberInput.getText().toString().trim()))) {
                        numberInput.setError(this.service.getResources().getString(R.string.please_enter_valid_mobile_number));
                        numberInput.requestFocus();
                        break;
                    }

                    // A circle id of "" or "0" counts as not selected and leads to the
                    // please-select-circle toast below.
                    if (!circleId.equals("") && !circleId.equals("0")) {
                        Intent mobilePlansIntent = new Intent(this.service, MobilePlansActivity.class);
                        ValidationUtils.putTextExtra(this.service.operatorIdView, mobilePlansIntent, "OperatorID");
                        mobilePlansIntent.putExtra("Operator", this.service.operatorNameView.getText().toString().trim());
                        mobilePlansIntent.putExtra("CircleID", circleId);
                        mobilePlansIntent.putExtra("Circle", circleName);
                        ArrayList operators = this.service.operators;
                        // The operator image sent is the bitmap that AppUtils.findBitmap matches
                        // to the operator id in the operators list, converted to PNG bytes.
                        mobilePlansIntent.putExtra("OperatorImage", AppUtils.toPngBytes(AppUtils.findBitmap(this.service.operatorIdView.getText().toString(), operators)));
                        mobilePlansIntent.putExtra("MobileNumber", numberInput.getText().toString().trim());
                        // Uses the same request code 5477 as the PlansActivity launch in action 5.
                        this.service.startActivityForResult(mobilePlansIntent, 5477);
                        break;
                    }

                    AppUtils.showToast(this.service, MessageType.ERROR, this.service.getResources().getString(R.string.please_select_circle));
                } else {
                    AppUtils.showToast(this.service, MessageType.ERROR, this.service.getResources().getString(R.string.please_select_operator));
                }
                break;
            case 5:
                EditText mobileInput = null;
                // Action 5 checks the number without any circle and opens PlansActivity. A missing
                // number parameter ends the click with no message.
                int mobileIndex = this.service.findParameterIndex("number");
                if (mobileIndex > -1) {
                    mobileInput = (EditText) this.service.parametersLayout.getChildAt(mobileIndex).findViewById(R.id.txtParameter);
                }

                if (mobileInput != null) {
                    if (!ValidationUtils.textNotEquals(this.service.operatorIdView, "") && !ValidationUtils.textNotEquals(this.service.operatorIdView, "0")) {
                        Resources resources;
                        int messageId;
                        // An empty field gets the enter-number message, and a non-empty number
                        // that is not a valid 10-character mobile number gets the valid-number
                        // message. In both cases the message is set on the field, and focus
                        // returns to it.
                        if (ViewUtils.textEquals(mobileInput, "")) {
                            resources = this.service.getResources();
                            messageId = R.string.please_enter_mobile_number;
                        } else {
                            if (mobileInput.getText().toString().trim().length() == 10 && AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
                                Intent plansIntent = new Intent(this.service, PlansActivity.class);
                                plansIntent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                                ValidationUtils.putTextExtra(this.service.operatorIdView, plansIntent, "OperatorID");
                                this.service.startActivityForResult(plansIntent, 5477);
                                break;
                            }

                            resources = this.service.getResources();
                            messageId = R.string.please_enter_valid_mobile_number;
                        }

                        mobileInput.setError(resources.getString(messageId));
                        mobileInput.requestFocus();
                    } else {
                        AppUtils.showToast(this.service, MessageType.ERROR, this.service.getResources().getString(R.string.please_select_operator));
                    }
                }
                break;
            case 6:
                Boolean showErrors = Boolean.FALSE;
                // validateParameters is passed FALSE, and the bill request is built only when it
                // returns true.
                if (this.service.validateParameters(showErrors)) {
                    try {
                        // Values are saved before the loop reads them from parameter.value.
                        this.service.saveParameterValues();
                        HashMap requestParams = new HashMap();
                        // Every value sent goes through AppUtils.encrypt, including the service and
                        // operator ids.
                        requestParams.put("service_type", AppUtils.encrypt(this.service.serviceStatus.value));
                        requestParams.put("operator_id", AppUtils.encrypt(this.service.operatorIdView.getText().toString().trim()));
                        ArrayList serviceParameters = this.service.serviceParameters.parameters;
                        int parameterIndex = 0;

                        while (true) {
                            if (parameterIndex >= serviceParameters.size()) {
                                // requestMode is set before the request object is built and b() is
                                // called, so it already holds MODE_BILL_FETCH from that point on.
                                this.service.requestMode = this.service.MODE_BILL_FETCH;
                                (new u4_2(this.service, this.service, ApiUrls.BILL_PAYMENT, requestParams, this.service, Boolean.TRUE)).b();
                                break;
                            }

                            // Map keys come from parameter names. A later parameter with the same
                            // name, or one named service_type or operator_id, overwrites the
                            // earlier entry in the HashMap.
                            ServiceParameter parameter = (ServiceParameter) serviceParameters.get(parameterIndex++);
                            String name = parameter.name;
                            String type = parameter.type;
                            // The amount is not sent with the bill request
                            if (!name.equals("amount")) {
                                if (type.equals("select")) {
                                    // A select parameter's value must be a JSON object with a
                                    // "key" field, and only that key is sent. For example,
                                    // {"key":"5","name":"x"} sends "5".
                                    JSONObject selected = new JSONObject(parameter.value);
                                    String key = parameter.name;
                                    String selectedKey = selected.getString("key");
                                    requestParams.put(key, AppUtils.encrypt(selectedKey));
                                } else if (type.equals("date")) {
                                    // Date values are converted with UtilsKt.reformatDate using
                                    // the parameter's own format before they are encrypted.
                                    requestParams.put(parameter.name, AppUtils.encrypt(UtilsKt.reformatDate(parameter.format, parameter.value)));
                                } else {
                                    requestParams.put(parameter.name, AppUtils.encrypt(parameter.value));
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as invalid JSON in a select value, prints the stack
                        // trace and abandons the request. requestMode stays as it was, because it
                        // is assigned only after the loop finishes.
                        e.printStackTrace();
                        return;
                    }
                }
                break;
            default:
                // Any action outside 0 to 6 opens HeavyRefresh for the current service id, without
                // requesting a result.
                Intent refreshIntent = new Intent(this.service, HeavyRefresh.class);
                refreshIntent.putExtra("service_id", this.service.serviceStatus.value);
                this.service.startActivity(refreshIntent);
        }

    }
}
