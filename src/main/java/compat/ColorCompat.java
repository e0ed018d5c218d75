package compat;

import androidx.core.content.ContextCompat;

/**
 * AndroidX ContextCompat under the name the screens use.
 */
public class ColorCompat extends ContextCompat {
}
