package app.common;

/**
 * The part of Kotlin's collection-function facade that app.collections.CollectionUtilsKt extends,
 * under its lost name; its functions are lost and nothing calls them.
 */
public abstract class UtilityBase {
}
