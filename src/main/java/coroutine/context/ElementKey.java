package coroutine.context;

/** Kotlin's coroutine-context key under its lost name: what a context's elements are found by. */
public interface ElementKey {
}
