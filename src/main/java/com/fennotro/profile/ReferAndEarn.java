/*
 * Shows the user's referral code and referral terms, and builds a short shareable link for that
 * code. onCreate sets up the action bar and views and fills the app-name line. It then creates a
 * u4_2 with the refer-and-earn URL, an empty parameter map and this activity as its
 * SelectionListener, and calls b(). onItemSelected parses a JSON string holding refer_code,
 * refer_count and a conditions object, fills the views and stores the message and image fields. It
 * shows the invite layout only while the count is below the limit. onReferNowClick takes whatever
 * text referCodeView holds when clicked, so it relies on onItemSelected having filled it.
 */
package com.fennotro.profile;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.u4_2;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.paybillnew.R;

import app.callbacks.DynamicLinkListener;

import app.handlers.AppConfig;

import java.math.BigDecimal;
import java.util.HashMap;

import app.util2.ApiUrls;
import app.util2.StateConstants;
import app.util2.AppUtils;
import app.util2.SelectionListener;
import app.util2.MessageType;

import org.json.JSONObject;

public class ReferAndEarn extends AppCompatActivity implements SelectionListener {

    public TextView rewardMessageView, appNameMessageView, minimumAmountMessageView, cashbackMessageView, referCodeView, referMessageView;
    public LinearLayout inviteLayout;
    /**
     * Both start empty and are overwritten from conditions.refer_message and
     * conditions.refer_image on each parsed response.
     */
    public String referMessageText = "", referImageUrl = "";

    /**
     * Fallback when max_refer or refer_count is not an integer. With max at 0 the check count <
     * max is false for any non-negative count, so the invite layout is hidden.
     */
    private static final int NO_VALUE = 0;

    @Override
    public final void onItemSelected(String message, boolean isError) {
        // Only calls with isError false are handled. A true flag leaves the screen unchanged. A
        // missing key or malformed JSON falls to the outer catch and leaves the later views
        // unfilled.
        if(!isError) {
            try {
                JSONObject jsonObject = new JSONObject(message);

                // getString throws JSONException when the key is absent, which jumps to the outer
                // catch before any view is filled.
                String referCode = jsonObject.getString("refer_code");
                // finish() only asks the activity to close, so the rest of this method still runs
                // and fills the other views.
                if(referCode.equals("")) {
                    AppUtils.showToast(ReferAndEarn.this, MessageType.WARNING, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                    finish();
                } else {
                    referCodeView.setText(referCode);
                }

                JSONObject conditionObject = jsonObject.getJSONObject("conditions");

                String max_refer = conditionObject.getString("max_refer");
                String minimum_amount = conditionObject.getString("minimum_amount");
                String refer_message = conditionObject.getString("refer_message");
                String refer_image = conditionObject.getString("refer_image");
                String cashback_amount = conditionObject.getString("cashback_amount");

                // is_flat_percent is optional; when absent it keeps StateConstants.FIRST's string,
                // which picks the flat-amount wording below.
                String isFlatPercent = StateConstants.FIRST.toString();
                if(conditionObject.has("is_flat_percent"))
                    isFlatPercent = conditionObject.getString("is_flat_percent");

                referMessageText = refer_message;
                referImageUrl = refer_image;

                BigDecimal minCash;
                // A cashback that is not a number becomes 0 instead of aborting the whole
                // response.
                try {
                    minCash = new BigDecimal(cashback_amount);
                } catch (Exception e) {
                    minCash = BigDecimal.ZERO;
                }
                // stripTrailingZeros alone gives "5E+1" for "50.00"; toPlainString turns it back
                // into "50", and "2.50" becomes "2.5".
                cashback_amount = minCash.stripTrailingZeros().toPlainString();

                BigDecimal minAmount;
                try {
                    minAmount = new BigDecimal(minimum_amount);
                } catch (Exception e) {
                    minAmount = BigDecimal.ZERO;
                }
                // Same normalising as the cashback, so "100.00" is shown as "100".
                minimum_amount = minAmount.stripTrailingZeros().toPlainString();


                // The amount is prefixed with the rupee string resource and a space.
                rewardMessageView.setText(getResources().getString(R.string.refer_msg_1, getResources().getString(R.string.rupee) + " " + cashback_amount));
                minimumAmountMessageView.setText(getResources().getString(R.string.refer_msg_3, minimum_amount));

                // Both branches show the same number; only the percent branch appends "%", so
                // cashback "10" reads as "10%".
                if(isFlatPercent.equals(StateConstants.FIRST.toString()))
                    cashbackMessageView.setText(getResources().getString(R.string.refer_msg_4, cashback_amount));
                else
                    cashbackMessageView.setText(getResources().getString(R.string.refer_msg_7, cashback_amount + "%"));

                String refer_count = jsonObject.getString("refer_count");

                int max, count;

                try {
                    // Integer.parseInt rejects decimals, so a value such as "5.0" also falls back
                    // to NO_VALUE.
                    max = Integer.parseInt(max_refer);
                } catch (Exception e) {
                    max = NO_VALUE;
                }

                try {
                    count = Integer.parseInt(refer_count);
                } catch (Exception e) {
                    count = NO_VALUE;
                }

                // Example: max 5 and count 3 shows the invite layout, while count 5 hides it.
                if(count < max)
                    inviteLayout.setVisibility(View.VISIBLE);
                else
                    inviteLayout.setVisibility(View.GONE);

                // Uses the raw max_refer string, so the text shows the value exactly as sent even
                // when parsing failed above.
                referMessageView.setText(getResources().getString(R.string.refer_msg_5) + " " + max_refer + " " + getResources().getString(R.string.refer_msg_6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);

        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rewardMessageView = (TextView)findViewById(R.id.tvMessage);
        appNameMessageView = (TextView)findViewById(R.id.tvMessage1);
        minimumAmountMessageView = (TextView)findViewById(R.id.tvMessage2);
        cashbackMessageView = (TextView)findViewById(R.id.tvMessage3);
        referCodeView = (TextView)findViewById(R.id.tvReferCode);
        referMessageView = (TextView)findViewById(R.id.tvReferMessage);
        inviteLayout = (LinearLayout)findViewById(R.id.invite_layout);

        // This is the only message filled before the response arrives; the others keep their
        // layout text until onItemSelected runs.
        appNameMessageView.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(R.string.app_name)));


        HashMap<String, String> params = new HashMap<>();

        // The activity is passed in the first, second and fifth arguments, and the parameter map
        // is sent empty.
        u4_2 apiRequest = new u4_2(ReferAndEarn.this, this, ApiUrls.REFER_AND_EARN_URL, params, this, true);
        apiRequest.b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onReferNowClick(View view) {
        // The non-cancelable progress dialog is handed to DynamicLinkListener together with the
        // activity.
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.progress_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        String dynamicLink = "https://" + getResources().getString(R.string.website_url) + "/refer?referrer=" + referCodeView.getText().toString().trim();

        // Firebase wraps the long link under AppConfig.DOMAIN_URI_PREFIX as a short link.
        // addOnCompleteListener with an Activity scope removes the listener when the activity
        // stops.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(dynamicLink))
                .setDomainUriPrefix(AppConfig.DOMAIN_URI_PREFIX)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.paybillnew")
                                .setMinimumVersion(7)
                                .build())
                .buildShortDynamicLink().addOnCompleteListener(this, new DynamicLinkListener(1, this, dialog));
    }
}
