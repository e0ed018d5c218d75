package app.handlers;

/**
 * The app's settings. Each value can be set as a system property of the same name (prefixed
 * "paybill."), so a run can point the app at another server; by default it talks to the stand-in
 * server on this machine. aesKey must be 16, 24 or 32 characters (AppUtils.encrypt/decrypt).
 */
public abstract class AppConfig {
    public static final String BASE_URL = setting("baseUrl", "http://127.0.0.1:8089/api/");
    public static final String IP_LOOKUP_URL = setting("ipLookupUrl", "http://127.0.0.1:8089/ip");
    public static final String aesKey = setting("aesKey", "Pb7Qw2Lk9Xz4Rt6V");
    public static final String securityToken = setting("securityToken", "pb-security-token");
    public static final String safetyNetApiKey = setting("safetyNetApiKey", "local-attestation-key");
    public static final String WEB_CLIENT_ID = setting("webClientId", "local-web-client-id");

    public static final String IMAGE_BASE_URL = BASE_URL + "images/";
    public static final String imageBaseUrl = IMAGE_BASE_URL;
    public static final String PROFILE_IMAGE_URL = IMAGE_BASE_URL + "profile/";
    public static final String NOTIFICATION_IMAGE_URL = IMAGE_BASE_URL + "notification/";
    public static final String planImageUrl = IMAGE_BASE_URL + "plans/";
    public static final String CERTIFICATE_URL = BASE_URL + "certificate";
    public static final String TERMS_URL = BASE_URL + "pages/terms";
    public static final String termsAndConditionsUrl = TERMS_URL;
    public static final String PRIVACY_POLICY_URL = BASE_URL + "pages/privacy";
    public static final String DOMAIN_URI_PREFIX = setting("dynamicLinkPrefix", "http://127.0.0.1:8089/link");
    public static final String dynamicLinkPrefix = DOMAIN_URI_PREFIX;
    public static final String STORE_PAGE_URL = setting("storePageUrl", "http://127.0.0.1:8089/store/details?id=com.paybillnew");

    private static String setting(String name, String fallback) {
        return System.getProperty("paybill." + name, fallback);
    }
}
