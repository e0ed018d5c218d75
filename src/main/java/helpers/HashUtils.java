package helpers;

import org.jsoup.helper.HttpConnection;

import app.handlers.AppConfig;

/**
 * Jsoup connection to the app's store page (AppConfig.STORE_PAGE_URL), which VersionCheckTask reads
 * the published version name from.
 */
public abstract class HashUtils {
    public static HttpConnection createClient() {
        return (HttpConnection) HttpConnection.connect(AppConfig.STORE_PAGE_URL);
    }
}
