package app.util2;

/**
 * Status codes of a fund request, as boxed Integers compared through toString(). a, b, c and d are
 * the same codes under the short names some lists use.
 */
public abstract class FundRequestStatus {
    public static final Integer PROCESSING = 0;
    public static final Integer APPROVED = 1;
    public static final Integer REJECTED = 2;
    public static final Integer FAILED = 3;
    public static final Integer a = PROCESSING;
    public static final Integer b = APPROVED;
    public static final Integer c = REJECTED;
    public static final Integer d = FAILED;
}
