package app.util2;

/**
 * The screen that shows the recharge summary (RECHARGE_SUMMARY); PaymentResponseHandler kind 6
 * hands the parsed totals to it.
 */
public interface RechargeReportHost {
}
