package app.util2;

/**
 * The endpoints RequestHandler reads: the message list, the circle list and the access codes.
 */
public abstract class Values {
    public static final String messageUrl = ApiUrls.baseUrl + "messages";
    public static final String circleListUrl = ApiUrls.baseUrl + "circle_list";
    public static final String accessCodesUrl = ApiUrls.baseUrl + "access_codes";
}
