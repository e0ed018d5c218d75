/*
 * Runs recharge and bill-payment journeys end to end through scripted host commands, and checks
 * toasts, on-screen values and the wallet balance left afterwards. The after and collect helpers
 * read a form or bill by gathering the visible texts under a root view in tree order and taking
 * the text that follows a label. Several tests pass a whole script to run in one call. Others
 * reach into Service1's parametersLayout to tap a particular field, or send touch events
 * themselves.
 */
package com.fennotro.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.HomeActivity;
import com.fennotro.recharge.DTHPlanImage;
import com.fennotro.recharge.DTHWrongRechargeList;
import com.paybillnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import host.AppTest;

@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest extends AppTest {
    /**
     * Logs in as the default account, whose wallet starts at 2500.00 in these tests.
     */
    private void logIn() throws Exception {
        logIn("9876543210", "ravi@123");
    }

    /**
     * Lines run in the given order, and the first failing command stops the rest.
     */
    private void run(String... lines) throws Exception {
        for (String line : lines) {
            host.run(line);
        }
    }

    /** The value of the form field or bill row that follows the given label. */
    private static String after(View root, String label) {
        // Pre-order traversal puts a label before the field or row that follows it; an EditText
        // counts as a TextView, so typed values are found too. If the label is the last text, get
        // throws IndexOutOfBoundsException.
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(root, texts);
        return texts.get(texts.indexOf(label) + 1);
    }

    private static void collect(View view, java.util.List<String> texts) {
        // Only shown views are gathered, so hidden fields cannot shift the positions that after
        // relies on.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        // The instanceof check sits in the loop condition, so a view that is not a ViewGroup runs
        // the loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void prepaidRechargeDetectsTheOperatorTakesAPlanAndDebitsTheWallet() throws Exception {
        logIn();
        run("click Prepaid", "click Airtel", "type txtParameter 9876543210");
        // Typing a known number fills the circle by lookup.
        assertEquals("Maharashtra", after(host.screen().getWindow().getDecorView(), "Circle *"));

        run("click View Plan", "click 209", "click btnProceed", "click btnConfirm", "click btnOk", "back");

        assertTrue(host.screen() instanceof HomeActivity);
        assertEquals("2295.18", text(R.id.tvWalletBalance));
        // The second row of the wallet summary must be this recharge's debit.
        run("click Wallet summary", "item lvWalletSummary 1");
        assertEquals("₹ 209.00 Dr", text(R.id.tvAmount));
        assertEquals("Prepaid Airtel 9876543210", text(R.id.tvNarration));
        run("back", "back", "nav navigation_reports", "click Recharge summary");
        // 408.00 is the 199.00 recharged today before this test (as the profile reports show) plus
        // the 209 plan.
        assertEquals("408.00", text(R.id.tvTodaysRechargeAmount));
    }

    private void pickBillingUnit(String unit) throws Exception {
        ((Service1) host.screen()).parametersLayout.getChildAt(1).findViewById(R.id.txtParameter).performClick();
        run("wait", "click " + unit, "click View Bill");
    }

    @Test
    public void electricityBillIsFetchedPaidAndThenNoLongerDue() throws Exception {
        logIn();
        run("click Electricity", "click MSEDCL", "type txtParameter 170012345678");
        pickBillingUnit("Pune Kothrud");
        // The consumer is unknown in the first unit and is only found under Pune Rasta Peth.
        assertEquals("Consumer number not found", toast());
        pickBillingUnit("Pune Rasta Peth");
        assertEquals("1245.00", ((EditText) host.screen().findViewById(R.id.txtAmount)).getText().toString());

        // The same consumer is entered again after paying, to show that the bill is no longer due.
        run("click btnConfirm", "click btnOk", "click MSEDCL", "type txtParameter 170012345678");
        pickBillingUnit("Pune Rasta Peth");
        assertEquals("No bill is due for this consumer", toast());
        assertEquals("1248.00", text(R.id.tvWalletBalance));
    }

    @Test
    public void dthRechargeTopsUpTheSubscriptionAndAWrongRechargeComplaintIsListed() throws Exception {
        logIn();
        run("click DTH", "click Tata Play", "type txtParameter 1234567890", "type Amount 299", "click btnProceed",
                "click btnConfirm", "click btnOk", "click Tata Play", "type txtParameter 1234567890", "click Customer Info");
        // After the 299 top-up, Customer Info reports a balance of 449.00.
        assertEquals("449.00", after(host.screen().getWindow().getDecorView(), "Balance"));

        run("back", "click DTH Wrong Recharge", "click Dish TV", "type txtWrongNumber 1234567890",
                "type txtRightNumber 1234567899", "type txtDescription Recharged the wrong customer id", "click btnSubmit");
        // The complaint is refused under Dish TV; switching the operator to Tata Play, with the
        // other fields unchanged, makes it accepted.
        assertEquals(host.screen().getString(R.string.recharge_of_incorrect_number_not_found), toast());
        run("click Tata Play", "click btnSubmit");
        assertEquals(host.screen().getString(R.string.submitted), toast());

        // The history screen is built directly instead of being reached by navigation, and "wait"
        // lets its load finish.
        Activity history = Robolectric.buildActivity(DTHWrongRechargeList.class).setup().get();
        host.run("wait");
        RecyclerView list = history.findViewById(R.id.rvHistory);
        // A RecyclerView creates item views only during layout, so it is measured and laid out at
        // 1080 x 2000 before its texts are collected.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2000);
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(list, texts);
        assertTrue(texts.toString(), texts.contains("1234567899"));
    }

    @Test
    public void aWrongPinIsRefusedAndTheRightOnePays() throws Exception {
        logIn();
        // This turns on PIN checking so the confirm step asks for a PIN; commit writes it before
        // the flow reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("pin_pref", 0).edit().putBoolean("validate_pin", true).commit();
        run("click Prepaid", "click Jio", "type txtParameter 7000012345", "type Amount 199", "click btnProceed",
                "click btnConfirm", "type otp_view 1111");
        assertEquals(host.screen().getString(R.string.please_enter_valid_pin), toast());

        run("type otp_view 1234", "click btnOk", "back");
        assertEquals("2303.99", text(R.id.tvWalletBalance));
    }

    @Test
    public void anUnknownNumberTakesAPickedCircleAndARechargeBeyondTheBalanceIsRefused() throws Exception {
        logIn();
        run("click Prepaid", "click Airtel", "type txtParameter 6000012345");
        // 6000012345 is unknown, so the circle has to be picked by hand.
        assertEquals(host.screen().getString(R.string.record_not_found), toast());

        View circle = ((Service1) host.screen()).parametersLayout.getChildAt(1);
        circle.findViewById(R.id.txtParameter).performClick();
        run("wait", "click Karnataka");
        assertEquals("Karnataka", after(host.screen().getWindow().getDecorView(), "Circle *"));

        // 5000 exceeds the 2500.00 balance; it is refused and the balance stays untouched.
        run("type Amount 5000", "click btnProceed", "click btnConfirm");
        assertEquals(host.screen().getString(R.string.something_went_wrong), toast());
        run("click btnOk", "back");
        assertEquals("2500.00", text(R.id.tvWalletBalance));
    }

    @Test
    public void aDthCustomerIdFoundByTheRegisteredMobileFillsTheForm() throws Exception {
        logIn();
        // The customer id is found from the registered mobile, and btnProceed is clicked twice
        // before it fills the DTH form.
        run("click DTH", "click Tata Play", "click Mobile Number to DTH ID", "click Tata Play",
                "type txtMobileNumber 9876500011", "click btnProceed", "click btnProceed");

        assertEquals("1234567890", after(host.screen().getWindow().getDecorView(), "Customer ID *"));
    }

    @Test
    public void aHeavyRefreshReachesTheSubscriber() throws Exception {
        logIn();
        run("click DTH", "click Tata Play", "click Heavy Refresh", "click Airtel Digital TV",
                "type txtCustomerNumber 3012345678", "click btnProceed");

        // The heavy-refresh result appears in a dialog, so texts are read from the latest dialog,
        // with the subscriber's name following the customer number.
        assertEquals("Farhan Ali", after(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "3012345678"));
    }

    @Test
    public void aDthOperatorsPlanSheetOpensAsAnImage() throws Exception {
        logIn();
        run("click DTH", "click Tata Play", "click Plan Sheet");
        // The image loads on its own thread.
        for (int i = 0; i < 50 && ((ImageView) host.screen().findViewById(R.id.imageView)).getDrawable() == null; i++) {
            Thread.sleep(100);
            host.run("wait");
        }

        assertTrue(host.screen() instanceof DTHPlanImage);
        // The server's images are 600 pixels wide (what isn't an image decodes here as 100).
        assertEquals(600, ((ImageView) host.screen().findViewById(R.id.imageView)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aCustomerIsOfferedUpiForTheAmountAndPaysFromTheWalletWhenItIsUnpaid() throws Exception {
        // A separate account is used for this UPI flow; its wallet ends at 1001.00.
        logIn("9876543202", "asha@123");
        run("click Prepaid", "click Airtel", "type txtParameter 9876543210", "type Amount 199", "click btnProceed",
                "click btnConfirm", "click upi_layout");
        // The UPI app receives a chooser intent wrapping the payment intent; the trailing "&"
        // keeps a larger amount such as 1990 from matching.
        assertTrue(((android.content.Intent) host.otherApp().getParcelableExtra(android.content.Intent.EXTRA_INTENT))
                .getDataString().contains("am=199&"));

        // The UPI app returns RESULT_OK with a FAILURE status, and the app stays on ServiceConfirm
        // so the user can pay another way.
        run("result OK response=txnId=T1&Status=FAILURE&txnRef=1");
        assertTrue(host.screen() instanceof ServiceConfirm);
        run("click btnConfirm", "click wallet_layout", "click btnOk", "back");
        assertEquals("1001.00", text(R.id.tvWalletBalance));
    }

    @Test
    public void customerCareListsTheDthOperatorsNumbers() throws Exception {
        logIn();
        run("nav navigation_settings", "click Customer care");

        // Reads the care number shown after the Dish TV label.
        assertEquals("1800 200 420", after(host.screen().getWindow().getDecorView(), "Dish TV"));
    }

    @Test
    public void aPromocodeOnTheConfirmScreenGivesItsCashback() throws Exception {
        logIn();
        // The promocode is applied on the confirm screen before btnConfirm is clicked.
        run("click Prepaid", "click Jio", "type txtParameter 7000012345", "type Amount 239", "click btnProceed",
                "click tvApplyPromocode", "click DATA2", "click btnConfirm", "click btnOk", "back");

        assertEquals("2269.37", text(R.id.tvWalletBalance));
    }

    @Test
    public void aTapOnTheNumberBesideTheContactsIconLeavesThePickerClosed() throws Exception {
        logIn();
        run("click Prepaid", "click Airtel");
        // The contacts permission is granted so that a tap which did open the picker would get no
        // permission prompt, and so would show up below.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        EditText number = ((Service1) host.screen()).parametersLayout.getChildAt(0).findViewById(R.id.txtParameter);
        int[] screen = new int[2];
        number.getLocationOnScreen(screen);
        // Just left of the icon, on the number's text.
        float x = number.getWidth() - number.getPaddingRight() - number.getCompoundDrawables()[2].getBounds().width() - 1;
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            // Each event is created at screen coordinates and then offset back by the view's
            // position, so its x and y are local to the view.
            android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, screen[0] + x, screen[1] + number.getHeight() / 2f, 0);
            event.offsetLocation(-screen[0], -screen[1]);
            number.dispatchTouchEvent(event);
        }
        run("wait");
        // No activity was started for a result, so the picker stayed closed.
        assertEquals(null, host.awaitingResult());

        // A tap on the icon itself opens the ACTION_PICK contact picker.
        run("icon txtParameter");
        assertEquals(android.content.Intent.ACTION_PICK, host.awaitingResult().getAction());
    }
}
