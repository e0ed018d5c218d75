package app.http;

/**
 * OkHttp's cache request under its lost name: the cache whose lock guards it, and whether its edit
 * is done (committed or aborted), so that it ends once.
 */
public final class CacheWriter {

    public final Object owner;
    public boolean done;

    public CacheWriter(Object owner) {
        this.owner = owner;
    }
}
