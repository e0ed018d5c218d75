package app.util2;

/**
 * The screen that shows the QR collection report: the count (PaymentResponseHandler kind 5), the
 * pages and the chart.
 */
public interface QrReportHost {
}
