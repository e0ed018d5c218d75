package app.capture;

import java.io.Serializable;

/**
 * One mini-statement line: its type ("CR" or "DR"), amount and narration.
 */
public final class StatementEntry implements Serializable {
    public final String type;
    public final String amount;
    public final String narration;

    public StatementEntry(String type, String amount, String narration) {
        this.type = type;
        this.amount = amount;
        this.narration = narration;
    }
}
