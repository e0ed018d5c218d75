/*
 * Immutable value pairing a work-spec id string with an integer generation. Two instances are
 * equal only when the ids match by Objects.equals and the generations are identical.
 */
package app.payment;

import java.util.Objects;

public final class WorkGenerationalId {

    public final String workSpecId;

    public final int generation;

    public WorkGenerationalId(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof WorkGenerationalId)) {
                return false;
            }

            WorkGenerationalId that = (WorkGenerationalId)other;
            if (!Objects.equals(this.workSpecId, that.workSpecId)) {
                return false;
            }

            if (this.generation != that.generation) {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // hashCode uses the same two fields as equals, so equal values hash alike; for an id
        // hashing to h with generation 2 the result is h*31+2.
        return this.workSpecId.hashCode() * 31 + this.generation;
    }

    @Override
    public final String toString() {
        return "WorkGenerationalId(workSpecId=" + this.workSpecId + ", generation=" + this.generation + ")";
    }
}
