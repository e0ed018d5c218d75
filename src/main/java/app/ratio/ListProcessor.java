/*
 * A single-method contract for turning one list of sizes into another, which CompositeFilter
 * chains or tries in turn.
 */
package app.ratio;

import java.util.List;

public interface ListProcessor {

    List apply(List sizes);
}
