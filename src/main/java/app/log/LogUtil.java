package app.log;

import bytes.ByteUtil;

/**
 * ByteUtil under the name the swipe task uses.
 */
public abstract class LogUtil extends ByteUtil {
}
