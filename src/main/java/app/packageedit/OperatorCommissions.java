/*
 * Pairs an operator entry with the list of its commission details; only the list reference can be
 * replaced after construction.
 */
package app.packageedit;

import java.util.ArrayList;

import app.util2.FlagEntry;

public final class OperatorCommissions {
    public final FlagEntry operator;

    public ArrayList commissions;

    public OperatorCommissions(FlagEntry operator, ArrayList commissions) {
        this.operator = operator;
        this.commissions = commissions;
    }
}
