package app.util2;

/**
 * Receives the user's access codes (RequestHandler's access-codes request) as six flags, in the
 * order RequestHandler passes them.
 */
public interface AccessCodeListener {
    void onAccessCodes(Boolean first, Boolean second, Boolean fourth, Boolean third, Boolean sixth, Boolean fifth);
}
