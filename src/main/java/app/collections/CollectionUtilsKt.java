/*
 * Declares no members; everything it offers comes from UtilityBase.
 */
package app.collections;

import app.common.UtilityBase;

public abstract class CollectionUtilsKt extends UtilityBase {}
