package common;

import app.util2.AccessCodeListener;

/**
 * AccessCodeListener under the name the banking hub uses.
 */
public interface ParamParser extends AccessCodeListener {
}
