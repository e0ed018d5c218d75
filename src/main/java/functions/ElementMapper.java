package functions;

import kotlin.jvm.functions.Function1;

/** A Kotlin function of one argument under its lost name (a key's safe cast of an element). */
public interface ElementMapper extends Function1 {
}
