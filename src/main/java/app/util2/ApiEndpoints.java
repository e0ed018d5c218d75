package app.util2;

/**
 * More endpoints under the same base URL as ApiUrls. EncryptedPostRequest sends ENDPOINT_D (the
 * password login) without the stored password and customer id, and ENDPOINT_D and ENDPOINT_N (the
 * Google login) with the pre-login token "2020"; ENDPOINT_O registers the messaging token.
 */
public abstract class ApiEndpoints {
    public static final String ENDPOINT_D = ApiUrls.LOGIN;
    public static final String ENDPOINT_N = ApiUrls.GOOGLE_LOGIN_URL;
    public static final String ENDPOINT_O = ApiUrls.baseUrl + "update_firebase_token";
    public static final String DMT_WALLET_SUMMARY = ApiUrls.baseUrl + "dmt_wallet_summary";
    public static final String OPERATOR_LIST = ApiUrls.baseUrl + "operator_list";
    public static final String OTT_PLAN_LIST = ApiUrls.baseUrl + "ott_plan_list";
    public static final String SET_TOP_BOX_LIST = ApiUrls.baseUrl + "set_top_box_list";
    public static final String STATE_LIST = ApiUrls.statesUrl;
    public static final String UPDATE_PACKAGE = ApiUrls.baseUrl + "update_package";
    public static final String VIP_NUMBER_LIST = ApiUrls.baseUrl + "vip_number_list";
    public static final String confirmService = ApiUrls.baseUrl + "confirm_service";
    public static final String operatorCheck = ApiUrls.baseUrl + "operator_check";
    public static final String pincode = ApiUrls.baseUrl + "pincode";
}
