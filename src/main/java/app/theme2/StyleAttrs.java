/*
 * Five attribute ids held as one static array, listed in ascending order.
 */
package app.theme2;

public abstract class StyleAttrs {
	// attribute resource ids
	public static final int[] attrIds = new int[]{
		2130969289,
		2130969290,
		2130969292,
		2130969295,
		2130969297
	};
}
