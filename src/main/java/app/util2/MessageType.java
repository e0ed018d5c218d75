package app.util2;

/**
 * The kinds of message AppUtils.showToast tells apart by colour and icon. The other names are the
 * same four kinds under the names the screens use.
 */
public abstract class MessageType {
    public static final Integer INFO = 1;
    public static final Integer SUCCESS = 2;
    public static final Integer ERROR = 3;
    public static final Integer WARNING = 4;

    public static final Integer infoType = INFO;
    public static final Integer successType = SUCCESS;
    public static final Integer error = ERROR;
    public static final Integer errorType = ERROR;
    public static final Integer FAILURE = ERROR;
    public static final Integer FAILED = ERROR;
    public static final Integer INVALID = ERROR;
    public static final Integer DENIED = ERROR;
    public static final Integer warning = WARNING;
    public static final Integer warningType = WARNING;
    public static final Integer ALERT = WARNING;
}
