package common;

import app.util2.AppUtils;

/**
 * AppUtils under the name the QR collection report uses (encrypt).
 */
public abstract class Encryption extends AppUtils {
}
