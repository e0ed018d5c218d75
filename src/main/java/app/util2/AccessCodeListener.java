package app.util2;

/**
 * Receives the member's access flags from the access codes reply (RequestHandler mode 2), in the
 * order DMT, AEPS, Micro ATM, second AEPS, debit fund enabled, debit fund allowed.
 */
public interface AccessCodeListener {
    void onAccessCodes(Boolean isDMT, Boolean isAEPS1, Boolean isMATM, Boolean isAEPS2, Boolean isDebitEnabled, Boolean isDebitAllowed);
}
