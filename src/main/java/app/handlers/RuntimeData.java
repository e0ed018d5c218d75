package app.handlers;

/**
 * Addresses of the web pages the app opens.
 */
public final class RuntimeData {
    public static final String WEBSITE_TERMS = AppConfig.TERMS_URL;

    private RuntimeData() {
    }
}
