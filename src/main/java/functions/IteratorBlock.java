package functions;

import kotlin.jvm.functions.Function2;

/** A Kotlin function of two arguments under its lost name (a fold operation, a sequence block). */
public interface IteratorBlock extends Function2 {
}
