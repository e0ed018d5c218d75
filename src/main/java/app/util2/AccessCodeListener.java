package app.util2;

/**
 * Gets which access codes the user's account holds (RequestHandler, access code request), in the
 * order FIRST, SECOND, FOURTH, THIRD, SIXTH, FIFTH of OutTimeTask.
 */
public interface AccessCodeListener {
    void onAccessCodes(Boolean first, Boolean second, Boolean fourth, Boolean third, Boolean sixth, Boolean fifth);
}
