package app.packageedit;

import java.util.ArrayList;

import app.util2.TransactionSummary;

/**
 * Pairs an operator with its CommissionDetail list; PackageSaver reads commissions from each
 * serviceGroups entry.
 */
public final class OperatorCommissions {
    public final TransactionSummary operator;

    public ArrayList commissions;

    public OperatorCommissions(TransactionSummary operator, ArrayList commissions) {
        this.operator = operator;
        this.commissions = commissions;
    }
}
