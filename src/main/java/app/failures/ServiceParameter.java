package app.failures;

import java.io.Serializable;

/**
 * One field of the server-built service form, as read from an operator's "parameters" array.
 * The server's paramName is the field type (select, date, hidden, text). backendName is the key the
 * value is sent under. data holds a select field's options (a JSON array of name/value pairs) or a
 * date field's output format. value is the entered value, filled in before the form is sent.
 */
public final class ServiceParameter implements Serializable {
    public final String paramName, backendName, label, required, maxLength, isNumber, extraParameter,
            operatorCheck, billFetch, billPay, capital, data;
    /**
     * The same values under the names the confirm screen and the click listeners read.
     */
    public final String fieldType, type, name, format, options;
    public String value = "";

    public ServiceParameter(String paramName, String backendName, String label, String required, String maxLength,
                            String isNumber, String extraParameter, String operatorCheck, String billFetch,
                            String billPay, String capital, String data) {
        this.paramName = paramName;
        this.backendName = backendName;
        this.label = label;
        this.required = required;
        this.maxLength = maxLength;
        this.isNumber = isNumber;
        this.extraParameter = extraParameter;
        this.operatorCheck = operatorCheck;
        this.billFetch = billFetch;
        this.billPay = billPay;
        this.capital = capital;
        this.data = data;
        this.fieldType = paramName;
        this.type = paramName;
        this.name = backendName;
        this.format = data;
        this.options = data;
    }
}
