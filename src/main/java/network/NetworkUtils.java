package network;

import app.util.UtilsKt;

/**
 * The network helpers of UtilsKt (isNetworkAvailable) under the name VersionCheckTask uses.
 */
public abstract class NetworkUtils extends UtilsKt {
}
