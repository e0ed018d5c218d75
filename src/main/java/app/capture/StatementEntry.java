package app.capture;

import java.io.Serializable;

/**
 * One mini-statement line: type ("CR" or "DR"), amount and narration.
 */
public final class StatementEntry implements Serializable {
    public String type;
    public String amount;
    public String narration;

    public StatementEntry(String type, String amount, String narration) {
        this.type = type;
        this.amount = amount;
        this.narration = narration;
    }
}
