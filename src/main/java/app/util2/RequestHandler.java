/*
 * Passes one of three Values URLs, chosen by mode, to a u4_2 along with an empty map and this
 * object as listener, then handles the reply in onItemSelected under the same mode. Mode 0 shows
 * the reply's message. Mode 1 parses circles and opens SelectCircle from the Service1 argument.
 * Every other mode turns returned access codes into six flags for an AccessCodeListener.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.u4_2;

import com.fennotro.recharge.SelectCircle;
import com.fennotro.services.Service1;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestHandler
        implements SelectionListener {
    public final int mode;
    public final Context context;
    /**
     * Its type depends on mode: a Boolean handed to u4_2 for 0, a Service1 for 1, an
     * AccessCodeListener for any other value; a mismatch fails at the cast.
     */
    public final Object argument;
    public final Activity activity;

    public RequestHandler(Context context, Activity activity, Object argument, int mode) {
        this.mode = mode;
        this.context = context;
        this.argument = argument;
        this.activity = activity;
    }

    public final void execute() {
        switch (this.mode) {
            case 0:
                String string = Values.messageUrl;
                // Only mode 0 lets the caller choose the Boolean; the other modes always pass
                // TRUE.
                new u4_2(this.context, this.activity, string, new HashMap(), this, (Boolean) this.argument).b();
                return;
            case 1:
                String string2 = Values.circleListUrl;
                new u4_2(this.context, this.activity, string2, new HashMap(), this, Boolean.TRUE).b();
                return;
            default:
                String string3 = Values.accessCodesUrl;
                new u4_2(this.context, this.activity, string3, new HashMap(), this, Boolean.TRUE).b();
                return;
        }
    }

    @Override
    public final void onItemSelected(String response, boolean isError) {
        // An error reply is ignored in every mode: no message, no activity, no listener call.
        int i10 = this.mode;
        Object obj2 = this.argument;
        int i7 = 0;
        switch (i10) {
            case 0:
                if (!isError) {
                    try {
                        JSONObject jSONObject = new JSONObject(response);
                        // The status value is unused, but getString throws if the key is missing,
                        // so such a reply shows nothing.
                        jSONObject.getString("status");
                        String string = jSONObject.getString("message");
                        AppUtils.showMessage(this.context, MessageType.INFO, string);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            case 1:
                if (!isError) {
                    ArrayList arrayList = new ArrayList();
                    try {
                        JSONArray jSONArray = new JSONArray(response);
                        // A bad entry ends the loop through the catch, yet circles read before it
                        // are kept and SelectCircle still opens; three entries whose third lacks
                        // circle_name yield a list of two.
                        while (i7 < jSONArray.length()) {
                            JSONObject jSONObject = jSONArray.getJSONObject(i7);
                            String string3 = jSONObject.getString("circle_id");
                            String string4 = jSONObject.getString("circle_name");

                            CircleItem circleItem = new CircleItem(string3, string4);
                            arrayList.add(circleItem);
                            i7++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Service1 service = (Service1) obj2;
                    Intent intent = new Intent(service, SelectCircle.class);
                    intent.putExtra("CircleList", arrayList);
                    // Request code 1654 marks this launch so its result can be told apart from
                    // others.
                    service.startActivityForResult(intent, 1654);
                }
                return;
            default:
                if (!isError) {
                    // All six flags start FALSE, so a reply of exactly "1", an unparsable reply or
                    // no matching codes report every flag false.
                    Boolean b = Boolean.FALSE;
                    Boolean value = b;
                    Boolean value2 = b;
                    Boolean value3 = b;
                    Boolean value4 = b;
                    Boolean value5 = b;
                    Boolean value6 = b;
                    if (!response.equals("1")) {
                        try {
                            JSONArray jSONArray = new JSONArray(response);
                            for (int i = 0; i < jSONArray.length(); i++) {
                                String string4 = jSONArray.getJSONObject(i).getString("access_code");
                                String string5 = OutTimeTask.FIRST.toString();
                                Boolean b2 = Boolean.TRUE;
                                // Each code sets the listener argument it matches, in the order
                                // FIRST, SECOND, FOURTH, THIRD, SIXTH, FIFTH; codes matching FIRST
                                // and FIFTH give onAccessCodes(true, false, false, false, false,
                                // true).
                                if (string4.equals(string5)) {
                                    value6 = b2;
                                } else if (string4.equals(OutTimeTask.SECOND.toString())) {
                                    value5 = b2;
                                } else if (string4.equals(OutTimeTask.FOURTH.toString())) {
                                    value4 = b2;
                                } else if (string4.equals(OutTimeTask.THIRD.toString())) {
                                    value3 = b2;
                                } else if (string4.equals(OutTimeTask.SIXTH.toString())) {
                                    value2 = b2;
                                } else if (string4.equals(OutTimeTask.FIFTH.toString())) {
                                    value = b2;
                                } else {
                                    // A SEVENTH code or any unknown code sets no flag, and a
                                    // repeated code just sets the same flag again.
                                    string4.equals(OutTimeTask.SEVENTH.toString());
                                }
                            }
                        } catch (Exception e) {
                            // A failure partway keeps the flags already set, and the listener is
                            // still called.
                            e.printStackTrace();
                        }
                    }
                    ((AccessCodeListener) obj2).onAccessCodes(value6, value5, value4, value3, value2, value);
                }
                return;
        }
    }
}
