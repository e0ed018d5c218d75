/*
 * Holds one static raw HashMap shared by every caller in the process.
 */
package app.theme2;

import java.util.HashMap;

public abstract class ResultCache {
	public static final HashMap cache = new HashMap();
}
