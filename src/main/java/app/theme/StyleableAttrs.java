/*
 * Holds only a fixed array of styleable attribute ids as a shared static constant; the class is
 * abstract.
 */
package app.theme;

public abstract class StyleableAttrs {
  // Attribute ids of a styleable
  public static final int[] styleableIds = {
    16843056,
    16843090,
    2130969041,
    2130969042,
    2130969274,
    2130969343,
    2130969345,
    2130969356,
    2130969365,
    2130969373,
    2130969484,
    2130969492,
    2130970272
  };
}
